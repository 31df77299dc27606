/*
 * Declares the mesh Wi-Fi screen's view and presenter interfaces. Each read or save call on the
 * presenter ends in exactly one view callback, either success or failure with the request's error
 * code.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshWiFi;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1901Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;

/**
 * Pairs the mesh Wi-Fi screen with its presenter: reading and saving the Wi-Fi config.
 */
public class WiFiSettingContract {
    interface wifiSettingView extends BaseView<wifiSettingPresenter> {
        void getSuccess(Protocal1901Parser parser);

        /**
         * Receives the error code of a failed read.
         */
        void getFaild(int resultCode);

        void saveSuccess();

        void saveFailed(int result);
    }

    interface wifiSettingPresenter extends BasePresenter {
        void getWlanCfg();

        void setWlanCfg(Wlan.WlanCfgAll wlanCfgAll);
    }
}
