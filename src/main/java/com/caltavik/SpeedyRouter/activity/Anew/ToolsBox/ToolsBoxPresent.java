/*
 * Feeds the tools tab with two item lists for its grids; each click opens a screen, checks for
 * firmware, or asks for a reboot or reset tip. Firmware state flows through updateInfo and the
 * badge set by showUpdateState, which the check, the silent request, the download poll and
 * clearUpdateInfo all change. download starts the router's download, then a one-second poll reads
 * the progress until it reaches 100 or a request fails. stopProgress ends the poll and marks it
 * ended by nulling progressSub.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ToolsBox;

import android.text.TextUtils;
import android.view.View;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.GuestNet.GuestNetActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Safe.SafeReActivity;
import com.caltavik.SpeedyRouter.activity.Anew.SignalStrength.SignalStrengthActivity;
import com.caltavik.SpeedyRouter.activity.Anew.WifiAcclerate.WifiAcclerateActivity;
import com.caltavik.SpeedyRouter.activity.Anew.WifiSettings.WifiSettingsActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0324Parser;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.MyGridView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter of the tools tab: the tool grids, the firmware check, download and upgrade, and the
 * router reboot and reset.
 */
public class ToolsBoxPresent extends BaseModel implements ToolsBoxContract.ToolsBoxPresenter {

    private final ToolsBoxContract.ToolsBoxView mView;
    /** The last update info that offered a new firmware, or null. */
    private Protocal0324Parser updateInfo;
    /**
     * The running one-second poll of the download, or null when none runs; pollProgress reads null
     * as stopped.
     */
    private Subscription progressSub;

    public ToolsBoxPresent(ToolsBoxContract.ToolsBoxView view) {
        mView = view;
        // Registering with the view here means creating the presenter is enough to wire the two.
        view.setPresenter(this);
    }

    private MyGridView.MyGridPlugin plugin(int icon, int name, View.OnClickListener click) {
        // The label text is looked up from mContext when the list is built.
        return new MyGridView.MyGridPlugin(icon, mContext.getString(name), click);
    }

    @Override
    public ArrayList<MyGridView.MyGridPlugin> getrouterSettingMoreItemData() {
        ArrayList<MyGridView.MyGridPlugin> list = new ArrayList<>();
        list.add(plugin(R.mipmap.toolbox_icon_wifi_settings, R.string.toolbox_item_wifi_settings, v -> mView.toNextActivity(WifiSettingsActivity.class)));
        list.add(plugin(R.mipmap.guest_net_icon, R.string.guestnet_headertitle_guestnet, v -> mView.toNextActivity(GuestNetActivity.class)));
        list.add(plugin(R.mipmap.toolbox_icon_signal, R.string.signalstreng_headertitle_signalstrength, v -> mView.toNextActivity(SignalStrengthActivity.class)));
        // The update item runs a fresh check on each click instead of reusing updateInfo, and is
        // flagged as the update entry of the grid.
        MyGridView.MyGridPlugin update = plugin(R.mipmap.toolbox_icon_update, R.string.toolbox_item_update, v -> checkUpdate());
        update.setUpdate(true);
        list.add(update);
        // Reboot and reset only show a tip here; the commands go out from rebootRouter and
        // resetRouter.
        list.add(plugin(R.mipmap.toolbox_icon_reboot, R.string.toolbox_item_reboot, v -> mView.showRestartDownTip()));
        list.add(plugin(R.mipmap.toolbox_icon_reset, R.string.toolbox_item_reset, v -> mView.showResetDownTip()));
        return list;
    }

    @Override
    public ArrayList<MyGridView.MyGridPlugin> getIntelligenteApplicationData() {
        ArrayList<MyGridView.MyGridPlugin> list = new ArrayList<>();
        list.add(plugin(R.mipmap.toolbox_icon_acclerate, R.string.toolbox_item_acclerate, v -> mView.toNextActivity(WifiAcclerateActivity.class)));
        list.add(plugin(R.mipmap.toolbox_icon_safe, R.string.toolbox_item_safe, v -> mView.toNextActivity(SafeReActivity.class)));
        return list;
    }

