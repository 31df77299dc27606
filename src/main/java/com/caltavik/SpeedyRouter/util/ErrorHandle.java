/*
 * Maps numeric error and response codes from router and cloud requests to user feedback: log
 * lines, toasts, dialogs or a screen change. handleRespCode treats codes from 9000 upward as
 * indexes into the ResponseCode enum and passes any other code on to handleErrorCode. Both methods
 * return true when the code was dealt with here and false when the caller must still react.
 * Dialogs are kept in static fields so that a new request is ignored while one is showing. The
 * login prompt shown for an expired session sends the typed password through loginRoute, and a
 * successful login closes it through dissmissLoginDialog.
 */
package com.caltavik.SpeedyRouter.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.NotificationUtils;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.socket.RequestManager;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerDevicesServer;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;
import com.caltavik.SpeedyRouter.view.dialog.CustomDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 所有错误处理
 */

public class ErrorHandle {
    /**
     * Log tag base; the three strings below are appended to it to group log lines by how a code is
     * treated.
     */
    private static String TAG = "ERROR";


    private static String COMMOM = "commom_handle";
    private static String SINGLE = "single_handle";
    private static String LOCAL = "local";

    /**
     * The login prompt, or null. It is set when the prompt is built and cleared on cancel, on
     * dismiss or after a successful login, and it is checked so that only one prompt shows at a
     * time.
     */
    private static DialogPlus mLoginDialogPlus;
    /**
     * Holds the last offline dialog so showRouterOfflineDialog can skip while it is still on
     * screen.
     */
    private static CustomDialog mRouterOfflineDialog;
    private static CustomDialog mEmailAccountIsUpperDialog;
    /**
     * Views of the current login prompt, written each time showNoLoginTips builds one; the OK
     * click reads the password from here.
     */
    static DisplayPasswordEditText passwordEditText;
    static Button okButton;
    static TextView ssidTextView;
    private static CustomDialog mAccountPasswordChangedDialog;


    /**
     * Dismisses and forgets the prompt only while it is on screen; a prompt that is built but not
     * yet shown stays referenced.
     */
    public static void dissmissLoginDialog() {
        if (mLoginDialogPlus != null && mLoginDialogPlus.isShowing()) {
            mLoginDialogPlus.dismiss();
            mLoginDialogPlus = null;
        }
    }

