/*
 * Sends the family rule group and the device group through mRequestService from BaseModel, and
 * reports each outcome to the view. SetFmlyGrp reports to setSuccess or setFailed, and SetUsrGrp
 * reports to setUserSuccess or setUserFailed. The start and pause methods do nothing.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.ConnectDevGroup;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;

public class AddNewPresenter extends BaseModel implements AddNewContract.addNewPresenter {

    /**
     * Set in the constructor and used by every callback.
     */
    AddNewContract.addNewView view;

    public AddNewPresenter(AddNewContract.addNewView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void setFamilyGroup(Family.familyGroup familyGroup) {
        // The error code from a failed request is passed on unchanged.
        mRequestService.SetFmlyGrp(familyGroup, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.setSuccess();
            }

            @Override
            public void onFailure(int errorCode) {
                view.setFailed(errorCode);
            }
        });
    }

    @Override
    public void setUserGroup(Family.UserGroup userGroup) {
        mRequestService.SetUsrGrp(userGroup, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.setUserSuccess();
            }

            @Override
            public void onFailure(int errorCode) {
                view.setUserFailed(errorCode);
            }
        });
    }
}
