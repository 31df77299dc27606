/*
 * Runs a background Android service that sends app requests to a router through one of three
 * socket channels: an assign server, a device server and a local socket. A send thread takes
 * requests from the queue shared through NetWorkUtils and routes each one by its listener type and
 * message type. Local requests go into a second queue, which a separate local send thread drains.
 * When a channel cannot connect, the request is kept for a retry and a failure message is posted
 * to a handler, which notifies the request's listener and may show a retry dialog. A connectivity
 * receiver resets all three sockets when the mobile network is dropped for another network or the
 * Wi-Fi SSID changes.
 */
package com.caltavik.SpeedyRouter.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.About.AboutActivity;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountForgetPassword.CloudAccountForgetPasswordActivity;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin.CloudAccountLoginActivity;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegister.CloudAccountRegisterActivity;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountResetEmailActivity;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountResetPhonePassword.CloudAccountResetPhonePasswordActivity;
import com.caltavik.SpeedyRouter.activity.Anew.HelpFeedBack.HelpFeedBackActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshDhcp.DhcpNewActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.GuideCheckingWanActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.GuideDHCP.GuideDHCPActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.GuideNoWan.GuideNoWanActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.GuidePPPoE.GuidePPPoEActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.GuideStatic.GuideStaticActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.GuideWelcome.GuideWelcomeActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.GuideWiFi.GuideWiFiActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet.InternetSettingNewActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters.MeshRoutersActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate.UpdateControlActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshWiFi.WiFiSettingActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.NetworkDetail.NetworkDetailActivity;
import com.caltavik.SpeedyRouter.activity.Anew.MobilePhotoAlbumBackupActivity;
import com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter.PersonalCenterActivity;
import com.caltavik.SpeedyRouter.activity.Anew.SignalAmplifierActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Splash.SplashActivity;
import com.caltavik.SpeedyRouter.activity.Anew.WifiSettings.WifiSettingsActivity;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.NotificationUtils;
import com.caltavik.SpeedyRouter.network.net.data.DevicesICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.netutil.BaseRequestData;
import com.caltavik.SpeedyRouter.network.net.data.netutil.WifiClient;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerDevicesServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerLocal;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.view.dialog.CustomDialog;

import java.lang.ref.SoftReference;
import java.util.concurrent.LinkedBlockingDeque;

public class ConnectionService extends Service {

    private TenApplication mApp;
    /**
     * Holds only the most recent request whose connect failed, shared by all three send paths, so
     * the dialog's retry resends that request; the garbage collector may clear it before the retry
     * runs.
     */
    private SoftReference<BaseRequestData> mTmpReqData;
    private ConnectionReceiver mReceiver;

    /**
     * Singletons fetched in onStartCommand; they stay null until then, which the receiver checks
     * before resetting sockets.
     */
    private SocketManagerAssignServer mSoMgr;
    private SocketManagerDevicesServer mSoMgrCloudRouter;
    private SocketManagerLocal mSoMgrLocal;

    /**
     * Looks up a request's listener by request id; the send paths use the same lookup when
     * reporting a failed connect.
     */
    public static ICompletionListener getListenerById(int id) {
        return NetWorkUtils.getListenerById(id);
    }

    private Thread mSendThread, mLocalSendThread;
    /**
     * Set by onDestroy. The interrupt alone doesn't stop a send thread that is busy then, or that
     * finds a request waiting in the shared queue, so a request taken after this goes back to the
     * queue for the next service.
     */
    private volatile boolean mDestroyed;


    /**
     * Unbounded, so offer never blocks; sendRequest fills it and only mLocalSendThread drains it.
     */
    private LinkedBlockingDeque<BaseRequestData> mLocalRequestDeque = new LinkedBlockingDeque<BaseRequestData>();

