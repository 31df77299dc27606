/*
 * Drives a router list screen. It fetches the account's cloud-bound routers, then discovers
 * routers on the local network, and passes both lists to the view. Choosing a router goes through
 * switchRouter. For a local router it opens a socket to the router's address and logs in. For a
 * remote router it first checks whether the Wi-Fi gateway answers with the same serial, or binds
 * through the cloud servers. Each path ends in view.toMain, a toast or the no-login tips. Shared
 * state lives in mApp, in the NetWorkUtils link type, in shared preferences and in two
 * retry-counter fields.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.OffLineNova.OfflineNovaFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MainPresenterUtils;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.IScanModuleCallBack;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.QrScan;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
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
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0402Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2400Parser;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerDevicesServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerLocal;
import com.caltavik.SpeedyRouter.nohttp.HttpListener;
import com.caltavik.SpeedyRouter.nohttp.HttpResponseListener;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * The view is cast to BaseActivity and Context in several callbacks, so the object passed in must
 * be an activity implementing the view contract.
 */
public class MeshRoutersPresenter extends BaseModel implements MeshRoutersContract.meshRouterPresenter {
    MeshRoutersContract.meshRouterView view;
    boolean ready = true;

    public MeshRoutersPresenter(MeshRoutersContract.meshRouterView view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void getAllLocalRouter(Subscriber subscriber, boolean isAdd) {
        if (isAdd) {
            view.showFindingPop();
        }
        if (subscriber == null) {
            subscriber = new Subscriber<ArrayList<RouterData>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(ArrayList<RouterData> routers) {
                    // Storing the discovered list in NetWorkUtils lets the failure path of a mesh
                    // cloud bind later look up a local copy of the same router by serial.
                    NetWorkUtils.getInstence().setLocalRouters(routers);
                    LogUtil.d("wlx", "is add:" + isAdd);
                    if (isAdd) {
                        view.hidePop();
                    }
                    view.addLocalRouters(routers, isAdd);
                }
            };
        }
        MainPresenterUtils.getInstence().getAllLocalRouter(subscriber);
    }

    @Override
    public void getCloudList() {
        // The assign-server socket is reset before every list request, so each call starts on a
        // fresh connection.
        SocketManagerAssignServer.getInstance().resetSocket();
        // An empty argument array; new ArrayList<>().toArray() yields Object[0].
        Object[] location_params = new ArrayList<>().toArray();
        CloudICompletionListener listener = new CloudICompletionListener() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                CmdRouterListAResult result = (CmdRouterListAResult) baseResult;
                List<RouterData> data = new ArrayList<>();
                if (result != null) {
                    for (CmdRouterListAResult.DevInfo info : result.devs) {
                        // When no basic info or no serial is held yet, a blank parser with an
                        // empty serial is installed, so the equals calls below compare against an
                        // empty string rather than null.
                        if (mApp.getBasicInfo() == null || mApp.getBasicInfo().sn == null) {
                            mApp.setBasicInfo(new Protocal0100Parser());
                            mApp.getBasicInfo().sn = "";
                        }
                        // A cloud router is marked selected when its serial matches the current
                        // router's serial, or its non-empty mesh id matches the current mesh_id.
                        // For example, current mesh_id "m1" and a device with mesh "m1" but
                        // another serial is still selected.
                        RouterData tmp = new RouterData().setFirm(info.product)
                                .setSn(info.sn)
                                .setShared(info.isShared)
                                .setMark(info.mark)
                                .setLocal(false)
                                .setOnline(info.state == CmdRouterListAResult.DevInfo.OnlineState.ONLINE ? true : false)
                                .setSelected(info.sn.equals(mApp.getBasicInfo().sn) || (!TextUtils.isEmpty(info.mesh) && info.mesh.equals(mApp.getBasicInfo().mesh_id)) ? true : false);
                        // The SSID comes from the 2.4 GHz "wifi" feature when present; the
                        // "wifi-5g" entry is used only when "wifi" is absent.
                        if (info.features != null) {
                            if (info.features.containsKey("wifi")) {
                                tmp.setSsid(((Protocal1Parser.WifiInfo) info.features.get("wifi")).ssid);
                            } else if (info.features.containsKey("wifi-5g")) {
                                tmp.setSsid(((Protocal1Parser.WifiInfo) info.features.get("wifi-5g")).ssid);
                            }
                        }
                        tmp.setBindtime(info.bindtime)
                                .setMesh(info.mesh)
                                .setAddr(info.addr);
                        data.add(tmp);
                    }
                }
                // The cloud list reaches the view first, then local discovery runs with isAdd
                // false, so no popup appears. The failure branch also starts discovery, so local
                // routers are listed even when the cloud request fails.
                view.addCloudRouters(data);
                getAllLocalRouter(null, false);
            }