    /**
     * 应用错误码处理
     */
    public static boolean handleErrorCode(int error) {
        //这里处理错误码默认都是没有处理,返回值false,交给上级页面处理
        //已在此处理的错误码返回值是true,不需要上级页面处理
        boolean handled = false;

        // Cases that set handled to true finish the work here with a log line or a toast. Code
        // 4098, codes 19, 20 and 83, and any unknown code leave it false, so the caller reacts.
        switch (error) {

            case -1://ErrorCode.ERROR:
                LogUtil.d(TAG + SINGLE, "统一 错误,一般都是命令在内部进程执行失败时回复");
                handled = true;
                break;

            case 1://ErrorCode.ERR_CMD_NOT_REGISTED:
                LogUtil.d(TAG + SINGLE, "命令在ucloud中未被注册");
                handled = true;
                break;

            case 2:// ErrorCode.ERR_DATA_PARSE:
                LogUtil.d(TAG + SINGLE, "数据解析失败");
                handled = true;
                break;


            case 3:// ErrorCode.ERR_DATA_PACK:
                LogUtil.d(TAG + SINGLE, "数据打包失败");
                handled = true;
                break;

            case 4:// ErrorCode.UNKNOWN_ERROR:
                LogUtil.d(TAG + SINGLE, "数据检测失败");
                handled = true;
                break;

            case 5:// ErrorCode.ERR_LINK_OTHER:
                LogUtil.d(TAG + SINGLE, "ucloud连接内部实现进程失败");
                handled = true;
                break;

            // Logged only; handled stays false, so a socket failure still reaches the caller.
            case 4098:// ErrorCode.ERR_SOCKET_OTHER:
                LogUtil.d(LOCAL + TAG, "socket异常");
                break;

            case 6:// ErrorCode.ERR_LINK_SVR:
                LogUtil.d(TAG + COMMOM, "服务器连接失败");
                handled = true;
                break;


            // Unlike the cases above, this one also shows the server-busy toast before reporting
            // the code as handled.
            case 7:// ErrorCode.ERR_VALIDATE:
                LogUtil.d(TAG + COMMOM, "服务器认证失败");
                CustomToast.ShowCustomToast(R.string.server_busy);
                handled = true;
                break;


            case 8:// ErrorCode.NO_NEW_VERSION_IMG:
                LogUtil.d(TAG, "没有新版本镜像");
                handled = true;
                break;

            case 9:// ErrorCode.ERR_NOT_ENOUGH_MEM:
                LogUtil.d(TAG, "内存不足");
                handled = true;
                break;

            case 10:// ErrorCode.SERVER_CONNECTING:
                LogUtil.d(TAG, "正在连接升级服务器");
                handled = true;
                break;

            case 11:// ErrorCode.UPGRADE_WAITING:
                LogUtil.d(TAG, "升级排队等待，并带有排队详细信息回复");
                handled = true;
                break;

            case 12:// ErrorCode.IMG_DOWNLOADING:
                LogUtil.d(TAG, "正在下载镜像并带有详细下载进度");
                handled = true;
                break;

            case 13:// ErrorCode.IMG_WRITINGING:
                LogUtil.d(TAG, "正在写入镜像");
                handled = true;
                break;

            case 14:// ErrorCode.SPEED_TESTTING:
                LogUtil.d(TAG, "正在测速");
                handled = true;
                break;

            case 15:// ErrorCode.SYS_CLOUD_MNG_OFF:
                LogUtil.d(TAG, "未开启云管理");
                handled = true;
                break;

            case 16:// ErrorCode.CLOUD_SVR_CMD_ERR:
                LogUtil.d(TAG, "和云服务器连接时命令错误");
                handled = true;
                break;

            case 17:// ErrorCode.UCLOUD_RESOURCE_ERR:
                LogUtil.d(TAG, "ucloud繁忙,正在升级或测速");
                handled = true;
                break;

            // The login prompt is offered only on a local link to a device that is not a mesh
            // device. On a cloud link, or for a mesh device, false is returned so the caller deals
            // with the expired session.
            case 18:// ErrorCode.NO_LOGIN:
                //弹出提示时不需要上级页面处理,返回true
                LogUtil.d(TAG, "未登录，session过期");
                //排除mesh登陆场景
                if (NetWorkUtils.getmLinkType() == Constants.LinkType.LOCAL_LINK && !Utils.isMeshDevices(TenApplication.getApplication().getBasicInfo())) {
                    // The prompt attaches to the top activity of the stack and is never shown over
                    // MainActivity or MeshMainActivity.
                    Activity tempActivity = ActivityStackManager.getTheLastActvity();
                    if (tempActivity != null && !(tempActivity instanceof MainActivity) && !(tempActivity instanceof MeshMainActivity)) {
                        showNoLoginTips(tempActivity, TenApplication.getApplication().getmSsid(), TenApplication.getApplication().getBasicInfo().sn);
                        handled = true;
                    }
                    // Still false here when there is no top activity or the top activity is one of
                    // the main screens.
                    return handled;
                }
                return false;

            case 19:// ErrorCode.SERVER_CONNECT:
                LogUtil.d(TAG, "正在连接服务器");
                break;

            case 20:// ErrorCode.VER_QUERYTING:
                LogUtil.d(TAG, "正在查询新版本");
                break;

            // The toast is shown, but false is returned, so the caller still runs its own handling
            // for this code.
            case 21:// ErrorCode.BIND_REACH_TO_LIMIT:
                /*
                绑定云用户已达最大限制
                 */
                CustomToast.ShowCustomToast(R.string.server_bind_reached_to_limit);
                return false;


            /*****************ERROR CODE ADD BEGIN*************************/
            case 80://ErrorCode.RULE_FULL:
                LogUtil.d(TAG, "规则已满");
                handled = true;
                break;

            case 82://ErrorCode.PRIMARY_NETWORK_CLOSE:
                /*
                主网络已经关闭
                 */
                LogUtil.d(TAG, "主网络已经关闭");
                // Codes 82, 88, 89 and 90 show a dialog over the top activity and return true at
                // once instead of breaking out of the switch.
                NotificationUtils.showPrimaryDisableDialog(ActivityStackManager.getTheLastActvity(), 0);
                return true;

            case 83:// ErrorCode.ARQ_MODE_MANUAL:
                LogUtil.d(TAG, "信道处于手动状态");
                break;

            // A toast asks the user to update the router, and handled is set to true so the caller
            // does nothing more.
            case 2001:
                /*
                老版路由器使用新版的APP
                 */
                CustomToast.ShowCustomToast(R.string.router_force_update);
                LogUtil.d(TAG + COMMOM, "老版路由器使用新版的APP");
                handled = true;
                break;
            case 88:
                /*
                QOS规则满了
                 */
                LogUtil.d(TAG, "QOS规则已满");
                // Codes 88, 89 and 90 share the rule-full dialog and its title, and differ only in
                // the message string.
                NotificationUtils.showAppRuleFullDialog(ActivityStackManager.getTheLastActvity(), R.string.app_rule_full_title, R.string.connect_one_device_dialog_qos_full_message);
                return true;
            case 89:
                /*
                爱心管控规则满了
                */
                LogUtil.d(TAG, "爱心管控规则已满");
                NotificationUtils.showAppRuleFullDialog(ActivityStackManager.getTheLastActvity(), R.string.app_rule_full_title, R.string.connect_one_device_dialog_love_rull_full_message);
                return true;
            case 90://ErrorCode.RULE_FULL_WL:
                /*
                无线mac控制规则满了
                 */
                LogUtil.d(TAG, "无线mac控制规则已满");
                NotificationUtils.showAppRuleFullDialog(ActivityStackManager.getTheLastActvity(), R.string.app_rule_full_title, R.string.connect_one_device_dialog_mac_control_full_message);
                return true;
            /*****************ERROR CODE ADD END*************************/

            default:
                break;
        }


        return handled;
    }


