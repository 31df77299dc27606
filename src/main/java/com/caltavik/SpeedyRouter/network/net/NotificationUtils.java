/*
 * Builds and shows CustomDialog prompts for app-wide events: lost Wi-Fi, a login from another
 * account, updates and router wireless settings. Three static fields keep the Wi-Fi failure,
 * other-login and update dialogs between calls. Each of those three methods returns early, or
 * reuses its dialog, if its own copy is still visible. isShowDialog checks all three, so some
 * prompts are held back while any of them is on screen. Button handlers start activities whose
 * classes come from the NetWorkUtils singleton, sometimes after ActivityStackManager.clean(), or
 * open Wi-Fi settings or an app store page.
 */
package com.caltavik.SpeedyRouter.network.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.caltavik.SpeedyRouter.network.R;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.dialog.CustomDialog;

public class NotificationUtils {

    /**
     * Request code passed to startActivityForResult when the Wi-Fi settings screen is opened; the
     * calling activity's onActivityResult can match on it.
     */
    public static final int REQUEST_CONNECT_WIFI = 0x01;
    /**
     * Kept static so a later call can see whether the previous copy is still showing.
     */
    private static CustomDialog wifiFailedDialog;
    private static CustomDialog otherloginDialog;
    private static CustomDialog updateDialog;

