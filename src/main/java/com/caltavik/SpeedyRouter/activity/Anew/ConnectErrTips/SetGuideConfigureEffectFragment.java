/*
 * 45 seconds after the fragment starts, it reads the saved SSID and password from shared
 * preferences, adds a matching Wi-Fi configuration and asks WiFiUtil to reconnect to it
 * asynchronously. On success, the host MainActivity's connectedRouter runs half a second later on
 * the main thread; on failure, a Wi-Fi dialog is shown with the saved SSID and password. onStop
 * cancels the 45-second timer, so leaving before it fires skips the reconnect. The static
 * isCompleteAutoConnected flag is set true on either outcome and when the view is destroyed.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips;

import android.net.wifi.WifiConfiguration;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.util.DialogUtils;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.WiFiUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SetGuideConfigureEffectFragment extends BaseFragment {
    static final String TAG = "SetGuideConfigureEffectFragment";
    private WiFiUtil.ReconnectListener mListener = new WiFiUtil.ReconnectListener() {
        @Override
        public void success() {
            LogUtil.d(TAG, "wifi生效");
            isCompleteAutoConnected = true;
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // The host may have finished during the 500 ms delay, so it is checked
                        // again; the cast requires the host to be a MainActivity.
                        if (getActivity() != null && !getActivity().isFinishing())
                            ((MainActivity) getActivity()).connectedRouter();
                    });
        }

        @Override
        public void failure(int errorCode) {
            isCompleteAutoConnected = true;
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            LogUtil.d(TAG, "wifi生效");
            // mWifi and mPassword hold the values read from preferences just before the reconnect
            // started.
            DialogUtils.showWiFiDialog(activity, null, true, mWifi, mPassword);
        }
    };

    String mPassword;

    String mWifi;

    private Subscription mTimerSubscription;

    /**
     * Static, so it is shared by all instances and can be read without a fragment reference.
     */
    public static boolean isCompleteAutoConnected = true;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_set_guide_configure_effect;
    }

    @Override
    public void onDestroyView() {
        isCompleteAutoConnected = true;
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Observable.timer runs on RxJava's computation scheduler unless told otherwise, and the
        // error handler below ignores failures.
        mTimerSubscription = Observable.timer(45000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                try {
                    WiFiUtil wiFiUtil = new WiFiUtil(activity);
                    wiFiUtil.startScan();
                    mWifi = SharedPreferencesUtils.getSharedPrefrences("wifi", "ssid");
                    mPassword = SharedPreferencesUtils.getSharedPrefrences("wifi", "password");
                    LogUtil.i(TAG, String.format("ssid:%s", mWifi));
                    // Type 3 is passed when the password is non-empty and 1 when it is empty. A
                    // null password throws NullPointerException here, which is caught below, and
                    // no reconnect is attempted.
                    WifiConfiguration wifiConfiguration = wiFiUtil.createWifiInfo(mWifi, mPassword, mPassword.length() > 0 ? 3 : 1);
                    wiFiUtil.addNetWork(wifiConfiguration);
                    wiFiUtil.setDelay(1000);
                    wiFiUtil.setRetryConfig(1000, 5);
                    wiFiUtil.reconnectWiFiAsync(mWifi, mPassword, mListener);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, throwable -> {

        });
    }
}
