/*
 * Runs the splash screen's start-up sequence and ends by opening the main screen or the mesh
 * screen through the view. When the device has network, it reads the saved cloud account, passes
 * it to NetWorkUtils and asks for app update information. A code-9016 failure from that request,
 * or a later autoLoginCloud call, authenticates against the cloud, fetches the router list,
 * optionally registers a push token, and lets handle pick a device to bind through the cloud.
 * Without a password, or when a cloud step fails, the link type is set to local and jumpTomain
 * scans local routers instead. The link type kept in NetWorkUtils is the shared state that decides
 * whether jumpTomain scans locally or asks the connected device for its basic info.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Splash;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.Bean.SupportTypeBean;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.OffLineNova.OfflineNovaFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MainPresenterUtils;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppNewVerAResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.DevicesICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.network.net.data.netutil.WifiClient;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerDevicesServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerLocal;
import com.caltavik.SpeedyRouter.nohttp.HttpListener;
import com.caltavik.SpeedyRouter.nohttp.HttpResponseListener;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.RegisterManager;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Presenter for the splash view, built on BaseModel, which supplies mApp, mContext and
 * mRequestService; its fields carry credentials and the language code between asynchronous
 * callbacks.
 */
public class SplashPresenter extends BaseModel implements SplashContract.Presenter {
    private static final String TAG = "SplashPresenter";
    private final SplashContract.View mView;
    /**
     * Filled by initNetWork from preferences; the user name is lower-cased there, and an empty
     * password makes autoLoginCloud skip the cloud entirely.
     */
    String cloudUserName;
    String cloudPassword;
    /**
     * Codes compared with Utils.getLanguageForPlugin() to choose which language field of
     * SupportTypeBean is stored; any other code falls back to English.
     */
    private final String ZH = "zh";//中文
    private final String TW = "tw";//繁体中文
    private final String EN = "en";//英语
    private final String UK = "uk";//乌克兰
    private final String RU = "ru";//俄罗斯
    private final String DE = "de";//德国
    //deviceslist中第一个在线路由器的下标
    int firstOnlineIndex=-1;

    /**
     * Assigned only in saveRouteType, but also read by getCloudSupport; if it is still null there,
     * the switch throws inside the try block and the catch stores an empty string.
     */
    String languageCode;

    /**
     * Keeps the view; every navigation decision below ends in a call on it.
     */
    public SplashPresenter( SplashContract.View view) {
        mView=view;
    }



    @Override
    public void start() {
        // Each start call re-runs the whole network check, so resuming the splash screen repeats
        // the start-up flow.
        Log.v("time1234","resume");
        initNetWork();
        // Clears the stored serial under the SettingGuide group to an empty string after the
        // network step has been started.
        SharedPreferencesUtils.saveSharedPrefrences("SettingGuide","sn","");


    }
    @Override
    public void pause() {
    }

    /**
     * Downloads the supported-router document with 20-second connect and read timeouts, parses it
     * with Gson and stores the entry for the current language in the application object. Any parse
     * error or request failure stores an empty string, so readers get "" rather than a missing
     * value.
     */
    @Override
    public void saveRouteType() {
        // Read before the request is queued, because the success callback switches on it later.
        languageCode = Utils.getLanguageForPlugin();
        Request request = NoHttp.createJsonObjectRequest("http://api1.cloud.vendor.example/app/display_document/supported_router/v1",RequestMethod.GET);
        request.setConnectTimeout(20000);
        request.setReadTimeout(20000);
        request.add("ver","3.2.0");
        NoHttp.getRequestQueueInstance().add(0, request, new HttpResponseListener<JSONObject>(new HttpListener<JSONObject>(){

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                try {
                    String string=response.get().toString();
                    Gson gson=new Gson();
                    SupportTypeBean supportTypeBean = gson.fromJson(string, SupportTypeBean.class);
                    // Example: code "uk" stores getUk(), while an unlisted code such as "fr" takes
                    // the default branch and stores getEn().
                    switch (languageCode){
                        case ZH:
                            mApp.setmSupport(supportTypeBean.getCh());
                            break;
                        case TW:
                            mApp.setmSupport(supportTypeBean.getCht());
                            break;
                        case EN:
                            mApp.setmSupport(supportTypeBean.getEn());
                            break;
                        case UK:
                            mApp.setmSupport(supportTypeBean.getUk());
                            break;
                        case RU:
                            mApp.setmSupport(supportTypeBean.getRu());
                            break;
                        case DE:
                            mApp.setmSupport(supportTypeBean.getDe());
                            break;
                        default:
                            mApp.setmSupport(supportTypeBean.getEn());
                            break;
                    }
                }catch (Exception e){
                    mApp.setmSupport("");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                mApp.setmSupport("");
            }
        }));

    }

