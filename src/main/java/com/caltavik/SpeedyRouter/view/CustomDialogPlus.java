/*
 * Builds the app's DialogPlus dialogs and keeps the router login prompt's state in static fields
 * shared by every caller. Opening the prompt hops to the UI thread, refuses a second prompt while
 * one shows, and tells the show listener. The OK button sends the typed password, and a successful
 * answer marks the login and closes the prompt; closing it any other way reports failure to the
 * caller and the sn to the dismiss listener. The update dialog lists the new version with its logs
 * and opens the store page or a download page.
 */
package com.caltavik.SpeedyRouter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.NotificationUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppNewVerAResult;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.socket.RequestManager;
import com.caltavik.SpeedyRouter.util.Utils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * The app's DialogPlus dialogs: the app update, the "logged in elsewhere" notice and the router
 * login prompt that the socket layer opens when the router asks for a login. Screens register
 * listeners to hear when that prompt opens and when it is closed without a login.
 */
public class CustomDialogPlus {

    public interface OnClickListener {
        void onPositiveClick();

        void onNegativeClick();

        void onCancel();
    }

    /** Told the router's serial number when the router login prompt opens. */
    public interface OnShowLoginDialogListener {
        void onShow(String sn);
    }

    /** Told the router's serial number when the prompt is closed without a login. */
    public interface OnReDissmissLoginDialogListener {
        void onDismiss(String sn);
    }

    private static OnShowLoginDialogListener mShowLoginListener;
    private static OnReDissmissLoginDialogListener mReDissmissLoginListener;
    /**
     * The prompt currently open, or null; cleared on every dismiss so a new prompt may open and so
     * a late login answer can tell that its prompt is gone.
     */
    private static DialogPlus mLoginDialog;
    /**
     * Set only when a login succeeds, just before the prompt closes, so the dismiss listener knows
     * not to report failure; reset as each prompt opens.
     */
    private static boolean mLoggedIn;

    public static void setShowLoginDialogListener(OnShowLoginDialogListener listener) {
        mShowLoginListener = listener;
    }

    public static void setReDissmissLoginDialogListener(OnReDissmissLoginDialogListener listener) {
        mReDissmissLoginListener = listener;
    }

    public static void dissmissLoginDialog() {
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
        // Cleared even when the prompt was not showing, so a stale reference never blocks the next
        // prompt.
        mLoginDialog = null;
    }

    /** "Your account logged in elsewhere": every way out leads to the cloud login screen. */
    public static void showOtherLoginDialog(Context context) {
        if (context instanceof Activity) {
            NotificationUtils.showAnotherLoginAccountDialog((Activity) context);
        }
    }

    private static String currentSn() {
        TenApplication app = TenApplication.getApplication();
        // Empty string when the application or its basic info is not available, so listeners never
        // receive null.
        return app != null && app.getBasicInfo() != null ? app.getBasicInfo().sn : "";
    }

