/*
 * Handles the node firmware screen's requests. It reads the node list and checks versions either
 * per mesh device list or through the single-router query. Both getUpgradeInfo and download share
 * one busy flag and one listener. Once the router accepts either request, the presenter reads its
 * progress once a second until it reaches 100, then asks the view for the upgrade display. pause()
 * cancels a pending one-second wait and start() resumes it, so no reads run while paused.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate;

import android.text.TextUtils;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0324Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0388Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1700Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlUpgrade;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Reads the node list, checks the nodes' firmware and starts the upgrade. The router downloads and
 * installs the firmware itself; the view shows the download's progress, then its upgrade display.
 */
public class UpdateControlPresenter extends BaseModel implements UpdateContract.updatePresenter {
    private UpdateContract.updataView view;
    /**
     * True while an upgrade request is out, so a second tap sends nothing.
     */
    private boolean isOperating;
    /** When the router accepted the upgrade and began its download. */
    private long downloadStart;
    /** The pending one-second wait before the next progress read. */
    private Subscription pollTimer;
    /** True between pause() and start(). */
    private boolean paused;
    /** True when progress reading was held by pause() and must go on at start(). */
    private boolean pollPending;

    UpdateControlPresenter(UpdateContract.updataView view) {
        this.view = view;
    }

    @Override
    public void start() {
        // Polling resumes only if pause() actually held it back. A plain start() with no upgrade
        // running does nothing more.
        paused = false;
        if (pollPending) {
            pollPending = false;
            pollDownload();
        }
    }

    @Override
    public void pause() {
        paused = true;
        // Cancelling the pending timer stops the chain, and pollPending records that start() must
        // restart it. If a read is in flight instead, its answer sees paused and sets pollPending
        // itself.
        if (pollTimer != null && !pollTimer.isUnsubscribed()) {
            pollTimer.unsubscribe();
            pollPending = true;
        }
    }

    @Override
    public void getAllNode() {
        mRequestService.GetNodeStatus(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.showAllNode((Protocal1700Parser) result);
            }

            @Override
            public void onFailure(int errorCode) {
                // A null list is passed on failure so the view can clear the node display before
                // the error is handled.
                view.showAllNode(null);
                view.ErrorHandle(errorCode);
            }
        });
    }

    @Override
    public void requestUpdateInfo(List<UcMOlUpgrade.fw_mesh_device_info_t> devInfos) {
        view.showCheckingPop();
        mRequestService.GetMeshUpgradeInfo(devInfos, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.hideCheckingPop();
                view.showUpdateInfo(((Protocal0388Parser) result).getVersionInfos());
            }

            @Override
            public void onFailure(int errorCode) {
                view.hideCheckingPop();
                view.showUpdateInfo(null);
                view.ErrorHandle(errorCode);
            }
        });
    }

    @Override
    public void getUpgradeInfo(List<UcMOlUpgrade.fw_mesh_device_info_t> devInfos) {
        // Returns while a request is still out, and also for a null or empty device list, so no
        // empty upgrade is ever sent.
        if (isOperating || devInfos == null || devInfos.isEmpty()) {
            return;
        }
        // Only a failure or resetOp() clears the busy flag. It stays set through polling and after
        // progress reaches 100.
        isOperating = true;
        view.preparDownload(mContext.getString(R.string.mesh_down_load_prepare));
        mRequestService.MeshUpgrade(devInfos, upgradeListener);
    }

    @Override
    public void requestOldUpdateInfo() {
        view.showCheckingPop();
        mRequestService.getRouterUpdateInfo(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.hideCheckingPop();
                Protocal0324Parser parser = (Protocal0324Parser) result;
                // An empty new_fw_ver is passed on as null, the view's sign that there is no new
                // version.
                view.showOldUpdateInfo(TextUtils.isEmpty(parser.new_fw_ver) ? null : parser);
            }

            @Override
            public void onFailure(int errorCode) {
                view.hideCheckingPop();
                view.showOldUpdateInfo(null);
                view.ErrorHandle(errorCode);
            }
        });
    }

    @Override
    public void download() {
        if (isOperating) {
            return;
        }
        isOperating = true;
        view.preparDownload(mContext.getString(R.string.mesh_down_load_prepare));
        mRequestService.startRouterUpgrade(upgradeListener);
    }

    /**
     * This listener serves both upgrade routes and also the polling failure path. Any failure
     * therefore clears the busy flag, closes the dialog and reports the code.
     */
    private final ICompletionListener upgradeListener = new ICompletionListener() {
        @Override
        public void onSuccess(BaseResult result) {
            // The time-left estimate measures elapsed time from the moment the router accepts the
            // request.
            downloadStart = System.currentTimeMillis();
            pollDownload();
        }

        @Override
        public void onFailure(int errorCode) {
            isOperating = false;
            view.dismissDialog();
            view.ErrorHandle(errorCode);
        }
    };

    /**
     * Reports the router's download progress (and the time left, estimated from the time so far)
     * each second; at 100 the router installs the firmware and the upgrade display runs.
     */
    private void pollDownload() {
        mRequestService.getRouterUpdateInfo(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                int progress = ((Protocal0324Parser) result).down_progress;
                long seconds = (System.currentTimeMillis() - downloadStart) / 1000;
                // Time left is elapsed × (100 − progress) / progress. For example, 20 s at 25%
                // gives 20 × 75 / 25 = 60 s. At 0% the estimate is 0, which avoids a division by
                // zero.
                view.showDownloadInfo(progress, progress > 0 ? (int) (seconds * (100 - progress) / progress) : 0);
                // At 100 no further timer is scheduled, which ends the polling.
                if (progress >= 100) {
                    view.showUpgrade();
                } else if (paused) {
                    // The answer came in while paused, so no timer is set. start() will issue the
                    // next read.
                    pollPending = true;
                } else {
                    // The next read is scheduled only after the previous answer, so at most one
                    // read or wait is outstanding. It is kept in pollTimer so pause() can cancel
                    // it.
                    pollTimer = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(t -> pollDownload(), throwable -> { });
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // A failed progress read ends the upgrade flow as if the request itself had
                // failed.
                upgradeListener.onFailure(errorCode);
            }
        });
    }

    @Override
    public void resetOp() {
        isOperating = false;
    }
}
