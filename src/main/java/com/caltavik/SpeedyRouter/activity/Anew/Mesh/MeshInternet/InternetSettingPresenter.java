/*
 * Forwards four router requests for the internet settings screen to its view. The WAN config read
 * and the save result each map to a success or failure view method. checkWan reports the
 * connection state of the first diagnosis entry, and getWlanInfo reports the first Wi-Fi's SSID.
 * Failures of those last two are ignored, so the view keeps what it showed before.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1802Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1804Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1901Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;

/**
 * Reads and saves the WAN config, reads the WAN connection state and the main Wi-Fi name.
 */
public class InternetSettingPresenter extends BaseModel implements InternetSettingContract.internetSettingPresenter {
    /**
     * Set once in the constructor; every callback below reports to it without checking its
     * lifecycle.
     */
    private InternetSettingContract.internetSettingView view;

    InternetSettingPresenter(InternetSettingContract.internetSettingView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void getWanCfg() {
        mRequestService.GetWanCfg(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // Cast to the WAN config reply; the view picks the first port out of it.
                view.showSuccessResult((Protocal1802Parser) result);
            }

            @Override
            public void onFailure(int errorCode) {
                view.ShowErrorResult(errorCode);
            }
        });
    }

    @Override
    public void setWanCfg(Wan.WanCfg wanCfg) {
        mRequestService.SetWanCfg(wanCfg, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // On the screen this leads to another checkWan call, which refreshes the status.
                view.showSuccessSetData();
            }

            @Override
            public void onFailure(int errorCode) {
                view.showSetFailed(errorCode);
            }
        });
    }

    @Override
    public void checkWan() {
        mRequestService.GetWanDiag(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // Only the first diagnosis entry counts. A null or empty list leaves the view
                // untouched, just as a failure does.
                Wan.nWanDiag diag = ((Protocal1804Parser) result).getnWanDiag();
                if (diag != null && diag.getDiagsCount() > 0) {
                    view.showStatus(diag.getDiags(0).getStatus());
                }
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }

    @Override
    public void getWlanInfo() {
        mRequestService.GetWlanCfg(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // Only the first Wi-Fi entry's SSID is passed on; with no entries the view is not
                // called.
                Wlan.WlanCfgAll all = ((Protocal1901Parser) result).getWlanCfgAll();
                if (all != null && all.getWlanCount() > 0) {
                    view.showWlanInfo(all.getWlan(0).getSsid());
                }
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }
}
