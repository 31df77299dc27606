/*
 * Declares the calls between the Wi-Fi settings screen and its presenter. The presenter fetches
 * the router's Wi-Fi info and saves a proto_wifi_basic. The view receives the parsed info or a
 * basic block to refresh from, and shows or hides its loading and saving dialogs.
 */
package com.caltavik.SpeedyRouter.activity.Anew.WifiSettings;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;

/**
 * Contract between the Wi-Fi settings screen and its presenter.
 */
public interface WifiSettingsContract {

    interface View extends BaseView<Presenter> {

        void handleWifiInfo(Protocal0501Parser result);

        void showLoadingDialog();

        void showSaveDialog();

        void hideSavingDialog();

        /**
         * Called after a save succeeded, to rejoin the saved network.
         */
        void saveWifiSettings(String ssid, String pwd);

        void refreshWifiInfo(UcMWifi.proto_wifi_basic basic);

        void showEncryModeDialog(int viewId);

        /**
         * A no-argument overload beside the one taking the SSID and password; what it does is left
         * to the implementing screen.
         */
        void saveWifiSettings();
    }

    interface Presenter extends BasePresenter {

        void requestWifiInfo();

        void saveWifiSettings(UcMWifi.proto_wifi_basic basic);
    }
}