    /**
     * Shows the update dialog when the router offers a new firmware, else a toast.
     */
    private void checkUpdate() {
        mRequestService.getRouterUpdateInfo(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Protocal0324Parser parser = (Protocal0324Parser) result;
                boolean hasNew = !TextUtils.isEmpty(parser.new_fw_ver);
                // The cached info and the badge follow every successful check, so an older offer
                // is dropped when the router reports none.
                updateInfo = hasNew ? parser : null;
                mView.showUpdateState(hasNew ? View.VISIBLE : View.GONE);
                if (hasNew) {
                    mView.showRouterUpdateDialog(parser);
                } else {
                    CustomToast.ShowCustomToast(R.string.toolbox_tip_latest_version);
                }
            }

            @Override
            public void onFailure(int code) {
                mView.ErrorHandle(code);
            }
        });
    }

    @Override
    public void requestRouterUpdateInfo() {
        // Refreshes the cache and badge without any dialog or toast; a failure changes nothing,
        // leaving the last known state.
        mRequestService.getRouterUpdateInfo(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Protocal0324Parser parser = (Protocal0324Parser) result;
                updateInfo = TextUtils.isEmpty(parser.new_fw_ver) ? null : parser;
                mView.showUpdateState(updateInfo != null ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }

    @Override
    public void clearUpdateInfo() {
        // Only the cache is cleared; the badge keeps its last state until the next check.
        updateInfo = null;
    }

    /**
     * Starts the router's download, then polls the update info each second for the download
     * progress; at 100 the router flashes the new firmware and the upgrade countdown runs.
     */
    @Override
    public void download() {
        mView.showDownLoadDialog(mContext.getString(R.string.toolbox_text_downloading));
        mRequestService.startRouterUpgrade(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // Any earlier poll is stopped first, so a repeated download never runs two polls
                // side by side.
                stopProgress();
                // interval ticks first after one second and keeps ticking, delivered on the main
                // thread. Each tick sends one update info request, so replies may overlap when the
                // router answers slower than a second.
                progressSub = Observable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(t -> pollProgress(), throwable -> { });
            }

            @Override
            public void onFailure(int code) {
                mView.dismissDownLoadDialog();
                mView.ErrorHandle(code);
            }
        });
    }

    private void pollProgress() {
        mRequestService.getRouterUpdateInfo(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                int progress = ((Protocal0324Parser) result).down_progress;
                // A reply that arrives after the poll stopped, from a request sent just before, is
                // dropped so no stale progress reaches the view.
                if (progressSub == null) {
                    return;
                }
                mView.showDownLoadDialogProgress(progress);
                // Example: polls reading 30, 70 and 100 show those values. The third stops the
                // poll, clears the offer and its badge, and asks the view for the start update
                // dialog.
                if (progress >= 100) {
                    stopProgress();
                    updateInfo = null;
                    mView.showUpdateState(View.GONE);
                    mView.showStartUpdateDialog();
                }
            }

            @Override
            public void onFailure(int code) {
                // One failed poll ends the whole download display: the poll stops, the dialog
                // closes and the error is shown.
                stopProgress();
                mView.dismissDownLoadDialog();
                mView.ErrorHandle(code);
            }
        });
    }

    private void stopProgress() {
        if (progressSub != null) {
            // Nulling the field after unsubscribe is what pollProgress checks to drop late
            // replies.
            progressSub.unsubscribe();
            progressSub = null;
        }
    }

    @Override
    public void resetRouter() {
        mRequestService.resetRouter(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // 120 is the run length in seconds the view counts down for a reset.
                mView.showRebootAndResetDialog(120);
            }

            @Override
            public void onFailure(int code) {
                mView.ErrorHandle(code);
            }
        });
    }

    @Override
    public void rebootRouter() {
        mRequestService.rebootRouter(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // A reboot gets 60 seconds.
                mView.showRebootAndResetDialog(60);
            }

            @Override
            public void onFailure(int code) {
                mView.ErrorHandle(code);
            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }
}
