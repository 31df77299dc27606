package com.caltavik.SpeedyRouter.activity.Anew.ToolsBox;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0324Parser;
import com.caltavik.SpeedyRouter.view.MyGridView;

import java.util.ArrayList;

/**
 * Contract between the tools tab and its presenter: the tool grids, firmware update, reboot and
 * reset.
 */
public interface ToolsBoxContract {

    interface ToolsBoxView extends BaseView<ToolsBoxPresenter> {

        boolean fragmentIsVisible();

        void showRouterUpdateDialog(Protocal0324Parser parser);

        void showDownLoadDialogProgress(int progress);

        void showDownLoadDialog(String content);

        void showResetDownTip();

        void showRestartDownTip();

        void showStartUpdateDialog();

        /**
         * operationType is the run length in seconds: 60 for a reboot, 120 for a reset.
         */
        void showRebootAndResetDialog(int operationType);

        void showUpdateState(int visibility);

        void dismissDownLoadDialog();
    }

    interface ToolsBoxPresenter extends BasePresenter {

        ArrayList<MyGridView.MyGridPlugin> getrouterSettingMoreItemData();

        ArrayList<MyGridView.MyGridPlugin> getIntelligenteApplicationData();

        void requestRouterUpdateInfo();

        void clearUpdateInfo();

        void download();

        void resetRouter();

        void rebootRouter();
    }
}