    /**
     * Router login prompt: the typed password is sent with the user admin; the listener hears the
     * router's answer. Only one prompt is open at a time.
     */
    public static void showSeviceLoginDialog(final Activity activity, final LocalICompletionListener listener) {
        // A missing or finishing activity can't host a dialog, so the caller hears failure with
        // code -1 at once.
        if (activity == null || activity.isFinishing()) {
            if (listener != null) listener.onFailure(-1);
            return;
        }
        activity.runOnUiThread(() -> {
            // Checked on the UI thread, where the prompt is also created and cleared, so two
            // queued calls can't both pass; the later caller gets -1 and the open prompt stays.
            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                if (listener != null) listener.onFailure(-1);
                return;
            }
            View header = LayoutInflater.from(activity).inflate(R.layout.new_layout_login_router_dialogplus, null, false);
            View footer = LayoutInflater.from(activity).inflate(R.layout.new_layout_dialogplus_one_button_save, null);
            final DisplayPasswordEditText pwd = header.findViewById(R.id.id_dialogplus_login_edittext);
            ((Button) footer.findViewById(R.id.id_dialogplus_ok)).setText(R.string.main_dialogbtn_login);
            // Read once as the prompt opens, so the show and dismiss listeners get the same sn
            // even if basic info changes meanwhile.
            final String sn = currentSn();
            mLoggedIn = false;
            mLoginDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(header))
                    .setFooter(footer)
                    .setGravity(Gravity.CENTER)
                    .setMargin(Utils.dip2px(activity, 38), 0, Utils.dip2px(activity, 38), 0)
                    .setContentBackgroundResource(R.drawable.new_bg_bind_router)
                    .setCancelable(true)
                    .setOnClickListener((dialog, view) -> {
                        if (view.getId() == R.id.id_dialogplus_ok) {
                            login(pwd.getText().toString(), listener);
                        } else if (view.getId() == R.id.id_dialogplus_cancel) {
                            dialog.dismiss();
                        }
                    })
                    .setOnDismissListener(dialog -> {
                        Utils.hideSoftInput(pwd);
                        // Any close without a successful login, whether the cancel button, back or
                        // an outside tap, counts as a failure for the caller.
                        if (!mLoggedIn) {
                            if (listener != null) listener.onFailure(-1);
                            if (mReDissmissLoginListener != null) mReDissmissLoginListener.onDismiss(sn);
                        }
                        mLoginDialog = null;
                    })
                    .create();
            mLoginDialog.show();
            if (mShowLoginListener != null) mShowLoginListener.onShow(sn);
        });
    }

    private static void login(final String password, final LocalICompletionListener listener) {
        // Remembers which prompt sent this request, so an answer arriving after that prompt closed
        // or another opened is ignored.
        final DialogPlus shown = mLoginDialog;
        RequestManager.getRequestManager().getRequestService().requestLoginRouter("admin", password, new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                if (shown == null || shown != mLoginDialog) return;
                // Must be set before dissmissLoginDialog, or the prompt's dismiss listener would
                // report failure to the caller as well.
                mLoggedIn = true;
                dissmissLoginDialog();
                if (listener != null) listener.onSuccess(result);
            }

            @Override
            public void onFailure(int code) {
                // Codes 4098 and 4097 show the loading-failure message and any other code the
                // wrong-password message; the prompt stays open and the caller is not told, so the
                // user can try again.
                CustomToast.ShowCustomToast(4098 != code && 4097 != code
                        ? R.string.login_password_error : R.string.cloud_account_login_tip_loading_failure);
            }
        });
    }

    /** New app version: the update button opens the store page (or the download page). */
    public static void showAppUpdateDialog(final Context context, CmdAppNewVerAResult result, final OnClickListener listener) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialogplus_app_update, null, false);
        StringBuilder text = new StringBuilder();
        // The newest version comes first, then one "version: description" line per log; e.g.
        // newest_ver 2.1 with one log {2.1, Fixes} gives "2.1\n2.1: Fixes", and a null result
        // leaves the text empty.
        if (result != null) {
            text.append(result.newest_ver);
            if (result.update_logs != null) {
                for (CmdAppNewVerAResult.UpdateLog log : result.update_logs) {
                    text.append('\n').append(log.version).append(": ").append(log.description);
                }
            }
        }
        ((TextView) content.findViewById(R.id.app_update_content)).setText(text.toString().trim());
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(content))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.new_bg_bind_router)
                .setCancelable(true)
                .setOnClickListener((d, view) -> {
                    if (view.getId() == R.id.app_update_ok) {
                        d.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        // When Utils.isIntentCanParse rejects the store intent, a web download
                        // page is opened instead.
                        if (!Utils.isIntentCanParse(intent)) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://download.vendor.example/down/app"));
                        }
                        context.startActivity(intent);
                        if (listener != null) listener.onPositiveClick();
                    } else if (view.getId() == R.id.app_update_cancel) {
                        d.dismiss();
                        if (listener != null) listener.onNegativeClick();
                    }
                })
                .setOnCancelListener(d -> {
                    // Back or an outside tap reaches onCancel, apart from the two buttons'
                    // callbacks.
                    if (listener != null) listener.onCancel();
                })
                .create();
        dialog.show();
    }
}