    /**
     * True when any of the three tracked dialogs exists and is visible. Dialogs built per call,
     * such as the rule or switch tips, are not tracked and never count here.
     */
    private static boolean isShowDialog() {
        if (wifiFailedDialog != null && wifiFailedDialog.isShowing()) {
            return true;
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            return true;
        }
        if (otherloginDialog != null && otherloginDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public static void showWifiConnectedFailedDialog(final Context context) {
        // A visible copy is left alone, so repeated network callbacks do not stack a second
        // dialog.
        if (wifiFailedDialog != null && wifiFailedDialog.isShowing()) {
            return;
        }
        int[] buttons = new int[]{R.string.commom_exit, R.string.commom_connect};
        wifiFailedDialog = new CustomDialog(context, R.string.commom_wifi_disconnected_title,
                R.string.wifi_connect_fail, buttons);
        wifiFailedDialog.setOnNegtiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // clean() runs before the new intent, so whatever it closes cannot include the
                // activity started next.
                ActivityStackManager.clean();
                context.startActivity(new Intent(context, NetWorkUtils.getInstence().getMainActivity()));
            }
        }).setOnPositiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent wirelessSettings = new Intent(
                        android.provider.Settings.ACTION_WIFI_SETTINGS);
                // Only an Activity can start for a result; with a plain Context the settings
                // screen does not open, but the dialog is still dismissed.
                if (context instanceof Activity) {
                    Activity a = (Activity) context;
                    a.startActivityForResult(wirelessSettings, REQUEST_CONNECT_WIFI);
                }
                dialogInterface.dismiss();
            }
        });
        // Cancelling, by back key or outside touch, goes to the personel activity, while the exit
        // button goes to the main activity.
        wifiFailedDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                ActivityStackManager.clean();
                context.startActivity(new Intent(context, NetWorkUtils.getInstence().getPersonelActivity()));
            }
        });
        // The cast needs an Activity. wifiFailedDialog was just replaced and is not showing yet,
        // so isShowDialog really checks the update and other-login dialogs here.
        if (!((Activity) context).isFinishing() && !isShowDialog()) {
            wifiFailedDialog.show();
        }
    }

    public static void showAnotherLoginAccountDialog(final Activity activity) {
        if (otherloginDialog != null && otherloginDialog.isShowing()) {
            return;
        }
        int[] buttons = new int[]{R.string.login_again};
        otherloginDialog = new CustomDialog(activity, R.string.logout_notifice, R.string.logout_notifice_content, buttons);
        // Outside touches do nothing, but the back key can still cancel. That path goes to login
        // without clearing the saved credentials.
        otherloginDialog.setCanceledOnTouchOutside(false);
        otherloginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

                // Unlike the positive button, this path clears the stack first and keeps the
                // stored username and password.
                ActivityStackManager.clean();
                activity.startActivity(new Intent(activity, NetWorkUtils.getInstence().getLoginActivity()));
            }
        });
        otherloginDialog.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Blanks the credentials held in memory by the singleton, and the lines below
                // blank the copies saved under "cloud_login".
                NetWorkUtils.getInstence().setUserName("");
                NetWorkUtils.getInstence().setPassWord("");

                SharedPreferences.Editor shared = activity.getSharedPreferences(
                        "cloud_login", Context.MODE_PRIVATE).edit();
                shared.putString("username", "");
                shared.putString("password", "");
                // commit() writes synchronously, so the blanked values are stored before the login
                // screen starts.
                shared.commit();
                activity.startActivity(new Intent(activity, NetWorkUtils.getInstence().getLoginActivity()));
            }
        });
        // Suppressed on the splash screen. equals compares the exact class, so a subclass of the
        // splash activity would still show it.
        if(!activity.getClass().equals(NetWorkUtils.getInstence().getSplashActivity())){
            otherloginDialog.show();
        }
    }

    /**
     * Rebuilt for the calling activity unless a copy is already on screen; a visible copy is only
     * shown again.
     */
    public static void showAppForceUpdateDialog(final Activity activity) {
        int[] options = new int[]{R.string.cancel, R.string.splash_update_btn};
        // A copy that is still visible keeps the listeners bound to the activity that first built
        // it.
        if (updateDialog == null || !updateDialog.isShowing()) {
            updateDialog = new CustomDialog(activity, R.string.splash_app_update_title, R.string.app_force_update, options);
            updateDialog.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The market URI is tried first. When Utils.isIntentCanParse rejects it, the
                    // download page URL is used instead.
                    if (!Utils.isIntentCanParse(intent)) {
                        uri = Uri.parse("https://download.vendor.example/down/app");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    }
                    activity.startActivity(intent);
                }
            }).setOnNegtiveClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The dialog is dismissed only while its activity is not finishing.
                    if (!activity.isFinishing()) {
                        dialogInterface.dismiss();
                    }
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (!activity.isFinishing()) {
                        dialogInterface.dismiss();
                    }
                }
            });
        }
        if (!activity.isFinishing()) {
            updateDialog.show();
        }

    }

    /**
     * titlelId and butMsgId are string resources for the title and the message. The dialog is not
     * tracked and is shown regardless of other dialogs.
     */
    public static void showAppRuleFullDialog(Context context, int titlelId, int butMsgId) {
        int[] options = new int[]{R.string.ok};
        CustomDialog dialog = new CustomDialog(context, titlelId, butMsgId, options);
        dialog.setCancelable(true);
        dialog.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    public static void showSwitchOtherTipDialog(final Context context) {
        int[] options = new int[]{R.string.ok};
        CustomDialog dialog = new CustomDialog(context, R.string.dailog_switch_other_router_title,
                0, options);
        dialog.setCancelable(true);
        // Cancel and OK do the same thing: set the change-fragment flag and bring the main
        // activity forward. CLEAR_TOP with SINGLE_TOP reuses an existing instance and finishes the
        // activities above it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Intent intent = new Intent();
                intent.setClass(context, NetWorkUtils.getInstence().getMainActivity());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The flag is saved before startActivity. apply() updates the in-memory
                // preferences at once, so the main activity can read "true" when it handles the
                // intent.
                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.MainFragmentdir,
                        CommonKeyValue.changeMainFragmentKey, "true");
                context.startActivity(intent);
            }
        });

        dialog.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent();
                intent.setClass(context, NetWorkUtils.getInstence().getMainActivity());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.MainFragmentdir,
                        CommonKeyValue.changeMainFragmentKey, "true");
                context.startActivity(intent);

            }
        });
        // The prompt is skipped entirely while a tracked dialog is on screen.
        if (!isShowDialog()) {
            dialog.show();
        }

    }

    public static void showForceUpdateDialog(final Context context) {
        int[] options = new int[]{R.string.cancel, R.string.splash_update_btn};
        CustomDialog dialog = new CustomDialog(context, R.string.splash_app_update_title, R.string.splash_update_tips,
                options);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.setOnNegtiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
                ActivityStackManager.finish();
            }
        }).setOnPositiveClickListener(new DialogInterface.OnClickListener() {
            // This handler does not dismiss the dialog, so it is still there when the user returns
            // from the store.
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!Utils.isIntentCanParse(intent)) {
                    uri = Uri.parse("https://download.vendor.example/down/app");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                }
                context.startActivity(intent);
            }
        });
        dialog.show();
    }

    public static void showPrimaryDisableDialog(Context context, int top) {
        int[] buttons = new int[]{R.string.ok};
        // top 0 selects the 2.4G tip and 1 selects the 5G tip. Any other value leaves msgId at 0.
        int msgId = 0;
        switch (top) {
            case 0:
                msgId = R.string.route_setting_24g_close_tips;
                break;
            case 1:
                msgId = R.string.route_setting_50g_close_tips;
                break;

        }
        CustomDialog dialog = new CustomDialog(context, R.string.route_setting_wireless_close, msgId, buttons);
        dialog.setCancelable(true);
        dialog.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public static void showDeviceNotSameDialog(final Context context, final DialogInterface.OnClickListener
            gotoHomerouterListener,
                                               final DialogInterface.OnClickListener
                                                       exit) {
        CustomDialog dialog = null;
        int[] buttons = new int[]{R.string.check_wifi, R.string.commom_exit};
        dialog = new CustomDialog(context, R.string.different_router_title,
                R.string.different_router_tips, buttons);
        // The caller's listeners are installed as given. Nothing here dismisses the dialog, so
        // closing it is up to them or CustomDialog.
        dialog.setOnNegtiveClickListener(gotoHomerouterListener).setOnPositiveClickListener(exit);
        // No back-key escape; the cast below requires an Activity.
        dialog.setCancelable(false);
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Both bands were given the same name: cancel goes back to editing, confirm saves anyway.
     */
    public static void showWifiSsidIsSame(Activity activity, DialogInterface.OnClickListener cancel,
                                          DialogInterface.OnClickListener confirm, DialogInterface.OnCancelListener onCancel) {
        CustomDialog dialog = new CustomDialog(activity, R.string.wifi_ssid_same_title, R.string.wifi_ssid_same_tips,
                new int[]{R.string.cancel, R.string.ok});
        dialog.setOnNegtiveClickListener(cancel).setOnPositiveClickListener(confirm);
        // Back or outside cancel goes to the caller's onCancel, separate from the two buttons.
        dialog.setOnCancelListener(onCancel);
        dialog.show();
    }

    /**
     * Both bands are being switched off: confirm saves, cancel goes back to editing.
     */
    public static void showAllBandDisableTipsDialog(Activity activity, DialogInterface.OnClickListener confirm,
                                                    DialogInterface.OnClickListener cancel) {
        CustomDialog dialog = new CustomDialog(activity, R.string.route_setting_wireless_close, R.string.wifi_all_band_disable_tips,
                new int[]{R.string.cancel, R.string.ok});
        // No cancel listener is set, so cancelling does not reach either callback.
        dialog.setOnNegtiveClickListener(cancel).setOnPositiveClickListener(confirm);
        dialog.show();
    }

}
