/*
 * Defines the two roles for email sign-up. The presenter takes the typed address and password
 * through registerAccount. It then drives the view's loading and registering dialogs, the sign
 * button state and the move to the next screen. The social login entry points sit beside
 * registration in the presenter role.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegisterMail;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;

public interface CloudAccountRegisterMailContract {
    interface View extends BaseView<Presenter> {

        void showLoadingDialog();

        void dismissLoadingDialog();

        void showRegisterDialog();

        void dismissRegisterDialog();

        void setSignBtnEnable(boolean b);

        void toNextActivityAndFinish(Class activityClass);
    }

    interface Presenter extends BasePresenter {


        void registerAccount(String emailAddress, String mpassStr);

        void mQQLogin();

        void mWeixinLogin();

        void mSinaLogin();

        void mTwitterLogin();

        void mFacebookLogin();

        void mThirdLogin(final String accessToken, final String bindType);
    }
}
