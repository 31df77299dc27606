/*
 * Presenter for the help and feedback screen. It keeps the view passed to its constructor, and its
 * start and pause lifecycle methods do nothing.
 */
package com.caltavik.SpeedyRouter.activity.Anew.HelpFeedBack;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;

public class HelpFeedBackPresenter extends BaseModel implements HelpFeedBackContract.Presenter {
    private final HelpFeedBackContract.View mView;

    public HelpFeedBackPresenter(HelpFeedBackContract.View helpFeedBackView) {
        mView = helpFeedBackView;
    }

    @Override
    public void start() {

    }


    @Override
    public void pause() {

    }
}
