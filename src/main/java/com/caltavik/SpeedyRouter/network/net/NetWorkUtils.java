/*
 * Holds the network layer's shared state in one eagerly built singleton, with static members for
 * the request queue, the listener map and the link type. At startup the app binds the Application
 * and registers its activity classes through chained setters; addConnectClass then starts the
 * sending service and must come after bindApplication. Each request can take a one-byte id from
 * nextId, and putListener stores a callback under that id so getListenerById can find it later.
 * Once initNetWorkObserver has registered, each newly available default network clears the found
 * routers and resets the local socket.
 */
package com.caltavik.SpeedyRouter.network.net;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.text.TextUtils;
import android.view.View;

import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.network.net.data.netutil.BaseRequestData;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.socket.IRequestService;
import com.caltavik.SpeedyRouter.network.net.socket.RequestManager;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerLocal;
import com.caltavik.SpeedyRouter.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * The network layer's state: the application, the registered activity classes, the cloud and
 * router credentials, the request ids and their listeners, the queue of requests that
 * ConnectionService sends, the link type and the routers found on the local network.
 */
public class NetWorkUtils {
    private static final NetWorkUtils INSTANCE = new NetWorkUtils();

    /** Requests waiting for ConnectionService's send thread. */
    public static BlockingDeque<BaseRequestData> mRequestDeque = new LinkedBlockingDeque<>();
    /**
     * Stores listeners under their request id. Ids repeat after 255, so putting a listener under a
     * reused id replaces the older one.
     */
    private static final Map<Integer, ICompletionListener> mListeners = new ConcurrentHashMap<>();
    /**
     * Stays LOCAL_LINK until setmLinkType changes it; WifiSettingsPresenter reads it to choose how
     * a save ends.
     */
    private static Constants.LinkType mLinkType = Constants.LinkType.LOCAL_LINK;

    /** Free request ids (one byte in the frame header). */
    public Queue<Integer> mIdQueue = new LinkedList<>();

    private Application mApplication;
    private Class<?> mLoginActivity, mPersonelActivity, mSplashActivity, mForgetPasswordActivity,
            mMeshRoutersActivity, mMainActivity, mConnectOneActivity;
    private String mUserName, mPassWord, mRouterId, mRouterCloudPsw, mPushToken, mDeviceId;
    private boolean mLoginSuccess;
    /**
     * Starts as an empty parser, so getBaseInfo and isMeshDevices() have an object to work on
     * before setBaseInfo is called.
     */
    private Protocal0100Parser mBaseInfo = new Protocal0100Parser();
    /**
     * setLocalRouters stores the given list itself, so later changes the caller makes to that list
     * show up here.
     */
    private ArrayList<RouterData> mLocalRouters = new ArrayList<>();
    /**
     * getRouterDatas returns this live map, which callers fill; the network callback empties it.
     */
    private final HashMap<String, RouterData> mRouterDatas = new HashMap<>();
    private View.OnClickListener mOfflineTips;
    /**
     * Set once the callback is registered, so repeated calls do not register a second callback.
     */
    private boolean mObserving;

    private NetWorkUtils() {
        // Fills the pool during construction, so nextId works without any earlier call.
        initIdQueue();
    }

    public static NetWorkUtils getInstence() {
        return INSTANCE;
    }

    public NetWorkUtils bindApplication(Application application) {
        mApplication = application;
        return this;
    }

    public Context getMain() {
        return mApplication;
    }

    public NetWorkUtils addloginActivity(Class<?> c) {
        mLoginActivity = c;
        return this;
    }

    public NetWorkUtils addPersonnelActivity(Class<?> c) {
        mPersonelActivity = c;
        return this;
    }

    public NetWorkUtils addSplashActivity(Class<?> c) {
        mSplashActivity = c;
        return this;
    }

    public NetWorkUtils setForgetPasswordActivity(Class<?> c) {
        mForgetPasswordActivity = c;
        return this;
    }

    public NetWorkUtils setMeshRoutersActivity(Class<?> c) {
        mMeshRoutersActivity = c;
        return this;
    }

    public NetWorkUtils setMainActivity(Class<?> c) {
        mMainActivity = c;
        return this;
    }

    public NetWorkUtils setConnectOneActivity(Class<?> c) {
        mConnectOneActivity = c;
        return this;
    }

    /** Starts the service that sends the queued requests. */
    public NetWorkUtils addConnectClass(Class<? extends Service> c) {
        // Uses mApplication, so it throws a NullPointerException if bindApplication has not run
        // first.
        mApplication.startService(new Intent(mApplication, c));
        return this;
    }

    public NetWorkUtils setDerbugMode(boolean debug) {
        com.caltavik.SpeedyRouter.util.LogUtil.setDebugMode(debug);
        return this;
    }

    public NetWorkUtils setPushToken(String token) {
        mPushToken = token;
        return this;
    }

    public String getPushToken() {
        return mPushToken;
    }