    /**
     * True only when there is a top activity and it is not an instance of any class below;
     * connectedFailedDialog shows nothing unless this is true.
     */
    private boolean isNeedFresh() {
        Activity topActivity = ActivityStackManager.getTheLastActvity();
        if (topActivity == null) {
            return false;
        }

        return !(topActivity instanceof AboutActivity// 关于界面
                || topActivity instanceof CloudAccountForgetPasswordActivity// 忘记密码界面
                || topActivity instanceof CloudAccountLoginActivity// 云账号登录注册界面
                || topActivity instanceof CloudAccountRegisterActivity// 云账号登录注册注册
                || topActivity instanceof CloudAccountResetEmailActivity// 云账号重置邮箱界面
                || topActivity instanceof CloudAccountResetPhonePasswordActivity// 云端账号修改手机密码界面
                || topActivity instanceof HelpFeedBackActivity// 帮助与反馈界面
                || topActivity instanceof PersonalCenterActivity// 个人中心界面
                || topActivity instanceof MobilePhotoAlbumBackupActivity// 手机相册备份界面
                || topActivity instanceof SignalAmplifierActivity// 信号放大中界面
                || topActivity instanceof SplashActivity// 开机界面
                || topActivity instanceof GuideNoWanActivity// 手动填写&扫码界面
                || topActivity instanceof NetworkDetailActivity// 网络详情界面
                || topActivity instanceof GuideWiFiActivity // wifi设置界面
                || topActivity instanceof WiFiSettingActivity // wifi设置界面
                || topActivity instanceof DhcpNewActivity // dhcp设置界面
                || topActivity instanceof InternetSettingNewActivity // 手动填写&扫码界面
                || topActivity instanceof GuideWelcomeActivity // mesh版本欢迎页
                || topActivity instanceof WifiSettingsActivity // wifi设置
                || topActivity instanceof GuideDHCPActivity // mesh版本DHCP页面
                || topActivity instanceof GuidePPPoEActivity // mesh版本PPPoE页面
                || topActivity instanceof GuideStaticActivity // mesh版本Static页面
                || topActivity instanceof GuideCheckingWanActivity // mesh版本checking network页面
                || topActivity instanceof MainActivity // 主界面
                || topActivity instanceof MeshMainActivity// mesh版本主界面
                || topActivity instanceof MeshRoutersActivity// mesh版本路由列表界面
                || topActivity instanceof UpdateControlActivity); //mesh版本更新控制页
    }

    /**
     * Connects first and sends only on success; a null request with a live connection is silently
     * skipped.
     */
    private void sendAssignServerMessgae(BaseRequestData data) {
        if (mSoMgr.connect()) {
            if (data != null) {
                mSoMgr.send(data);
                // A successful send closes a connect-failed dialog still on screen, because that
                // connection problem is over.
                if (mConnectFailedDialog != null && mConnectFailedDialog.isShowing()) {
                    mConnectFailedDialog.dismiss();
                }
            }
        } else {
            // Keeps the request for the dialog's retry, then posts the failure to resultErrHandler
            // so the listener and dialog are handled on the handler's thread, not on this send
            // thread.
            mTmpReqData = new SoftReference<BaseRequestData>(data);
            Message msg = Message.obtain();
            LogUtil.i("Error", "ConnectionService 1 4098");
            msg.what = 4098;
            // The listener comes from NetWorkUtils by request id rather than from the request
            // itself; the handler passes msg.what (4098) to its onFailure.
            msg.obj = NetWorkUtils.getListenerById(data.getId());
            LogUtil.i("listener", data.getListener().toString());
            msg.arg1 = data.getMessageType();
            msg.arg2 = data.getRequestType();
            resultErrHandler.sendMessage(msg);
        }
    }

    /**
     * Follows the same connect, send or report-failure steps as sendAssignServerMessgae, using the
     * device server socket.
     */
    private void sendMessageDeviceServer(BaseRequestData data) {
        if (mSoMgrCloudRouter.connect()) {
            if (data != null) {
                mSoMgrCloudRouter.send(data);
                if (mConnectFailedDialog != null && mConnectFailedDialog.isShowing()) {
                    mConnectFailedDialog.dismiss();
                }
            }
        } else {
            mTmpReqData = new SoftReference<BaseRequestData>(data);
            Message msg = Message.obtain();
            LogUtil.i("Error", "ConnectionService 3 4098");
            msg.what = 4098;
            msg.obj = NetWorkUtils.getListenerById(data.getId());
            msg.arg1 = data.getMessageType();
            msg.arg2 = data.getRequestType();
            resultErrHandler.sendMessage(msg);
        }
    }