            @Override
            public void onFailure(int errCode) {
                ErrorHandle.handleRespCode(ActivityStackManager.getTheLastActvity(), errCode);
                getAllLocalRouter(null, false);
            }
        };
        mRequestService.cloudRouterList(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, location_params, listener);
    }


    /**
     * Used for remote non-mesh routers: asks whatever answers at the main network's gateway for
     * its basic info. When the reported serial equals the chosen router's, a local RouterData with
     * the gateway address and the local port is built and sent through switchRouter, which then
     * logs in locally. A different serial, a null result or a failure falls back to
     * connectCloudRouter.
     */
    public void getLocalOldRouter(RouterData router){
        String gateway = WifiClient.getGayway(NetWorkUtils.getInstence().getMain());
        SocketManagerLocal.getInstance().resetSocket(gateway);
        mRequestService.getSysBaisicInfo(new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal0100Parser basicInfo = (Protocal0100Parser) baseResult;
                if (basicInfo != null && router.getSn().equals(basicInfo.sn)) {
                    RouterData routerData = new RouterData();
                    routerData.setFirm(basicInfo.model)
                            .setOnline(true)
                            .setSn(basicInfo.sn)
                            .setLocal(true);
                    routerData.setAddr(new CmdWhereRouteAResult(gateway, SocketManagerLocal.PORT));
                    switchRouter(routerData);
                }else{
                    connectCloudRouter(router);
                }
            }

            @Override
            public void onFailure(int errCode) {
                connectCloudRouter(router);
            }
        });
    }

    @Override
    public void connectCloudRouter(RouterData router) {

        CmdWhereRouteAResult routeAResult = router.getAddr();

        // Skips connecting and goes straight to the main screen when there is no address, the ip
        // is empty, or the router is offline and has no mesh id. An offline router with a mesh id
        // and an ip still attempts the bind.
        if (routeAResult == null || TextUtils.isEmpty(routeAResult.ip) || !(router.isOnline() || !TextUtils.isEmpty(router.getMesh()))) {
            LogUtil.e("jiang", "routeAResult =" + routeAResult);
            view.toMain(router);
            return;
        }

        LogUtil.d(simpleName, "manager cloud router:[" + routeAResult.ip + ":" + routeAResult.port + "]");

        // The devices-server socket is pointed at the router's assigned address before the bind
        // request, and the assign-server socket is reset as well.
        SocketManagerDevicesServer.getInstance().resetSocket(routeAResult.ip, routeAResult.port);
        SocketManagerAssignServer.getInstance().resetSocket();

        // Non-mesh routers: success and failure both set the cloud direct link and open the main
        // screen; failure only adds the error-code handling.
        if (TextUtils.isEmpty(router.getMesh())) {
            DevicesICompletionListener devicesICompletionListener = new DevicesICompletionListener() {

                @Override
                public void onSuccess(BaseResult baseResult) {
                    NetWorkUtils.setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);

                    view.toMain(router);
                }

                @Override
                public void onFailure(int errCode) {
                    ErrorHandle.handleRespCode(ActivityStackManager.getTheLastActvity(), errCode);
                    NetWorkUtils.setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);
                    view.toMain(router);
                }
            };
            mRequestService.cloudBindRouteQ(router.getSn(), devicesICompletionListener);
        } else {
            // Mesh routers: a successful bind records the share flag in mApp, then fetches basic
            // info before opening the main screen.
            mRequestService.cloudBindMeshRouteQ(router.getMesh(),router.getSn(), new DevicesICompletionListener() {

                @Override
                public void onSuccess(BaseResult baseResult) {
                    NetWorkUtils.setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);

                    mApp.setShared(router.isShared);

                    getBasisInfo(router);
                }

                @Override
                public void onFailure(int errCode) {
                    ErrorHandle.handleRespCode(ActivityStackManager.getTheLastActvity(), errCode);
                    // On bind failure the locally discovered lists are searched by serial, the
                    // mesh list first, then the plain list. A hit switches to local management
                    // instead of the cloud.
                    RouterData localMainData = NetWorkUtils.getInstence().getLocalMeshRouter(router.getSn());
                    if(localMainData == null){
                        localMainData = NetWorkUtils.getInstence().getLocalRouter(router.getSn());
                    }
                    if(localMainData != null){
                        //切换到本地
                        switchRouter(localMainData);
                    }else{
                        //OfflineNovaFragment 将显示 旧账号
                        if (errCode == Constants.ResponseCode.ERR_OLD_APP_MANAGE.ordinal() + 9000) {
                            // The response code arrives as the enum ordinal offset by 9000. The
                            // static flag is read by OfflineNovaFragment.
                            OfflineNovaFragment.isOldAccountManage=true;
                        }

                        NetWorkUtils.setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);
                        view.toMain(router);
                    }
                }
            });
        }
    }

    /**
     * Retry counter for getBasisInfo, held in a field so it survives the recursive calls. It is
     * reset on success and when the retries run out.
     */
    private int circle = 0;
    /**
     * With a limit of 3 a failing router gets at most four basic-info requests: the first call
     * plus three retries.
     */
    private int MAX_CIRCLE = 3;

    /**
     * On success the basic info replaces mApp's copy and the router gets its software version.
     * Every outcome, including exhausted retries, ends in view.toMain.
     */
    private void getBasisInfo(RouterData router) {
        ICompletionListener listener = new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal0100Parser basicInfo = (Protocal0100Parser) baseResult;
                mApp.setBasicInfo(basicInfo);
                router.setRouterSoftVersion(basicInfo.soft_ver);
                circle = 0;
                view.toMain(router);
            }

            @Override
            public void onFailure(int errCode) {
                // Trace: failures move circle 0→1→2→3, each re-sending the request. A fourth
                // failure finds circle == 3, resets it to 0 and opens the main screen without
                // basic info.
                if (circle < MAX_CIRCLE) {
                    circle++;
                    getBasisInfo(router);
                } else {
                    circle = 0;
                    view.toMain(router);
                }
                LogUtil.i("skyHuang", "getBasisInfo onFailure=" + errCode);
            }
        };
        mRequestService.getSysBaisicInfo(listener);
    }

    /**
     * Non-mesh login: queries the password state first. is_none == 1 logs in with an empty
     * password; otherwise the password saved under the "login" preferences for this serial is
     * used.
     */
    private void initLogin(RouterData router) {
        mRequestService.requestPwdSta(new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal0402Parser pwdSta = (Protocal0402Parser) baseResult;
                mApp.setPwdIsNone(pwdSta.is_none);
                if (pwdSta.is_none == 1) {
                    loginRoute(router, "");
                } else {
                    loginRoute(router, SharedPreferencesUtils.getSharedPrefrences("login", router.getSn()));
                }
            }

            @Override
            public void onFailure(int errCode) {
                ((BaseActivity) view).hideLoadingDialog();
                // Codes 4097 and 4098 show the local-device connection message; every other code
                // shows the generic login failure.
                switch (errCode){
                    case 4097:
                    case 4098:
                        CustomToast.ShowCustomToast(R.string.connect_local_device_failtrue);
                        break;
                    default:
                        CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);
                        break;
                }
            }
        });
    }

    /**
     * Non-mesh login as user "admin". Success saves the password under the serial in the "login"
     * store, so the next initLogin reuses it, and marks the link as local.
     */
    public void loginRoute(RouterData router, String pwd) {
        mRequestService.requestLoginRouter("admin", pwd, new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                SharedPreferencesUtils.saveSharedPrefrences("login", router.getSn(), pwd);
                NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                view.toMain(router);
            }

            @Override
            public void onFailure(int errCode) {
                ((BaseActivity) view).hideLoadingDialog();
                // Unlike the status query, a rejected login other than 4097/4098 brings up the
                // no-login tips for this router, not a toast.
                switch (errCode){
                    case 4097:
                    case 4098:
                        CustomToast.ShowCustomToast(R.string.connect_local_device_failtrue);
                        break;
                    default:
                        view.showNoLoginRouterTips(router);
                        break;
                }
            }
        });
    }

    /**
     * Mesh login. routerLoginType is only carried through to relaunch a scan. A non-null listener
     * replaces the default one, skipping the password saving and navigation below. When
     * isExcessLaunchScan is true, a rejected login opens the QR scanner. The scanner's retry
     * passes false, so a rejected scanned password ends with a toast, not another scan.
     */
    public void loginRoute(RouterData router, int routerLoginType, String UserName, String pwd, LocalICompletionListener listener,boolean isExcessLaunchScan) {
        if(listener == null){
            listener = new LocalICompletionListener() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    // Saves the password under the sn, and under the mesh id when there is one.
                    // Case 3 of initLogin later reads it back and sends it as the password.
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir,router.getSn(),pwd);
                    if(!TextUtils.isEmpty(router.getMesh())){
                        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir,router.getMesh(),pwd);
                    }
                    NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);//登录成功
                    view.toMain(router);
                }

                @Override
                public void onFailure(int errCode) {
                    ((BaseActivity) view).hideLoadingDialog();
                    switch (errCode){
                        case 4097:
                        case 4098:
                            CustomToast.ShowCustomToast(R.string.connect_local_device_failtrue);
                            break;
                        default:
                            if(isExcessLaunchScan){
                                launchScan(router, routerLoginType);
                            }else {
                                CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);
                            }
                            break;
                    }
                }
            };
        }
        mRequestService.requestMeshLoginRouter(UserName, pwd, listener);
    }

    /**
     * mesh设备登录流程
     * @param router
     * @param isExcessLaunchScan 没有已保存的账号时是否扫码登录
     */
    public void initLogin(RouterData router, boolean isExcessLaunchScan) {
        // The status returned by the mesh password query selects the username and password source.
        // mApp records the raw status as its password-state flag.
        LocalICompletionListener listener = new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal2400Parser protocal2400Parser = (Protocal2400Parser) baseResult;
                mApp.setPwdIsNone(protocal2400Parser.sta);
                switch (protocal2400Parser.sta) {
                    // Status 0 stores the serial as its own value under the "login" key, then logs
                    // in as admin with an empty password.
                    case 0:
                        SharedPreferencesUtils.saveSharedPrefrences("login",
                                router.getSn(), router.getSn());
                        loginRoute(router, protocal2400Parser.sta, "admin", "",null,false);
                        break;
                    // Status 1 uses the password saved in the "login" store for this serial; the
                    // default case does the same.
                    case 1:
                        String pwdStr = SharedPreferencesUtils.getSharedPrefrences("login", router.getSn());
                        loginRoute(router, protocal2400Parser.sta, "admin", pwdStr,null,false);
                        break;
                    // Status 2 logs in with the MD5 of the cloud account name as username and an
                    // empty password.
                    case 2:
                        String accountStr = NetWorkUtils.getInstence().getUserName();
                        loginRoute(router, protocal2400Parser.sta, Utils.convertToMd5String(accountStr), "",null,false);
                        break;
                    // Status 3 uses an empty username and the password saved in the ManageSnDir
                    // store, looked up by serial and then by mesh id. These logins pass true, so a
                    // rejected stored password opens the scanner. With nothing stored and
                    // isExcessLaunchScan false, no login request is sent.
                    case 3:
                        String account = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir,router.getSn());
                        if(TextUtils.isEmpty(account)){
                            if(!TextUtils.isEmpty(router.getMesh())){
                                account =   SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir,router.getMesh());
                            }
                            if (!TextUtils.isEmpty(account)) {
                                loginRoute(router, protocal2400Parser.sta, "", account,null,true);
                            }else {
                                if (isExcessLaunchScan) {
                                    launchScan(router, protocal2400Parser.sta);
                                }
                            }
                        }else{
                            loginRoute(router, protocal2400Parser.sta, "", account,null,true);
                        }
                        break;
                    default:
                        String sharedPrefrences = SharedPreferencesUtils.getSharedPrefrences("login", router.getSn());
                        loginRoute(router, protocal2400Parser.sta, "admin", sharedPrefrences,null,false);
                        break;
                }
            }

            @Override
            public void onFailure(int errCode) {
                ((BaseActivity) view).hideLoadingDialog();
                switch (errCode){
                    case 4097:
                    case 4098:
                        CustomToast.ShowCustomToast(R.string.connect_local_device_failtrue);
                        break;
                    default:
                        CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);
                        break;
                }
            }
        };
        mRequestService.requestMeshPwdSta(listener);

    }

    /**
     * The scanned text after the last ';' becomes the password: "a;b;secret" gives "secret". Text
     * without ';' gives lastIndexOf -1, so the whole string is used. A null result throws and
     * lands in the catch, which shows the data-error toast.
     */
    private void launchScan(RouterData router, int sta){
        QrScan.getInstance().launchScan(((Context) view), new IScanModuleCallBack() {
            @Override
            public void OnReceiveDecodeResult(Context context, String result) {
                try {
                    loginRoute(router, sta, "", result.substring(result.lastIndexOf(";") + 1),null,false);
                } catch (Exception e) {
                    CustomToast.ShowCustomToast(R.string.no_conncet_data_error);
                }
            }

        });
    }

    /**
     * The loading dialog shown here is hidden by the login failure callbacks.
     */
    @Override
    public void switchRouter(RouterData routerData) {
        ((BaseActivity) view).showLoadingDialog();
        // Local routers need a non-null address, since its ip is read directly. Non-mesh ones use
        // the password-state login; mesh ones use the status-driven login with scanning allowed.
        if (routerData.isLocal()) {
            SocketManagerLocal.getInstance().resetSocket(routerData.getAddr().ip);
            if (TextUtils.isEmpty(routerData.getMesh())) {
                initLogin(routerData);
            } else {
                initLogin(routerData,true);
            }
        }else{
            // Remote non-mesh routers first try the gateway probe in getLocalOldRouter; mesh
            // routers go straight to the cloud bind.
            if (TextUtils.isEmpty(routerData.getMesh())) {
                // 其他路由器
                getLocalOldRouter(routerData);
            } else {
                // mesh路由
                connectCloudRouter(routerData);
            }
        }
    }

    /**
     * Sends a GET with OS, phone, app version, account, language, location and time-zone
     * parameters, with 20-second connect and read timeouts. The view always gets a showWeb call:
     * parsed values on success, empty strings on a parse error or a failed request.
     */
    @Override
    public void getWebInfo() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://api1.cloud.router-vendor.example/app/ad/new_product/v1", RequestMethod.GET);
        request.setConnectTimeout(20000);
        request.setReadTimeout(20000);
        request.add("os", "android");
        request.add("phone", "Android" + Build.VERSION.RELEASE);
        request.add("app_ver", Utils.getPackageVersionName());
        request.add("account", SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount));
        request.add("lang", Utils.getLanguageAndLocation());
        request.add("location", Utils.getLocation());
        request.add("timezone", Utils.getOffsetTime());

        NoHttp.getRequestQueueInstance().add(0, request,new HttpResponseListener<JSONObject>(new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                try {
                    // The body is re-parsed from its string form. A missing url, id or description
                    // key throws JSONException and falls to the empty-string call.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String url = jsonObject.getString("url");
                    int id = jsonObject.getInt("id");
                    String description = jsonObject.getString("description");
                    view.showWeb(url, description, id + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showWeb("", "", "");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                view.showWeb("", "", "");
            }
        }));
    }

    /**
     * Exactly one of sn and mesh is filled: mesh routers are renamed by mesh id, all others by
     * serial. Success refreshes the list with the remark menu id; failure shows a toast and hides
     * the popup.
     */
    @Override
    public void renameRouter(RouterData routerData, String name) {
        SocketManagerAssignServer.getInstance().resetSocket();
        String sn = "";
        String mesh = "";
        if (TextUtils.isEmpty(routerData.getMesh())) {
            sn = routerData.getSn();
        } else {
            mesh = routerData.getMesh();
        }
        mRequestService.cloudDevRename(sn, mesh, name, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                view.refreshRouterList(MeshRoutersActivity.MENU_REMARK);
            }

            @Override
            public void onFailure(int errCode) {
                CustomToast.ShowCustomToast(R.string.common_modify_failed);
                view.hidePop();
            }
        });
    }

    /**
     * Unbind retry counter, shared by the re-sent requests and reset on success or final failure.
     */
    int sendNumber;

    /**
     * If the router is the one currently managed, matched by mesh id or serial, the devices socket
     * is reset and the last-managed keys are cleared. Saved passwords under the router's serial
     * and mesh id are blanked in every case.
     */
    @Override
    public void unbindRouter(RouterData router) {
        //解绑当前管理的路由器时清除保存的管理信息
        if((!TextUtils.isEmpty(router.getMesh()) && router.getMesh().equals(mApp.getBasicInfo().mesh_id))
                ||router.getSn().equals(mApp.getBasicInfo().sn)){
            SocketManagerDevicesServer.getInstance().resetSocket();
            SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir,CommonKeyValue.lastManageSnkey,"");
            SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir,CommonKeyValue.lastManageMeshIdkey,"");
        }
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir,router.getSn(),"");
        if(!TextUtils.isEmpty(router.getMesh())){
            SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir,router.getMesh(),"");
        }
        // Each array has one slot. A mesh router fills meshes and a plain router fills sns; the
        // other array keeps a single null entry.
        String[] meshes = new String[1];
        String[] sns = new String[1];
        if (TextUtils.isEmpty(router.getMesh())) {
            sns[0] = router.getSn();
        } else {
            meshes[0] = router.getMesh();
        }



        ICompletionListener listener = new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                sendNumber = 0;
                view.refreshRouterList(MeshRoutersActivity.MENU_UNBIND);
            }

            @Override
            public void onFailure(int errCode) {
                LogUtil.i("MeshRouters", "unbind error = " + errCode);
                // Code 19 re-sends the same request after 3 seconds, reusing this listener, while
                // sendNumber ≤ 3. Counts 0 to 3 allow four retries, so five requests in all,
                // before the failure toast. Timer errors are ignored.
                if (errCode == 19 && sendNumber <= 3) {
                    Observable.timer(3000L, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                // Inside the lambda, this is the enclosing anonymous listener, so
                                // retries report back to this same onFailure.
                                mRequestService.cloudSnListDelQ(meshes, sns, this);
                                sendNumber++;
                            }, throwable -> {

                            });
                } else {
                    CustomToast.ShowCustomToast(R.string.connectdevices_tip_unbindfailed);
                    view.hidePop();
                    sendNumber = 0;
                }
            }
        };
        mRequestService.cloudSnListDelQ(meshes, sns, listener);
    }

    @Override
    public void pause() {
    }
}
