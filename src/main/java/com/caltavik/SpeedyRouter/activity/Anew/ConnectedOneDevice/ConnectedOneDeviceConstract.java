package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;

/**
 * Pairs the action list of the one-device screen with its presenter.
 */
public class ConnectedOneDeviceConstract {
    interface ConnectedOneDevBottomView extends BaseView<ConnectedOneDevActionListPresente> {
        void hideLoadingDialog(boolean enable);

        void showSpeedStateVisible(int visibility);

        void showPcStateVisible(int visibility);

        void invisibleAddTrusrt(int visibility);

        void initBlackItem(boolean isMember);

        void finish();

        void showOnlineTipsSwitch(boolean checked);

        void dissmissDialogPlus();

        void setTitle(String title);

        void modifyNameSuc();

        /**
         * A rate of -1 leaves the field unchanged, 0 blanks it.
         */
        void showQosInfo(int yesOrNo, float upRate, float downRate);

        /**
         * Rates in KB/s; 0 or -1 means no limit.
         */
        void showLimitRateInfo(float upLimit, float downLimit);
    }

    interface ConnectedOneDevActionListPresente extends BasePresenter {
        void initOnlineTipSwitch(boolean checked);

        void initQosInfo();

        void setLimit(int enable, String upRate, String downRate);

        void addBlackList();

        void modifyAlias(String alias, boolean byHand);
    }
}