    /**
     * Called only from mLocalSendThread, so a slow local connect blocks local requests but not the
     * other channels.
     */
    private void sendMessageLocalServer(BaseRequestData data) {
        if (mSoMgrLocal.connect()) {
            if (data != null) {
                mSoMgrLocal.send(data);
                if (mConnectFailedDialog != null && mConnectFailedDialog.isShowing()) {
                    mConnectFailedDialog.dismiss();
                }
            }
        } else {
            mTmpReqData = new SoftReference<BaseRequestData>(data);
            Message msg = Message.obtain();
            LogUtil.i("Error", "ConnectionService 2 4098");
            msg.what = 4098;
            msg.obj = NetWorkUtils.getListenerById(data.getId());
            msg.arg1 = data.getMessageType();
            msg.arg2 = data.getRequestType();
            resultErrHandler.sendMessage(msg);
        }
    }

    /**
     * Routing example: a request with a LocalICompletionListener is queued locally; one with type
     * 211 or a DevicesICompletionListener goes to the device server; type 213 is queued locally on
     * a local link and otherwise goes to the device server; anything else goes to the assign
     * server.
     */
    private void sendRequest(BaseRequestData data) {
        try {
            if (data.getListener() instanceof LocalICompletionListener) {
                mLocalRequestDeque.offer(data);
            } else if (data.getListener() instanceof DevicesICompletionListener
                    || data.getMessageType() == 211) {
                sendMessageDeviceServer(data);
            } else if (data.getMessageType() == 213) {
                // local link goes through the local socket, otherwise via the device server
                if (NetWorkUtils.getmLinkType() == Constants.LinkType.LOCAL_LINK) {
                    mLocalRequestDeque.offer(data);
                } else {
                    sendMessageDeviceServer(data);
                }
            } else {
                sendAssignServerMessgae(data);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * At most one dialog at a time is kept here, so a later failure does not stack a second dialog
     * over one still shown.
     */
    private CustomDialog mConnectFailedDialog;

    /**
     * Shows nothing when the top activity is on the excluded list, missing or finishing.
     */
    public void connectedFailedDialog(Activity top) {
        if (!isNeedFresh() || top == null || top.isFinishing())
            return;
        // On a local link with Wi-Fi down, the user gets the Wi-Fi failure notice instead of the
        // retry dialog.
        if (NetWorkUtils.getmLinkType() == Constants.LinkType.LOCAL_LINK
                && !WifiClient.isWifiConnected(top) && !top.getClass().equals(MainActivity.class)
                && !top.getClass().equals(MeshMainActivity.class)) {
            NotificationUtils.showWifiConnectedFailedDialog(top);
            return;
        }
        int[] strIds = {
                R.string.cancel, R.string.commom_retry
        };
        // Returns early while the earlier dialog is still showing, so repeated failures produce a
        // single dialog.
        if (mConnectFailedDialog != null && mConnectFailedDialog.isShowing() && top != null
                && !top.isFinishing()) {
            return;
        }
        // 去掉重复性弹出问题
        mConnectFailedDialog = new CustomDialog(top, R.string.commom_connect_failed,
                R.string.commom_problem_on_connection, strIds);
        DialogInterface.OnClickListener mOnNegtive = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, mOnPositive = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Retries on a new thread so the socket connect and send do not run on the thread
                // handling the click.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Resends whichever request failed most recently, which may not be the one
                        // that first opened this dialog.
                        sendRequest(mTmpReqData.get());
                    }
                }).start();
            }
        };
        DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        };
        mConnectFailedDialog.setOnNegtiveClickListener(mOnNegtive)
                .setOnPositiveClickListener(mOnPositive).setOnCancelListener(mOnCancelListener);
        mConnectFailedDialog.show();
    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * service; all three send paths post failures here.
     */
    private Handler resultErrHandler = new Handler() {
        public void handleMessage(Message msg) {
            ICompletionListener listener = (ICompletionListener) msg.obj;
            int id = msg.what;
            if (listener != null) {
                // The listener receives msg.what, the failure code, rather than the request's
                // message or request type.
                listener.onFailure(id);
            }
            // The dialog goes on whatever activity is on top when the message is handled, which
            // may differ from the one on top when the request was made.
            connectedFailedDialog(ActivityStackManager.getTheLastActvity());
            super.handleMessage(msg);
        }

    };

    public void initIdQueue() {
        NetWorkUtils.getInstence().initIdQueue();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers the connectivity receiver here and unregisters it in onDestroy; sockets and
     * threads are set up later, in onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initIdQueue();
        mApp = (TenApplication) getApplication();
        mReceiver = new ConnectionReceiver();
        // Seeding the SSID means the first broadcast compares against the network at creation
        // time, so an unchanged SSID does not reset the sockets.
        mReceiver.mLastSSID = WifiClient.getSSID(getApplicationContext());
        IntentFilter filter = new IntentFilter();

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(mReceiver, filter);
        LogUtil.e("ConnectionService", "Start");
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate; the send threads are stopped here as well.
        unregisterReceiver(mReceiver);
        mDestroyed = true;
        if (mSendThread != null) {
            mSendThread.interrupt();
        }
        if (mLocalSendThread != null) {
            mLocalSendThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Can run many times for one service instance; each call fetches the socket managers again and
     * starts a send thread only if it is missing or has died.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mSoMgr = SocketManagerAssignServer.getInstance();
        mSoMgrLocal = SocketManagerLocal.getInstance();
        mSoMgrCloudRouter = SocketManagerDevicesServer.getInstance();
        NetWorkUtils.getInstence().initNetWorkObserver();
        // The isAlive check lets a thread that ended after an interrupt be replaced on the next
        // start command.
        if (null == mSendThread || !mSendThread.isAlive()) {
            mSendThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Runs until onDestroy stops it: an interrupt is logged and the loop ends.
                    while (true) {
                        try {
                            LogUtil.e("ConnectionService", "send thread:" + mSendThread.getId());
                            // Blocks until a request arrives; an interrupt during this wait ends
                            // the thread through the catch below.
                            BaseRequestData data = NetWorkUtils.mRequestDeque.take();
                            if (mDestroyed) {
                                // Putting the request back at the head keeps its place in the
                                // shared queue for the next service instance.
                                NetWorkUtils.mRequestDeque.offerFirst(data);
                                return;
                            }
                            sendRequest(data);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            });

            LogUtil.e("ConnectionService", "Start send thread:" + mSendThread.getId());
            mSendThread.start();
        }

        if (null == mLocalSendThread || !mLocalSendThread.isAlive()) {
            mLocalSendThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Unlike the main send thread, this loop does not check mDestroyed; it stops
                    // only when the interrupt arrives while it is waiting in take.
                    while (true) {
                        try {
                            BaseRequestData data = mLocalRequestDeque.take();
                            sendMessageLocalServer(data);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            });

            mLocalSendThread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Tracks the last active network and SSID between broadcasts so that each one is judged as a
     * change from the one before.
     */
    private class ConnectionReceiver extends BroadcastReceiver {
        private NetworkInfo mLastNetworkInfo;
        private String mLastSSID;

        /**
         * True only when the previous network was mobile and a non-null active network of another
         * type has replaced it. Losing mobile with no replacement, or the very first broadcast,
         * gives false.
         */
        private boolean isTurnOffMobile(NetworkInfo ni) {
            return null != mLastNetworkInfo
                    && mLastNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                    && ni != null
                    && ni.getType() != ConnectivityManager.TYPE_MOBILE;
        }

        /**
         * TextUtils.equals treats two nulls as equal, so staying with no Wi-Fi is no change, while
         * going from SSID "A" to null counts as one.
         */
        private boolean isWifiChanged(String curSsid) {
            return !TextUtils.equals(mLastSSID, curSsid);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = conManager.getActiveNetworkInfo();
                String curSsid = WifiClient.getSSID(context);
                if (isTurnOffMobile(ni) || isWifiChanged(curSsid)) {
                    LogUtil.i("Error", "ConnectionService isTurnOffMobile(ni)");
                    // Resets only when all three managers exist, so a broadcast that arrives
                    // before onStartCommand resets nothing.
                    if (mSoMgr != null && mSoMgrLocal != null && mSoMgrCloudRouter != null) {
                        mSoMgr.resetSocket();
                        mSoMgrLocal.resetSocket();
                        mSoMgrCloudRouter.resetSocket();
                    }
                }
                // Saved whether or not a reset happened, so the next broadcast is compared with
                // this one.
                mLastNetworkInfo = ni;
                mLastSSID = curSsid;
            }
        }
    }
}
