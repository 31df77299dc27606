/*
 * Drives the mesh router main screen. It polls the connected router for node status, WAN diagnosis
 * and mode, traffic rates, the online host count, the SSID and the high-device setting, and passes
 * each result to the view. Polling runs on two-second RxJava timers held in delaySubscriber and
 * mDiagSubscriber: start() must set started before they can schedule, and pause() cancels both. It
 * also binds the cloud account to a newly found router, unbinds routers, builds the router list,
 * and picks a router to connect to over a local socket or the cloud device server. It ends each
 * connection by calling the FragmentListener or by view navigation.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.Fragment;

import android.text.TextUtils;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MainPresenterUtils;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdWhereRouteAResult;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.DevicesICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.network.net.data.netutil.WifiClient;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0318Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0806Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1700Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1705Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1802Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1804Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1808Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1901Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2000Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2315Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2400Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Macfilter;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerDevicesServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerLocal;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Presenter registered with the view in the constructor. mRequestService, mApp and mContext are
 * not declared here and come from the BaseModel hierarchy. The fields below are read and written
 * by many asynchronous callbacks, so each callback sees their values at the time it fires, not
 * when its request was sent.
 */
public class MeshMainFragmentPresente extends BaseModel implements MeshMainFragmentContract.ContractPrenter {
    /**
     * Subscription of the one pending two-second timer that re-runs initWanInfo. It is stored from
     * the timer's onStart so that pause(), initWanInfo and autoConnnectRouter can cancel it.
     */
    Subscriber delaySubscriber;

    MeshMainFragmentContract.ContractView view;
    FragmentListener fragmentListener;
    /**
     * Gate for polling: set by start() and cleared by pause(). Both timer methods check it before
     * scheduling and again when the timer fires, so a pause between the two drops that tick.
     */
    boolean started;
    /**
     * Set only by autoConnnectRouter while its cloud list request is outstanding. getCloudList,
     * unbindRouters and connectCloudRouter clear it, and selectCloudRouter then ignores a late
     * reply.
     */
    boolean autoConnecting;
    /**
     * SSID shown on screen. It keeps the default string until getSsid reads a first WLAN entry,
     * and it keeps the last value read when a later config has no entries.
     */
    String ssid = TenApplication.getApplication().getString(R.string.main_tenda_route_title);
    /**
     * Name used in the bind and add dialogs. getAllRouters and checkNewRouter reset it to the
     * default, then fristTipBind, checkMeshNewRouter or checkOldNewRouter overwrite it with the
     * first SSID they read.
     */
    String routerName = TenApplication.getApplication().getString(R.string.main_tenda_route_title);
    /**
     * Serial of the router probed by checkNewRouter. loginAndBindNewRouter saves the router
     * password under this key, and it stays empty until checkNewRouter succeeds.
     */
    String routerSn = "";
    Protocal1901Parser wlanInfo;
    private Subscriber mDiagSubscriber;
    /**
     * One retry counter shared by upAccount, loginAndBindNewRouter and unbindRouters. Each resets
     * it to 1 before its first request, and a resend is made only while it is at most 3.
     */
    int sendNumber = 1;
    /**
     * Delay in milliseconds before each resend after error code 19.
     */
    int intervalsTime = 3 * 1000;
    /**
     * Cloud-management flag as read after a router login. When it is false, upCloudAcount switches
     * cloud management on before updating the account. checkNewRouter resets it.
     */
    boolean cloudEnabled = false;
    /**
     * Re-entry guard for getCloudList. It is set before the request and cleared in both callbacks,
     * so a second call is dropped until the reply arrives.
     */
    boolean cloudListLoading = false;
    /**
     * Set once getSsid succeeds, so initWanInfo stops re-reading the WLAN config on each poll. A
     * failure clears it, and the next poll tries again.
     */
    boolean ssidLoaded = false;
    /**
     * Counts node-status failures in initWanInfo. Only a successful WAN config read in
     * GetWanStatus resets it to 1.
     */
    int wanRetryCount = 1;
    boolean firstLaunch = true;
    /**
     * WAN mode for which GetWanStatus skips the traffic query and reports zero speeds.
     */
    private final int BRIGE = 0x10;

    /**
     * Hands this presenter to the view at once, so the view can call back from the moment it is
     * constructed.
     */
    public MeshMainFragmentPresente(MeshMainFragmentContract.ContractView view) {
        this.view = view;
        view.setPresenter(this);
    }


    /**
     * Walks the list in order and returns the first device whose serial equals lastManageSnkey or,
     * when lastManageMeshIdkey is not empty, whose mesh id equals it. For example, keys ("S2",
     * "M1") with devices [S1/M1, S2/no mesh] return S1, because its mesh id matches first. An
     * empty list or no match gives null. lastManageSnkey must not be null, since equals is called
     * on it.
     */
    private RouterData chooseRouterData(ArrayList<RouterData> devices, String lastManageSnkey, String lastManageMeshIdkey) {
        if (devices.isEmpty()) {
            return null;
        }
        for (RouterData device : devices) {
            if (lastManageSnkey.equals(device.getSn())) {
                return device;
            }
            if (!TextUtils.isEmpty(lastManageMeshIdkey)) {
                if (lastManageMeshIdkey.equals(device.getMesh()))
                    return device;
            }
        }
        return null;
    }


    @Override
    public void pause() {
        // Clearing started first makes any timer that fires before the unsubscribe below return
        // without polling.
        started = false;
        if (delaySubscriber != null && !delaySubscriber.isUnsubscribed()) {
            delaySubscriber.unsubscribe();
        }
        if (mDiagSubscriber != null && !mDiagSubscriber.isUnsubscribed()) {
            mDiagSubscriber.unsubscribe();
        }
    }


    @Override
    public void start() {
        started = true;
    }

    /**
     * If the router's cloud flag is off, it is switched on first. upAccount runs whether that
     * succeeds or fails, and a failure is also passed to the view.
     */
    @Override
    public void upCloudAcount() {
        if (cloudEnabled) {
            upAccount();
        } else {
            mRequestService.setCloudEnable(1, new LocalICompletionListener() {
                @Override
                public void onFailure(int code) {
                    view.ErrorHandle(code);
                    upAccount();
                }

                @Override
                public void onSuccess(BaseResult baseResult) {
                    upAccount();
                }
            });
        }
    }

