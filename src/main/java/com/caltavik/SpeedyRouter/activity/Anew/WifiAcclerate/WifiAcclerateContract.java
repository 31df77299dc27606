/*
 * Declares what the Wi-Fi channel check screen and its presenter offer each other. The presenter
 * fetches channel status and asks for an optimisation. The view gets the parsed status and updates
 * the progress and animation views.
 */
package com.caltavik.SpeedyRouter.activity.Anew.WifiAcclerate;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0505Parser;

/**
 * Contract between the Wi-Fi channel check screen and its presenter.
 */
public interface WifiAcclerateContract {

    interface View extends BaseView<Presenter> {

        void handleWifiStatus(Protocal0505Parser response);

        void showBackground(int percent);

        void showCheckProcess(int serverChannelID);

        void showOptimzeAnimator(int channelID);
    }

    interface Presenter extends BasePresenter {

        void getWifiChanelStatus();

        void optimzeChanel();
    }
}
