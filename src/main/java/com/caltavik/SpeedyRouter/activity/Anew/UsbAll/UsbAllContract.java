/*
 * Declares what the USB file browser view and its presenter expect of each other. The presenter
 * runs listings and file operations chosen by an operation code and a remote path. The view shows
 * listings, the navigation path, loading and bottom-button state, and no-USB or login prompts.
 * setCheckUsb switches how a missing-directory reply is presented.
 */
package com.caltavik.SpeedyRouter.activity.Anew.UsbAll;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.model.usb.UsbDirectory;

public interface UsbAllContract {

    interface View extends BaseView<Presenter> {

        void addPathToNavigation(String path);

        void backLastBrowser();

        void dataChange();

        void hideLoaddialog();

        void hideUsbLoading();

        boolean onBackKeyDown();

        void requestPartDir(String request);

        void setBottomBtnEnable(UsbAllFragment.bottomBtnEnable enable);

        void setBrowserCanClick(boolean click);

        void setCheckAll(boolean checkAll);

        void setUsbBottomViewVisibility(int visibility);

        void setUsbHeaderVisibility(int visibility);

        void setUscChooseHeaderViewVisibility(int visibility);

        void showDirectory(UsbDirectory usbDir, String currentPath);

        void showNoUSB();

        void showNoUsbDevices();

        void showUnLoginDialog();

        void stopCheck();
    }

    interface Presenter extends BasePresenter{

        /**
         * The two-argument form is the three-argument one with an empty param.
         */
        void request(int requestOp,String path);
        void request(int requestOp, String path,String param);

        void requestCookie();

        void requestDir(String path);

        void setCheckUsb(boolean checkUsb);
    }

}
