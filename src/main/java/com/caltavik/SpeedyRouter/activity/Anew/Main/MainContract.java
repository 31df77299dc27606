/*
 * Declares the two contracts through which the home screen and its presenter talk. The presenter
 * sends requests and reports each outcome by calling a method on the view. The view reaches the
 * presenter through start, loginRoute and initConnectRouter.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Main;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;

/**
 * Pairs the classic home screen with its presenter. MainActivity implements mainView, and
 * MainPresenter is built with that activity.
 */
public class MainContract {
    /**
     * These are the callbacks MainPresenter calls after its requests succeed or fail, such as
     * login tips, offline tips, the setup wizard or the switch to the mesh screen.
     */
    interface mainView extends BaseView<mainPresenter> {
        void showNoLoginTips(String ssid);
        boolean getLoginDialogVisibile();
        void dissmissLoginDialog();
        void dissmissTips();
        void initWanState();
        void reConnectRouter();
        void showBridgeModeTips(String msg);
        void showTryConnectWifi();
        void showSetupWizardTips(boolean isNoWan);
        void refreshToolBox();
        void showNoLoginRouterTips();
        void showRouterOfflineTips();
        void setRouterOfflineTips();
        void isShowRadioGroup(int visibility);
        void updateSsid(String ssid);
        void showNodevices();
        void reloadActivity();
        void goToMeshMain(int isNoConnect);
        void connectedRouter();
    }

    /**
     * MainPresenter's start connects only once, so a later retry has to call initConnectRouter
     * directly.
     */
    interface mainPresenter extends BasePresenter {
        String getSsid();
        void loginRoute(String routerPassword);
        void initConnectRouter();
    }
}
