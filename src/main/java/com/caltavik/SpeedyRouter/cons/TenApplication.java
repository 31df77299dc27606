/*
 * Application object that starts the app's libraries once per process and holds shared router,
 * session and setup state that screens read through the static getApplication accessor. onCreate
 * assigns the singleton first, then computes an image cache limit, sets up Fresco, the QR scanner,
 * NoHttp, the request manager and NetWorkUtils, and restores saved state with loadConfig. After
 * that it installs crash handling, logging for activity lifecycles, a network callback that can
 * refresh the top activity, the saved system language and an RxJava error handler. Account names,
 * passwords and the router id live in the NetWorkUtils singleton, and this class only forwards
 * them. When memory runs low, saveConfig writes selected fields to SharedPreferences groups; the
 * next onCreate reads them back through loadConfig and then clears those groups.
 */
package com.caltavik.SpeedyRouter.cons;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountForgetPassword.CloudAccountForgetPasswordActivity;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin.CloudAccountLoginActivity;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice.ConnectedOneDeviceActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters.MeshRoutersActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.QrScan;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.QrScanConfiguration;
import com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter.PersonalCenterActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Splash.SplashActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppNewVerAResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1800Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;
import com.caltavik.SpeedyRouter.network.net.socket.IRequestService;
import com.caltavik.SpeedyRouter.network.net.socket.RequestManager;
import com.caltavik.SpeedyRouter.service.ConnectionService;
import com.caltavik.SpeedyRouter.util.DeviceUuidFactory;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.ReadSystemMemory;
import com.caltavik.SpeedyRouter.util.RegisterManager;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.Fresco.ImagePipelineConfigUtils;
import com.caltavik.SpeedyRouter.view.dialog.CustomDialog;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * One instance per process, created by the platform; callers reach it through getApplication,
 * which returns null until onCreate has run.
 */
public class TenApplication extends MultiDexApplication {

    public static final String IS_MAIN_PAGE_LOGIN = "isMainPageLogin";
    private static final String TAG = "TenApplication";
    public CustomDialog updateDialog;
    /**
     * Static reference set at the top of onCreate and never cleared.
     */
    static private TenApplication mInstance = null;

    /**
     * Session, connection type and identifier start as "", -1 and "" in the constructor, are
     * persisted together in the "router_connection" group and are restored by loadConfig only when
     * that group has a "session" key.
     */
    private String mSession;
    private int connectionType;
    private String mIdentifier;

    //静态ip动态ip配置信息
    private String wizardIP;
    /**
     * Static-address setup values start as empty strings, are set together by SetWizardStatic, and
     * are persisted in the "static_ip" group, which loadConfig restores only when it has an "ip"
     * key.
     */
    private String wizardMask;
    private String wizardGateway;
    private String wizardDns1;
    private String wizardDns2;

    /**
     * PPPoE setup credentials, set by SetWizardPppoe, persisted in the "pppoe" group and restored
     * when that group has a "username" key.
     */
    private String wizardUsername;
    private String wizardPassword;

    /**
     * Maps an account id to the wall-clock millisecond time of its last SMS send; it is in memory
     * only, not synchronized, and entries are overwritten but never removed.
     */
    private HashMap<String, Long> mUserSendSMSTime;

    /**
     * Set directly by setDeviceInfo, or rebuilt by loadConfig from the "device_info" group with
     * only api_level, vendor, product_name and fw_version filled in.
     */
    private Protocal1Parser deviceInfo;

    private Protocal1800Parser.WanPortStatus wanPortStatus;

    /**
     * Starts at -101 in the constructor; the value is only stored and returned here, with no
     * meaning applied to it in this class.
     */
    private int pwdIsNone;

    /**
     * Assigned in onCreate from RequestManager.getRequestManager(), so getRequestService may only
     * be called after onCreate.
     */
    private RequestManager mRequestManager = null;
    private RequestManager mRequestManagerPush = null;

    /**
     * Fixed pool of three worker threads created in the constructor; execRunnable is its only
     * entry point here.
     */
    private ExecutorService es;

    /**
     * Serial number copied from the basic-info parser in setBasicInfo; null until that call.
     */
    private String loginSn;
    /**
     * getAuthKey returns cloudAuthKey for non-local links and the literal "local" for local links,
     * so the value held in localAuthKey is not what getAuthKey returns.
     */
    private String cloudAuthKey;
    private String localAuthKey;