    /**
     * Works like saveRouteType, but fetches the list of routers that support cloud management and
     * stores it with setmCloudSupport. It sends no ver parameter and relies on languageCode having
     * been set already.
     */
    private void getCloudSupport() {
        Request request = NoHttp.createJsonObjectRequest("http://api1.cloud.vendor.example/app/display_document/supported_cloud_manage_router/v1",RequestMethod.GET);
        request.setConnectTimeout(20000);
        request.setReadTimeout(20000);
        NoHttp.getRequestQueueInstance().add(0, request, new HttpResponseListener<JSONObject>(new HttpListener<JSONObject>(){

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                try {
                    String string=response.get().toString();
                    Gson gson=new Gson();
                    SupportTypeBean supportTypeBean = gson.fromJson(string, SupportTypeBean.class);
                    // Same language selection as in saveRouteType; an unknown code stores the
                    // English entry.
                    switch (languageCode){
                        case ZH:
                            mApp.setmCloudSupport(supportTypeBean.getCh());
                            break;
                        case TW:
                            mApp.setmCloudSupport(supportTypeBean.getCht());
                            break;
                        case EN:
                            mApp.setmCloudSupport(supportTypeBean.getEn());
                            break;
                        case UK:
                            mApp.setmCloudSupport(supportTypeBean.getUk());
                            break;
                        case RU:
                            mApp.setmCloudSupport(supportTypeBean.getRu());
                            break;
                        case DE:
                            mApp.setmCloudSupport(supportTypeBean.getDe());
                            break;
                        default:
                            mApp.setmCloudSupport(supportTypeBean.getEn());
                            break;
                    }
                }catch (Exception e){
                    mApp.setmCloudSupport("");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                mApp.setmCloudSupport("");
            }
        }));
    }

    /**
     * Chooses between a cloud login and a purely local start. On the cloud path, a successful auth
     * leads to the router list and then to handle; an auth failure goes to authFail; a list
     * failure falls back to the local path.
     */
    @Override
    public void autoLoginCloud(boolean isForceLocal) {
        // Resets the assign-server socket on every call, before the cloud-or-local decision is
        // made.
        SocketManagerAssignServer.getInstance().resetSocket();

        // An empty saved password or a forced local start skips authentication: the link type
        // becomes local and jumpTomain scans the LAN.
        if (TextUtils.isEmpty(cloudPassword) || isForceLocal) {
            setmLinkType(Constants.LinkType.LOCAL_LINK);
            jumpTomain();
            return;
        }
        AuthAssignServerManager.getInstance().doAuth(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, true, new AuthAssignServerManager.OnAuthSuccessListener() {
            @Override
            public void onAuthSuccess() {
               // The router list query gets an empty argument array and uses the cloud account
               // auth mode that just succeeded.
               mRequestService.cloudRouterList(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, new ArrayList().toArray(), new CloudICompletionListener() {
                    @Override
                    public void onSuccess(final BaseResult basicResult) {
                        final CmdRouterListAResult cmdRouterListAResult=(CmdRouterListAResult)basicResult;
                        final String token=mView.getToken();
                        LogUtil.e("token",token);
                        // With no push token, handle runs at once; otherwise handle runs only
                        // after pushRegister answers.
                        if(token.isEmpty()){
                            handle(cmdRouterListAResult);
                        }else {
                            LogUtil.e("tuisong", RegisterManager.getToken(mContext)+"haha");
                            Log.v("time1234","listSuccess");
                            // Registers the lower-cased account name with the token. Handle is
                            // called on both success and failure, so a push registration error
                            // never stops navigation.
                            mRequestService.pushRegister(AuthAssignServerManager.AuthMode.VERSION_AUTH, mApp.getUsername().toLowerCase(), token,
                                    "Android", Utils.getLanguageAndLocation(),"1",new ICompletionListener() {
                                @Override
                                public void onFailure(int responseCode) {
                                    LogUtil.e("time1234", "pushFail");
                                    handle(cmdRouterListAResult);
                                }

                                @Override
                                public void onSuccess(BaseResult basicResult) {
                                    handle(cmdRouterListAResult);
                                    LogUtil.i("time1234","pushSuccess");
                                }
                            });
                        }
                    }
                    @Override
                    public void onFailure(int responseCode) {
                        Log.v("time1234", "listFail");
                        // A failed router list ends the same way as having no password: local
                        // link, then a local scan.
                        setmLinkType(Constants.LinkType.LOCAL_LINK);
                        jumpTomain();
                    }
                });
            }

            @Override
            public void onAuthFailed(int responseCode) {
                authFail(responseCode);
            }

        });
    }

