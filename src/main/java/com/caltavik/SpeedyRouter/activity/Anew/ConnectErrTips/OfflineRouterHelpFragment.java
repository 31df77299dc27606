/*
 * While the fragment is resumed, it repeatedly asks its host activity to reconnect to the router.
 * onResume enables continueSend and runs initNetWork, which starts ConnectionService and calls the
 * activity's reConnectRouter when a network is available; delayTime then schedules the next
 * attempt 6 seconds later. onPause clears continueSend and cancels the timer, and onDestroyView
 * sets destroyed; either one ends the loop. timerSubscriber holds the single pending timer, which
 * each step cancels before going on.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.service.ConnectionService;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

public class OfflineRouterHelpFragment extends BaseFragment {
    private final String TAG = "OfflineRouterHelpFragment";
    //是否再网络断开时一直请求重连路由器
    boolean continueSend;
    /**
     * Set in onDestroyView and cleared in onActivityCreated. Once true, initNetWork returns before scheduling, which ends the loop.
     */
    boolean destroyed = false;
    /**
     * The one pending 6-second timer, stored in its own onStart and cancelled by onPause,
     * delayTime and initNetWork.
     */
    Subscriber timerSubscriber;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_offline_router_new;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing the flag lets a re-created view restart the loop at the next onResume.
        destroyed = false;

    }

    private void delayTime() {
        if (timerSubscriber != null &&
                !timerSubscriber.isUnsubscribed()) {
            timerSubscriber.unsubscribe();
        }
        // A timer is scheduled only while the fragment is resumed; after onPause the loop stops
        // here.
        if (!continueSend) {
            return;
        }
        Observable.timer(6, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Checked again because continueSend may have been cleared during the
                        // 6-second wait.
                        if (continueSend)
                            initNetWork();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        timerSubscriber = this;
                    }
                });
    }

    private void initNetWork() {
        LogUtil.e("jiang6", "isCuntinueSend = " + continueSend + " isDestroyView = " + destroyed);
        if (timerSubscriber != null &&
                !timerSubscriber.isUnsubscribed()) {
            timerSubscriber.unsubscribe();
        }
        if (destroyed) {
            return;
        }
        // Without a network the reconnect is skipped, but the next check is still scheduled, so
        // attempts resume once a network appears.
        if (Utils.isNetworkAvailable(app)) {
            reConnectRouter();
        }
        delayTime();
    }

    @Override
    public void onDestroyView() {
        LogUtil.i(TAG, "onDestroyView");
        super.onDestroyView();
        destroyed = true;
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "onPause");
        super.onPause();
        continueSend = false;
        if (timerSubscriber != null &&
                !timerSubscriber.isUnsubscribed()) {
            timerSubscriber.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        continueSend = true;
        initNetWork();
    }

    public void reConnectRouter() {
        if (activity != null) {
            Intent intent = new Intent(activity, ConnectionService.class);
            activity.startService(intent);
            // Only MeshMainActivity and MainActivity hosts get the reconnect call; any other host
            // only gets the service start.
            if (activity instanceof MeshMainActivity)
                ((MeshMainActivity) activity).reConnectRouter();
            else if (activity instanceof MainActivity) {
                ((MainActivity) activity).reConnectRouter();
            }

        }
    }
}