    private String mSsid;
    private String mProduct;

    /**
     * Held separately from connectionType, with the same -1 default, and not persisted by
     * saveConfig.
     */
    private int mConnectType;
    private String mSupport;
    private String mCloudSupport;

    /**
     * Defaults to true, and mode defaults to -1 in the constructor.
     */
    private boolean isShowGuide = true;
    private int mode;

    private List<Family.familyRule> familyRules;

    private int familyId;

    private List<Advance.PortFwdCfg> mRules;
    private List<String> mListQ;
    private List<String> mListA;

    private boolean isShared;

    public String getmFeedbackSession() {
        return mFeedbackSession;
    }

    public void setmFeedbackSession(String mFeedbackSession) {
        this.mFeedbackSession = mFeedbackSession;
    }

    /**
     * Feedback session set and read only through the accessors above; it has no default value and
     * is not persisted.
     */
    private String mFeedbackSession;

    private String version;

    private boolean isConnectNet;
    private boolean mHasCustomService;

    private String mppSn;

    /**
     * Holds a result object that other code sets; this class only stores it and never reads it.
     */
    public CmdAppNewVerAResult getCmdAppNewVerAResult() {
        return cmdAppNewVerAResult;
    }

    public void setCmdAppNewVerAResult(CmdAppNewVerAResult cmdAppNewVerAResult) {
        this.cmdAppNewVerAResult = cmdAppNewVerAResult;
    }

    private CmdAppNewVerAResult cmdAppNewVerAResult;

    public String getmSsid() {
        return mSsid;
    }

    public void setmSsid(String mSsid) {
        this.mSsid = mSsid;
    }

    public String getmProduct() {
        return mProduct;
    }

    public void setmProduct(String mProduct) {
        this.mProduct = mProduct;
    }

    /**
     * List stored as given; the caller's reference is kept and not copied.
     */
    public List<Onhosts.DevicMarks> getMarksList() {
        return marksList;
    }

    public void setMarksList(List<Onhosts.DevicMarks> marksList) {
        this.marksList = marksList;
    }

    private List<Onhosts.DevicMarks> marksList;

    /**
     * 是否允许刷新，true为允许
     */
    private volatile boolean refresh = true;

    /**
     * Plain flag with a false default; unlike refresh, it is not volatile.
     */
    private boolean highModeOpen = false;

    /**
     * Returns the instance captured in onCreate; code running before onCreate, such as a
     * ContentProvider created first, gets null.
     */
    public static TenApplication getApplication() {
        return mInstance;
    }

    public String getWizardDns1() {
        return wizardDns1;
    }

    public String getWizardDns2() {
        return wizardDns2;
    }

    public String getWizardGateway() {
        return wizardGateway;
    }

    public String getWizardIP() {
        return wizardIP;
    }

    public String getWizardMask() {
        return wizardMask;
    }

    public String getWizardPassword() {
        return wizardPassword;
    }

    public String getWizardUsername() {
        return wizardUsername;
    }

    /**
     * Sets the defaults that apply until setters or loadConfig in onCreate replace them; the
     * thread pool is created here, so execRunnable already works before onCreate.
     */
    public TenApplication() {
        mSession = "";
        connectionType = -1;
        mIdentifier = "";
        // At most three tasks run at once; further tasks wait in the pool's unbounded queue.
        es = Executors.newFixedThreadPool(3);
        mUserSendSMSTime = new HashMap<String, Long>();
        pwdIsNone = -101;
        // Chained assignment gives all five static-address fields the same empty string, so
        // saveConfig never writes null for them unless a setter passed null.
        wizardIP = wizardMask = wizardGateway = wizardDns1 = wizardDns2 = "";
        wizardUsername = wizardPassword = "";
        cloudAuthKey = "";
        localAuthKey = "";
        mSsid = "";
        mProduct = "";
        mConnectType = -1;
        mSupport = "";
        mCloudSupport = "";
        mode = -1;
        // "N/A" stays the version until setVersion is called.
        version = "N/A";
    }

