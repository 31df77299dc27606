/*
 * Defines the contract between the cloud account login screen and its presenter. The Presenter
 * exposes the login actions, and the View exposes the dialog and navigation callbacks that the
 * presenter calls back into.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;

import org.json.JSONObject;

/**
 * 云账号登录契约
 */

public interface CloudAccountLoginContract {
    interface Presenter extends BasePresenter {
        void loginCloudAccount(String userName, String passWord);

        /**
         * The JSON passed here carries userID and nickname keys built from the Facebook Graph
         * response.
         */
        void facebookLogin(JSONObject jsonObject);

        void mThirdLogin(String platformStr, String googleRegisterID);

        void pushRegister(String jsonData);
    }

    interface View extends BaseView<Presenter> {

        void showLoadingDialog();

        void dismissLoadingDialog();

        void toHomePageActivity();

        void toNextActivityAndFinish(Class target);


    }
}