    /**
     * Sends the logged-in user name to the router as its cloud account and reports the outcome as
     * a toast.
     */
    private void upAccount() {
        sendNumber = 1;
        try {
            // Failure code 21 shows the bind-limit message and returns before view.ErrorHandle.
            // Code 19 schedules a resend after intervalsTime. sendNumber is raised after each
            // resend, so repeated 19s are checked at 1, 2, 3 and then 4: three resends, then the
            // timeout message.
            mRequestService.requestUpdateCloudAccount(mApp.getUsername(), new LocalICompletionListener() {
                @Override
                public void onFailure(int code) {
                    if (code == 21) {
                        CustomToast.ShowCustomToast(R.string.server_bind_reached_to_limit);
                        return;
                    } else {
                        // retry up to three times while the link is disconnected
                        if (code == 19 && sendNumber <= 3) {
                            // Inside the lambda, this is still the enclosing listener, so each
                            // resend reports back to the same onFailure and onSuccess.
                            Observable.timer(intervalsTime, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                                mRequestService.requestUpdateCloudAccount(mApp.getUsername(), this);
                                sendNumber++;
                            }, e -> {
                            });
                        } else {
                            // A count above 3, or code 4097, shows the timeout message. Any other
                            // final code shows the update-failed message.
                            CustomToast.ShowCustomToast(sendNumber > 3 || code == 4097 ? R.string.connectdevices_tip_timeout : R.string.connectdevice_tip_updateaccountfail);
                        }
                    }
                    view.ErrorHandle(code);
                }

                @Override
                public void onSuccess(BaseResult baseResult) {
                    CustomToast.ShowCustomToast(R.string.connectdevices_tip_bindsuccess);
                }
            });
        } catch (NullPointerException error) {
            // A NullPointerException thrown while issuing the request is shown as an update
            // failure instead of propagating to the caller.
            error.printStackTrace();
            CustomToast.ShowCustomToast(R.string.connectdevice_tip_updateaccountfail);
        }
    }

    /**
     * Schedules one initWanInfo call two seconds later and replaces any pending one. Because
     * initWanInfo reschedules through this method, the two form the node-status polling loop.
     */
    private void delayTime() {
        if (delaySubscriber != null && !delaySubscriber.isUnsubscribed()) {
            delaySubscriber.unsubscribe();
        }
        // The cancel above runs before this check, so calling this while paused still clears a
        // stale timer.
        if (!started) {
            return;
        }

        // Observable.timer without a scheduler emits on RxJava's computation scheduler, so
        // initWanInfo is started off the main thread here.
        Observable.timer(2, TimeUnit.SECONDS).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                if (!started) {
                    return;
                }
                initWanInfo();
            }

            @Override
            public void onStart() {
                super.onStart();
                delaySubscriber = this;
            }
        });
    }

    /**
     * Schedules the next WAN diagnosis and WAN status read two seconds out. GetWanDiag calls this
     * from both of its callbacks, so once triggered the check repeats every two seconds until
     * pause().
     */
    private void delayCheckWanDiag() {
        if (!started) {
            return;
        }

        Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                if (!started) {
                    return;
                }
                GetWanDiag();
                GetWanStatus();
            }

            @Override
            public void onStart() {
                // Cancelling the previous diagnosis timer here keeps at most one pending, even
                // when GetWanDiag is triggered again from outside.
                super.onStart();
                if (mDiagSubscriber != null && !mDiagSubscriber.isUnsubscribed())
                    mDiagSubscriber.unsubscribe();
                mDiagSubscriber = this;
            }
        });
    }

    /**
     * Logs into the router with password and repassword, then decides whether to offer adding the
     * router to the cloud account. It does nothing when no cloud account is logged in.
     */
    @Override
    public void loginAndBindNewRouter(String password, String repassword, boolean doSync, boolean isFrist) {
        if (!Utils.isLoginCloudAccount())
            return;

        sendNumber = 1;

        mRequestService.requestMeshLoginRouter(password, repassword, new LocalICompletionListener() {
            @Override
            public void onFailure(int code) {
                // A failed router login closes the bind toast and shows the login-failed message.
                // No dialog follows.
                view.ErrorHandle(code);
                view.dismissBindToast();
                CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);

            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                // The cloud flag is read asynchronously and not awaited, so cloudEnabled may still
                // hold its old value when the dialogs below appear.
                mRequestService.getCloudEnable(new LocalICompletionListener() {
                    @Override
                    public void onFailure(int code) {
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        Protocal0806Parser parser = (Protocal0806Parser) baseResult;
                        cloudEnabled = 1 == parser.cloud_enable;
                    }
                });
                // Stores repassword under the routerSn key and also as the usblogin password. The
                // first-bind account query clears the usblogin copy again if it fails.
                SharedPreferencesUtils.saveSharedPrefrences("login", routerSn, repassword);
                SharedPreferencesUtils.saveSharedPrefrences("usblogin", "pwd", repassword);
                // For a plain login (neither a first bind nor a sync), the host is told the router
                // is connected, and the else branch below still opens the add dialog.
                if (!isFrist && !doSync && fragmentListener != null)
                    fragmentListener.connectedRouter();

                // On a first bind, the router's current cloud account is queried. Code 15 or an
                // empty account opens the add dialog. Other errors go to the view, and 19 is
                // resent through the shared counter.
                if (isFrist) {
                    mRequestService.requestCloudAccount(new LocalICompletionListener() {
                        @Override
                        public void onFailure(int errorCode) {
                            SharedPreferencesUtils.saveSharedPrefrences("usblogin", "pwd", "");
                            if (errorCode == 15) {
                                view.addNewRouteDialog(routerName);
                                view.dismissLoginDialog();
                            } else {
                                view.ErrorHandle(errorCode);
                                if ((errorCode == 19 && sendNumber <= 3)) {
                                    Observable.timer(intervalsTime, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                                        mRequestService.requestCloudAccount(this);
                                        sendNumber++;
                                    }, e -> {
                                    });
                                }
                            }
                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            Protocal0318Parser parser = (Protocal0318Parser) baseResult;
                            view.dismissBindToast();
                            // A non-empty account opens no dialog; only the bind toast is
                            // dismissed.
                            if (parser.account.equals("")) {
                                view.addNewRouteDialog(routerName);
                                view.dismissLoginDialog();
                            }
                        }
                    });
                } else {
                    view.dismissBindToast();
                    view.addNewRouteDialog(routerName);
                    view.dismissLoginDialog();
                }
            }
        });
    }

    /**
     * Shows the loading dialog after 200 ms and switches to the main thread for the view call. The
     * subscription is not kept, so it cannot be cancelled.
     */
    private void delayShow() {
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                view.showLoadingDialog();
            }
        });
    }

    //首次绑定
    private void fristTipBind() {
        // Runs at most once per router serial: the FristTipBind flag is written before any
        // request, so later calls skip even if this attempt fails. It also needs a logged-in cloud
        // account and a local link.
        if (!Utils.isLoginCloudAccount() || SharedPreferencesUtils.getSharedPrefrences("FristTipBind", mApp.getBasicInfo().sn).equals("true") || NetWorkUtils.getmLinkType() != Constants.LinkType.LOCAL_LINK) {
            return;
        }
        SharedPreferencesUtils.saveSharedPrefrences("FristTipBind", mApp.getBasicInfo().sn, "true");
        String userName = NetWorkUtils.getInstence().getUserName();
        // Router password saved by an earlier loginAndBindNewRouter under the current router's
        // serial.
        String pwd = SharedPreferencesUtils.getSharedPrefrences("login", mApp.getBasicInfo().sn);
        // The SSID only improves the dialog name. The bind attempt runs on failure too, with the
        // MD5 of the user name as the login password and the stored password as repassword.
        mRequestService.GetWlanCfg(new LocalICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                loginAndBindNewRouter(Utils.convertToMd5String(userName), pwd, true, true);
                view.ErrorHandle(errorCode);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                wlanInfo = (Protocal1901Parser) baseResult;
                // The local wlanInfo shadows the field, so the qualified this is needed to reach
                // the parsed reply.
                Wlan.WlanCfgAll wlanInfo = MeshMainFragmentPresente.this.wlanInfo.getWlanCfgAll();
                if (wlanInfo != null && wlanInfo.getWlanCount() > 0) {
                    routerName = wlanInfo.getWlan(0).getSsid();
                }
                loginAndBindNewRouter(Utils.convertToMd5String(userName), pwd, true, true);
            }
        });
    }

    //选取最后管理的路由器
    private void selectCloudRouter() {
        // Fetches the account's cloud router list with an empty argument array, then connects to
        // the first usable entry.
        mRequestService.cloudRouterList(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, new ArrayList().toArray(), new CloudICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                // autoConnecting is false once another flow has taken over since the request was
                // sent, so the reply is dropped.
                if (!autoConnecting) {
                    return;
                }
                // Only the error built by adding 9000 to the ERR_OTHER_APP_ONLINE ordinal reaches
                // the view. Every failure falls back to the local router scan.
                if (errorCode == Constants.ResponseCode.ERR_OTHER_APP_ONLINE.ordinal() + 9000) {
                    view.ErrorHandle(errorCode);
                }
                toMain();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                if (!autoConnecting) {
                    return;
                }
                CmdRouterListAResult result = (CmdRouterListAResult) baseResult;
                // An empty list falls back to the local scan, and the loop below then has nothing
                // to walk.
                if (result.devs.size() == 0) {
                    toMain();
                }

                String lastManageSnkey = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey);
                String lastManageMeshId = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageMeshIdkey);
                for (CmdRouterListAResult.DevInfo devInfo : result.devs) {
                    // An entry is skipped if it is offline without a mesh id, or if a last-managed
                    // serial is stored, differs from it, and the entry's mesh id does not match
                    // the stored mesh id. For example, with stored serial A and list [B online, A
                    // offline without mesh], B fails the serial test and A fails the online test.
                    if ((!devInfo.state.equals(CmdRouterListAResult.DevInfo.OnlineState.ONLINE) && TextUtils.isEmpty(devInfo.mesh))
                            || (!TextUtils.isEmpty(lastManageSnkey) && !lastManageSnkey.equals(devInfo.sn)
                            && (TextUtils.isEmpty(lastManageMeshId) || !lastManageMeshId.equals(devInfo.mesh)))) {
                        // Only skipping the final entry triggers the local scan, so a list with no
                        // usable entry ends in getAllLocalRouter; in the example above, A being
                        // last does this.
                        if (result.devs.indexOf(devInfo) == result.devs.size() - 1) {
                            getAllLocalRouter();
                        }
                        continue;
                    }

                    // The first entry that passes becomes a remote RouterData with the cloud
                    // address and goes to switchRouters with shouldShowNoDevice true.
                    RouterData targetRouter = new RouterData();
                    targetRouter.setLocal(false).setSn(devInfo.sn).setShared(devInfo.isShared).setMesh(devInfo.mesh).setAddr(devInfo.addr);
                    switchRouters(targetRouter, true);
                    break;
                }

            }
        });
    }

    /**
     * Scans the LAN, stores the result in NetWorkUtils, and connects to the saved last-managed
     * router, or else to one whose guide_done is 0. When nothing is saved, the choice depends on
     * how many routers were found.
     */
    public void getAllLocalRouter() {
        MainPresenterUtils.getInstence().getAllLocalRouter(new Subscriber<ArrayList<RouterData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ArrayList<RouterData> devices) {
                NetWorkUtils.getInstence().setLocalRouters(devices);
                String lastManageSnkey = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey);
                String lastManageMeshId = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageMeshIdkey);
                // Either a saved serial or a saved mesh id is enough to try matching a scanned
                // router.
                if (!TextUtils.isEmpty(lastManageSnkey) || !TextUtils.isEmpty(lastManageMeshId)) {
                    RouterData lastManageRouteData = chooseRouterData(devices, lastManageSnkey, lastManageMeshId);
                    if (lastManageRouteData != null) {
                        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                        // Switches to the local link and points the local socket at the chosen
                        // router's IP before handing off.
                        SocketManagerLocal.getInstance().resetSocket(lastManageRouteData.getAddr().ip);

                        // A router without a mesh id is managed by MainActivity. A mesh router is
                        // handed to the host, and nothing further happens if no listener is set.
                        if (TextUtils.isEmpty(lastManageRouteData.getMesh())) {
                            view.toNextActivity(MainActivity.class);
                            return;
                        } else if (fragmentListener == null) {
                            return;
                        }
                        fragmentListener.connectedRouter();
                    } else {
                        // The saved router was not among the scanned ones.
                        LogUtil.d("jiang", "can not connect the last device");
                        // The first device with guide_done 0 is saved as the new last-managed
                        // router and connected the same way. If no device has it, nothing more
                        // happens.
                        for (RouterData device : devices) {
                            if (device.guide_done == 0) {
                                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey, device.getSn());
                                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageMeshIdkey, device.getMesh());
                                NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                                SocketManagerLocal.getInstance().resetSocket(device.getAddr().ip);
                                if (TextUtils.isEmpty(device.getMesh())) {
                                    view.toNextActivity(MainActivity.class);
                                    return;
                                } else if (fragmentListener == null) {
                                    return;
                                }
                                fragmentListener.connectedRouter();


                                break;
                            }
                        }


                    }
                } else {
                    // With nothing saved, zero devices show the no-device view unless the
                    // no-connect view is already up. Several devices open the host's picker, and
                    // exactly one is connected directly.
                    if (devices.isEmpty()) {
                        if (!view.isNoconnectShown()) {

                            view.showNodevice();
                        }
                    } else {
                        if (devices.size() > 1) {
                            // The picker requires the listener to be the MeshMainActivity; the
                            // cast throws ClassCastException for any other listener type.
                            if (fragmentListener != null)
                                ((MeshMainActivity) fragmentListener).showLocalRouters();
                        } else {
                            RouterData device = devices.get(0);
                            NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                            SocketManagerLocal.getInstance().resetSocket(device.getAddr().ip);
                            if (TextUtils.isEmpty(device.getMesh())) {
                                view.toNextActivity(MainActivity.class);

                                return;
                            } else if (fragmentListener == null) {
                                return;
                            }
                            fragmentListener.connectedRouter();
                        }

                    }
                }
            }
        });

    }

    /**
     * Fills the router list dialog from the cloud list plus, when protocal0100Parser is given, the
     * router reached locally.
     */
    private void getCloudList(Protocal0100Parser protocal0100Parser) {
        if (cloudListLoading) {
            return;
        }
        cloudListLoading = true;
        ArrayList<RouterData> allrouterlist = new ArrayList<>();
        // Clearing autoConnecting makes a pending selectCloudRouter reply ignore itself, so
        // browsing the list does not also auto-connect.
        autoConnecting = false;
        mRequestService.cloudRouterList(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, new ArrayList().toArray(), new CloudICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                // Failures are handled against the top activity, and the guard is released so that
                // a later call can retry.
                ErrorHandle.handleRespCode(ActivityStackManager.getTheLastActvity(), errorCode);
                cloudListLoading = false;
                LogUtil.e("获取云管理列表失败", errorCode + "");
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                boolean localIsCloudbind = false;
                CmdRouterListAResult result = (CmdRouterListAResult) baseResult;
                if (result != null) {
                    for (CmdRouterListAResult.DevInfo devInfo : result.devs) {
                        // The locally reached router is left out of the cloud entries. It only
                        // marks that the local entry is also cloud-bound.
                        if (protocal0100Parser != null && devInfo.sn.equals(protocal0100Parser.sn)) {
                            localIsCloudbind = true;
                            continue;
                        }
                        RouterData data = new RouterData();
                        // Makes sure a basic-info object with a non-null serial exists before the
                        // comparisons below.
                        if (mApp.getBasicInfo() == null || mApp.getBasicInfo().sn == null) {
                            mApp.setBasicInfo(new Protocal0100Parser());
                            mApp.getBasicInfo().sn = "";
                        }
                        // An entry is marked selected when its serial equals the current router's,
                        // or its non-empty mesh id equals the current mesh id.
                        data.setFirm(devInfo.product).setSn(devInfo.sn).setShared(devInfo.isShared).setOnline(devInfo.state == CmdRouterListAResult.DevInfo.OnlineState.ONLINE).setSelected(devInfo.sn.equals(mApp.getBasicInfo().sn) || (!TextUtils.isEmpty(devInfo.mesh) && devInfo.mesh.equals(mApp.getBasicInfo().mesh_id)));
                        if (devInfo.features != null) {
                            // The SSID of the wifi feature is preferred; wifi-5g is used only when
                            // wifi is absent.
                            if (devInfo.features.containsKey("wifi")) {
                                data.setSsid(((Protocal1Parser.WifiInfo) devInfo.features.get("wifi")).ssid);
                            } else if (devInfo.features.containsKey("wifi-5g")) {
                                data.setSsid(((Protocal1Parser.WifiInfo) devInfo.features.get("wifi-5g")).ssid);
                            }
                        }
                        data.setBindtime(devInfo.bindtime).setMesh(devInfo.mesh).setAddr(devInfo.addr);
                        allrouterlist.add(data);
                    }
                }
                // The local router is appended as online and local, named with routerName, and
                // carries whether it also appeared in the cloud list.
                if (protocal0100Parser != null) {
                    RouterData data = new RouterData();
                    data.setFirm(protocal0100Parser.model).setOnline(true).setSsid(routerName).setSelected(protocal0100Parser.sn.equals(mApp.getBasicInfo().sn) || (!TextUtils.isEmpty(protocal0100Parser.mesh_id) && protocal0100Parser.mesh_id.equals(mApp.getBasicInfo().mesh_id))).setSn(protocal0100Parser.sn).setLocal(true).setLocalIsCloudBind(localIsCloudbind);
                    data.setMesh(protocal0100Parser.mesh_id);
                    allrouterlist.add(data);
                }
                showRouters(allrouterlist, false);
                cloudListLoading = false;
            }
        });
    }

    /**
     * Sorts the list in place by RouterData's natural order before handing it to the view.
     */
    private void showRouters(ArrayList<RouterData> hosts, boolean showFristTip) {
        Collections.sort(hosts);
        view.showAllrouters(hosts, showFristTip);
    }

    /**
     * Only asks the view to show its cloud tip.
     */
    @Override
    public void getSupportType() {
        view.showCloudTip();
    }

    /**
     * Reads the router's WAN diagnosis entries, reports at most one trouble type to the view, then
     * schedules the next check either way.
     */
    @Override
    public void GetWanDiag() {
        mRequestService.GetWanDiag(new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                delayCheckWanDiag();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                Wan.nWanDiag diag = ((Protocal1804Parser) baseResult).getnWanDiag();
                if (diag != null) {
                    int i = 0;
                    // Any entry that is both SUCCESS and CONNECTED reports NO_ERROR and ends the
                    // scan. Only when the last entry is reached without such a match is the first
                    // entry used to classify the fault. An empty list reports nothing.
                    for (; i < diag.getDiagsCount(); i++) {
                        if (diag.getDiags(i).getErrcode() == Wan.MESH_CONN_ERR.SUCCESS && diag.getDiags(i).getStatus() == Wan.MESH_CONN_STA.CONNECTED) {
                            //连接成功
                            view.wanErrHandle(MeshMainFragment.TROUBLETYPE.NO_ERROR, 0, 4);
                            break;
                        } else if (diag.getDiagsCount() - 1 == i) {
                            // Without an error code, the first entry's status picks the type. Each
                            // continue moves past the last index and ends the loop, and statuses
                            // not listed report nothing.
                            if (diag.getDiags(0).getErrcode() == Wan.MESH_CONN_ERR.SUCCESS) {
                                switch (diag.getDiags(0).getStatus()) {
                                    case DISCONNECT:
                                    case DIALING: {
                                        view.wanErrHandle(MeshMainFragment.TROUBLETYPE.CONNECTING, diag.getDiags(0).getErrcode().ordinal(), diag.getDiags(0).getStatus().ordinal());
                                        continue;
                                    }
                                    case CONNECTING: {
                                        view.wanErrHandle(MeshMainFragment.TROUBLETYPE.NO_REMOTE_RESPONSE, diag.getDiags(0).getErrcode().ordinal(), diag.getDiags(0).getStatus().ordinal());
                                        continue;
                                    }
                                    case UNPLUGED: {
                                        view.wanErrHandle(MeshMainFragment.TROUBLETYPE.NO_WAN, diag.getDiags(0).getErrcode().ordinal(), diag.getDiags(0).getStatus().ordinal());
                                        continue;
                                    }
                                }
                            } else {
                                // With an error code, AUTH_ERROR, SERVER_ERROR or NORESP, and
                                // CLOUD_OFFLINE each map to a trouble type. Other codes report
                                // nothing.
                                if (diag.getDiags(0).getErrcode() == Wan.MESH_CONN_ERR.AUTH_ERROR) {
                                    view.wanErrHandle(MeshMainFragment.TROUBLETYPE.VALIDATION_FAILS, diag.getDiags(0).getErrcode().ordinal(), diag.getDiags(0).getStatus().ordinal());
                                } else if (diag.getDiags(0).getErrcode() == Wan.MESH_CONN_ERR.SERVER_ERROR || diag.getDiags(0).getErrcode() == Wan.MESH_CONN_ERR.NORESP) {
                                    view.wanErrHandle(MeshMainFragment.TROUBLETYPE.NO_REMOTE_RESPONSE, diag.getDiags(0).getErrcode().ordinal(), diag.getDiags(0).getStatus().ordinal());
                                } else if (diag.getDiags(0).getErrcode() == Wan.MESH_CONN_ERR.CLOUD_OFFLINE) {
                                    view.wanErrHandle(MeshMainFragment.TROUBLETYPE.CLOUD_OFFLINE, diag.getDiags(0).getErrcode().ordinal(), diag.getDiags(0).getStatus().ordinal());
                                }
                            }
                        }
                    }
                }
                delayCheckWanDiag();
            }
        });
    }

    /**
     * Learns the mode of the first WAN entry, stores it in the application, and requests traffic
     * with it. The mode is -1 when the read fails or returns no entries.
     */
    public void GetWanStatus() {
        mRequestService.GetWanCfg(new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                GetTrafficInfo(-1);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                wanRetryCount = 1;
                Protocal1802Parser parser = (Protocal1802Parser) baseResult;
                int mode = -1;
                if (parser.getWanCfg() != null && parser.getWanCfg().getWanList() != null && parser.getWanCfg().getWanCount() != 0) {
                    mode = parser.getWanCfg().getWanList().get(0).getMode();
                    mApp.setMode(mode);

                    // In the BRIGE mode, no traffic is requested and zero speeds are shown.
                    if (mode == BRIGE) {
                        view.setWanSpeed(mode, 0, 0);
                        return;
                    }
                }
                GetTrafficInfo(mode);
            }
        });
    }

    /**
     * Sums the up and down rates over all WAN ports. For example, ports at 100/200 and 50/0 give
     * up 150 and down 200, shown with the given mode. A failure or a missing rate list leaves the
     * view unchanged.
     */
    public void GetTrafficInfo(int mode) {
        mRequestService.GetTrafficInfo(new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal1808Parser parser = (Protocal1808Parser) baseResult;
                if (parser.getWanRate() != null) {
                    int upspeed = 0;
                    int downspeed = 0;
                    for (Wan.WanPortRate rate : parser.getWanRate().getWanList()) {
                        upspeed += rate.getUprate();
                        downspeed += rate.getDownrate();
                    }

                    view.setWanSpeed(mode, upspeed, downspeed);
                }
            }
        });
    }

    /**
     * One node-status poll tick. It cancels the pending timer, and if the view wants no refresh it
     * only reschedules.
     */
    @Override
    public void initWanInfo() {

        if (delaySubscriber != null && !delaySubscriber.isUnsubscribed()) {
            delaySubscriber.unsubscribe();
        }
        // When the view declines a refresh, none of the requests below are sent on this tick.
        if (!view.isShouldRefeshData()) {
            delayTime();
            return;
        }
        mRequestService.GetNodeStatus(new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                view.setMeshNodeList(null);
                // wanRetryCount starts at 1. Failures seen at 1 and 2 reschedule and raise it; a
                // failure seen at 3 tells the host instead, and no timer is set, so polling stops
                // there.
                if (wanRetryCount <= 2) {
                    delayTime();
                    wanRetryCount++;
                } else {
                    if (fragmentListener != null) {
                        fragmentListener.connectedRouter();
                    }
                }

                view.ErrorHandle(errorCode);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal1700Parser parser = (Protocal1700Parser) baseResult;
                view.setMeshNodeList(parser);
                // An empty node list while on the cloud direct link starts a cloud auto-connect.
                // The delayTime call below still reschedules polling.
                if ((parser.getMeshNodeList() == null || parser.getMeshNodeList().getNodeCount() == 0) && NetWorkUtils.getmLinkType() == Constants.LinkType.CLOUD_DIRECT_LINK) {
                    autoConnnectRouter();
                }
                delayTime();
            }
        });

        // The host count, SSID and high-device setting are requested alongside node status, not
        // after it.
        getHostList();

        if (!ssidLoaded)
            getSsid();
        // The high-device setting is read only when command 2315 is reported as supported.
        if (Utils.IsModleCmdAlive(2315)) {
            getHighMode();
        }
    }

    /**
     * Reads the WLAN config, shows and stores the first SSID, and remembers it for the
     * last-managed router.
     */
    @Override
    public void getSsid() {
        mRequestService.GetWlanCfg(new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                ssidLoaded = false;
                view.ErrorHandle(errorCode);
            }


            @Override
            public void onSuccess(BaseResult baseResult) {
                ssidLoaded = true;
                wlanInfo = (Protocal1901Parser) baseResult;

                // With no WLAN entries, the previous ssid value is shown again.
                Wlan.WlanCfgAll wlanCfgAll = wlanInfo.getWlanCfgAll();
                if (wlanCfgAll != null && wlanCfgAll.getWlanCount() > 0) {
                    ssid = wlanCfgAll.getWlan(0).getSsid();
                }

                mApp.setmSsid(ssid);

                view.showSsid(ssid);
                String lastManageSnkey = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey);
                String lastManageMeshIdkey = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageMeshIdkey);

                // If the current router is the last-managed one, by serial or by non-empty mesh
                // id, its SSID is saved as the last-managed SSID.
                if (lastManageSnkey.equals(mApp.getBasicInfo().sn) || (!TextUtils.isEmpty(lastManageMeshIdkey) && lastManageMeshIdkey.equals(mApp.getBasicInfo().mesh_id))) {
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSsid, ssid);
                }
            }
        });
    }

    /**
     * Counts online hosts that are not in the MAC filter and shows the count.
     */
    public void getHostList() {

        // combineLatest emits once both sources have produced a value, and each source emits one
        // value per reply, so the counting function runs once per call. For example, 5 hosts with
        // 4 online, one of which is filtered, give 3. A failure of either request calls
        // view.ErrorHandle(0).
        Observable.combineLatest(getHostListObservable(), getMacfilterObservable(), (protocal2000Parser, protocal2100Parser) -> {
            int hosts = 0;
            boolean filterDev;
            List<Onhosts.hostInfo> hostInfoList = protocal2000Parser.getHostLists().getHostsList();

            Macfilter.mf_lists mf_lists = protocal2100Parser.getMf_lists();
            for (Onhosts.hostInfo h : hostInfoList) {
                if (!h.getOnline()) {
                    continue;
                }
                String mac = h.getEthaddr();
                filterDev = false;
                // A null filter list means no host is excluded.
                if (mf_lists != null) {
                    for (Macfilter.mf_rule mf_rule : mf_lists.getRulesList()) {

                        if (mac.equals(mf_rule.getEthaddr())) {
                            filterDev = true;
                            break;
                        }

                    }
                }
                // online hosts that are not in the MAC filter list
                if (!filterDev) {
                    hosts++;
                }
            }

            view.setDevNum(hosts);
            return "";
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
        }, e -> {
            view.ErrorHandle(0);
        });
    }

    /**
     * Wraps the MAC filter request as an Observable that sends the request on subscribe and emits
     * the parsed reply, or an error whose message is the code. It never calls onCompleted.
     */
    Observable<Protocal2100Parser> getMacfilterObservable() {
        return Observable.create(subscriber -> mRequestService.GetMacfilter(new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                subscriber.onError(new Throwable(errorCode + ""));
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal2100Parser protocal21 = (Protocal2100Parser) baseResult;
                subscriber.onNext(protocal21);
            }
        }));
    }

    /**
     * Same wrapping for the host list request, sent on subscription.
     */
    Observable<Protocal2000Parser> getHostListObservable() {
        return Observable.create(subscriber -> mRequestService.GetHostList(new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                subscriber.onError(new Throwable(errorCode + ""));
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal2000Parser protocal20 = (Protocal2000Parser) baseResult;
                subscriber.onNext(protocal20);
            }
        }));
    }

    /**
     * Stores whether the high-device setting is on (status 1). A failure or a null config leaves
     * the stored value unchanged.
     */
    public void getHighMode() {
        mRequestService.GetHighDeviceConfig(new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {

            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                Advance.HighDeviceConfig config = ((Protocal2315Parser) baseResult).getHighDeviceConfig();
                if (config != null)

                    mApp.setHighModeOpen(config.getStatus() == 1);
            }
        });
    }


    /**
     * Shows an empty list with the first-use tip right away, then fills it from the cloud list
     * only, since no local parser is passed.
     */
    @Override
    public void getAllRouters() {
        showRouters(new ArrayList<>(), true);
        routerName = TenApplication.getApplication().getString(R.string.main_tenda_route_title);
        getCloudList(null);
    }

    /**
     * Probes the router on the local link to see whether it can be added to the cloud account.
     */
    @Override
    public void checkNewRouter() {
        // The cloud flag is reset, so a later upCloudAcount enables cloud management unless a
        // login in between reads it as on.
        cloudEnabled = false;
        if (!Utils.isLoginCloudAccount()) {
            CustomToast.ShowCustomToast(R.string.connectdevices_tip_logincloud);
            return;
        }
        view.showBindToast();
        routerName = TenApplication.getApplication().getString(R.string.main_tenda_route_title);
        mRequestService.getSysBaisicInfo(new LocalICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                view.dismissBindToast();
                view.showNotSupportDialog();
                view.ErrorHandle(errorCode);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                view.dismissBindToast();
                Protocal0100Parser protocal0100Parser = (Protocal0100Parser) baseResult;
                routerSn = protocal0100Parser.sn;
                // Utils.isMeshDevices on the basic info decides between the mesh flow and the
                // older flow. Both end in the found dialog or the not-supported dialog.
                if (Utils.isMeshDevices(protocal0100Parser)) {
                    checkMeshNewRouter(protocal0100Parser);
                } else {
                    checkOldNewRouter(protocal0100Parser);
                }
            }
        });
    }

    /**
     * Asks the router for the result of a node join.
     */
    @Override
    public void querryNodeResult(Node.MxpInfo info) {
        mRequestService.QuerryNodeRslt(info, new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                view.showRealFailed(errorCode);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                // A resp_code of 0 counts as added. Any other value is shown as the failure
                // reason, as is the code of a failed request.
                short q = ((Protocal1705Parser) baseResult).resp_code;
                if (q == 0) view.showRealAdd();
                else view.showRealFailed(q);
            }
        });
    }

    /**
     * Grants the node's addition and shows success or failure without a reason code.
     */
    @Override
    public void addNova(Node.MxpManageList node) {
        mRequestService.GrantNodeAdd(node, new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                view.showAddFailed();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {

                view.showAddSuccess();
            }
        });
    }

    @Override
    public void mThirdLogin(String account, String token) {
    }

    /**
     * Host callback that receives control after a mesh or local connection is set up, after node
     * status fails at the third count, and after a login or unbind changes the managed router.
     */
    public interface FragmentListener {
        void connectedRouter();
    }

    /**
     * Reads the SSID into routerName for the dialog, then checks the mesh password state whether
     * or not the read succeeded.
     */
    public void checkMeshNewRouter(Protocal0100Parser protocal0100Parser) {
        mRequestService.GetWlanCfg(new LocalICompletionListener() {
            @Override
            public void onFailure(int errorCode) {

                requestMeshPwdSta(protocal0100Parser);
                view.ErrorHandle(errorCode);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                wlanInfo = (Protocal1901Parser) baseResult;
                Wlan.WlanCfgAll wlanInfo = MeshMainFragmentPresente.this.wlanInfo.getWlanCfgAll();
                if (wlanInfo != null && wlanInfo.getWlanCount() > 0) {
                    routerName = wlanInfo.getWlan(0).getSsid();
                }


                requestMeshPwdSta(protocal0100Parser);
            }
        });
    }

    /**
     * Decides from the mesh password state whether the found router is offered for adding.
     */
    private void requestMeshPwdSta(Protocal0100Parser protocal0100Parser) {
        mRequestService.requestMeshPwdSta(new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal2400Parser protocal24Parser = (Protocal2400Parser) baseResult;


                // States 0 and 3 offer the router. Any other state, or a failed request, shows the
                // not-supported dialog.
                switch (protocal24Parser.sta) {
                    case 3:
                    case 0:
                        view.showFoundNewNova(protocal0100Parser, routerName);
                        break;
                    default:
                        view.showNotSupportDialog();
                }

            }

            @Override
            public void onFailure(int errorCode) {
                view.showNotSupportDialog();
            }
        });
    }

    /**
     * The older flow always offers the router. The first reported SSID is used as its name, and a
     * failure keeps the current routerName.
     */
    public void checkOldNewRouter(Protocal0100Parser protocal0100Parser) {
        mRequestService.getWifiBasic(new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal0501Parser parser = (Protocal0501Parser) baseResult;
                if (parser != null && parser.wifiDetail.length > 0)
                    routerName = parser.wifiDetail[0].ssid;
                view.showFoundNewNova(protocal0100Parser, routerName);
            }

            @Override
            public void onFailure(int errorCode) {
                view.showFoundNewNova(protocal0100Parser, routerName);
            }
        });
    }

    //获取网络信息
    public Observable<Protocal0501Parser> getMainWifiInfo() {
        // Creates an Observable that, on each subscribe, emits the WiFi basic info or null when
        // not on WiFi or when the request fails. It never completes.
        return Observable.create(new Observable.OnSubscribe<Protocal0501Parser>() {
            @Override
            public void call(Subscriber<? super Protocal0501Parser> subscriber) {
                // Off WiFi, no request is made and null is emitted at once.
                if (Utils.isWifiConnect(mContext)) {
                    mRequestService.getWifiBasic(new LocalICompletionListener() {
                        @Override
                        public void onSuccess(BaseResult baseResult) {

                            Protocal0501Parser parser = (Protocal0501Parser) baseResult;
                            // HAS_5G is set globally from this reply: true only when exactly two
                            // WiFi entries are reported.
                            Constants.HAS_5G = parser.wifiDetail.length == 2;
                            subscriber.onNext(parser);
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            subscriber.onNext(null);
                            view.ErrorHandle(errorCode);
                        }
                    });
                } else {
                    subscriber.onNext(null);
                }

            }
        });
    }

    /**
     * Unbinds the given routers from the cloud account in one request and reconnects if the router
     * in use was among them.
     */
    @Override
    public void unbindRouters(ArrayList<RouterData> datas, boolean isCurrentRouter) {
        // An empty list sends nothing and leaves host polling running.
        if (datas.size() == 0) {
            return;
        }
        view.stopGetHosts();

        sendNumber = 1;
        // The assignment server socket is reset and auto-connect is cancelled before the request
        // is sent.
        SocketManagerAssignServer.getInstance().resetSocket();
        int meshIndex = 0;
        autoConnecting = false;
        int snCount = 0;
        int meshCount = 0;
        // routers without a mesh id are unbound by sn, mesh routers by mesh id
        for (RouterData data : datas) {
            if (TextUtils.isEmpty(data.getMesh())) {
                snCount++;
                continue;
            }
            meshCount++;
        }
        // The arrays are sized by the counting pass above. For example, [A without mesh, B with
        // mesh m1, C without mesh] gives sns [A, C] and mesh ids [m1].
        String[] bindRouteSns = new String[snCount];
        String[] mesh_ids = new String[meshCount];
        int snIndex = 0;
        boolean connectedCurrentRouter = false;
        for (RouterData data : datas) {

            if (TextUtils.isEmpty(data.getMesh())) {
                bindRouteSns[snIndex] = data.getSn();
                snIndex++;
            } else {
                mesh_ids[meshIndex] = data.getMesh();
                meshIndex++;

            }
            // Whether the router in use is being unbound is decided by serial only.
            if (data.getSn().equals(mApp.getBasicInfo().sn)) {
                connectedCurrentRouter = true;
            }
        }
        // Copied into a local that is never reassigned because the anonymous listener can only
        // capture effectively final variables, and connectedCurrentRouter is reassigned in the
        // loop.
        boolean finalUnbind = connectedCurrentRouter;


        mRequestService.cloudSnListDelQ(mesh_ids, bindRouteSns, new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                // Code 19 resends the same arrays with this listener after intervalsTime, for up
                // to three resends through the shared counter.
                if (errorCode == 19 && sendNumber <= 3) {
                    Observable.timer(intervalsTime, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                        mRequestService.cloudSnListDelQ(mesh_ids, bindRouteSns, this);
                        sendNumber++;
                    }, e -> {
                    });
                } else {
                    CustomToast.ShowCustomToast(sendNumber > 3 ? R.string.connectdevices_tip_timeout : R.string.connectdevices_tip_unbindfailed);
                    view.ErrorHandle(errorCode);
                }
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                view.dismissAllRouterDialog();
                CustomToast.ShowCustomToast(R.string.connectdevices_tip_unbindsucess);
                // Only when the router in use was unbound: if the caller marked it current, the
                // app switches to the local link and tells the host; otherwise it resets the
                // device server socket and auto-connects to another router.
                if (finalUnbind) {
                    if (isCurrentRouter) {
                        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                        SocketManagerDevicesServer.getInstance().resetSocket();
                        if (fragmentListener != null)
                            fragmentListener.connectedRouter();
                    } else {
                        SocketManagerDevicesServer.getInstance().resetSocket();
                        autoConnnectRouter();
                        view.stopGetHosts();
                    }
                }
            }
        });

    }

    /**
     * Without a cloud login, it falls back to the local scan. Otherwise it pauses the node-status
     * timer and picks a router from the cloud list.
     */
    @Override
    public void autoConnnectRouter() {
        if (!Utils.isLoginCloudAccount()) {
            toMain();
        } else {
            // The pending poll is cancelled so that no status request runs against the old router
            // while another is chosen.
            if (delaySubscriber != null && !delaySubscriber.isUnsubscribed()) {
                delaySubscriber.unsubscribe();
            }
            autoConnecting = true;
            selectCloudRouter();
        }
    }

    //一般用于初始化管理路由器
    private void toMain() {
        // Used to set up the managed router from the LAN scan whenever the cloud route gives no
        // usable router.
        getAllLocalRouter();
    }

    /**
     * Chooses between a direct LAN session and a cloud session for data.
     */
    @Override
    public void switchRouters(RouterData data, boolean shouldShowNoDevice) {
        // Mesh routers, mobile data, or no network go straight to the cloud. Otherwise the WiFi
        // gateway is probed first.
        if (Utils.isUseMobileData(ActivityStackManager.getTheLastActvity()) || !Utils.isNetworkAvailable(ActivityStackManager.getTheLastActvity()) || !TextUtils.isEmpty(data.getMesh())) {
            connectCloudRouter(data, shouldShowNoDevice);
        } else {
            // The current local socket host is remembered so that it can be restored whenever the
            // gateway probe does not lead to a local session.
            String lanIp = SocketManagerLocal.getInstance().getSocketHost();

            String getwayIp = WifiClient.getGayway(NetWorkUtils.getInstence().getMain());
            SocketManagerLocal.getInstance().resetSocket(getwayIp);
            mRequestService.getSysBaisicInfo(new LocalICompletionListener() {
                @Override
                public void onFailure(int errorCode) {
                    SocketManagerLocal.getInstance().resetSocket(lanIp);
                    connectCloudRouter(data, shouldShowNoDevice);
                }

                @Override
                public void onSuccess(BaseResult baseResult) {
                    Protocal0100Parser parser = (Protocal0100Parser) baseResult;
                    // The gateway counts as the wanted router only when its serial matches and the
                    // target has no mesh id. The view then opens the old main screen with a
                    // local-only RouterData.
                    if (parser.sn.equals(data.getSn()) && TextUtils.isEmpty(data.getMesh())) {
                        RouterData localData = new RouterData();
                        localData.setLocal(true);
                        view.goToOldMain(localData);
                    } else {
                        SocketManagerLocal.getInstance().resetSocket(lanIp);
                        connectCloudRouter(data, shouldShowNoDevice);

                    }
                }
            });

        }
    }

    /**
     * Connects through the cloud device server at the address carried by data. Without an address
     * or IP it only logs and returns, with no view callback.
     */
    private void connectCloudRouter(RouterData data, boolean shouldShowNoDevice) {
        CmdWhereRouteAResult routeAResult = data.getAddr();


        if (routeAResult == null || TextUtils.isEmpty(routeAResult.ip)) {
            LogUtil.e("jiang", "routeAResult =" + routeAResult);
            return;
        }

        // The device server socket is pointed at the router's ip and port, and the assignment
        // server socket is reset before binding.
        SocketManagerDevicesServer.getInstance().resetSocket(routeAResult.ip, routeAResult.port);
        SocketManagerAssignServer.getInstance().resetSocket();
        autoConnecting = false;
        // Routers without a mesh id bind by serial and open the old main screen. Mesh routers bind
        // by mesh id and serial, switch to the cloud direct link, record the shared flag, and
        // notify the host.
        if (TextUtils.isEmpty(data.getMesh())) {
            mRequestService.cloudBindRouteQ(data.getSn(), new DevicesICompletionListener() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    view.goToOldMain(data);
                }

                @Override
                public void onFailure(int errorCode) {

                    view.ErrorHandle(errorCode);
                    // On failure, 4097 adds the timeout message and shouldShowNoDevice adds the
                    // no-device view; auto-connect stays cleared.
                    if (errorCode == 4097) {
                        CustomToast.ShowCustomToast(R.string.connectdevices_tip_timeout);
                    }
                    if (shouldShowNoDevice) {
                        view.showNodevice();
                    }
                    SocketManagerAssignServer.getInstance().resetSocket();
                    autoConnecting = false;
                }
            });
        } else {
            mRequestService.cloudBindMeshRouteQ(data.getMesh(), data.getSn(), new DevicesICompletionListener() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    NetWorkUtils.setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);
                    mApp.setShared(data.isShared);
                    if (fragmentListener != null)
                        fragmentListener.connectedRouter();
                }

                @Override
                public void onFailure(int errorCode) {
                    if (errorCode == 4097) {
                        CustomToast.ShowCustomToast(R.string.connectdevices_tip_timeout);
                    }
                    if (shouldShowNoDevice) {
                        view.showNodevice();
                    }
                    view.ErrorHandle(errorCode);
                    SocketManagerAssignServer.getInstance().resetSocket();
                    autoConnecting = false;
                }
            });
        }

    }


    /**
     * Sets the listener that receives connectedRouter. While it is null, the mesh paths that would
     * call it end without any callback.
     */
    @Override
    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }
}
