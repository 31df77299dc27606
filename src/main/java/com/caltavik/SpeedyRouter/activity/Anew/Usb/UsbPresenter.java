/*
 * Presenter for the USB device screen, working against the router's USB service through
 * NoHttpRequestManager. requestUsbList logs in with the stored USB password, keeps the session
 * token from the reply in Constants.USB_CGI_STOK, and only then requests the device list with the
 * caller's listener. requestEject sends the eject request. On success it closes the list popup
 * and, three seconds later, runs requestUsbList again with the same listener. Non-zero result
 * codes end either in handleErrorCode or in direct view calls such as showUnLogin and
 * showUsbRejectDialog.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Usb;

import com.google.gson.Gson;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.model.usb.UsbDirectory;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.nohttp.HttpListener;
import com.caltavik.SpeedyRouter.nohttp.NoHttpRequestManager;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

public class UsbPresenter extends BaseModel implements UsbContract.Presenter {

    final UsbContract.View mView;

    public UsbPresenter(UsbContract.View  mView){

        this.mView = mView;
        // Hands this presenter to the view at once, so the view holds it as soon as construction
        // returns.
        mView.setPresenter(this);
    }

    /**
     * Turns a non-zero login code into feedback, after first hiding the loading indicator for
     * every code. Codes 3 to 7 show a toast, 8 shows the no-devices view, and 1 refreshes the
     * Wi-Fi info before showing the logged-out state. Any other code, 2 included, does nothing
     * more.
     */
    private void handleErrorCode(int code) {

        mView.hideUsbLoading();
        int result;
        switch (code) {
            default:
                break;
            case 3:
                result = R.string.usb_tip_no_directory;
                CustomToast.ShowCustomToast(result);
                break;
            case 1:
                // not logged in: refresh the wifi info, then ask the user to log in
                mRequestService.getWifiBasic(new LocalICompletionListener() {
                    @Override
                    public void onFailure(int what) {
                        // The logged-out state is shown whether or not the Wi-Fi refresh succeeds.
                        mView.showUnLogin();

                    }

                    @Override
                    public void onSuccess(BaseResult object) {

                        Protocal0501Parser response = (Protocal0501Parser) object;
                        // HAS_5G becomes true only when exactly two Wi-Fi entries come back, and
                        // the first entry's SSID is stored on the application object.
                        Constants.HAS_5G = response.wifiDetail.length == 2;
                        mApp.setmSsid(response.wifiDetail[0].ssid);
                        mView.showUnLogin();
                    }
                });
                break;
            case 4:
                result = R.string.usb_tip_invalid_request;
                CustomToast.ShowCustomToast(result);
                break;
            case 5:
                result = R.string.usb_tip_same_name;
                CustomToast.ShowCustomToast(result);
                break;
            case 6:
                result = R.string.usb_tip_operation_failed;
                CustomToast.ShowCustomToast(result);
                break;
            case 7:
                result = R.string.usb_tip_operation_not_supported;
                CustomToast.ShowCustomToast(result);
                break;
            case 8:
                mView.showNoUsbDevices();
                break;
        }

    }

    /**
     * Nothing is paused here, so requests already sent still reach the view when they finish.
     */
    @Override
    public void pause() {

    }

    /**
     * Left empty because requestUsbList performs the login that yields the cookie itself.
     */
    @Override
    public void requestCookie() {

    }

    /**
     * filePath and remotePwd go to the eject request. remotePwd is also given to the reject dialog
     * when the router answers code 9.
     */
    @Override
    public void requestEject(final String filePath,  final String remotePwd, final HttpListener<JSONObject> listener) {

        NoHttpRequestManager.requestUsbEject(mContext, filePath, remotePwd, new HttpListener<JSONObject>() {
            @Override
            public void onFailed(int what, Response<JSONObject> response) {

                LogUtil.i("---------卸載","請求錯誤="+response);
                // A transport failure closes the uninstall dialog and shows the failure toast, and
                // the caller's listener is never called.
                mView.hideUnInstallDialog();
                CustomToast.ShowCustomToast(R.string.usb_tip_uninstall_failed);
            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                LogUtil.e("response",response.toString());
                // The reply is parsed into UsbDirectory only to read its result code.
                UsbDirectory usbDetail = new Gson().fromJson(response.get().toString(),UsbDirectory.class);

                int code = usbDetail.getCode();
                switch (code){
                    case 0:
                        mView.hideUsbListPopupWindow();

                        // reload the usb list after the device had time to eject
                        Observable.timer(3000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {

                                LogUtil.e("开始","kaishi");
                                requestUsbList(listener);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
                        break;
                    // Any code other than 0, 1 and 9 counts as a failed uninstall.
                    default:
                        mView.hideUnInstallDialog();
                        CustomToast.ShowCustomToast(R.string.usb_tip_uninstall_failed);
                        break;
                    case 1:
                        mView.hideUnInstallDialog();
                        mView.showUnLogin();
                        break;
                    // Code 9 passes the password that was sent to the reject dialog.
                    case 9:
                        mView.hideUnInstallDialog();
                        mView.showUsbRejectDialog(remotePwd);
                        break;
                }
            }
        });
    }

    /**
     * Logs in again before every list request, reading the USB password from shared preferences. A
     * reply with code 0 carries the session token that the USB request URLs embed.
     */
    @Override
    public void requestUsbList(final HttpListener httpListener) {

        String password = SharedPreferencesUtils.getSharedPrefrences("usblogin", "pwd");
        NoHttpRequestManager.requestCookie(mContext, "admin", password, new HttpListener<String>() {
            @Override
            public void onFailed(int what, Response<String> response) {

                // A failed login request is shown as the router having no USB support.
                mView.showNoSupportLayout();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                // A null response is ignored, and no view call is made.
                if (response!=null) {

                    LogUtil.d("response", response.toString());
                    try {
                        UsbDirectory usbInfo = new Gson().fromJson(response.get(), UsbDirectory.class);
                        if (usbInfo.getCode()==0) {

                            LogUtil.d("cookie", "usb session cookie received");
                            // The token is shared through Constants, so UsbAllPresenter's URLs
                            // also use the value stored here.
                            Constants.USB_CGI_STOK = usbInfo.getStok();
                            NoHttpRequestManager.requestUsbList(mContext,httpListener);

                        } else {

                            // The no-devices view is shown first, then handleErrorCode adds
                            // code-specific feedback on top.
                            mView.showNoUsbDevices();
                            handleErrorCode(usbInfo.getCode());

                        }
                    } catch (Exception e) {
                        // A reply that fails to parse, or that Gson turns into null so getCode
                        // throws, ends here and shows the unsupported layout.
                        e.printStackTrace();
                        mView.showNoSupportLayout();
                    }
                }


            }
        });
    }

    @Override
    public void start() {

    }


}
