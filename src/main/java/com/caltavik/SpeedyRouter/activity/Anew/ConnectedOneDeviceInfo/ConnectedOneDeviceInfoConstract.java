/*
 * Pairs the presenter and view interfaces for the connected device detail screen.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDeviceInfo;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;

public class ConnectedOneDeviceInfoConstract {
    interface OneDeviceInfoPresente extends BasePresenter {
    }

    /**
     * Implemented by ConnectedOneDeviceInfoFragment, which shows each value it is given.
     */
    interface onDeviceInfoView extends BaseView<OneDeviceInfoPresente> {
        void setConnectType(int type);

        void setIPAndMac(String mac, String ip);

        void setOnlineTime(int time);
    }
}
