/*
 * Loads and saves the router's main Wi-Fi settings for a settings view, passing each answer or
 * error code from the request service back to that view. requestWifiInfo also records in
 * Constants.HAS_5G whether the router has a 5 GHz radio. After a successful save, the next step
 * depends on the current link type: on a local link the view is handed the new name and password,
 * and otherwise the presenter itself ends the save with a toast.
 */
package com.caltavik.SpeedyRouter.activity.Anew.WifiSettings;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;
import com.caltavik.SpeedyRouter.view.CustomToast;

/**
 * Reads and saves the router's main Wi-Fi (command 0501 and its set).
 */
public class WifiSettingsPresenter extends BaseModel implements WifiSettingsContract.Presenter {

    private final WifiSettingsContract.View mView;

    public WifiSettingsPresenter(WifiSettingsContract.View view) {
        mView = view;
    }

    @Override
    public void requestWifiInfo() {
        mRequestService.getWifiBasic(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Protocal0501Parser info = (Protocal0501Parser) result;
                // Two Wi-Fi detail entries set the flag; any other count clears it, so the flag
                // follows the router whose settings were read last.
                Constants.HAS_5G = info.wifiDetail.length == 2;
                mView.handleWifiInfo(info);
            }

            @Override
            public void onFailure(int code) {
                mView.ErrorHandle(code);
            }
        });
    }

    /**
     * On a local link the phone rejoins the saved network; otherwise the save is reported at once.
     */
    @Override
    public void saveWifiSettings(final UcMWifi.proto_wifi_basic basic) {
        mRequestService.setWifiBasic(basic, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // The view shows the saved values before either branch, whether the link is local
                // or not.
                mView.refreshWifiInfo(basic);
                if (Constants.LinkType.LOCAL_LINK.equals(NetWorkUtils.getmLinkType())) {
                    // Takes the name and password of the first detail entry (index 0), so the
                    // saved settings must hold at least one entry.
                    mView.saveWifiSettings(basic.getWifiDetail(0).getSsid(), basic.getWifiDetail(0).getPasswd());
                } else {
                    // Only this branch closes the saving dialog on success.
                    mView.hideSavingDialog();
                    CustomToast.ShowCustomToast(R.string.save_successfully);
                }
            }

            @Override
            public void onFailure(int code) {
                // The dialog is closed before the error is shown, so a failed save does not leave
                // it open.
                mView.hideSavingDialog();
                mView.ErrorHandle(code);
            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }
}
