/*
 * Polls the Wi-Fi state on the main thread while the no-connection page is active. start runs a
 * 6-second RxJava interval, each tick asks the view to reconnect once the view still exists and
 * Wi-Fi is connected, and pause unsubscribes the interval. The view is bound, and told of its
 * presenter, in the constructor.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.NoConnection;

import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.util.Utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * While the no-connection page is shown, checks every 6 s whether the phone has joined a Wi-Fi
 * network, and then asks the page to reconnect to the router.
 */
public class NoconnectionPresenter implements NoconnectionContract.Presenter {
    private final NoconnectionContract.View view;
    private Subscription timer;

    /**
     * Private, so getInstence is the only way in; each call builds a new presenter and registers
     * it as the view's presenter.
     */
    private NoconnectionPresenter(NoconnectionContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    public static NoconnectionContract.Presenter getInstence(NoconnectionContract.View view) {
        return new NoconnectionPresenter(view);
    }

    @Override
    public void start() {
        // Cancels any running timer first, so repeated start calls never leave two intervals
        // firing.
        pause();
        // The first tick comes 6 s after start, not at once. An error is swallowed and ends the
        // interval until start is called again.
        timer = Observable.interval(6, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    if (!view.isDestroyView() && Utils.isWifiConnect(TenApplication.getApplication())) {
                        view.reConnectRouter();
                    }
                }, e -> {
                });
    }

    @Override
    public void pause() {
        if (timer != null && !timer.isUnsubscribed()) {
            timer.unsubscribe();
        }
    }
}
