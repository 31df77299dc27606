/*
 * Declares both sides of the signal strength screen. The presenter reads and writes the Wi-Fi
 * power and reads basic Wi-Fi info, and the view receives each result or error code through a
 * matching callback. setSignalStrength takes the mode-specific power code built by the view.
 */
package com.caltavik.SpeedyRouter.activity.Anew.SignalStrength;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0507Parser;

public interface SignalStrengthContract {
    interface Presenter extends BasePresenter {

        void getSignalStrength();
        void getWifiInfo();
        void setSignalStrength(int power_mode);

    }

    interface View extends BaseView<Presenter> {
        void handleSignalStrength(Protocal0507Parser result);
        void showWheelView(int[] colors, String title, String content, int resId);
        void handleWifiInfo(Protocal0501Parser result);
        void handleSetStrengthSuccess();
        void handleSetStrengthFailur(int retCode);
        void initStrengthView();
    }
}
