/*
 * Defines the contract between the guest-network screen and its presenter. The view side shows
 * progress dialogs, the form and the limit pickers. The presenter side saves settings and holds
 * the Protocal0503Parser that both sides read and update.
 */
package com.caltavik.SpeedyRouter.activity.Anew.GuestNet;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0503Parser;

public class GuestNetContract {
    interface GuestNetView extends BaseView<GuestNetPresente> {
        void showWifiRebootDialog();

        void hideWifiRebootDialog();

        void showSaveingDialog();

        void hideSaveingDialog();

        void showForbidGuestNet();

        void finishActivity();

        void initGuestNetInfo(Protocal0503Parser protocal0503);

        void showLimitTimeTip(int selectedItem);

        void showLimitSpeedTip(int selectedItem);
    }

    interface GuestNetPresente extends BasePresenter {
        /**
         * open is 1 or 0, and the SSIDs are passed as full names with any prefix already included.
         */
        void saveGUestSetting(int open, String ssid24Gautocomplete, String ssid5Gautocomplete, String pwd);

        Protocal0503Parser getGUestInfo();

        void setGUestInfo(Protocal0503Parser parse);
    }
}
