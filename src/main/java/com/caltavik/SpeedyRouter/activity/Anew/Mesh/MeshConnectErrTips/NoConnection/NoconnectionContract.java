/*
 * Pairs the view of NoConnectionFragment with its presenter. The view side covers view state, the
 * token, Wi-Fi settings, reconnecting and navigation. The presenter adds nothing to BasePresenter.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.NoConnection;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;

public interface NoconnectionContract {
    interface View extends BaseView<Presenter>{
        boolean isDestroyView();
        String getToken();
        void jumpToWifiSettings();
        void reConnectRouter();
        void toNextActivity(Class toClass, boolean finish);

    }
    interface Presenter extends BasePresenter{


    }
}
