/*
 * Wraps the platform WifiManager to scan, build and add network configurations, hold a Wi-Fi lock,
 * and reconnect to a chosen network in the background. To reconnect, a public reconnectWiFiAsync
 * stores the target SSID and listener and disconnects the current network. After the delay, the
 * private overload polls every interval, re-enabling the target network id until the connected
 * SSID matches, the retry limit passes or stop is set. Listener results arrive on the Android main
 * thread. Connection getters read a WifiInfo snapshot taken in the constructor and refreshed only
 * after a successful reconnect, while scan and saved-network lists are filled only by startScan.
 */
package com.caltavik.SpeedyRouter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WiFiUtil {

    private static final String TAG = "WiFiUtil";
    private static final String VERSION_MSG = "version >= Q";
    /**
     * Platform API level; from 29 up, polling with a negative network id fails at once instead of
     * trying to reconnect.
     */
    static int VERSION = android.os.Build.VERSION.SDK_INT;
    public WifiManager mWifiManager;
    Context mContext;
    /**
     * Reconnect attempts made in the current polling run, reset to 0 when polling starts.
     */
    int retryCnt;
    /**
     * Network id the poller re-enables; set by addNetWork or by the id-taking reconnect overload.
     */
    int mNetworkId;
    WifiInfo mWifiInfo;
    int retryCntMax = 20;
    ConnectStatus status = ConnectStatus.NONE;
    /**
     * Read at each polling tick; once true, the next tick ends the run with failure type 0.
     */
    boolean stop = false;
    String mReSSID;
    ReconnectListener mListener;
    /**
     * Handle of the running poller, cancelled before a new run and on success or error.
     */
    Subscription subscribe;
    private List<WifiConfiguration> mWificonfiguration;
    private List<ScanResult> mWifiList;
    private WifiManager.WifiLock mWifiLock;
    /**
     * Milliseconds between polling ticks.
     */
    private long interval = 3000;
    /**
     * Milliseconds between disconnecting and the start of polling.
     */
    private long delay = 5000;
    private String mRePWd;

    public WiFiUtil(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Without a WifiManager the snapshot stays null and the getters return their defaults.
        if (mWifiManager != null) mWifiInfo = mWifiManager.getConnectionInfo();
    }

    /**
     * Saved SSIDs are stored in double quotes, so the name is wrapped before comparing, e.g. Home
     * matches "Home"; returns null when there is no saved list or no match.
     */
    private WifiConfiguration isExists(String SSID) {
        List<WifiConfiguration> existingConfigs;

        if ((existingConfigs = mWifiManager.getConfiguredNetworks()) == null) {
            return null;
        }

        for (WifiConfiguration existingConfig :
                existingConfigs) {
            if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi.isConnected();
    }

    public static boolean isWifiConnected(Context context, String ssid) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi.isConnected()) {
            //已连接WIFI，比较当前SSID
            WifiManager mWifiManager_ = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = mWifiManager_.getConnectionInfo();
            String SSID = connectionInfo.getSSID();
            // Drops the surrounding quotes the platform adds, so "Home" is compared as Home.
            String ssid_ = SSID.substring(1, SSID.length() - 1);
            LogUtil.i(TAG, "reconnect ssid:" + ssid + ", current ssid:" + ssid_);
            return ssid.equals(ssid_);
        }
        return false;
    }

    private void reconnectWiFiAsync() {
        // Each run starts from zero attempts and drops the network in the snapshot, not the target
        // network.
        status = ConnectStatus.NONE;
        retryCnt = 0;
        disconnectWifi(getNetworkId());
        stop = false;

        // Cancels any earlier run so that only one poller issues reconnects at a time.
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
        subscribe = Observable.interval(interval, TimeUnit.MILLISECONDS)//定时任务
                .subscribe(new Subscriber<Long>() {
                    // Also called directly from onNext once the target SSID is connected;
                    // refreshing the snapshot makes the getters describe the new network.
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "重连成功");
                        mWifiInfo = mWifiManager.getConnectionInfo();
                        status = ConnectStatus.NONE;
                        if (subscribe != null && !subscribe.isUnsubscribed())
                            subscribe.unsubscribe();
                        // The zero-delay timer moves the listener call onto the main thread, since
                        // interval ticks run on an RxJava background scheduler.
                        Observable.timer(0, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    if (mListener != null) mListener.success();

                                });

                    }

                    @Override
                    public void onError(Throwable e) {

                        LogUtil.d(TAG, e.getMessage());
                        status = ConnectStatus.NONE;
                        if (subscribe != null && !subscribe.isUnsubscribed())
                            subscribe.unsubscribe();

                        Observable.timer(0, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    if (mListener != null) {
                                        // Type -1 means the API-level rule ended the run; stop and
                                        // timeout both give 0.
                                        mListener.failure(VERSION_MSG.equals(e.getMessage())?-1:0);

                                    }
                                });
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtil.d(TAG, "重试次数:" + retryCnt);
                        if (stop) {
                            onError(new Throwable("重连终止"));
                            return;
                        }
                        // With the default max of 20, ticks 1 to 21 each try a reconnect and raise
                        // the count to 21; tick 22 sees 21 > 20 and fails, about 66 s into polling
                        // at the default 3000 ms interval.
                        if (retryCnt > retryCntMax) {
                            status = ConnectStatus.NONE;
                            onError(new Throwable("重连超时"));
                        } else {
                            retryCnt++;
                            if (mNetworkId >= 0) {
                                reConnectWiFi(mNetworkId);
                                // The first attempt only issues the reconnect, so the connection
                                // is checked from the second tick on, one interval later.
                                if (retryCnt == 1) return;
                                if (isWifiConnected(mContext, mReSSID))
                                    onCompleted();
                            } else {
                                    LogUtil.d(TAG, "修改wifi配置");
                                // Below API 29 a negative id still goes through reconnect; from 29
                                // up the run ends with VERSION_MSG, reported as failure -1.
                                if (VERSION < 29){
                                    reConnectWiFi(mNetworkId);
                                    if (retryCnt == 1) return;
                                    if (isWifiConnected(mContext, mReSSID))
                                        onCompleted();
                                }else {
                                    onError(new Throwable(VERSION_MSG));
                                }
                            }
                        }
                    }
                });

    }

    public void acquireWifiLoc() {
        // createWifiLock must run first, since the lock is only created there.
        mWifiLock.acquire();
    }

    public void addNetWork(WifiConfiguration configuration) {
        // A saved network with the same name is removed first, so the added configuration replaces
        // it.
        WifiConfiguration tempConfiguration = isExists(configuration.SSID);
        LogUtil.d(TAG, "add wifi:" + configuration.SSID);
        if (tempConfiguration != null) {
            LogUtil.d(TAG, "remove:" + mWifiManager.removeNetwork(tempConfiguration.networkId));
        }

        int netId = mWifiManager.addNetwork(configuration);
        LogUtil.i(TAG, "Kami=> new netId = " + netId);
        // Passing true connects to this network while disabling the other saved ones; the returned
        // id becomes the poller's target, -1 if adding failed.
        mWifiManager.enableNetwork(netId, true);
        mNetworkId = netId;
    }

    public int checkState() {
        return mWifiManager.getWifiState();
    }

    public Boolean connectConfiguration(int index) {
        return mWifiManager.enableNetwork(index, true);
    }

    /**
     * Type 1 is open, 2 is WEP shared key, 3 is WPA-PSK; an empty or null password forces type 1,
     * and any other type leaves key management empty. As a side effect, any saved network of the
     * same name is removed.
     */
    public WifiConfiguration createWifiInfo(String SSID, String Password, int Type) {
        WifiConfiguration tempConfiguration = new WifiConfiguration();

        tempConfiguration.allowedAuthAlgorithms.clear();
        tempConfiguration.allowedGroupCiphers.clear();
        tempConfiguration.allowedKeyManagement.clear();
        tempConfiguration.allowedPairwiseCiphers.clear();
        tempConfiguration.allowedProtocols.clear();

        tempConfiguration.SSID = "\"" + SSID + "\"";

        WifiConfiguration tempConfig = this.isExists(SSID);
        if (tempConfig != null) {
            mWifiManager.removeNetwork(tempConfig.networkId);
            LogUtil.i("-----------被移除了", "233333");
        }

        if (TextUtils.isEmpty(Password))  Type = 1;  //WIFICIPHER_NOPASS
        switch (Type) {
            case 1:
                tempConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;

            case 2:
                tempConfiguration.hiddenSSID = false;
                // The password is quoted as the platform expects for text keys, as the SSID is
                // above.
                tempConfiguration.wepKeys[0] = "\"" + Password + "\"";
                tempConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                tempConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                tempConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                tempConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                tempConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                tempConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;

            case 3:
                tempConfiguration.preSharedKey = "\"" + Password + "\"";
                tempConfiguration.hiddenSSID = false;
                tempConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                tempConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                tempConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                tempConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                tempConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                // Type 3 runs on into default, which only breaks.
                tempConfiguration.status = WifiConfiguration.Status.ENABLED;

            default:
                break;

        }
        return tempConfiguration;
    }

    public void createWifiLock() {
        mWifiLock = mWifiManager.createWifiLock("test");
    }

    public void disconnectWifi(int netId) {
        // Disabling the network before disconnecting keeps the device from rejoining it straight
        // away.
        LogUtil.d(TAG, "disconnect wifi netId = " + netId);
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    public List<WifiConfiguration> getConfigurations() {
        return mWificonfiguration;
    }

    public int getIpAddress() {
        // Reads the snapshot, so it reports the network connected at construction or at the last
        // successful reconnect.
        return (mWifiInfo == null) ? 0 : mWifiInfo.getIpAddress();
    }

    public String getMacAddress() {
        return (mWifiInfo == null) ? "NULL" : mWifiInfo.getMacAddress();
    }

    public int getNetworkId() {
        return (mWifiInfo == null) ? 0 : mWifiInfo.getNetworkId();
    }

    public String getSSID() {
        return (mWifiInfo == null) ? "NULL" : mWifiInfo.getSSID();
    }

    public int getWiFiGHz() {
        // Needs startScan first to fill the scan list. Returns 0 for 2400 to 2500 MHz and 1 for
        // 4900 to 5900 MHz (5180 gives 1); the first scan entry with the current SSID in either
        // band wins, else -1.
        String current = mWifiInfo.getSSID().substring(1, mWifiInfo.getSSID().length() - 1);
        for (int i = 0; i < mWifiList.size(); i++) {
            ScanResult scanResult = mWifiList.get(i);
            String SSID = scanResult.SSID;
            if (SSID.equals(current)) {
                int frequency = scanResult.frequency;
                if (frequency >= 2400 && frequency <= 2500) {
                    return 0;
                } else if (frequency >= 4900 && frequency <= 5900) {
                    return 1;
                }
            }
        }
        return -1;
    }

    public String getWifiInfo() {
        return (mWifiInfo == null) ? "NULL" : mWifiInfo.toString();
    }

    public List<ScanResult> getmWifiList() {
        return mWifiList;
    }

    public boolean isStop() {
        return stop;
    }

    public StringBuilder lookUpScan() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mWifiList.size(); i++) {
            // Entries are numbered from 1, one per line, e.g. Index_1: followed by the scan
            // result.
            stringBuilder.append("Index_" + String.valueOf(i + 1) + ":");
            stringBuilder.append((mWifiList.get(i)).toString());
            stringBuilder.append("\n");
        }
        return stringBuilder;
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void reConnectWiFi(int netId) {
        if (!mWifiManager.isWifiEnabled())
            mWifiManager.setWifiEnabled(true);
        LogUtil.i(TAG, "reconnecting wifi netId = " + netId);
        // The result is not checked here; the poller checks the connected SSID on a later tick.
        mWifiManager.enableNetwork(netId, true);
        mWifiManager.reconnect();
    }

    /***
     * 断开当前网络，延迟后重连到指定网络
     * @param ssid
     * @param listener
     */
    public void reconnectWiFiAsync(String ssid, int netId, ReconnectListener listener) {
        // The poller compares connections against this plain, unquoted SSID.
        this.mReSSID = ssid;
        this.mNetworkId = netId;
        this.mListener = listener;
        disconnectWifi(getNetworkId());
        LogUtil.d(TAG, "开始重连");
        // The delay timer is not kept, and polling resets stop to false when it begins, so only
        // setStop called after polling starts can end the run.
        Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            reconnectWiFiAsync();
        });
    }

    /***
     * 断开当前网络，延迟后重连到指定网络
     * @param ssid
     * @param pwd
     * @param listener
     */
    public void reconnectWiFiAsync(String ssid, String pwd, ReconnectListener listener) {
        // This overload leaves mNetworkId unchanged; callers run addNetWork for ssid and pwd
        // first, so polling re-enables that network id.
        this.mReSSID = ssid;
        this.mRePWd = pwd;
        this.mListener = listener;
        // Drops the network in the snapshot before the delay, so the device is offline until
        // polling re-enables the target.
        disconnectWifi(getNetworkId());
        LogUtil.d(TAG, "开始重连");
        Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            reconnectWiFiAsync();
        });
    }


    public void releaseWifiLock() {
        // Releasing only when held lets this be called more than once; createWifiLock must still
        // have run.
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    public void search() {
        if (!mWifiManager.isWifiEnabled())
            mWifiManager.setWifiEnabled(true);
        // Only requests a scan; the results are read by startScan.
        mWifiManager.startScan();
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /***
     *
     * @param set 毫秒
     * @param max 次
     */
    public void setRetryConfig(long set, int max) {
        // The interval is read when a polling run starts, so it applies to later runs; the maximum
        // is read on every tick and also changes a run in progress.
        interval = set;
        retryCntMax = max;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void startScan() {
        mWifiManager.startScan();
        // Reads whatever results the platform holds, since startScan only requests a new scan;
        // getWiFiGHz, lookUpScan and getConfigurations depend on these lists.
        mWifiList = mWifiManager.getScanResults();
        mWificonfiguration = mWifiManager.getConfiguredNetworks();
    }

    enum ConnectStatus {
        NONE,CONNECTING,OK,ERROR
    }

    public interface ReconnectListener {
        void success();

        /**
         * Receives -1 when the API-level rule blocked the reconnect, 0 on stop or timeout.
         */
        void failure(int type);
    }
}
