/*
 * Presenter for the device-connection screen. It picks and connects a router through either the
 * cloud account or the local network, lists cloud-bound routers, detects a newly found router and
 * binds it to the signed-in cloud account, unbinds routers, and polls the WAN state. Each request
 * goes through mRequestService with a callback listener, and its result either updates the view
 * contract or hands control to FragmentListener.connectedRouter or the mesh main screen. Shared
 * fields link the flows: autoConnecting gates auto-connect callbacks, sendNumber counts retries,
 * continueSend and delaySubscriber drive a six-second WAN poll, and newRouterSsid and routerSn
 * carry data from checkNewRouter into the login and bind steps.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectDevices;

import android.text.TextUtils;

import com.caltavik.SpeedyRouter.R;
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
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0601Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0806Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1901Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2400Parser;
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
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * mRequestService, mApp and simpleName are used throughout but not declared here, so they come
 * from BaseModel; callbacks write these fields with no locking.
 */
public class ConnectDevicesPresente extends BaseModel implements ConnectDevicesContract.ContractPrenter {

    /**
     * Set true by start and false by pause. delayTime schedules the next WAN poll only while this
     * is true, and the timer rechecks it on firing, so a pause between scheduling and firing still
     * stops the poll.
     */
    boolean continueSend;
    /**
     * The pending six-second poll timer, captured in its onStart so that initWanInfo, delayTime,
     * pause and autoConnnectRouter can cancel it; each of these cancels before anything new is
     * scheduled, which keeps at most one poll pending.
     */
    Subscriber delaySubscriber;
    FragmentListener fragmentListener;
    /**
     * True from autoConnnectRouter until a connect, list load or unbind begins.
     * selectCloudRouter's callbacks return early when it is false, so a stale auto-connect result
     * is dropped once the user has acted.
     */
    boolean autoConnecting;
    /**
     * Last SSID read by getSsid; starts as the default title string.
     */
    String currentSsid = TenApplication.getApplication().getString(R.string.main_tenda_route_title);
    /**
     * Holds the default title string until GetWlanCfg or getWifiBasic replaces it. checkNewRouter
     * and getAllRouters reset it so a previous router's SSID is not shown for another one.
     */
    String newRouterSsid = TenApplication.getApplication().getString(R.string.main_tenda_route_title);
    /**
     * Serial taken from basic info in checkNewRouter and used as the preference key for the saved
     * password in loginAndBindNewRouter, so that save depends on checkNewRouter having succeeded
     * first.
     */
    String routerSn = "";
    /**
     * Retry counter shared by upAccount, the account query in loginAndBindNewRouter and
     * unbindRouters; each resets it to 1. A repeat is scheduled while it is at most 3: failures at
     * 1, 2 and 3 each retry, raising it to 2, 3 and 4, so the fourth failure gives up after three
     * repeats.
     */
    int sendNumber = 1;
    /**
     * Wait in milliseconds before each repeated request on code 19.
     */
    int intervalsTime = 3000;
    /**
     * Read by upCloudAcount to skip setCloudEnable; set from getCloudEnable after a router login
     * and cleared by checkNewRouter.
     */
    boolean cloudEnabled = false;
    /**
     * Keeps getCloudList to one request at a time; both callbacks clear it.
     */
    boolean cloudListLoading = false;
    /**
     * Counts consecutive WAN query failures: failures at 1 and 2 reschedule the poll, and the
     * third treats the router as connected. A success resets it to 1.
     */
    int retryCount = 1;
    boolean enabled = true;
    ConnectDevicesContract.ContractView view;

