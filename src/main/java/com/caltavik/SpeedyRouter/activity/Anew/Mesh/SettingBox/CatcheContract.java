package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SettingBox;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0324Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;

/**
 * Pairs the mesh Settings tab with its presenter: the connect mode, the Wi-Fi name kept for the
 * upgrade reconnect, and the router firmware dialogs.
 */
public class CatcheContract {
    interface catcheView extends BaseView<catchePresenter> {
        void showDownLoadDialog(String version);

        void showDownLoadDialogProgress(int progress, int time);

        void dismissDownLoadDialog();

        void showUpdateState(int state);

        void showStartUpdateDialog();

        void showWlanCfg(Wlan.WlanCfg wlanCfg);

        void showWlanError();

        void showRouterUpdateDialog(Protocal0324Parser parser);
    }

    interface catchePresenter extends BasePresenter {
        /**
         * Stores the first WAN port's mode through app.setMode; 0x10 is bridge mode.
         */
        void getConnectMode();

        void getWlanCfg();

        void requestRouterUpdateInfo();
    }
}
