/*
 * Passes the view's read and save calls to mRequestService, inherited from BaseModel. It maps each
 * answer to one view callback. A successful read hands over the parsed config, a successful save
 * passes nothing, and either failure passes the error code. Apart from the view, no state is kept
 * between calls, and start and pause do no work.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshWiFi;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1901Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;

/**
 * Reads and saves the mesh Wi-Fi config through mRequestService and reports each result to the view.
 */
public class WiFiSettingPresenter extends BaseModel implements WiFiSettingContract.wifiSettingPresenter {
    private WiFiSettingContract.wifiSettingView view;

    WiFiSettingPresenter(WiFiSettingContract.wifiSettingView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void getWlanCfg() {
        mRequestService.GetWlanCfg(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // The cast relies on GetWlanCfg answering with a Protocal1901Parser.
                view.getSuccess((Protocal1901Parser) result);
            }

            @Override
            public void onFailure(int errorCode) {
                view.getFaild(errorCode);
            }
        });
    }

    @Override
    public void setWlanCfg(Wlan.WlanCfgAll wlanCfgAll) {
        // The whole WlanCfgAll is sent as given, and the view learns only whether the save
        // succeeded or failed.
        mRequestService.SetWlanCfg(wlanCfgAll, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.saveSuccess();
            }

            @Override
            public void onFailure(int errorCode) {
                view.saveFailed(errorCode);
            }
        });
    }
}