    /**
     * Stores both values as given, with no validation; saveConfig later persists them in the
     * "pppoe" group.
     */
    public void SetWizardPppoe(String username, String password) {
        wizardUsername = username;
        wizardPassword = password;
    }

    /**
     * Stores all five values together so they are always updated as one set; they are persisted in
     * the "static_ip" group.
     */
    public void SetWizardStatic(String ip, String mask, String gateway, String dns1, String dns2) {
        wizardIP = ip;
        wizardMask = mask;
        wizardGateway = gateway;
        wizardDns1 = dns1;
        wizardDns2 = dns2;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes loaded during start-up
        // can be found.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other start-up work, so helpers called later in onCreate that use
        // getApplication see this instance.
        mInstance = this;
        ImagePipelineConfig config = ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this);
        // Converts the pool's "hard_cap" byte count to MiB and keeps two-thirds, using integer
        // steps: 25165824 bytes gives 24, then 24/3 = 8, then 8*2 = 16. Dividing before
        // multiplying drops the remainder, so 10 MiB gives 3*2 = 6, not 6.67.
        limitCache = config.getPoolFactory().getFlexByteArrayPool().getStats().get("hard_cap") / (1024 * 1024) / 3 * 2;
        float memLimit = 0;
        String memory = ReadSystemMemory.getTotalMemory();
        try {
            // Divides the reported total by 1024 three times and multiplies by 10: the string
            // "4294967296" gives 4096, then 4, then 40. If the string is missing or not numeric,
            // the exception is caught and memLimit stays 0.
            float memf = Float.valueOf(memory) / (1024 * 1024);
            memLimit = 10 * (memf / 1024);
            LogUtil.v("ecatche", "" + memLimit);
        } catch (Exception e) {
            LogUtil.v("e", e.toString());
        }

        // Keeps the larger of the two values; with the examples above, 16 against 40 gives 40, and
        // a parse failure leaves the pool-based 16.
        limitCache = limitCache > memLimit ? limitCache : memLimit;

        //初始化并设置fresco参数
        Fresco.initialize(this,config);

        // Turns on request logging in the Facebook SDK for the whole process.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);

        /**
         * 二维码扫描初始化配置   int titleHeight, String titleText, int titleTextSize,
         * int titleTextColorId, String tipText, int tipTextSize, int tipMarginTop, int tipTextColorId
         * int slideIconId, int angleColorId, int maskColorId, float rectangleScale
         */
        QrScanConfiguration qrScanConfiguration = new QrScanConfiguration.Builder(this)
                .setTitleHeight(53)
                .setTitleText("QR")
                .setTitleTextSize(18)
                .setTitleTextColor(R.color.white)
                .setTipText("")
                .setTipTextSize(14)
                .setTipMarginTop(40)
                .setTipTextColor(R.color.white)
                .setSlideIcon(R.drawable.ic_capture_scanning)
                .setAngleColor(R.color.white)
                .setMaskColor(R.color.grey_translation)
                .setScanFrameRectRate(0.7f)
                .build();
        QrScan.getInstance().init(qrScanConfiguration);

        //请求框架
        NoHttp.initialize(this, new NoHttp.Config()
                // DBCookieStore，已禁用
                .setCookieStore(new DBCookieStore(this).setEnable(false))
                // DBCacheStore，已禁用
                .setCacheStore(new DBCacheStore(this).setEnable(false))
                // 使用okhttp 替换 httpURLConnection
                .setNetworkExecutor(new OkHttpNetworkExecutor()));
        // NoHttp logging is on no matter the build type, while LogUtil below follows the
        // debuggable flag of the APK.
        Logger.setDebug(true);
        Logger.setTag("nohttp");


        //请求管理类
        mRequestManager = RequestManager.getRequestManager();

        //调试模式
        LogUtil.setDebugMode(Utils.isApkDebugable(this));
        // Registers the activity classes that NetWorkUtils navigates to, along with the debug
        // flag, push token and device UUID; MainActivity is only the starting choice, and
        // setBasicInfo can later replace it with MeshMainActivity.
        NetWorkUtils.getInstence().bindApplication(this)
                .addloginActivity(CloudAccountLoginActivity.class)
                .addPersonnelActivity(PersonalCenterActivity.class)
                .addSplashActivity(SplashActivity.class)
                .setForgetPasswordActivity(CloudAccountForgetPasswordActivity.class)
                .setMeshRoutersActivity(MeshRoutersActivity.class)
                .addConnectClass(ConnectionService.class)
                .setMainActivity(MainActivity.class)
                .setDerbugMode(Utils.isApkDebugable(this))
                .setPushToken(RegisterManager.getToken(this))
                .setDeviceId(new DeviceUuidFactory(this).getUUID())
                .setConnectOneActivity(ConnectedOneDeviceActivity.class);