    /**
     * 新版本 响应码
     */
    public static boolean handleRespCode(Activity context, int code) {
        // The response-code window starts at 9000. For example, code 9000 gives index 0, the first
        // ResponseCode constant, while code 18 gives -8982 and goes on to handleErrorCode.
        Constants.ResponseCode[] values = Constants.ResponseCode.values();
        int i = code - 9000;
        // The upper bound is ERR_MAX's ordinal, so values[i] only reaches constants up to and
        // including ERR_MAX.
        if (i <= Constants.ResponseCode.ERR_MAX.ordinal() && i >= 0) {
            // Cases that only need a toast set this string id and break to the shared toast below;
            // cases with their own action return directly.
            int msg = 0;
            switch (values[i]) {
                case ERR_ROUTER_CONN_FAILED://路由器连接失败
                    msg = R.string.router_bind_failed;
                    break;
                case ERR_ROUTER_IS_OFFLINE://路由器离线
                    // Resets the device-server socket and clears Constants.keepPush before telling
                    // the user. It returns true, so the caller shows no error of its own.
                    SocketManagerDevicesServer.getInstance().resetSocket();
                    showRouterOfflineDialog(context);
                    Constants.keepPush = false;
                    return true;
                case ERR_AUTH_FAILED://认证失败
                    msg = R.string.auth_failed;
                    break;
                case ERR_VA_CODE_MISMATCH://验证码不匹配
                    msg = R.string.va_code_mismatch;
                    break;
                case ERR_VA_CODE_TIMEOUT://验证码超时
                    msg = R.string.va_code_timeout;
                    break;
                case ERR_ONE_HOUR_SMS_OVERFLOW:
                    msg = R.string.sms_overflow;
                    break;
                case ERR_USER_NON_EXIST:
                    msg = R.string.user_not_exist;
                    break;
                case ERR_USER_EXISTS:
                    msg = R.string.user_exist;
                    break;
                case ERR_ROUTER_AUTH_LOCKED: //路由器鉴权锁定
                    msg = R.string.wrong_pwd_router_locked;
                    break;
                // Shows a toast but returns false, so the caller still handles this code.
                case ERR_LAST_VA_CODE_STILL_VALID: //上一个验证码仍有效
                    CustomToast.ShowCustomToast(R.string.va_code_still_valid);
                    return false;
                case ERR_ROUTER_DEL_SN_FAILED:
                    msg = R.string.cloud_router_del_failed;
                    break;
                case ERR_OTHER_APP_ONLINE:
                    // Clears the stored login data, then shows the offline dialog unless the
                    // current screen is the splash activity, matched by class name. True is
                    // returned even when context is null.
                    LogUtil.e("trace5:network", "掉线18");
                    Utils.clearLoginData();
                    LogUtil.e("trace5:network", "掉线:" + (context != null ? context.getClass().getName() : "null"));
                    if (context != null && !context.getClass().getName().equals("com.caltavik.SpeedyRouter.activity.Anew.Splash.SplashActivity")) {
                        showRouterOfflineDialog(context);
                    }
                    return true;
                case ERR_EMAIL_IS_UPPER:
                    showEmailAccoutIsUpperDialog(context);
                    return true;
                case ERR_ACCOUNT_HAD_PERMISSION:
                    msg = R.string.mesh_toast_err_account_had_permission;
                    break;
                case ERR_OTHER_APP_MANAGE:
                    //其他手机正在管理当前路由，暂无管理权,跳转到切换连接页面
                    SocketManagerDevicesServer.getInstance().resetSocket();
                    if (ActivityStackManager.getTheLastActvity() != null && !ActivityStackManager.getTheLastActvity().getClass().getName().equals("com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters.MeshRoutersActivity")) {
                        CustomToast.ShowCustomToast(R.string.mesh_shareaccounts_err_old_app_manage_desc);
                        if (context != null) {
                            context.startActivity(new Intent(context, NetWorkUtils.getInstence().getMeshRoutersActivity()));
                        }
                    }
                    return true;
                // Constants in range that have no case here are reported as not handled.
                default:
                    return false;
            }
            // Reached only by cases that set msg and then break.
            CustomToast.ShowCustomToast(msg);
            return true;
        }
        // Codes outside the window starting at 9000 go through the error-code table.
        return handleErrorCode(code);
    }