    /**
     * On a local link it scans local routers. If NetWorkUtils holds no router data yet, it first
     * starts the network observer and waits 500 ms before scanning; on any other link type it asks
     * the connected device for its basic info through jumpTomain2.
     */
    @Override
    public void jumpTomain() {
        if (NetWorkUtils.getmLinkType() == Constants.LinkType.LOCAL_LINK) {
            if(NetWorkUtils.getInstence().getRouterDatas().isEmpty()) {
                NetWorkUtils.getInstence().initNetWorkObserver();
                // In RxJava 1, Observable.timer runs on the computation scheduler by default, so
                // the delayed scan starts off the main thread.
                Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        getAllLocalRouter(null);
                    }
                }, e->e.printStackTrace());
            }else {
                getAllLocalRouter(null);
            }
        } else {
            jumpTomain2();
        }
    }

    /**
     * Scans local routers through MainPresenterUtils and hands the resulting list to observer. A
     * null observer is replaced by a default one that chooses the next screen from the saved last
     * serial and mesh id.
     */
    public void getAllLocalRouter(Subscriber<ArrayList<RouterData>> observer){
        if(observer==null){
            observer=new Subscriber<ArrayList<RouterData>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(ArrayList<RouterData> routerDatas) {
                    // The found routers are stored in NetWorkUtils before any screen is chosen, so
                    // the next screen can read them.
                    NetWorkUtils.getInstence().setLocalRouters(routerDatas);

                    String lastSn = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey);
                    String lastMesh = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageMeshIdkey);
                    // With nothing saved: no routers opens the mesh screen with mode 1, more than
                    // one opens it with mode 2, and exactly one router is connected locally and
                    // opens the main screen or the mesh screen, depending on whether it reports a
                    // mesh id.
                    if (TextUtils.isEmpty(lastSn) && TextUtils.isEmpty(lastMesh)) {
                        if (!routerDatas.isEmpty()) {
                            if(routerDatas.size()>1){
                                mView.toNextActivity(MeshMainActivity.class,2);
                            }else {
                                RouterData routerData = routerDatas.get(0);
                                NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                                // Points the local socket at the single router's IP before the
                                // next screen opens.
                                SocketManagerLocal.getInstance().resetSocket(routerData.getAddr().ip);
                                if (TextUtils.isEmpty(routerData.getMesh())) {
                                    mView.toNextActivity(MainActivity.class);
                                }else {
                                    mView.toNextActivity(MeshMainActivity.class);
                                }
                            }
                        } else {
                            mView.toNextActivity(MeshMainActivity.class,1);
                        }
                    }else{
                        // With a saved serial or mesh id, a matching router is connected locally.
                        // If none matches, the screen is chosen from whether a mesh id was saved:
                        // mesh screen if so, main screen if not.
                        RouterData routerData = chooseRouterData(routerDatas, lastSn, lastMesh);
                        if (routerData != null) {
                            NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                            SocketManagerLocal.getInstance().resetSocket(routerData.getAddr().ip);
                            if (TextUtils.isEmpty(routerData.getMesh())) {
                                mView.toNextActivity(MainActivity.class);
                            }else {
                                mView.toNextActivity(MeshMainActivity.class);
                            }
                        } else {
                            if(!TextUtils.isEmpty(lastMesh)){
                                mView.toNextActivity(MeshMainActivity.class);
                            }else {
                                mView.toNextActivity(MainActivity.class);
                            }
                        }
                    }
                }
            };
        }

        MainPresenterUtils.getInstence().getAllLocalRouter(observer);
    }

    /**
     * Returns the first router, in list order, whose serial equals lastSn or whose mesh id equals
     * a non-empty lastMesh; it returns null for an empty list or when nothing matches. lastSn must
     * not be null, because equals is called on it. Example: routers [A(sn "1"), B(mesh "m")] with
     * lastSn "2" and lastMesh "m" returns B.
     */
    private RouterData chooseRouterData(ArrayList<RouterData> routerDatas, String lastSn, String lastMesh) {
        if(routerDatas.isEmpty()){
            return null;
        }
        for (RouterData data :routerDatas) {
            if(lastSn.equals(data.getSn()))
                return data;
            else if(!TextUtils.isEmpty(lastMesh) && lastMesh.equals(data.getMesh()))
                return data;
        }
        return null;
    }

    /**
     * With network available, it loads the saved account and password, passes them to NetWorkUtils
     * and requests update info. Without network, it waits one second and opens the mesh screen
     * with mode 1, so no cloud step runs.
     */
    private void initNetWork() {
        if(Utils.isNetworkAvailable(mApp)){
            cloudUserName = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount).toLowerCase();
            cloudPassword = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass);
            // NetWorkUtils setters are chained, so setUserName returns the instance that
            // setPassWord is called on.
            NetWorkUtils.getInstence().setUserName(cloudUserName).setPassWord(cloudPassword);
            initUpdateInfo();
        }else{
            Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    mView.toNextActivity(MeshMainActivity.class,1);
                }
            }, e->e.printStackTrace());
        }

    }

    /**
     * Uses the cloud account auth mode only when both the user name and the password are
     * non-empty; otherwise it uses version auth. On success it stores the result in the
     * application object and shows it, and no navigation call is made here.
     */
    private void initUpdateInfo(){
        boolean isAppAccount=!TextUtils.isEmpty(cloudUserName)&&!TextUtils.isEmpty(cloudPassword);
        mRequestService.cloudAppNewVerQ(isAppAccount? AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH: AuthAssignServerManager.AuthMode.VERSION_AUTH, new ICompletionListener() {

            @Override
            public void onSuccess(BaseResult basicResult) {
                CmdAppNewVerAResult result=(CmdAppNewVerAResult)basicResult;
                mApp.setCmdAppNewVerAResult(result);
                mView.showUpdateInfo(result);
                LogUtil.i("time1234","updatesuccess");
            }

            @Override
            public void onFailure(int responseCode) {
                // Only response code 9016 continues into the cloud login and clears the saved
                // UpdateInfo "app" value; every other failure code goes through authFail.
                if (responseCode == 9016) {
                    autoLoginCloud(false);
                    SharedPreferencesUtils.saveSharedPrefrences("UpdateInfo", "app", null);
                    LogUtil.e("time1234", "updateFail");
                }else {
                    authFail(responseCode);
                }
            }
        });
    }

    /**
     * Response codes are offset by 9000 from the ResponseCode ordinals. For example, a code of
     * 9000 + ERR_AUTH_FAILED.ordinal() gives resultCode equal to that ordinal. That code, or the
     * ERR_OTHER_APP_ONLINE one, wipes the saved account, password and third-party nickname. Every
     * code then falls back to a local link and a local scan.
     */
    private void authFail(int responseCode) {
        LogUtil.e(TAG, "authFail:" + "respCode = " + responseCode);
        int resultCode =responseCode - 9000;
        if(resultCode==Constants.ResponseCode.ERR_AUTH_FAILED.ordinal()||resultCode==Constants.ResponseCode.ERR_OTHER_APP_ONLINE.ordinal()) {
            SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount, "");
            SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass, "");
            SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.ThridNiceName, "");
        }
        setmLinkType(Constants.LinkType.LOCAL_LINK);
        jumpTomain();
    }

    /**
     * Asks the currently linked device for its basic info and opens the main screen or the mesh
     * screen from NetWorkUtils.isMeshDevices. A failure opens the mesh screen with mode 1.
     */
    private void jumpTomain2() {
        mRequestService.getSysBaisicInfo(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult basicResult) {
                Protocal0100Parser parser = (Protocal0100Parser) basicResult;
                mApp.setBasicInfo(parser);
                ((BaseActivity)mView).setMainActivity(parser);
                Class<?> cls;
               if(NetWorkUtils.getInstence().isMeshDevices()){
                   cls= MeshMainActivity.class;
               }else {
                   cls=MainActivity.class;
               }
                mView.toNextActivity(cls);
            }

            @Override
            public void onFailure(int responseCode) {
                mView.toNextActivity(MeshMainActivity.class,1);
                LogUtil.e("jiang", "goMain onFailure ，" + " type =" + NetWorkUtils.getmLinkType().ordinal() + "responseCode=" + responseCode);
            }
        });

    }

    /**
     * Writes the link type only when it differs from the current one, so repeated calls with the
     * same type leave NetWorkUtils untouched.
     */
    private void setmLinkType(Constants.LinkType type) {
        if (NetWorkUtils.getmLinkType() != type) {
            NetWorkUtils.setmLinkType(type);
        }
    }

    /**
     * Binds the chosen cloud device and records its serial as the router id. A device without a
     * mesh id goes through cloudBindRouteQ, and a device with one goes through
     * cloudBindMeshRouteQ. A failed bind on either path falls back to a local link and a local
     * scan.
     */
    private void bindDevice(final CmdRouterListAResult.DevInfo devs){
        LogUtil.i(TAG,"bindDevice  devInfo.sn+"+devs.sn);
        mApp.setRouterId(devs.sn);

       if(TextUtils.isEmpty(devs.mesh)){
           mRequestService.cloudBindRouteQ(devs.sn, new DevicesICompletionListener() {
               @Override
               public void onSuccess(BaseResult basicResult) {
                   LogUtil.i("success bind","bind Success"+mApp.getRouterId());
                   // After a plain bind succeeds, the local socket is pointed at the gateway of
                   // the main network and basic info is requested over that local link.
                   String str = WifiClient.getGayway(NetWorkUtils.getInstence().getMain());
                   SocketManagerLocal.getInstance().resetSocket(str);
                   mRequestService.getSysBaisicInfo(new LocalICompletionListener() {
                       @Override
                       public void onSuccess(BaseResult basicResult) {
                           Protocal0100Parser parser = (Protocal0100Parser)basicResult;
                           // If the router at the gateway reports the bound serial, the app keeps
                           // a local link and stores its basic info; otherwise it uses a cloud
                           // direct link. Both outcomes open the main screen.
                           if (devs.sn.equals(parser.sn)) {
                               setmLinkType(Constants.LinkType.LOCAL_LINK);
                               mApp.setBasicInfo(parser);
                               NetWorkUtils.getInstence().setMainActivity(MainActivity.class);
                           } else {
                               setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);
                           }
                           mView.toNextActivity(MainActivity.class);
                       }
                       @Override
                       public void onFailure(int responseCode) {
                           // A failed local query also opens the main screen, but over the cloud
                           // direct link.
                           setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);
                           mView.toNextActivity(MainActivity.class);
                           Log.v("time1234", "fail");
                       }

                   });
               }

               @Override
               public void onFailure(int responseCode) {
                   setmLinkType(Constants.LinkType.LOCAL_LINK);

                   jumpTomain();
               }


           });
       }else {
           mRequestService.cloudBindMeshRouteQ(devs.mesh, devs.sn, new DevicesICompletionListener() {
               @Override
               public void onSuccess(BaseResult basicResult) {
                   LogUtil.i(TAG,"bind Success"+mApp.getRouterId());
                   // A mesh bind always uses the cloud direct link and copies the device's shared
                   // flag before the mesh screen opens.
                   setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);
                   mApp.setShared(devs.isShared);
                   mView.toNextActivity(MeshMainActivity.class);
               }

               @Override
               public void onFailure(int responseCode) {
                   LogUtil.e(TAG, "cloudBindMeshRouteQ responseCode" + responseCode);
                   // Failure codes use the same 9000 offset as authFail; a match with
                   // ERR_OLD_APP_MANAGE sets a static flag on OfflineNovaFragment before the local
                   // fallback runs.
                   if (responseCode == Constants.ResponseCode.ERR_OLD_APP_MANAGE.ordinal() + 9000) {
                       OfflineNovaFragment.isOldAccountManage = true;
                   }
                   setmLinkType(Constants.LinkType.LOCAL_LINK);
                   jumpTomain();
               }

           });
       }
        
       
       
    }

        
    /**
     * 处理list逻辑
     */
    private void handle(CmdRouterListAResult cmdRouterListAResult){
        // Reads the last managed serial and mesh id, which are used both to choose a cloud device
        // and, if no device is bound, to choose a local router.
        final String sn= SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey);
        String mesh=SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir,CommonKeyValue.lastManageMeshIdkey);
        List <CmdRouterListAResult.DevInfo> devslist=cmdRouterListAResult.devs;
        boolean usedCloudBindRoute=false;
        LogUtil.e("Splash handle","list="+devslist);
        // A device is eligible only if it is online or has a mesh id, and also has an address.
        // Because && binds tighter than ||, it is chosen when its serial matches, when its mesh id
        // is non-empty and matches, or when no serial is saved; in that last case the first
        // eligible device wins. Only the first chosen device is bound, because the loop then
        // breaks.
        for(int i=0;i<devslist.size();i++){
            if(devslist.get(i).state==CmdRouterListAResult.DevInfo.OnlineState.ONLINE||!TextUtils.isEmpty(devslist.get(i).mesh)){
                if(devslist.get(i).addr==null){
                    continue;
                }
                if(devslist.get(i).sn.equals(sn)||!TextUtils.isEmpty(devslist.get(i).mesh)&&devslist.get(i).mesh.equals(mesh)||TextUtils.isEmpty(sn)) {
                    LogUtil.e("Splash sn",devslist.get(i).sn);
                    LogUtil.e("Splash state", String.valueOf(devslist.get(i).state));
                    // The device server host and port come from the chosen device's address, and
                    // the assign-server socket is reset before binding.
                    SocketManagerDevicesServer.getInstance().setCloudHost(devslist.get(i).addr.ip);
                    SocketManagerDevicesServer.getInstance().setCloudPort(devslist.get(i).addr.port);
                    SocketManagerAssignServer.getInstance().resetSocket();
                    bindDevice(devslist.get(i));
                    usedCloudBindRoute=true;
                    break;
                }
                // Keeps the index of the first eligible device that did not match; because it is
                // only set while still -1, a value left from an earlier call stays.
                if(firstOnlineIndex==-1){
                    firstOnlineIndex=i;//第一个在线路由的下标
                }
            }

        }

        // 没有使用 云端绑定操作， 表示是本地操作,重新构建Local的ipaddress
        if(!usedCloudBindRoute){
            // When nothing was bound, it scans local routers. Unlike the default subscriber, only
            // an empty saved serial counts as "nothing saved", even if a mesh id is saved.
            getAllLocalRouter(new Subscriber<ArrayList<RouterData>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ArrayList<RouterData> routerDatas) {
                    NetWorkUtils.getInstence().setLocalRouters(routerDatas);

                    // Same count rule as the default path: 0 routers opens the mesh screen with
                    // mode 1, 2 or more opens it with mode 2, and exactly one is connected
                    // locally.
                    if(TextUtils.isEmpty(sn)){
                        Class<?> cls;
                        if (routerDatas.isEmpty()) {
                            cls = MeshMainActivity.class;
                            mView.toNextActivity(cls,1);
                        } else if(routerDatas.size()>1){
                            cls = MeshMainActivity.class;
                            mView.toNextActivity(cls,2);
                        }else {
                            RouterData routerData = routerDatas.get(0);
                            NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                            SocketManagerLocal.getInstance().resetSocket(routerData.getAddr().ip);

                            if (TextUtils.isEmpty(routerData.getMesh())) {
                                cls = MainActivity.class;
                            }else {
                                cls = MeshMainActivity.class;
                            }
                            mView.toNextActivity(cls);
                        }
                    }else{
                        // A match is connected over the local socket; otherwise the screen depends
                        // on whether a mesh id is saved.
                        RouterData routerData = chooseRouterData(routerDatas, sn, mesh);
                        Class<?> cls = null;
                        if (routerData != null) {
                            NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                            SocketManagerLocal.getInstance().resetSocket(routerData.getAddr().ip);
                            if (TextUtils.isEmpty(routerData.getMesh())) {
                                cls = MainActivity.class;
                            }else {
                                cls = MeshMainActivity.class;
                            }
                        } else {
                            // Reads the same preference key as mesh, so this gives the same result
                            // as checking the local variable.
                            if(!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir,CommonKeyValue.lastManageMeshIdkey))){
                                cls = MeshMainActivity.class;
                            }else {
                                cls = MainActivity.class;
                            }
                        }
                        mView.toNextActivity(cls);
                    }
                }
            });
        }
    }

}