        // Runs after NetWorkUtils is configured; besides this class's fields, loadConfig writes
        // the link type, router id and router cloud password into NetWorkUtils.
        loadConfig();
        // Stores the phone's MAC address in a static field for other code to read.
        Constants.PhoneMac = Utils.getMacAddr();
        //异常处理
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        // Every callback only logs the activity name, and onActivitySaveInstanceState does
        // nothing; no state is tracked here.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.i(TAG, "Stopped  -->" + activity.getLocalClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtil.i(TAG, "Started -->" + activity.getLocalClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtil.i(TAG, "Resumed -->" + activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtil.i(TAG, "Paused  -->" + activity.getLocalClassName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtil.i(TAG, "Destroyed  -->" + activity.getLocalClassName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtil.i(TAG, "Created -->" + activity.getLocalClassName());
            }
        });
        // Network callbacks need API 21 or later, so older devices get no change notifications and
        // no automatic page refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) (getSystemService(CONNECTIVITY_SERVICE));
            if (connectivityManager != null) {
                // 在api>=21时才能使用
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();
                // Registered on the application context for the lifetime of the process; the
                // callbacks run off the main thread.
                connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
                    /**
                     * 网络可用的回调
                     */

                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        LogUtil.e(TAG, "onAvailable ==>" + network.toString());

                    }

                    /**
                     * 网络丢失的回调
                     */
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        // Logs only; getNetworkInfo can return null for a network that is already
                        // gone, and that null is just printed.
                        LogUtil.i(TAG, "NetworkInfo->" + connectivityManager.getNetworkInfo(network));
                        LogUtil.e(TAG, "onLost ==>" + network.toString());
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        LogUtil.e(TAG, "onUnavailable ==>");
                    }

                    /**
                     * 网络的某个能力发生变化时回调，可能会回调多次；
                     * 网络已连接时刷新当前页面
                     */
                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        // May fire many times for one network; a refresh is attempted only when
                        // the state is CONNECTED, an activity is on the stack and
                        // Utils.isNeedFresh() returns true.
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        LogUtil.i(TAG, "NetworkInfo->" + networkInfo);
                        LogUtil.e(TAG, "onCapabilitiesChanged ==>" + networkCapabilities.toString());
                        if (networkInfo != null) {
                            if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)){
                                LogUtil.e("WiFiReceiver",networkInfo.toString());
                                if(ActivityStackManager.getTheLastActvity()!=null && Utils.isNeedFresh()) {
                                    // The callback thread is not the UI thread, so the refresh is
                                    // posted through runOnUiThread. Inside run, the top activity
                                    // is looked up again and cast to BaseActivity, so it is
                                    // whichever activity is on top when the runnable runs, and it
                                    // must extend BaseActivity.
                                    ActivityStackManager.getTheLastActvity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((BaseActivity)ActivityStackManager.getTheLastActvity()).reFreshActivity(true);
                                        }
                                    });
                                }
                            }
                        }
                    }


                    /**
                     * 当我们的网络的连接信息发生改变的时候回调
                     */
                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                        LogUtil.e(TAG, "onLinkPropertiesChanged ==>" + linkProperties.toString());
                    }

                    /**
                     * 网络正在断开时回调，先于onLost
                     */
                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        LogUtil.i(TAG, "NetworkInfo->" + connectivityManager.getNetworkInfo(network));
                        LogUtil.e(TAG, "onLosing ==>" + network.toString() + " max==>" + maxMsToLive);
                    }
                });
            }
        }


        // Compares the configuration locale with the JVM default locale; the two can differ once
        // the app changes its own locale.
        LogUtil.i(TAG, "language: " + getResources().getConfiguration().locale.getLanguage() + ", Local: " + Locale.getDefault().getLanguage());
        // 保存当前系统语言

        SharedPreferencesUtils.saveSharedPrefrences("language_dir", "system_language", getResources().getConfiguration().locale.getLanguage());

        // 注册RxJava异常捕获
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                LogUtil.e(TAG, "rx java error handle:" + e);
            }
        });
    }

    /**
     * Stores the int as a float; passing 0 makes the next getLimitCache call recompute the value.
     */
    public void setLimitCache(int limitCache) {
        this.limitCache = limitCache;
    }

    /**
     * Holds the current host as given; it is null until setmCurrDev is called.
     */
    private Onhosts.hostInfo mCurrDev;
    private JSONObject jsonObject;
    private JSONObject fbJsonObject;
    private List<Family.DeviceInfo> allDev;

    public void setAllDev(List<Family.DeviceInfo> allDev) {
        this.allDev = allDev;
    }

    public List<Family.DeviceInfo> getAllDev() {
        return allDev;
    }

    public void setFbJsonObject(JSONObject fbJsonObject) {
        this.fbJsonObject = fbJsonObject;
    }

    public JSONObject getFbJsonObject() {
        return fbJsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Declared here but first set in onCreate; it holds the larger of the pool-based and
     * memory-based limits in MiB-scale units.
     */
    private float limitCache;

    /**
     * Recomputes only when the value is exactly 0, and then uses just the pool-based two-thirds
     * figure without the memory comparison from onCreate; a 24 MiB hard cap gives 16.
     */
    public float getLimitCache() {
        if (limitCache == 0) {
            ImagePipelineConfig config = ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this);
            limitCache = config.getPoolFactory().getFlexByteArrayPool().getStats().get("hard_cap") / (1024 * 1024) / 3 * 2;
        }
        return limitCache;
    }

    /**
     * Password and account accessors keep no copy here: each one reads or writes the NetWorkUtils
     * singleton, so both always agree.
     */
    public void setPassword(String password) {
        NetWorkUtils.getInstence().setPassWord(password);
    }

    /**
     * The router cloud password and router id set here are what saveConfig persists in
     * "remote_router"; the user password and account name are not persisted by this class.
     */
    public void setRouterCloudPassword(String routerCloudPassword) {
        NetWorkUtils.getInstence().setmRouterCloudPsw(routerCloudPassword);
    }

    public void setRouterId(String routerId) {
        NetWorkUtils.getInstence().setmRouterId(routerId);
    }

    public String getPassword() {
        return NetWorkUtils.getInstence().getPassWord();
    }

    public String getRouterCloudPassword() {
        return NetWorkUtils.getInstence().getmRouterCloudPsw();
    }

    public String getRouterId() {
        return NetWorkUtils.getInstence().getmRouterId();
    }

    public void setUsername(String username) {
        NetWorkUtils.getInstence().setUserName(username);
    }

    public String getUsername() {
        return NetWorkUtils.getInstence().getUserName();
    }

    /**
     * Plain field; it is saved to "router_connection" by saveConfig and restored by loadConfig.
     */
    public void setSession(String session) {
        mSession = session;
    }

    public String getSession() {
        return mSession;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int type) {
        connectionType = type;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }


    /**
     * Returns true only when the account has a recorded send less than 3,600,000 ms ago. With a
     * send at t = 0, a check at t = 3,599,999 gives true and a check at t = 3,600,000 gives false;
     * unknown accounts give false.
     */
    public boolean isSMSSendInOneHour(String accountId) {
        if (mUserSendSMSTime.containsKey(accountId)) {
            long sendTime = mUserSendSMSTime.get(accountId);
            if ((System.currentTimeMillis() - sendTime) < 1000 * 3600) {
                return true;
            }
        }

        return false;
    }

    /**
     * Overwrites any earlier time, so each send starts a new one-hour window for that account.
     */
    public void saveSendSMSTime(String accountId) {
        mUserSendSMSTime.put(accountId, System.currentTimeMillis());
    }

    /**
     * Passes the parser to NetWorkUtils, then picks the main page: MeshMainActivity if the modes
     * support command 1501 or mesh_id is non-empty, otherwise MainActivity. For example, modes
     * without 1501 and an empty mesh_id give MainActivity; modes and mesh_id are read before the
     * null check, so the argument must be non-null.
     */
    public void setBasicInfo(Protocal0100Parser basicInfo) {
        NetWorkUtils.getInstence().setBaseInfo(basicInfo);
        // 支持1501命令或带有mesh_id时使用mesh主页
        boolean isSupportMode = Utils.IsModleCmdAlive(basicInfo.modes, 1501);
        NetWorkUtils.getInstence().setMainActivity(isSupportMode || !TextUtils.isEmpty(basicInfo.mesh_id) ? MeshMainActivity.class : MainActivity.class);
        if (basicInfo != null) {
            // loginSn follows the most recent basic info and is not cleared when a later call
            // passes other data.
            this.loginSn = basicInfo.sn;
        }
    }

    /**
     * Comes from NetWorkUtils.
     */
    public Protocal0100Parser getBasicInfo() {
        return NetWorkUtils.getInstence().getBaseInfo();
    }

    /**
     * Plain setter; a non-null value here is what saveConfig writes to the "device_info" group.
     */
    public void setDeviceInfo(Protocal1Parser deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Protocal1Parser getDeviceInfo() {
        return deviceInfo;
    }

    public void setWanPortStatus(Protocal1800Parser.WanPortStatus wanPortStatus) {
        this.wanPortStatus = wanPortStatus;
    }

    public Protocal1800Parser.WanPortStatus getWanPortStatus() {
        return wanPortStatus;
    }

    public int getPwdIsNone() {
        return pwdIsNone;
    }

    public void setPwdIsNone(int pwdIsNone) {
        this.pwdIsNone = pwdIsNone;
    }

    /**
     * Depends on mRequestManager, which is assigned in onCreate.
     */
    public IRequestService getRequestService() {
        return mRequestManager.getRequestService();
    }

    /**
     * Queues the task on the three-thread pool and returns at once; if the pool has been shut
     * down, the task is dropped without an error.
     */
    public void execRunnable(Runnable runnable) {
        if (!es.isShutdown()) {
            es.execute(runnable);
        }
    }

    public String getLoginSn() {
        return loginSn;
    }

    /**
     * With a LOCAL_LINK link type the result is always the literal "local"; any other link type,
     * including null, returns the cloud key, which is "" until setAuthKey is called.
     */
    public String getAuthKey() {
        if (NetWorkUtils.getmLinkType() == Constants.LinkType.LOCAL_LINK) {
            return "local";
        } else {
            return cloudAuthKey;
        }
    }


    /**
     * Sets only the cloud key that getAuthKey returns for non-local links.
     */
    public void setAuthKey(String authKey) {
        this.cloudAuthKey = authKey;
    }


    /**
     * Stores the local key in its own field; getAuthKey reads the link type rather than this
     * field.
     */
    public void setLocalAuthKey(String authKey) {
        this.localAuthKey = authKey;
    }

    public boolean ismHasCustomService() {
        return mHasCustomService;
    }

    public void setmHasCustomService(boolean mHasCustomService) {
        this.mHasCustomService = mHasCustomService;
    }

    public String getmSupport() {
        return mSupport;
    }

    public void setmSupport(String mSupport) {
        this.mSupport = mSupport;
    }

    public String getmCloudSupport() {
        return mCloudSupport;
    }

    public void setmCloudSupport(String mCloudSupport) {
        this.mCloudSupport = mCloudSupport;
    }

    public int getmConnectType() {
        return mConnectType;
    }

    public void setmConnectType(int mConnectType) {
        this.mConnectType = mConnectType;
    }

    public boolean isShowGuide() {
        return isShowGuide;
    }

    public void setShowGuide(boolean showGuide) {
        isShowGuide = showGuide;
    }

    /**
     * Lists in this group are stored and returned by reference, with no copying or null checks.
     */
    public List<Family.familyRule> getFamilyRules() {
        return familyRules;
    }

    public void setFamilyRules(List<Family.familyRule> familyRules) {
        this.familyRules = familyRules;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public List<Advance.PortFwdCfg> getmRules() {
        return mRules;
    }

    public void setmRules(List<Advance.PortFwdCfg> mRules) {
        this.mRules = mRules;
    }

    public List<String> getmListA() {
        return mListA;
    }

    public void setmListA(List<String> mListA) {
        this.mListA = mListA;
    }

    public List<String> getmListQ() {
        return mListQ;
    }

    public void setmListQ(List<String> mListQ) {
        this.mListQ = mListQ;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * Plain flag with a default of false; nothing in this class updates it from the network
     * callback.
     */
    public boolean isConnectNet() {
        return isConnectNet;
    }

    public void setConnectNet(boolean connectNet) {
        isConnectNet = connectNet;
    }

    public String getMppSn() {
        return mppSn;
    }

    public void setMppSn(String mppSn) {
        this.mppSn = mppSn;
    }

    public boolean isHighModeOpen() {
        return highModeOpen;
    }

    public void setHighModeOpen(boolean highModeOpen) {
        this.highModeOpen = highModeOpen;
    }

    public Onhosts.hostInfo getmCurrDev() {
        return mCurrDev;
    }

    public void setmCurrDev(Onhosts.hostInfo mCurrDev) {
        this.mCurrDev = mCurrDev;
    }

    /**
     * 在指定秒数内禁止刷新
     * @param second
     */
    public synchronized void refreshTimer(int second){
        refresh = false;
        Observable.timer(second, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())//回调主线程
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Logs before and after the reset; refresh is volatile, so isRefresh on
                        // any thread sees the new value.
                        LogUtil.e(TAG,"refresh -> " +refresh);
                        refresh = true;
                        LogUtil.e(TAG,"refresh -> " +refresh);
                    }
                });
    }

    /**
     * 判断当前是否允许刷新
     * @return
     */
    public boolean isRefresh() {
        // Logs at error level on every call, so frequent polling fills the log.
        LogUtil.e(TAG,"isRefresh -> " +refresh);
        return refresh;
    }

    @Override
    public void onLowMemory() {
        // Saves state while the process is still alive, so loadConfig can restore it if the
        // process is later killed and started again.
        saveConfig();
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        // Only calls super; the platform does not call onTerminate on real devices, so no saving
        // happens here.
        super.onTerminate();
    }

    /**
     * 读取已保存的初始数据，读取后清除
     */
    private void loadConfig()
    {
        // Each group is read only when its marker key is present and is then cleared with apply,
        // so saved state is used once on the next start and then dropped.
        SharedPreferences sp_conn = getSharedPreferences("router_connection", MODE_PRIVATE);
        if (sp_conn.contains("session")) {
            mSession = sp_conn.getString("session", "");
            connectionType = sp_conn.getInt("connection_type", -1);
            mIdentifier = sp_conn.getString("identifier", "");
            sp_conn.edit().clear().apply();
        }

        SharedPreferences sp_static_ip = getSharedPreferences("static_ip", MODE_PRIVATE);
        if (sp_static_ip.contains("ip")) {
            wizardIP = sp_static_ip.getString("ip", "");
            wizardMask = sp_static_ip.getString("mask", "");
            wizardGateway = sp_static_ip.getString("gateway", "");
            wizardDns1 = sp_static_ip.getString("dns1", "");
            wizardDns2 = sp_static_ip.getString("dns2", "");

            sp_static_ip.edit().clear().apply();
        }

        SharedPreferences sp_pppoe = getSharedPreferences("pppoe", MODE_PRIVATE);
        if (sp_pppoe.contains("username")) {
            wizardUsername = sp_pppoe.getString("username", "");
            wizardPassword = sp_pppoe.getString("password", "");

            sp_pppoe.edit().clear().apply();
        }

        SharedPreferences sp_link = getSharedPreferences("link", MODE_PRIVATE);
        if (sp_link.contains("link_type")) {
            // The stored int is an enum ordinal from saveConfig: a stored 1 gives values()[1].
            // Reordering the LinkType constants changes the meaning of values that are already
            // saved.
            Constants.LinkType type = Constants.LinkType.values()[sp_link.getInt("link_type", 0)];
            NetWorkUtils.setmLinkType(type);
            sp_link.edit().clear().apply();
        }

        SharedPreferences sp_router = getSharedPreferences("remote_router", MODE_PRIVATE);
        if (sp_router.contains("router_id")) {
            // The router id and cloud password go straight into NetWorkUtils, with no field in
            // this class holding them.
            NetWorkUtils.getInstence().setmRouterId(sp_router.getString("router_id", ""));
            NetWorkUtils.getInstence().setmRouterCloudPsw(sp_router.getString("router_psw", ""));
            sp_router.edit().clear().apply();
        }

        SharedPreferences sp_device_info = getSharedPreferences("device_info", MODE_PRIVATE);
        if (sp_device_info.contains("api_level")) {
            // Only four fields of the parser are restored, and api_level falls back to 1 when the
            // key is absent.
            deviceInfo = new Protocal1Parser();
            deviceInfo.api_level = sp_device_info.getInt("api_level", 1);
            deviceInfo.vendor = sp_device_info.getString("vendor", "");
            deviceInfo.product_name = sp_device_info.getString("product_name", "");
            deviceInfo.fw_version = sp_device_info.getString("fw_version", "");
            sp_device_info.edit().clear().apply();
        }
    }

    /**
     * 对初始数据进行序列化存储
     */
    private void saveConfig()
    {
        // All writes use apply, so they happen in the background and are not guaranteed to be
        // finished when this method returns.
        SharedPreferences sp_connection = getSharedPreferences("router_connection", MODE_PRIVATE);
        sp_connection.edit()
                .putString("session", mSession)
                .putInt("connection_type", connectionType)
                .putString("identifier", mIdentifier)
                .apply();

        SharedPreferences sp_static_ip = getSharedPreferences("static_ip", MODE_PRIVATE);
        sp_static_ip.edit()
                .putString("ip", wizardIP)
                .putString("mask", wizardMask)
                .putString("gateway", wizardGateway)
                .putString("dns1", wizardDns1)
                .putString("dns2", wizardDns2)
                .apply();

        // The PPPoE username and password are written to SharedPreferences as given, in plain
        // text.
        SharedPreferences sp_pppoe = getSharedPreferences("pppoe", MODE_PRIVATE);
        sp_pppoe.edit()
                .putString("username", wizardUsername)
                .putString("password", wizardPassword)
                .apply();

        // Written only when a link type is set; a null link type leaves "link" empty, so
        // loadConfig keeps the default.
        if (NetWorkUtils.getmLinkType() != null) {
            SharedPreferences sp_link = getSharedPreferences("link", MODE_PRIVATE);
            sp_link.edit()
                    .putInt("link_type", NetWorkUtils.getmLinkType().ordinal())
                    .apply();
        }

        SharedPreferences sp_router = getSharedPreferences("remote_router", MODE_PRIVATE);
        // In SharedPreferences, putString with null removes the key, so a null router id leaves no
        // "router_id" and loadConfig skips the whole "remote_router" group.
        sp_router.edit()
                .putString("router_id", NetWorkUtils.getInstence().getmRouterId())
                .putString("router_psw", NetWorkUtils.getInstence().getmRouterCloudPsw())
                .apply();

        if (deviceInfo != null) {
            SharedPreferences sp_device_info = getSharedPreferences("device_info", MODE_PRIVATE);
            sp_device_info.edit()
                    .putInt("api_level", deviceInfo.api_level)
                    .putString("vendor", deviceInfo.vendor)
                    .putString("product_name", deviceInfo.product_name)
                    .putString("fw_version", deviceInfo.fw_version)
                    .apply();
        }

        // Stores firm, model (under the "product_name" key) and soft_ver from the NetWorkUtils
        // base info; loadConfig does not read this "basic_info" group.
        if (NetWorkUtils.getInstence().getBaseInfo() != null) {
            SharedPreferences sp_basic_info = getSharedPreferences("basic_info", MODE_PRIVATE);
            sp_basic_info.edit()
                    .putString("firm", NetWorkUtils.getInstence().getBaseInfo().firm)
                    .putString("product_name", NetWorkUtils.getInstence().getBaseInfo().model)
                    .putString("soft_ver", NetWorkUtils.getInstence().getBaseInfo().soft_ver)
                    .apply();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Saves only at trim level 80; every other trim level just calls super.
        if(level==80){
            saveConfig();
        }
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        LogUtil.i(TAG,"LanguageUtils onConfigurationChangedlang="+lang);
        SharedPreferencesUtils.saveSharedPrefrences("language_dir","system_language",lang);
        SharedPreferencesUtils.saveSharedPrefrences("language_dir","system_country",country);
        SharedPreferencesUtils.saveBooleanSp("language_dir","is_only_show_chines",false);
    }
}
