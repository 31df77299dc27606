/*
 * Declares the view and presenter interfaces for saving a new family group. The presenter sends a
 * rule group or a device group, and the view gets a success callback, or a failure callback with a
 * code, for each of the two.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.ConnectDevGroup;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;

public class AddNewContract {
    interface addNewView extends BaseView<addNewPresenter>{
        void setSuccess();
        void setFailed(int code);

        void setUserSuccess();
        void setUserFailed(int code);
    }

    interface addNewPresenter  extends BasePresenter{
        void setFamilyGroup(Family.familyGroup familyGroup);
        void setUserGroup(Family.UserGroup userGroup);
    }
}
