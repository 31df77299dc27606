/*
 * Abstract base for the app's activities, typed by a presenter that is started in onResume and
 * paused in onPause. onCreate asks for storage and location permissions on seven listed screens,
 * records the activity in ActivityStackManager, builds a loading dialog and a saving dialog, then
 * calls the subclass's initData2. It also takes a UDP multicast lock on four listed screens; the
 * lock is released on pause and destroy and taken again on resume. reFreshActivity checks whether
 * the router now answering is the stored one, by sn or mesh_id. If not, it falls back to the cloud
 * router list and rebinds through the device socket, ending in retryConnectRouterSuccess or
 * retryConnectRouterFailed.
 */
package com.caltavik.SpeedyRouter.activity.Anew.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.autofill.AutofillManager;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshDhcp.DhcpNewActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet.InternetSettingNewActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters.MeshRoutersActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate.UpdateControlActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshWiFi.WiFiSettingActivity;
import com.caltavik.SpeedyRouter.activity.Anew.SettingGuide.SettingGuideSetPasswordActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Splash.SplashActivity;
import com.caltavik.SpeedyRouter.cons.CrashHandler;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.DevicesICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.socket.IRequestService;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerDevicesServer;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.util.permission.PermissionHelper;
import com.caltavik.SpeedyRouter.util.permission.PermissionUtil;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.LoadingDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 这个基类的作用：
 * 约束所有activity的继承（只需将不同的 p 传递进来），
 * 在 onResume / onPause 中调用 p 的 start / pause
 */

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {
    /**
     * Set in onCreate from getApplication; allowMulticast and the reconnect methods read it, so
     * none of them may run before onCreate.
     */
    protected TenApplication app;
    protected Context context;
    /**
     * True between onResume and onPause.
     */
    protected boolean isResumed;
    /**
     * Taken from the runtime class, so it gives the subclass's name, not BaseActivity.
     */
    protected final String simpleName = this.getClass().getSimpleName();
    /**
     * Both dialogs are created in onCreate and stay null before it; every show and hide method
     * checks for null first.
     */
    protected Dialog loadingDialog;
    protected Dialog saveDialog;
    protected IRequestService requestService;
    /**
     * May stay null; onResume and onPause skip the start and pause calls when it is.
     */
    protected T presenter;
    /**
     * Called from onCreate after app, requestService, context and both dialogs are set, so a
     * subclass can use them here.
     */
    protected abstract void initData2();

    private PermissionHelper permissionHelper;
    /**
     * Cleared by hideLoadingDialog, so a hide that comes within the 200 ms show delay stops the
     * pending show.
     */
    public boolean isShowLoading = true;//是否需要显示Loading框

    //用来打开和关闭多播的锁
    private WifiManager.MulticastLock multicastLock;

    /**
     * Acts only for the four listed activity types and creates the lock only when none is held.
     * After onCreate and then onResume, the second call finds the lock non-null and skips it, so
     * there is one acquire per release.
     */
    public void allowMulticast() {
        if (this instanceof MeshMainActivity || this instanceof MeshRoutersActivity || this instanceof MainActivity || this instanceof SplashActivity) {
            if (multicastLock == null) {
                // Reads app, which onCreate assigns before it calls this method.
                WifiManager manager = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
                if (manager != null) {
                    multicastLock = manager.createMulticastLock("multicast.udp");
                    LogUtil.i("BaseActivity", "allowMulticast  isHeld=" + multicastLock.isHeld());
                    multicastLock.acquire();
                }
            }
        }
    }

    /**
     * Every call forces fontScale to 1 on the shared Resources, so text sizes ignore the system
     * font-size setting.
     */
    @Override
    public Resources getResources() {//禁止应用字体大小随着系统字体大小的变化而变化
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = 1; // 1 表示标准尺寸，接受float类型参数
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public void showLoadingDialog() {
        isShowLoading = true;
        Observable.timer(200, TimeUnit.MILLISECONDS)//这里为了防止一闪而过的效果，特意设置延时操作，如果这段时间中没有获取到或者 没有加载完，才打开loading框
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The timer can fire after the activity has begun finishing. Example: show
                        // at 0 ms and hide at 100 ms sets isShowLoading to false, so nothing
                        // appears at 200 ms.
                        if (!BaseActivity.this.isFinishing()) {
                            if (loadingDialog != null) {
                                if (!loadingDialog.isShowing() && isShowLoading) {
                                    loadingDialog.show();
                                }
                            }
                        }
                    }
                });
        // Restarts the 15 s auto-hide even if the delayed show ends up not happening.
        delayDissmis();//延迟自动消失的逻辑
    }

    private Subscription dismissSubscription;

    /**
     * Fallback: 15 s after a show, both dialogs are hidden whether or not the caller hid them.
     * Each call cancels the previous timer, so only the timer from the latest show hides them.
     */
    private void delayDissmis() {
        if (dismissSubscription != null) {
            dismissSubscription.unsubscribe();
        }
        dismissSubscription = Observable.timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!BaseActivity.this.isFinishing()) {
                        hideSaveDialog();
                        hideLoadingDialog();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Starts the auto-hide timer only when it really shows the dialog; if the dialog is already
     * up, the running timer is kept.
     */
    public void showSaveDialog() {
        if (!isFinishing()) {
            if (saveDialog != null) {
                if (!saveDialog.isShowing()) {
                    saveDialog.show();
                    delayDissmis();
                }
            }
        }
    }

    /**
     * Dismisses only while the activity is not finishing; an IllegalArgumentException from dismiss
     * is swallowed.
     */
    public void hideSaveDialog() {
        if (saveDialog != null) {
            if (saveDialog.isShowing()) {
                if (!isFinishing()) {
                    try {
                        saveDialog.dismiss();
                    } catch (IllegalArgumentException e) {

                    }
                }
            }
        }
    }

    /**
     * Clears the flag before any check, so it cancels a pending delayed show even when the dialog
     * is null or not yet showing.
     */
    public void hideLoadingDialog() {
        isShowLoading = false;
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                if (!isFinishing()) {
                    try {
                        loadingDialog.dismiss();
                    } catch (IllegalArgumentException e) {

                    }
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else in onCreate and only for the screens listed in
        // isRequestPermission.
        requestPermission();//安卓6.0应用运行必要权限获取
        isNeedSaveLog();//根据需求保存崩溃日志
        LogUtil.i("jiang", getClass().getName() + " onCreate");
        // reFreshActivity compares against the last entry on this stack, so the activity must be
        // added here and removed in onDestroy.
        ActivityStackManager.add(this);
        //  填充全局认识的很多东西
        app = ((TenApplication) getApplication());
        // Taken from the NetWorkUtils singleton, whereas BaseFragment and BaseModel ask the
        // application for their request service.
        requestService = NetWorkUtils.getInstence().getmRequestManager();
        context = this;
        //创建加载框
        loadingDialog = LoadingDialog.CreateLoadingDialog(context, context.getString(R.string.wifi_set_tip_loading_wait));
        saveDialog = LoadingDialog.CreateLoadingDialog(context, context.getString(R.string.saving_wait));

        // 当前为 SplashActivity 且没有基本信息时跳转到 SplashActivity
        String myName = this.toString();
        boolean isCurrentSplashActivity = myName.equals("com.caltavik.SpeedyRouter.activity.SplashActivity");
        if (app.getBasicInfo() == null && isCurrentSplashActivity) {
            Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
        initData2();
        // Runs after app is set, since allowMulticast reads it.
        allowMulticast();

        // On API 26 and above, if autofill is enabled, the whole window is excluded from it,
        // descendants included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//自动填充功能隐藏
            // 这里针对高版本安卓进行拦截禁止自动填充功能的功能。
            AutofillManager autofillManager = this.getSystemService(AutofillManager.class);
            if (autofillManager.isEnabled()) {
                getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("jiang", getClass().getName() + "onDestroy");
        super.onDestroy();
        hideLoadingDialog();
        hideSaveDialog();
        // The hide methods skip dismissing while isFinishing() is true, which is the case during a
        // destroy after finish(). These direct checks dismiss the dialogs anyway.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        // Also unbinds ButterKnife and drops the multicast lock, so a destroyed screen keeps
        // neither.
        ActivityStackManager.remove(this);
        ButterKnife.unbind(this);
        releaseMulticastLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with allowMulticast in onResume, so the lock is held only while one of the four
        // listed screens is in the foreground.
        releaseMulticastLock();
        isResumed = false;
        if (null != presenter) {
            presenter.pause();
        }
        // The static login-dialog listeners are cleared and the login dialog is closed whenever
        // this activity leaves the foreground.
        CustomDialogPlus.setShowLoginDialogListener(null);
        CustomDialogPlus.setReDissmissLoginDialogListener(null);
        CustomDialogPlus.dissmissLoginDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        allowMulticast();
        isResumed = true;
        if (null != presenter) {
            presenter.start();
        }
        // Each resume hands NetWorkUtils a new click listener tied to this activity, which shows
        // the router-offline toast.
        setRouterOfflineTips();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Acts only when this is the last activity on the stack, isKeepAlived is true and the stored
     * sn is non-empty. If the reply's sn matches, or the sns differ but both mesh_ids are non-null
     * and equal, it reports success. Otherwise a cloud direct link reports failure and any other
     * link tries the cloud list. A failed request also tries the cloud list. If the stored info or
     * its sn is null, nothing is reported.
     */
    public void reFreshActivity(boolean isKeepAlived) {
        if (ActivityStackManager.getTheLastActvity().equals(this)) {
            if (isKeepAlived) {
                if (!TextUtils.isEmpty(app.getBasicInfo().sn)) {
                    requestService.getSysBaisicInfo(new ICompletionListener() {
                        @Override
                        public void onSuccess(BaseResult pResult) {
                            Protocal0100Parser parser = ((Protocal0100Parser) pResult);
                            // 拿着路由器的sn判定当前是否已经连接
                            routerParser = parser;
                            if (app.getBasicInfo() != null) {
                                if (app.getBasicInfo().sn != null) {
                                    if (app.getBasicInfo().sn.equals(parser.sn)) {
                                        retryConnectRouterSuccess();
                                    } else {
                                        if (parser.mesh_id != null && app.getBasicInfo().mesh_id != null && parser.mesh_id.equals(app.getBasicInfo().mesh_id)) {
                                            //说明是同一个mesh组网
                                            retryConnectRouterSuccess();
                                        } else {
                                            //不是同一个设备
                                            //当前为云端直连时不再尝试重新连接
                                            if (NetWorkUtils.getmLinkType() == Constants.LinkType.CLOUD_DIRECT_LINK) {
                                                retryConnectRouterFailed();
                                            } else {
                                                tryConnectCloudRouter();
                                            }

                                        }
                                    }

                                }
                            }

                        }

                        @Override
                        public void onFailure(int pError) {
                            tryConnectCloudRouter();
                        }
                    });
                }

            }
        }

    }

    /**
     * Connects to the first entry whose sn equals currentSn and that is either ONLINE or has a
     * non-empty mesh, then stops. Failure is reported when the last entry is reached without a
     * match. Example: devs [A, B] with currentSn B offline and no mesh. A does not match and is
     * not last; B does not match and is last, so failure. An empty list reports failure once and
     * the loop does not run.
     */
    private void tryConnectCloudRouter(String currentSn, CmdRouterListAResult result) {
        //从列表中取到设备的基本信息
        if (result.devs.size() == 0) {
            //            这里提示切换失败
            retryConnectRouterFailed();
        }
        for (CmdRouterListAResult.DevInfo bean : result.devs) {
            if (bean.sn.equals(currentSn) && (bean.state == CmdRouterListAResult.DevInfo.OnlineState.ONLINE ||
                    !TextUtils.isEmpty(bean.mesh))) {
                connectDeviceSevice(bean, currentSn);
                break;
            }
            //这里对应着当前设备不在列表中的情况
            if (result.devs.indexOf(bean) == result.devs.size() - 1) {
                retryConnectRouterFailed();
            }

        }

    }

    /**
     * Resets the device socket to the entry's ip and port, then binds by sn alone when mesh is
     * empty, or by mesh and sn otherwise. Success sets the link type to CLOUD_DIRECT_LINK, so a
     * later sn mismatch in reFreshActivity reports failure instead of trying the cloud list again.
     */
    private void connectDeviceSevice(CmdRouterListAResult.DevInfo bean, String currentSn) {
        //先断开当前连接再连接此设备
        SocketManagerDevicesServer.getInstance().resetSocket(bean.addr.ip, bean.addr.port);
        if (TextUtils.isEmpty(bean.mesh)) {
            requestService.cloudBindRouteQ(currentSn, new DevicesICompletionListener() {
                @Override
                public void onSuccess(BaseResult pResult) {
                    //保存连接方式
                    NetWorkUtils.setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);
                    retryConnectRouterSuccess();
                }

                @Override
                public void onFailure(int pError) {
                    retryConnectRouterFailed();
                }
            });
        } else {
            requestService.cloudBindMeshRouteQ(bean.mesh, currentSn, new DevicesICompletionListener() {
                @Override
                public void onSuccess(BaseResult pResult) {
                    NetWorkUtils.setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);
                    retryConnectRouterSuccess();
                }

                @Override
                public void onFailure(int pError) {
                    retryConnectRouterFailed();
                }

            });
        }
    }

    /**
     * Package-private and written only by reFreshActivity.
     */
    Protocal0100Parser routerParser;

    /**
     * Only logs here; it is public and non-final, so subclasses can override it to react to a
     * reconnect.
     */
    public void retryConnectRouterSuccess() {
        LogUtil.d("jiang", "retryConnectRouterSuccess");
    }


    public void setRouterOfflineTips() {
        NetWorkUtils.getInstence().setOfflineTips(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast.ShowCustomToast(BaseActivity.this.getResources().getString(R.string.network_tip_routeroffline));
            }
        });
    }

    /**
     * Does nothing until NetWorkUtils has a main activity class, set through setMainActivity.
     * CLEAR_TOP with SINGLE_TOP brings an existing instance forward and finishes the activities
     * above it. The stored "true" flag is written before the start.
     */
    public void retryConnectRouterFailed() {
        if (NetWorkUtils.getInstence().getMainActivity() == null) {
            return;
        }
        Intent i = new Intent();
        i.setClass(this, NetWorkUtils.getInstence().getMainActivity());
        //只有两个activity 莫意外的话 跳转到主界面
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.MainFragmentdir, CommonKeyValue.changeMainFragmentKey, "true");
        startActivity(i);
    }

    /**
     * MeshMainActivity is chosen unless both conditions hold: Utils.IsModleCmdAlive returns false
     * for modes with 1501, and mesh_id is empty. Example: a non-empty mesh_id always selects
     * MeshMainActivity.
     */
    public void setMainActivity(Protocal0100Parser protocal0100Parser) {
        if (!Utils.IsModleCmdAlive(protocal0100Parser.modes, 1501) && TextUtils.isEmpty(protocal0100Parser.mesh_id)) {
            NetWorkUtils.getInstence().setMainActivity(MainActivity.class);
        } else {
            NetWorkUtils.getInstence().setMainActivity(MeshMainActivity.class);
        }
    }


    /**
     * Without a cloud-account login it reports failure at once. Otherwise it asks for the router
     * list with an empty argument array and matches the list against the stored sn; a request
     * failure also reports failure.
     */
    public void tryConnectCloudRouter() {
        if (Utils.isLoginCloudAccount()) {
            requestService.cloudRouterList(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, new ArrayList().toArray(), new CloudICompletionListener() {
                @Override
                public void onSuccess(BaseResult pResult) {
                    CmdRouterListAResult result = (CmdRouterListAResult) pResult;
                    // 先获取当前的 已经连接的设备
                    tryConnectCloudRouter(app.getBasicInfo().sn, result);
                }

                @Override
                public void onFailure(int pError) {
                    retryConnectRouterFailed();
                }
            });
        } else {
            retryConnectRouterFailed();
        }
    }

    /**
     * Collects the crash logs only when CrashHandler is in debug mode and storage write permission
     * is already granted.
     */
    private void isNeedSaveLog() {
        if (CrashHandler.getInstance().getIsDebug()) {
            if (PermissionUtil.hasPermission(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CrashHandler.getInstance().getAllLog();
            }
        }
    }

    private boolean isRequestPermission() {
        return this instanceof MainActivity || this instanceof MeshMainActivity ||
                this instanceof SettingGuideSetPasswordActivity || this instanceof DhcpNewActivity ||
                this instanceof InternetSettingNewActivity || this instanceof WiFiSettingActivity ||
                this instanceof UpdateControlActivity;
    }

    /**
     * If either storage write or coarse location is missing, it asks for all three permissions
     * with request code 10. Below API 23 no runtime request is made.
     */
    private void requestPermission() {
        if (isRequestPermission()) {
            boolean hasStoragePermis = PermissionUtil.hasPermission(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasLocationPermis = PermissionUtil.hasPermission(BaseActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (!hasStoragePermis || !hasLocationPermis) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(permissions, 10);
                }
            }
        }
    }

    /**
     * Nulls the lock after releasing it, so the next allowMulticast creates and acquires a new one
     * instead of skipping.
     */
    public void releaseMulticastLock() {
        if (this instanceof MeshMainActivity || this instanceof MainActivity || this instanceof MeshRoutersActivity || this instanceof SplashActivity) {
            if (multicastLock != null) {
                LogUtil.i("BaseActivity", "releaseMulticastLock");
                multicastLock.release();
                multicastLock = null;
            }
        }
    }
}
