/*
 * Declares what the USB device screen and its presenter expect of each other. The presenter
 * fetches a USB session and device list and ejects devices. The view shows the results as header
 * changes, popups, dialogs and no-device or unsupported layouts.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Usb;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.nohttp.HttpListener;

import org.json.JSONObject;

public interface UsbContract {

    interface View extends BaseView<Presenter> {

        void clickChooseCancel();

        void hideUnInstallDialog();

        void hideUsbListPopupWindow();

        void hideUsbLoading();

        boolean onBackKeyDown();

        void setCheckStatus(boolean checkStatus);

        void setChooseHeader(String header);

        void setHeaderTitle(int ResId);

        void setUsbHeaderAndRadioGroupVisibility(int visibility);

        void showChooseHeaderView();

        void hideChooseHeaderView();

        void showNoSupportLayout();

        void showNoUsbDevices();

        void showUnLogin();

        void showUnLoginDialog();

        void showUsbListPopupWindow();

        void showUsbRejectDialog(String key);
    }
    interface Presenter extends BasePresenter {

        void requestCookie();

        /**
         * The caller's listener is not told about the eject itself. It is handed on to the list
         * request that follows a successful eject.
         */
        void requestEject(String filePath,String remotePwd,HttpListener<JSONObject> httpListener);

        /**
         * The presenter renews the USB session token before each list request, then passes
         * httpListener the list reply unchanged.
         */
        void requestUsbList(HttpListener httpListener);
    }
}
