/*
 * Runs three independent router queries for the mesh Settings tab and routes each answer. The
 * first WAN port's mode goes into the application through mApp.setMode, the first Wi-Fi entry goes
 * to the view (or an error), and a firmware update info with a new version opens the router update
 * dialog. Each call sends one request and does its work in the listener. The presenter keeps no
 * state besides the view, so the calls may come in any order.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SettingBox;

import android.text.TextUtils;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0324Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1802Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1901Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;

/**
 * Fetches what the Settings tab caches: the WAN mode (kept in the application), the main Wi-Fi
 * name and password, and the router's firmware update info.
 */
public class CatchePresenter extends BaseModel implements CatcheContract.catchePresenter {
    /**
     * Receives the Wi-Fi and update results; set by the constructor.
     */
    private CatcheContract.catcheView view;

    CatchePresenter(CatcheContract.catcheView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void getConnectMode() {
        mRequestService.GetWanCfg(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Wan.WanCfg wanCfg = ((Protocal1802Parser) result).getWanCfg();
                // A null config, or one without WAN entries, leaves the stored mode untouched, and
                // so does a failure, whose listener does nothing.
                if (wanCfg != null && wanCfg.getWanCount() > 0) {
                    mApp.setMode(wanCfg.getWan(0).getMode());
                }
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }

    @Override
    public void getWlanCfg() {
        mRequestService.GetWlanCfg(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Wlan.WlanCfgAll all = ((Protocal1901Parser) result).getWlanCfgAll();
                // An empty Wi-Fi list is reported the same way as a failed request, so the view
                // has one error path.
                if (all != null && all.getWlanCount() > 0) {
                    view.showWlanCfg(all.getWlan(0));
                } else {
                    view.showWlanError();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                view.showWlanError();
            }
        });
    }

    @Override
    public void requestRouterUpdateInfo() {
        mRequestService.getRouterUpdateInfo(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Protocal0324Parser parser = (Protocal0324Parser) result;
                // An empty or null new_fw_ver means the router has no newer firmware; then nothing
                // reaches the view.
                if (!TextUtils.isEmpty(parser.new_fw_ver)) {
                    view.showRouterUpdateDialog(parser);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                view.ErrorHandle(errorCode);
            }
        });
    }
}
