/*
 * Pairs the mesh main screen's view and presenter interfaces: the view, implemented by
 * MeshMainActivity, offers page switches, bottom-bar visibility and login-dialog queries, while
 * the presenter offers login, SSID lookup and router connection steps.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;

public class MeshMainContract {
    interface mainView extends BaseView<mainPresenter> {
        void dissmissLoginDialog();
        void dissmissTips();
        void reConnectRouter();
        void showBottomLayout();
        boolean getUnLoginFragmentVisibile();
        void showMeshHomePage();
        boolean getLoginDialogVisibile();
        void showLocalRouters();
        void showNoLoginTips();
        void showSetupWizardTips(boolean shouldShowv2Setup);
        boolean shouldInitConnectRouter();
        void initWanState();
        void goToOldMain(RouterData connectedData);
        void hideBottomLayout();
        void showRouterOfflineTips();
        void showNoLoginRouterTips();

        void showNodevices();
    }

    interface mainPresenter extends BasePresenter {
        String getSsid();
        void loginRoute(String Ssid,int mType, String account,String pwd,boolean isrem);
        /**
         * MeshMainActivity.showNoLoginTips calls this with the basic-info serial and
         * shouldReconnect set to true.
         */
        void initLogin(String sn,boolean shouldReconnect);
        void initConnectRouter();
    }
}