    public NetWorkUtils setDeviceId(String deviceId) {
        mDeviceId = deviceId;
        return this;
    }

    public Class<?> getLoginActivity() {
        return mLoginActivity;
    }

    public Class<?> getPersonelActivity() {
        return mPersonelActivity;
    }

    public Class<?> getSplashActivity() {
        return mSplashActivity;
    }

    public Class<?> getForgetPasswordActivity() {
        return mForgetPasswordActivity;
    }

    public Class<?> getMeshRoutersActivity() {
        return mMeshRoutersActivity;
    }

    public Class<?> getMainActivity() {
        return mMainActivity;
    }

    public NetWorkUtils setUserName(String userName) {
        mUserName = userName;
        return this;
    }

    public String getUserName() {
        return mUserName;
    }

    public NetWorkUtils setPassWord(String passWord) {
        mPassWord = passWord;
        return this;
    }

    public String getPassWord() {
        return mPassWord;
    }

    public void setmRouterId(String routerId) {
        mRouterId = routerId;
    }

    public String getmRouterId() {
        return mRouterId;
    }

    public void setmRouterCloudPsw(String psw) {
        mRouterCloudPsw = psw;
    }

    public String getmRouterCloudPsw() {
        return mRouterCloudPsw;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        mLoginSuccess = loginSuccess;
    }

    public IRequestService getmRequestManager() {
        return RequestManager.getRequestManager().getRequestService();
    }

    /** Fills the id pool with the one-byte ids 1..255; ids in use stay as they are. */
    public synchronized void initIdQueue() {
        // Returning early keeps a non-empty pool as it is, so a repeated call adds no duplicate
        // ids.
        if (!mIdQueue.isEmpty()) {
            return;
        }
        for (int i = 1; i < 256; i++) {
            mIdQueue.offer(i);
        }
    }

    /** Takes a free id, recycling the pool when it runs dry. */
    public synchronized int nextId() {
        // The id taken is put back at the tail (811), so ids come out in turn. The first call
        // returns 1 and leaves 2..255,1, and the 256th call returns 1 again.
        Integer id = mIdQueue.poll();
        if (id == null) {
            initIdQueue();
            id = mIdQueue.poll();
        }
        mIdQueue.offer(id);
        return id;
    }

    public static void putListener(int id, ICompletionListener listener) {
        // A null listener is ignored and leaves any listener already stored under that id in
        // place.
        if (listener != null) {
            mListeners.put(id, listener);
        }
    }

    public static ICompletionListener getListenerById(int id) {
        return mListeners.get(id);
    }

    public static Constants.LinkType getmLinkType() {
        return mLinkType;
    }

    public static void setmLinkType(Constants.LinkType linkType) {
        mLinkType = linkType;
    }

    public void setBaseInfo(Protocal0100Parser baseInfo) {
        mBaseInfo = baseInfo;
    }

    public Protocal0100Parser getBaseInfo() {
        return mBaseInfo;
    }

    public boolean isMeshDevices(Protocal0100Parser info) {
        return Utils.isMeshDevices(info);
    }

    public boolean isMeshDevices() {
        return isMeshDevices(mBaseInfo);
    }

    /** Routers found on the local network by address (the gateway is probed separately). */
    public HashMap<String, RouterData> getRouterDatas() {
        return mRouterDatas;
    }

    public void setLocalRouters(ArrayList<RouterData> routers) {
        // Null becomes an empty list, so the lookups below never loop over null.
        mLocalRouters = routers == null ? new ArrayList<RouterData>() : routers;
    }

    public ArrayList<RouterData> getLocalRouters() {
        return mLocalRouters;
    }

    public RouterData getLocalRouter(String sn) {
        for (RouterData data : mLocalRouters) {
            // A null or empty sn matches nothing, and the first router with an equal serial is
            // returned.
            if (!TextUtils.isEmpty(sn) && sn.equals(data.getSn())) {
                return data;
            }
        }
        return null;
    }

    public RouterData getLocalMeshRouter(String mesh) {
        for (RouterData data : mLocalRouters) {
            // Works like getLocalRouter but compares the mesh id.
            if (!TextUtils.isEmpty(mesh) && mesh.equals(data.getMesh())) {
                return data;
            }
        }
        return null;
    }

    public void setOfflineTips(View.OnClickListener offlineTips) {
        mOfflineTips = offlineTips;
    }

    public View.OnClickListener getOfflineTips() {
        return mOfflineTips;
    }

    /** When the phone's network changes, the local socket is pointed at the new Wi-Fi gateway. */
    public void initNetWorkObserver() {
        // When no Application is bound, this returns without setting mObserving, so a call made
        // after bindApplication can still register.
        if (mObserving || mApplication == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        mObserving = true;
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The routers of the previous network are dropped before the socket is pointed at
                // the new gateway.
                mRouterDatas.clear();
                SocketManagerLocal.getInstance().resetSocket();
            }
        });
    }
}
