package com.caltavik.SpeedyRouter.activity.Anew.Splash;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppNewVerAResult;

/**
 * 启动页：版本检查、云账号自动登录、选择首页
 */
public interface SplashContract {

    interface View extends BaseView<Presenter> {
        /**
         * The version check answered; the view offers a newer version, then goes on with the cloud login.
         */
        void showUpdateInfo(CmdAppNewVerAResult result);

        /**
         * mode is handed to the next screen as "isNoconnect": 1 no router, 2 several routers.
         */
        void toNextActivity(Class cls, int mode);

        /**
         * The push token, never null ("" when there is none).
         */
        String getToken();
    }

    interface Presenter extends BasePresenter {
        void saveRouteType();

        void autoLoginCloud(boolean isForceLocal);

        void jumpTomain();
    }
}
