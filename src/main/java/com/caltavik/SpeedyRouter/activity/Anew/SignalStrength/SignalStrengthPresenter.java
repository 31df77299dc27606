/*
 * Forwards the screen's requests to the request service inherited from BaseModel and hands each
 * reply back to the view. Successful results are cast to the parser type for that request, and
 * failures pass the return code to the view's error handling.
 */
package com.caltavik.SpeedyRouter.activity.Anew.SignalStrength;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0507Parser;
import com.caltavik.SpeedyRouter.util.LogUtil;

public class SignalStrengthPresenter extends BaseModel implements SignalStrengthContract.Presenter{

    private final SignalStrengthContract.View mView;

    public SignalStrengthPresenter(SignalStrengthContract.View view){
        mView=view;
    }


    @Override
    public void pause() {

    }

    @Override
    public void start() {

    }

    @Override
    public void getSignalStrength() {
        // The cast has no check, so the service must deliver a Protocal0507Parser for this call.
        mRequestService. getWifiPower(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Protocal0507Parser result1=(Protocal0507Parser)result;
                mView.handleSignalStrength(result1);
            }

            @Override
            public void onFailure(int retCode) {
                mView.ErrorHandle(retCode);
            }
        });
    }

    @Override
    public void getWifiInfo() {
        mRequestService.getWifiBasic(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Protocal0501Parser result1= (Protocal0501Parser) result;
                // Records globally whether wifiDetail holds exactly two entries, before the view
                // sees the result.
                Constants.HAS_5G = result1.wifiDetail.length == 2;
                mView.handleWifiInfo(result1);

            }

            @Override
            public void onFailure(int retCode) {
                mView.ErrorHandle(retCode);
                // After reporting the error it still requests the power level, so the screen can
                // fill in even when the basic info read fails.
                getSignalStrength();
            }
        });
    }

    @Override
    public void setSignalStrength(int power_mode) {
        LogUtil.e("wifi_2g", "" + power_mode);
        mRequestService.setWifiPower(power_mode, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                mView.handleSetStrengthSuccess();

            }
            @Override
            public void onFailure(int retCode) {
                // Codes 82 to 85 count as a successful save. Any other code runs the view's
                // failure handler first and then its general error handler, in that order.
                if (retCode == 82 || retCode == 83 || retCode == 84 || retCode == 85) {
                    mView.handleSetStrengthSuccess();
                } else {
                    mView.handleSetStrengthFailur(retCode);
                    mView.ErrorHandle(retCode);
                }


            }
        });
    }


}