    /**
     * Registers itself with the view, so the view and presenter hold each other.
     */
    public ConnectDevicesPresente(ConnectDevicesContract.ContractView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Returns the first router whose serial equals the saved serial, or whose mesh id equals a
     * non-empty saved mesh id, else null. lastRouterrSN must be non-null because equals is called
     * on it. Example: routers [S1, S2 with mesh M2] with saved serial S9 and mesh M2 returns the
     * second.
     */
    private RouterData chooseRouterData(ArrayList<RouterData> tmp, String lastRouterrSN, String lastRouterrMeshId) {

        if (tmp.isEmpty())
            return null;
        for (RouterData r : tmp) {
            if (lastRouterrSN.equals(r.getSn())) {
                return r;
            } else if (!TextUtils.isEmpty(lastRouterrMeshId) && lastRouterrMeshId.equals(r.getMesh())) {
                return r;
            }
        }
        return null;
    }

    /**
     * Connects a router through the cloud. It points the devices-server socket at the router's
     * cloud address and resets the assign-server socket, then sends a mesh bind or a route bind. A
     * mesh success opens the mesh main screen and a route success calls connectedRouter. A router
     * with no address or ip only logs and returns, so the view receives nothing.
     */
    private void connectCloudRouter(RouterData router, boolean isShowNodevice) {

        CmdWhereRouteAResult routeAResult = router.getAddr();
        if (routeAResult == null || TextUtils.isEmpty(routeAResult.ip)) {
            LogUtil.e("RouterLink", "routeAResult =" + routeAResult);
            return;
        }

        // The devices-server socket is moved to the router's address before the bind request is
        // sent.
        SocketManagerDevicesServer.getInstance().resetSocket(routeAResult.ip, routeAResult.port);
        SocketManagerAssignServer.getInstance().resetSocket();
        // Cleared so that auto-connect callbacks still pending are ignored once this router is
        // being connected.
        autoConnecting = false;

        // A router with a mesh id is bound with both mesh id and serial; any other router is bound
        // by serial alone.
        if (!TextUtils.isEmpty(router.getMesh())) {

            /** Mesh */
            mRequestService.cloudBindMeshRouteQ(router.getMesh(), router.getSn(), new DevicesICompletionListener() {
                @Override
                public void onSuccess(BaseResult result) {

                    // The link type is marked cloud-direct and the shared flag stored on the
                    // application before the mesh screen opens with argument 0.
                    NetWorkUtils.setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);
                    mApp.setShared(router.isShared);
                    view.goToMeshMain(0);
                }

                @Override
                public void onFailure(int responseCode) {

                    view.ErrorHandle(responseCode);

                    // Besides the generic handling above, code 4097 also shows the timeout toast.
                    if (responseCode == 4097) {
                        CustomToast.ShowCustomToast(R.string.connectdevices_tip_timeout);
                    }
                    // Auto-connect passes true here, so its failure also shows the no-device
                    // prompt.
                    if (isShowNodevice)
                        ConnectDevicesPresente.this.view.showNodevice();
                    // On failure the assign-server socket is reset again and auto-connecting stays
                    // off.
                    SocketManagerAssignServer.getInstance().resetSocket();
                    autoConnecting = false;
                }
            });

        } else {

            /** Route */
            mRequestService.cloudBindRouteQ(router.getSn(), new DevicesICompletionListener() {
                @Override
                public void onSuccess(BaseResult result) {

                    NetWorkUtils.setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);
                    // Without a listener, a successful route bind only sets the link type.
                    if (fragmentListener != null)
                        fragmentListener.connectedRouter();
                }

                @Override
                public void onFailure(int responseCode) {

                    view.ErrorHandle(responseCode);

                    if (responseCode == 4097) {
                        CustomToast.ShowCustomToast(R.string.connectdevices_tip_timeout);
                    }
                    if (isShowNodevice)
                        ConnectDevicesPresente.this.view.showNodevice();
                    SocketManagerAssignServer.getInstance().resetSocket();
                    autoConnecting = false;
                }
            });
        }
    }

    /**
     * Re-runs devIsBind after 3 s on the main thread. devIsBind calls this for every failure with
     * code 19 and keeps no count of the attempts.
     */
    private void delay() {

        Observable observable = Observable.timer(3000, TimeUnit.MILLISECONDS);
        Action1 action1 = new Action1() {
            @Override
            public void call(Object o) {
                devIsBind();
            }
        };

        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action1);
    }

    private void delayShow() {
        Observable observable = Observable.timer(200, TimeUnit.MILLISECONDS);
        Action1 action1 = new Action1() {
            @Override
            public void call(Object o) {
                view.showLoadingDialog();
            }
        };

        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action1);
    }

    /**
     * Cancels any pending poll and, while continueSend holds, schedules initWanInfo after six
     * seconds; initWanInfo ends by calling this again, which forms the polling loop.
     */
    private void delayTime() {

        if (delaySubscriber != null && !delaySubscriber.isUnsubscribed()) {
            delaySubscriber.unsubscribe();
        }

        if (continueSend) {
            Observable.timer(6, TimeUnit.SECONDS).subscribe(new Subscriber<Long>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // onStart runs before the timer is subscribed, so the subscriber can be
                    // cancelled even before it ticks.
                    delaySubscriber = this;
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Long aLong) {
                    // Rechecked because pause may have run after the timer was scheduled.
                    if (continueSend)
                        initWanInfo();
                }
            });
        }
    }

    /**
     * Queries the router's cloud account: an empty account shows the cloud tip, code 19 retries
     * via delay, and any other failure is only logged.
     */
    private void devIsBind() {
        mRequestService.requestCloudAccount(new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Protocal0318Parser mBasicInfo = (Protocal0318Parser) result;
                if (TextUtils.isEmpty(mBasicInfo.account)) {
                    view.showCloudTip();
                }
            }

            @Override
            public void onFailure(int responseCode) {
                LogUtil.i("--------responseCode", responseCode + "");
                if (responseCode == 19) {
                    delay();
                }
            }

        });
    }

    /**
     * Builds the router list from the cloud account and merges in an optional local router. A
     * cloud entry with the same serial as the local router is not added twice; instead the local
     * entry is flagged as cloud-bound. getAllRouters passes null, so only cloud entries result
     * there.
     */
    private void getCloudList(final Protocal0100Parser local) {
        // A call made while a load is in flight is dropped rather than queued.
        if (cloudListLoading) return;
        cloudListLoading = true;
        final ArrayList<RouterData> result = new ArrayList<RouterData>();
        autoConnecting = false;
        mRequestService.cloudRouterList(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, new ArrayList<String>().toArray(), new CloudICompletionListener() {
            @Override
            public void onSuccess(BaseResult result2) {
                CmdRouterListAResult routerList = (CmdRouterListAResult) result2;
                boolean isLocalAsCloudBind = false;
                // A null list adds no cloud entries, but the local router, if any, is still added
                // and the list shown.
                if (routerList != null)
                for (CmdRouterListAResult.DevInfo d : routerList.devs) {
                    if (local != null && d.sn.equals(local.sn)) {
                        isLocalAsCloudBind = true;
                    } else {
                        RouterData tmp = new RouterData();
                        // Gives the application basic info with a non-null serial so the equals
                        // call below cannot fail on a missing serial.
                        if(mApp.getBasicInfo() == null || mApp.getBasicInfo().sn == null){
                            mApp.setBasicInfo(new Protocal0100Parser());
                            mApp.getBasicInfo().sn = "";
                        }
                        // An entry is selected when its serial matches the current router, or its
                        // non-empty mesh id matches the current mesh id.
                        tmp.setFirm(d.product).setSn(d.sn).setShared(d.isShared).setOnline(d.state == CmdRouterListAResult.DevInfo.OnlineState.ONLINE)
                                .setSelected(d.sn.equals(mApp.getBasicInfo().sn) || (!TextUtils.isEmpty(d.mesh) && d.mesh.equals(mApp.getBasicInfo().mesh_id)));
                        if (d.features != null) {
                            // The SSID comes from the 2.4 GHz feature entry, or else from the 5
                            // GHz one; with neither, the SSID is left unset.
                            if (d.features.containsKey("wifi")) tmp.setSsid(((Protocal1Parser.WifiInfo) d.features.get("wifi")).ssid);
                            else if (d.features.containsKey("wifi-5g")) tmp.setSsid(((Protocal1Parser.WifiInfo) d.features.get("wifi-5g")).ssid);
                        }
                        tmp.setBindtime(d.bindtime).setMesh(d.mesh).setAddr(d.addr);
                        result.add(tmp);
                    }
                }
                // The local entry is added last and uses newRouterSsid instead of a cloud SSID;
                // the sort in showRouters decides the final order.
                if (local != null) {
                    RouterData tmp = new RouterData();
                    tmp.setFirm(local.model).setOnline(true).setSsid(newRouterSsid)
                            .setSelected(local.sn.equals(mApp.getBasicInfo().sn) || (!TextUtils.isEmpty(local.mesh_id) && local.mesh_id.equals(mApp.getBasicInfo().mesh_id)))
                            .setSn(local.sn).setLocal(true).setLocalIsCloudBind(isLocalAsCloudBind);
                    tmp.setMesh(local.mesh_id);
                    result.add(tmp);
                }
                showRouters(result, false);
                cloudListLoading = false;
            }

            @Override
            public void onFailure(int responseCode) {
                // Failure goes to the top activity's error handler, and the view keeps whatever
                // list was last shown.
                ErrorHandle.handleRespCode(ActivityStackManager.getTheLastActvity(), responseCode);
                cloudListLoading = false;
                LogUtil.e("\u83b7\u53d6\u4e91\u7ba1\u7406\u5217\u8868\u5931\u8d25", "" + responseCode);
            }
        });
    }

    private void isF9ErrVersion(Protocal0601Parser mWanInfo) {
    }

    /**
     * Asks the router for its mesh password status. Status 0 or 3 reports the found router with
     * its SSID; any other status and any failure show the not-supported dialog.
     */
    private void requestMeshPwdSta(Protocal0100Parser basicInfo) {
        mRequestService.requestMeshPwdSta(new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                switch (((Protocal2400Parser) result).sta) {
                    case 0:
                    case 3:
                        view.showFoundNewNova(basicInfo, newRouterSsid);
                        break;
                    default:
                        view.showNotSupportDialog();
                }
            }

            @Override
            public void onFailure(int responseCode) {
                view.showNotSupportDialog();
            }
        });
    }

    /**
     * Auto-connect path. It walks the cloud list in order for a device that is online or has a
     * mesh id and matches the saved serial or mesh id; any such device matches when no serial is
     * saved. A matching non-mesh device is connected through switchRouters and the walk stops.
     * Mesh matches are not connected here: reaching the last entry without a break falls back to
     * the local search. Example: [mesh M1, offline route R2] with saved mesh M1 skips M1, then
     * fails R2, which is last, so the local search runs.
     */
    private void selectCloudRouter() {

        /** get the first mesh */
        mRequestService.cloudRouterList(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH,
                new ArrayList<String>().toArray(), new CloudICompletionListener() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Drops the result if auto-connect was cancelled while the request was in
                        // flight.
                        if (!autoConnecting) return;
                        CmdRouterListAResult routerList = (CmdRouterListAResult) result;
                        // An empty list starts the local search and the loop below runs zero
                        // times.
                        if (routerList.devs.size() == 0) toMain();

                        String lastRouterrSN =  SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey);
                        String lastRouterrMeshId = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageMeshIdkey);
                        for (CmdRouterListAResult.DevInfo d : routerList.devs) {
                            // TextUtils.isEmpty also accepts null, so a missing saved serial lets
                            // any online or mesh device qualify.
                            if ((d.state.equals(CmdRouterListAResult.DevInfo.OnlineState.ONLINE) || !TextUtils.isEmpty(d.mesh)) &&
                                    (TextUtils.isEmpty(lastRouterrSN) || lastRouterrSN.equals(d.sn) ||
                                            (!TextUtils.isEmpty(lastRouterrMeshId) && lastRouterrMeshId.equals(d.mesh)))) {
                                RouterData tmp = new RouterData();
                                if (TextUtils.isEmpty(d.mesh)) {

                                    tmp.setLocal(false).setSn(d.sn).setShared(d.isShared).setMesh(d.mesh).setAddr(d.addr);
                                    switchRouters(tmp, true);
                                    break;
                                } else if (routerList.devs.indexOf(d) == (routerList.devs.size() - 1)) {
                                    getAllLocalRouter();
                                }

                            } else if (routerList.devs.indexOf(d) == (routerList.devs.size() - 1)) {
                                getAllLocalRouter();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int responseCode) {
                        if (!autoConnecting) return;
                        // Only the other-app-online code, the enum ordinal offset by 9000, is
                        // passed to the view; every failure still falls back to the local search.
                        if (responseCode == (Constants.ResponseCode.ERR_OTHER_APP_ONLINE.ordinal() + 9000)) {
                            view.ErrorHandle(responseCode);
                        }
                        toMain();
                    }
                });
    }

    /**
     * Sorts the caller's list in place by RouterData's ordering before the view shows it.
     */
    private void showRouters(final ArrayList<RouterData> result, boolean isLocal) {

        Collections.sort(result);
        view.showAllrouters(result, isLocal);
    }

    /**
     * Logs the step, then hands off to the local search.
     */
    private void toMain() {
        LogUtil.d("ConnectFlow", "toMain");
        getAllLocalRouter();
    }

    /**
     * Writes the app's username as the router's cloud account. Code 21 shows the limit toast and
     * returns before the view's error handling. Code 19 repeats the request after intervalsTime
     * while sendNumber allows it. Any other failure shows a toast and then reaches
     * view.ErrorHandle.
     */
    private void upAccount() {

        sendNumber = 1;
        try {
            mRequestService.requestUpdateCloudAccount(mApp.getUsername(),
                    new LocalICompletionListener() {

                        @Override
                        public void onFailure(int responseCode) {

                            if (responseCode == 21) {

                                CustomToast.ShowCustomToast(R.string.server_bind_reached_to_limit);
                                return;
                            } else if (responseCode == 19
                                    && sendNumber <= 3) {

                                // Inside the lambda, this is the anonymous listener, so each
                                // repeat reports back to this same onFailure and shares the
                                // counter.
                                Observable.timer(intervalsTime, TimeUnit.MILLISECONDS)
                                        .subscribe(aLong -> {

                                            // REPEAT Request
                                            mRequestService.requestUpdateCloudAccount(mApp.getUsername(), this);
                                            sendNumber++;
                                        }, ex -> {
                                        });
                            } else {

                                // Shows the timeout text once retries are used up (sendNumber
                                // above 3) or on code 4097, and otherwise the update-failed text.
                                CustomToast.ShowCustomToast(sendNumber > 3 ||
                                        responseCode == 4097
                                        ? R.string.connectdevices_tip_timeout
                                        : R.string.connectdevice_tip_updateaccountfail);
                            }

                            view.ErrorHandle(responseCode);
                        }

                        @Override
                        public void onSuccess(BaseResult result) {

                            CustomToast.ShowCustomToast(R.string.connectdevices_tip_bindsuccess);
                        }
                    });
        } catch (NullPointerException e) {
            // A NullPointerException thrown while the request is being sent becomes an
            // update-failed toast instead of propagating.
            e.printStackTrace();
            CustomToast.ShowCustomToast(R.string.connectdevice_tip_updateaccountfail);
        }
    }

    @Override
    public void autoConnnectRouter() {
        LogUtil.d("AutoConnect", "autoConnnectRouter");
        if (Utils.isLoginCloudAccount()) {

            if (delaySubscriber != null && !delaySubscriber.isUnsubscribed())
                delaySubscriber.unsubscribe();
            autoConnecting = true;
            selectCloudRouter();
        } else {

            toMain();
        }
    }

    /**
     * Reads the WLAN configuration, takes the first WLAN's SSID as newRouterSsid, then checks mesh
     * password status. On failure the default SSID remains and the status check still runs.
     */
    public void checkMeshNewRouter(Protocal0100Parser basicInfo) {

        mRequestService.GetWlanCfg(new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Wlan.WlanCfgAll wlanCfgAll = ((Protocal1901Parser) result).getWlanCfgAll();
                if (wlanCfgAll != null && wlanCfgAll.getWlanCount() > 0)
                    newRouterSsid = wlanCfgAll.getWlan(0).getSsid();
                // The SSID is stored before the status check, which passes it to showFoundNewNova.
                requestMeshPwdSta(basicInfo);
            }

            @Override
            public void onFailure(int responseCode) {
                requestMeshPwdSta(basicInfo);
                view.ErrorHandle(responseCode);
            }
        });
    }

    @Override
    public void checkNewRouter() {
        // Cleared so an earlier router's enabled state cannot make upCloudAcount skip
        // setCloudEnable.
        cloudEnabled = false;
        if (!Utils.isLoginCloudAccount()) {

            CustomToast.ShowCustomToast(R.string.connectdevices_tip_logincloud);
        } else {

            view.showBindToast();
            newRouterSsid = TenApplication.getApplication().getString(R.string.main_tenda_route_title);

            mRequestService.getSysBaisicInfo(new LocalICompletionListener() {
                @Override
                public void onSuccess(BaseResult result) {
                    view.dismissBindToast();
                    Protocal0100Parser basicInfo = (Protocal0100Parser) result;
                    routerSn = basicInfo.sn;
                    if (Utils.isMeshDevices(basicInfo))
                        checkMeshNewRouter(basicInfo);
                    else
                        checkOldNewRouter(basicInfo);
                }

                @Override
                public void onFailure(int responseCode) {
                    view.dismissBindToast();
                    view.showNotSupportDialog();
                    view.ErrorHandle(responseCode);
                }
            });
        }
    }

    /**
     * Takes the first wifiDetail SSID and reports the found router. On failure it reports with the
     * default SSID.
     */
    public void checkOldNewRouter(Protocal0100Parser basicInfo) {

        mRequestService.getWifiBasic(new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Protocal0501Parser mWifiInfo = (Protocal0501Parser) result;
                newRouterSsid = mWifiInfo.wifiDetail[0].ssid;
                view.showFoundNewNova(basicInfo, newRouterSsid);
            }

            @Override
            public void onFailure(int responseCode) {
                view.showFoundNewNova(basicInfo, newRouterSsid);
            }
        });
    }

    /**
     * Discovers local routers through MainPresenterUtils, stores them in NetWorkUtils, and
     * connects one over the LAN by setting the local link and pointing the local socket at its
     * address. onError is empty, so a failed discovery leaves the view unchanged.
     */
    public void getAllLocalRouter() {
        LogUtil.d("ConnectFlow", "getAllLocalRouter");
        MainPresenterUtils.getInstence().getAllLocalRouter(new Subscriber<ArrayList<RouterData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayList<RouterData> tmpLocalRouters) {
                NetWorkUtils.getInstence().setLocalRouters(tmpLocalRouters);

                String lastRouterrSN =  SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey);
                String lastRouterrMeshId = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageMeshIdkey);
                // With no saved serial or mesh id: none found shows the no-device prompt, several
                // open the mesh screen with argument 2, and exactly one is connected directly.
                if (TextUtils.isEmpty(lastRouterrSN) && TextUtils.isEmpty(lastRouterrMeshId)) {//如果没有routesn和meshid则随机连接

                    if (tmpLocalRouters.isEmpty()){
                        view.showNodevice();  //tmpLocalRouters为空 弹出 提示框
                        return;
                    } else if (tmpLocalRouters.size() > 1) {

                        view.goToMeshMain(2);
                    } else {

                        RouterData router = tmpLocalRouters.get(0);
                        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                        // The local socket moves to the router's address before control passes to
                        // the mesh screen or the listener.
                        SocketManagerLocal.getInstance().resetSocket(router.getAddr().ip);

                        if (!TextUtils.isEmpty(router.getMesh())) {

                            view.goToMeshMain(0);
                        } else {

                            // Without a listener, a non-mesh router gets its socket set but no
                            // callback.
                            if (fragmentListener == null)
                                return;
                            fragmentListener.connectedRouter();
                        }
                    }
                } else {

                    // With a saved serial or mesh id, the remembered router is looked up in the
                    // local list.
                    RouterData tmp = chooseRouterData(tmpLocalRouters, lastRouterrSN, lastRouterrMeshId);
                    if (tmp == null) {
                        LogUtil.d("RouterLink", "can not connect the last device");
                        for (RouterData routerData : tmpLocalRouters) {
                            // Takes the first router whose guide_done is 0 and saves its serial
                            // and mesh id as the last managed router, so the next lookup matches
                            // it. If no router qualifies, the loop ends and nothing happens.
                            if (routerData.guide_done == 0){ //过滤尚未完成引导的设备
                                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey, routerData.getSn());
                                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageMeshIdkey, routerData.getMesh());
                                NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                                SocketManagerLocal.getInstance().resetSocket(routerData.getAddr().ip);
                                if (!TextUtils.isEmpty(routerData.getMesh())) {
                                    // This path opens MeshMainActivity through toNextActivity
                                    // rather than goToMeshMain.
                                    view.toNextActivity(MeshMainActivity.class);
                                } else {
                                    if (fragmentListener == null)
                                        return;
                                    fragmentListener.connectedRouter();
                                }
                                // Stops after the first qualifying router.
                                return;
                            }
                        }
                    } else {
                        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                        SocketManagerLocal.getInstance().resetSocket(tmp.getAddr().ip);

                        if (!TextUtils.isEmpty(tmp.getMesh())) {

                            view.toNextActivity(MeshMainActivity.class);
                        } else {

                            if (fragmentListener == null)
                                return;
                            fragmentListener.connectedRouter();
                        }
                    }

                }
            }
        });
    }

    @Override
    public void getAllRouters() {

        showRouters(new ArrayList<>(), true);
        newRouterSsid = TenApplication.getApplication().getString(R.string.main_tenda_route_title);
        getCloudList(null);
    }

    @Override
    public void getSsid() {
        mRequestService.getWifiBasic(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {

                Protocal0501Parser baaic = (Protocal0501Parser) result;
                Constants.HAS_5G = baaic.wifiDetail.length == 2;
                currentSsid = baaic.wifiDetail[0].ssid;
                LogUtil.d("getWifiBasic", currentSsid);
                view.showSsid(currentSsid);
                if(SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey).equals(mApp.getBasicInfo().sn))
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSsid, currentSsid);
            }

            @Override
            public void onFailure(int responseCode) {
                view.ErrorHandle(responseCode);
            }
        });

    }

    @Override
    public void getSupportType() {
        // Runs the cloud binding check.
        devIsBind();
    }

    @Override
    public void initWanInfo() {

        if (delaySubscriber != null && !delaySubscriber.isUnsubscribed())
            delaySubscriber.unsubscribe();
        if(!view.isShouldRefeshData()){
            delayTime();
            return;
        }
        mRequestService.getWanConnectType(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                retryCount = 1;
                Protocal0601Parser mWanInfo = (Protocal0601Parser) result;

                //判断是否是旧版的F9 V12.01.01.32_cn
                if(mApp.getBasicInfo() != null && mApp.getBasicInfo().soft_ver.equals("V12.01.01.32_cn")
                        && mApp.getBasicInfo().model.equals("F9") && mApp.getBasicInfo().wifi_mode == 0
                        && mWanInfo.getWanIp(0).equals("") && mWanInfo.getWanState(0).getErr() == 0
                        && (mWanInfo.getWanState(0).getSta() == 1 || mWanInfo.getWanState(0).getSta() == 3)){

                    view.showF9ApMode();
                    return;
                }

                // The first WAN with error 0 and state 3 shows the online list. Zero WANs add
                // nothing but still reschedule.
                for (int i = 0; i < mWanInfo.getWanCount(); i++) {

                    if (mWanInfo.getWanState(i).getErr() == 0 && mWanInfo.getWanState(i).getSta() == 3) {//显示正在联网的列表
                        view.addDeviceList(true);
                        break;
                    } else if (i == mWanInfo.getWanCount() - 1) {
                        // If the loop reaches the last WAN, WAN 0 alone is classified in this
                        // order: state 0, error 549, error 547, 561 or 548, state 2, else.
                        // Example: WAN0 state 2 error 0 and WAN1 state 1 has no state 3, so at the
                        // last index WAN0 gives addNetConnectting.
                        if (mWanInfo.getWanState(0).getSta() == 0) {//显示添加正在检测网络
                            view.addNoWan();
                        } else if (mWanInfo.getWanState(0).getErr() == 549) {
                            view.addAuthFailed();
                        } else if (mWanInfo.getWanState(0).getErr() == 547 || mWanInfo.getWanState(0).getErr() == 561 || mWanInfo.getWanState(0).getErr() == 548) {//如果提示错误码547/561或548，说明服务器异常或繁忙
                            view.addServicesNoResponse();
                        } else if (mWanInfo.getWanState(0).getSta() == 2) { // 显示联网中的过程
                            view.addNetConnectting();
                        } else { //其他错误码则说明网络异常
                            view.addNetERR();
                        }
                    }
                }
                delayTime();
            }

            @Override
            public void onFailure(int responseCode) {
                // The first two consecutive failures reschedule the poll.
                if (retryCount <= 2) {
                    delayTime();
                    retryCount++;
                } else {

                    //视为联网成功
                    fragmentListener.connectedRouter();
                }

                view.ErrorHandle(responseCode);
            }
        });
    }

    @Override
    public void loginAndBindNewRouter(final String pwd, final boolean isSlef, final boolean isCloudBind) {
        if (!Utils.isLoginCloudAccount()) return;

        sendNumber = 1;
        mRequestService.requestLoginRouter("admin", pwd, new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {

                //判断云状态
                mRequestService.getCloudEnable(new LocalICompletionListener() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        cloudEnabled = ((Protocal0806Parser) result).cloud_enable == 1;
                    }

                    @Override
                    public void onFailure(int responseCode) {
                    }
                });

                // Stored under the serial from checkNewRouter and also as the single usblogin
                // password.
                SharedPreferencesUtils.saveSharedPrefrences("login", routerSn, pwd);
                SharedPreferencesUtils.saveSharedPrefrences("usblogin", "pwd", pwd);

                // Here fragmentListener is used without a null check.
                if (!isCloudBind && !isSlef)
                    fragmentListener.connectedRouter();

                if (!isCloudBind) {

                    view.dismissBindToast();
                    view.addNewRouteDialog(newRouterSsid);
                    view.dismissLoginDialog();
                } else {

                    mRequestService.requestCloudAccount(new LocalICompletionListener() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            Protocal0318Parser baaic = (Protocal0318Parser) result;
                            view.dismissBindToast();
                            // A non-empty account only dismisses the bind toast, so the login
                            // dialog stays open.
                            if (baaic.account.equals("")) {

                                view.addNewRouteDialog(newRouterSsid);
                                view.dismissLoginDialog();
                            }
                        }

                        @Override
                        public void onFailure(int responseCode) {

                            // Any failure of the account query clears the stored usblogin
                            // password, including the code 15 path.
                            SharedPreferencesUtils.saveSharedPrefrences("usblogin", "pwd", "");
                            if (responseCode == 15) {

                                view.addNewRouteDialog(newRouterSsid);
                                view.dismissLoginDialog();
                            } else {

                                view.ErrorHandle(responseCode);
                                if (responseCode == 19
                                        && sendNumber <= 3) {

                                    // Repeats with this same listener and shares sendNumber with
                                    // the other retrying requests.
                                    Observable.timer(intervalsTime, TimeUnit.MILLISECONDS)
                                            .subscribe(aLong -> {

                                                // REPEAT Request
                                                mRequestService.requestCloudAccount(this);
                                                sendNumber++;
                                            }, ex -> {
                                            });
                                }
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailure(int responseCode) {

                view.ErrorHandle(responseCode);
                view.dismissBindToast();
                // A failed login shows a toast when isSlef is false and reopens the login dialog
                // when it is true.
                if (!isSlef) {

                    CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);
                } else {

                    view.showLoginRouterDialogPlus(newRouterSsid);
                }
            }
        });
    }

    @Override
    public void mThirdLogin(String loginEmail, String loginNickname) {

    }

    @Override
    public void pause() {

        LogUtil.d(simpleName, "isCuntinueSend: false");
        continueSend = false;
        if (delaySubscriber != null && !delaySubscriber.isUnsubscribed())
            delaySubscriber.unsubscribe();
    }

    @Override
    public void setFragmentListener(FragmentListener fragmentListener) {
        // Several success paths call connectedRouter without a null check, so this should be set
        // before they run.
        this.fragmentListener = fragmentListener;
    }

    @Override
    public void start() {
        // Only allows polling; the loop starts when initWanInfo is called.
        continueSend = true;
    }

    @Override
    public void switchRouters(RouterData router, boolean isShowNodevice) {
        if (!Utils.isUseMobileData(ActivityStackManager.getTheLastActvity()) && Utils.isNetworkAvailable(ActivityStackManager.getTheLastActvity()) && TextUtils.isEmpty(router.getMesh())) {
            final String lastHost = SocketManagerLocal.getInstance().getSocketHost();//上一次连接的设备的ip
            //Mesh设备不用使用网管地址获取局域网连接
            final String ip = WifiClient.getGayway(NetWorkUtils.getInstence().getMain());//当前连接路由器的网管地址
            SocketManagerLocal.getInstance().resetSocket(ip);
            mRequestService.getSysBaisicInfo(new LocalICompletionListener() {
                @Override
                public void onSuccess(BaseResult result) {
                    if (((Protocal0100Parser) result).sn.equals(router.getSn()) && TextUtils.isEmpty(router.getMesh())) {//如果局域网路由器与当前控制路由器一致
                        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                        SocketManagerDevicesServer.getInstance().resetSocket();
                        if (fragmentListener != null)
                            fragmentListener.connectedRouter();
                    } else {
                        // Restoring the earlier host keeps the local socket on the previously
                        // controlled router when the gateway device differs.
                        SocketManagerLocal.getInstance().resetSocket(lastHost);
                        connectCloudRouter(router, isShowNodevice);
                    }
                }

                @Override
                public void onFailure(int responseCode) {
                    SocketManagerLocal.getInstance().resetSocket(lastHost);
                    connectCloudRouter(router, isShowNodevice);
                }
            });

        } else {

            connectCloudRouter(router, isShowNodevice);
        }
    }

    @Override
    public void unbindRouters(ArrayList<RouterData> routers, boolean isShowNodevice) {
        if (routers.size() == 0) return;
        view.stopGetHosts();

        sendNumber = 1;
        SocketManagerAssignServer.getInstance().resetSocket();
        autoConnecting = false;
        int snlen = 0, meshlen = 0, imesh = 0, isn = 0;
        boolean isMe = false;
        for (RouterData router : routers) {
            if (!TextUtils.isEmpty(router.getMesh()))
                meshlen++;
            else
                snlen++;
        }
        String[] dSns = new String[snlen], dMesh = new String[meshlen];
        for (RouterData router : routers) {
            if (!TextUtils.isEmpty(router.getMesh()))
                dMesh[imesh++] = router.getMesh();
            else
                dSns[isn++] = router.getSn();
            // Needs the application's basic info to be present; a matching serial marks the
            // current router as unbound.
            if (router.getSn().equals(mApp.getBasicInfo().sn))
                isMe = true;
        }
        final boolean isself = isMe;

        ICompletionListener listener = new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.dismissAllRouterDialog();
                CustomToast.ShowCustomToast(R.string.connectdevices_tip_unbindsucess);
                if (isself) {

                    if (isShowNodevice) {
                        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                        SocketManagerDevicesServer.getInstance().resetSocket();
                        fragmentListener.connectedRouter();
                    } else {

                        SocketManagerDevicesServer.getInstance().resetSocket();
                        autoConnnectRouter();
                        view.stopGetHosts();

                    }

                }
            }

            @Override
            public void onFailure(int responseCode) {
                // Code 19 repeats the same delete while sendNumber allows; otherwise a timeout or
                // failure toast and the view's error handling follow.
                if (responseCode == 19
                        && sendNumber <= 3) {

                    Observable.timer(intervalsTime, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {

                                // REPEAT Request
                                mRequestService.cloudSnListDelQ(dMesh, dSns, this);
                                sendNumber++;
                            }, ex -> {
                            });
                } else {

                    CustomToast.ShowCustomToast(sendNumber > 3
                            ? R.string.connectdevices_tip_timeout
                            : R.string.connectdevices_tip_unbindfailed);
                    view.ErrorHandle(responseCode);
                }
            }
        };

        mRequestService.cloudSnListDelQ(dMesh, dSns, listener);
    }

    @Override
    public void upCloudAcount() {
        if (cloudEnabled) {
            upAccount();
        } else {
            mRequestService.setCloudEnable(1, new LocalICompletionListener() {
                @Override
                public void onSuccess(BaseResult result) {
                    upAccount();
                }

                @Override
                public void onFailure(int responseCode) {
                    view.ErrorHandle(responseCode);
                    upAccount();
                }
            });
        }
    }

    /**
     * Callback the hosting fragment provides; calling connectedRouter is the signal that a
     * non-mesh router is now connected.
     */
    public interface FragmentListener {

        void connectedRouter();
    }
}
