/*
 * Pairs the feedback screen with its presenter: the view shows dialogs, pictures and a chooser,
 * while the presenter sends feedback and logs and reads the phone's IP.
 */
package com.caltavik.SpeedyRouter.activity.Anew.FeedBack;

import android.content.Intent;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;

import java.util.List;

/**
 * 意见反馈契约
 */
public interface FeedBackContract {
    interface View extends BaseView<Presenter> {
        void showFbDialog();

        void dismissFbDialog();

        void feedbackSuccess();

        void saveFeedback();

        boolean showPictureBitmap(Intent data);

        boolean showCameraBitmap(Intent data);

        void showActionSheet();
    }

    interface Presenter extends BasePresenter {
        /**
         * Sends the content, the contact and the pictures at imagePaths.
         */
        void feedback(String content, String contact, List<String> imagePaths);

        void upLoadLog();

        void getIp();
    }
}