    /**
     * Logs in to the router as user admin. On success the prompt closes and the password is saved
     * twice: under "login", keyed by the serial number from the application's basic info, and
     * under "usblogin" as "pwd".
     */
    public static void loginRoute(String sn, final String password) {
        RequestManager.getRequestManager().getRequestService().requestLoginRouter("admin", password, new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult data) {
                dissmissLoginDialog();
                SharedPreferencesUtils.saveSharedPrefrences("login", TenApplication.getApplication().getBasicInfo().sn, password);
                SharedPreferencesUtils.saveSharedPrefrences("usblogin", "pwd", password);
            }
            @Override
            public void onFailure(int code) {
                // Codes 4097 and 4098 show the loading-failure text; any other failure code is
                // reported as a wrong password.
                CustomToast.ShowCustomToast(4098 != code
                        && 4097 != code ? R.string.login_password_error : R.string.cloud_account_login_tip_loading_failure);
            }
        });
    }


    /**
     * Tells that the router can't be reached; one at a time, and not on a finishing screen.
     */
    public static void showRouterOfflineDialog(final Activity context) {
        if (context == null || context.isFinishing()
                || (mRouterOfflineDialog != null && mRouterOfflineDialog.isShowing())) {
            return;
        }
        // Kept in the field so the isShowing check above blocks a second dialog while this one is
        // up; it has a single OK button.
        mRouterOfflineDialog = new CustomDialog(context, R.string.network_tip_routeroffline,
                R.string.router_offline_tips, new int[]{R.string.ok});
        mRouterOfflineDialog.show();
    }

    /**
     * 账号密码已修改提示框
     */
    private static void showAccountPasswordChangedDialog(final Activity context) {
        if (mAccountPasswordChangedDialog != null && mAccountPasswordChangedDialog.isShowing()) {
            return;
        }
        int[] id = new int[1];
        id[0] = R.string.login_again;
        mRouterOfflineDialog = new CustomDialog(context, R.string.account_other_login, R.string.password_has_changed, id);
        mRouterOfflineDialog.setCancelable(false);
        // The only button clears the saved cloud user name and password, clears the user name held
        // by NetWorkUtils, and opens the login screen. The dialog cannot be cancelled.
        mRouterOfflineDialog.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, "username", "");
                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, "password", "");
                NetWorkUtils.getInstence().setUserName(null);
                context.startActivity(new Intent(context, NetWorkUtils.getInstence().getLoginActivity()));
            }
        });
        // The dialog is built either way but is shown only if the activity is not finishing.
        if (!context.isFinishing()) {
            mRouterOfflineDialog.show();
        }
    }

    /**
     * Shows a notice that cannot be cancelled, whose one button opens the forget-password screen.
     * A null context, or a notice already on screen, makes it return without building anything.
     */
    private static void showEmailAccoutIsUpperDialog(final Activity context) {
        if (context == null || (mEmailAccountIsUpperDialog != null && mEmailAccountIsUpperDialog.isShowing())) {
            return;
        }
        int[] id = new int[1];
        id[0] = R.string.modify_password;
        mEmailAccountIsUpperDialog = new CustomDialog(context, R.string.email_upper_tip_header, R.string.email_upper_tip_content, id);
        mEmailAccountIsUpperDialog.setCancelable(false);
        mEmailAccountIsUpperDialog.setOnPositiveClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.startActivity(new Intent(context, NetWorkUtils.getInstence().getForgetPasswordActivity()));
            }
        });
        if (!context.isFinishing()) {
            mEmailAccountIsUpperDialog.show();
        }
    }

    /**
     * Builds the router login prompt from two inflated layouts but does not show it at once. A 500
     * ms timer on the main thread shows it later, if the conditions still hold at that time.
     */
    private static void showNoLoginTips(Activity activity, final String ssid, final String sn) {
        // If a prompt is already on screen, the call does nothing; the views and the field keep
        // their values.
        if (mLoginDialogPlus != null && mLoginDialogPlus.isShowing()) {
            return;
        }

        View header = activity.getLayoutInflater().inflate(R.layout.new_layout_login_router_dialogplus, null, false);
        View footer = activity.getLayoutInflater().inflate(
                R.layout.new_layout_dialogplus_one_button_save, null);
        okButton = (Button) footer
                .findViewById(R.id.id_dialogplus_ok);
        passwordEditText = (DisplayPasswordEditText) header
                .findViewById(R.id.id_dialogplus_login_edittext);
        ssidTextView = (TextView) header
                .findViewById(R.id.id_bind_router_ssid);
        mLoginDialogPlus = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(header))
                .setFooter(footer)
                .setCancelable(false)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            // OK sends the typed password to loginRoute, and the prompt stays open
                            // until the login succeeds.
                            case R.id.id_dialogplus_ok:
                                //登录，进入系统
                                loginRoute(sn, passwordEditText.getText().toString());
                                break;
                            // Cancel closes the prompt and clears the field, so the next expired
                            // session can build a new one.
                            case R.id.id_dialogplus_cancel:
                                dialog.dismiss();
                                mLoginDialogPlus = null;
                                break;
                        }
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        mLoginDialogPlus = null;
                    }
                }).setOnDismissListener(dialog -> {
                    try {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow
                                (activity.getCurrentFocus().getWindowToken(), 0);
                        mLoginDialogPlus = null;
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.toString());
                    }
                })
                .setMargin(Utils.dip2px(activity, 38), 0, Utils.dip2px(activity, 38), 0)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setContentBackgroundResource(R.drawable.new_bg_bind_router)
                .create();
        // An empty SSID leaves the text from the layout in place.
        if (!"".equals(ssid)) {
            ssidTextView.setText(ssid);
        }
        okButton.setText(R.string.main_dialogbtn_login);
        // The top activity can change during the wait, so the checks are made again when the timer
        // fires.
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            Activity tempActivity = ActivityStackManager.getTheLastActvity();
            if (tempActivity instanceof MainActivity || tempActivity instanceof MeshMainActivity) {
                return;
            }
            /*显示前判断是否有对话框显示*/
            if (mLoginDialogPlus != null && mLoginDialogPlus.isShowing()) {
                return;
            }
            // Compares by identity: if another activity is now on top, the prompt is not shown and
            // stays in mLoginDialogPlus.
            if (activity == ActivityStackManager.getTheLastActvity()) {
                mLoginDialogPlus.show();
            }
        },throwable -> {

        });
    }

}
