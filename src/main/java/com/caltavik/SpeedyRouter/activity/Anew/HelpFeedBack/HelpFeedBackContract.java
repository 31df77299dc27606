/*
 * Pairs the help and feedback screen's view with its presenter; neither interface adds methods to
 * its base.
 */
package com.caltavik.SpeedyRouter.activity.Anew.HelpFeedBack;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;

public interface HelpFeedBackContract {
    interface View extends BaseView<HelpFeedBackContract.Presenter> {

    }


    interface Presenter extends BasePresenter {
    }
}
