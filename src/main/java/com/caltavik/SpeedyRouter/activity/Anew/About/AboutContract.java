/*
 * Declares the two sides of the About screen: the view shows the update and open-app dialogs and
 * refreshes the version state, and the presenter checks installed apps and requests update
 * information.
 */
package com.caltavik.SpeedyRouter.activity.Anew.About;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppNewVerAResult;

public interface AboutContract {

    interface View extends BaseView<Presenter> {
        void showUpdateDialog(CmdAppNewVerAResult result);
        void showOpenAppDialog(int position, String className);

        void showAppNewVersion();
    }

    interface Presenter extends BasePresenter {
        /**
         * Looks up the package given by name and answers by calling the view's showOpenAppDialog
         * with the same position.
         */
        void checkApp(int position, String pkgArrays);
        void requestUpdate();
    }
}
