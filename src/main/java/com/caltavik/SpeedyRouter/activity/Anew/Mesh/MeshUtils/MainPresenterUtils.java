/*
 * Finds routers on the local network and keeps the app's cloud account bound to the connected
 * router. autoBindNewRouter asks the router for its cloud-enable flag and its bound account. When
 * the account is empty, or the query fails with error 15, it enables cloud if needed and uploads
 * the app's username, retrying error 19 up to three times. checkLocalNewRouter and
 * getAllLocalRouter both point the local socket at the Wi-Fi gateway when that gateway is not yet
 * a known router, then read its basic info and Wi-Fi name. checkLocalNewRouter reports a
 * setup-wizard decision, and getAllLocalRouter reports a list of at most one router. All state
 * lives in fields of one shared instance, so every caller shares the retry counter, the cloud flag
 * and the scan flags.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils;

import android.text.TextUtils;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdWhereRouteAResult;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.network.net.data.netutil.WifiClient;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.BaseProtoBufParser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0318Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0806Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1901Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;
import com.caltavik.SpeedyRouter.network.net.socket.IRequestService;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerLocal;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenterUtils {
    public static MainPresenterUtils mainPresenterUtils ;

    /**
     * Fetched from the application once, when the instance is built; every request below goes
     * through this service.
     */
    public IRequestService mRequestService = TenApplication.getApplication().getRequestService();

    /**
     * Retry counter shared by the account query and the account upload. Each entry point resets it
     * to 1, and a retry is scheduled only while it is at most 3. The counter goes 1, 2, 3, 4, so a
     * fourth failure stops after three retries.
     */
    int sendNumber = 1;

    /**
     * Used as the Observable.timer delay in both error-19 retry loops.
     */
    int intervalsTime = 3000;   //发送的时间间隔

    /**
     * Last cloud-enable value reported to autoBindNewRouter, and false after a failed query;
     * autoUpCloudAcount reads it to decide whether cloud must be switched on before the upload.
     */
    boolean cloudEnabled = false;

    public TenApplication mApp = TenApplication.getApplication();


    /**
     * Creates the instance on the first call and returns that same object afterwards, so flags,
     * counters and localSnList are shared by every caller.
     */
    public static MainPresenterUtils getInstence(){
        if(mainPresenterUtils == null)
            mainPresenterUtils = new MainPresenterUtils();
        return mainPresenterUtils;
    }

    /**
     * Uploads the app's username as the router's cloud account. Error 21 ends quietly, error 19
     * resends after intervalsTime, and any other error is only logged.
     */
    private void autoUpAccount() {
        sendNumber = 1;
        try {
            String flag = mApp.getUsername();
            mRequestService.requestUpdateCloudAccount(flag, new LocalICompletionListener() {
                @Override
                public void onFailure(final int error) {
                    LogUtil.e("MeshLog","auto bind fail = "+error);
                    if (error == 21) {
                        return;
                    }
                    switch (error) {
                        case 19: // 最多重试三次
                            // Reached on the first, second and third failure of this loop; the
                            // fourth failure sees sendNumber 4 and gives up.
                            if (sendNumber > 3) return;
                            // The retry reuses this same listener, so a repeated failure comes
                            // back into this switch and the shared counter keeps counting.
                            final LocalICompletionListener listener = this;
                            Observable.timer(intervalsTime, TimeUnit.MILLISECONDS)
                                    .subscribe(aLong -> {
                                        mRequestService.requestUpdateCloudAccount(mApp.getUsername(), listener);
                                        sendNumber++;
                                    }, throwable -> {});
                            break;
                    }
                }

                @Override
                public void onSuccess(BaseResult baseResult) {
                    LogUtil.e("MeshLog","auto bind onSuccess");
                    // With a non-empty mesh id, that id is saved as a preference key with value
                    // "0" in the ManageShareDir store; with no mesh id nothing is saved.
                    if (!TextUtils.isEmpty(mApp.getBasicInfo().mesh_id)) {
                        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageShareDir,
                                mApp.getBasicInfo().mesh_id, "0");
                    }
                }
            });
        } catch (NullPointerException e){
            // A NullPointerException thrown anywhere in the try block is printed and swallowed, so
            // no upload or retry follows in that case.
            e.printStackTrace();
        }
    }


    /**
     * Makes sure cloud is enabled before uploading the account. When cloudEnabled is false it
     * first sends setCloudEnable(1), and the upload follows whether that request succeeds or
     * fails.
     */
    final void autoUpCloudAcount() {
        if (cloudEnabled) {
            autoUpAccount();
        } else {
            mRequestService.setCloudEnable(1, new LocalICompletionListener() {
                @Override
                public void onFailure(int error) {
                    autoUpAccount();
                }

                @Override
                public void onSuccess(BaseResult baseResult) {
                    autoUpAccount();
                }
            });
        }
    }

    /**
     * Serial numbers registered through addLocalRouter; checkLocalNewRouter offers no setup wizard
     * for any listed sn. Duplicates are kept as added.
     */
    private List<String> localSnList = new ArrayList<String>();

    public void addLocalRouter(String sn){
        localSnList.add(sn);
    }

    /**
     * 获取云帐号，如果未绑定，在后台绑定一次
     */
    public void autoBindNewRouter() {
        // Does nothing unless the user is logged in to a cloud account.
        if(!Utils.isLoginCloudAccount()) return;
        sendNumber = 1;
        // The cloud-enable query and the account query are sent one after the other without
        // waiting. autoUpCloudAcount therefore uses whatever cloudEnabled holds when the account
        // reply arrives.
        mRequestService.getCloudEnable(new LocalICompletionListener() {
            @Override
            public void onFailure(int error) {
                cloudEnabled = false;
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal0806Parser parser = (Protocal0806Parser) baseResult;
                cloudEnabled = parser.cloud_enable == 1;
            }
        });
        mRequestService.requestCloudAccount(new LocalICompletionListener() {
            @Override
            public void onFailure(int error) {
                // Error 15 starts the bind directly, the same path as an empty account. Error 19
                // retries the account query itself, up to three times and every intervalsTime ms.
                // Any other error ends the attempt.
                if (error == 15) {
                    autoUpCloudAcount();
                } else if (error == 19) { // 最多重试三次
                    if (sendNumber > 3) return;
                    final LocalICompletionListener listener = this;
                    Observable.timer(intervalsTime, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                mRequestService.requestCloudAccount(listener);
                                sendNumber++;
                            }, throwable -> {});
                }
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal0318Parser parser = (Protocal0318Parser) baseResult;
                String account = parser.account;
                if (account.equals("")) { //未绑定，自动绑定
                    autoUpCloudAcount();
                }
            }
        });
    }

    /**
     * 检查是否有新路由
     */
    public void checkLocalNewRouter(mainListener listener) {
        Observable.create(new Observable.OnSubscribe<Protocal0100Parser>() {
            @Override
            public void call(Subscriber<? super Protocal0100Parser> subscriber) {
                // Cleared at the start of each check. If it becomes true while the router map is
                // fetched, the check returns without emitting, so listener is never called for
                // that run.
                cancelled = false;
                HashMap<String, RouterData> routerDatas = NetWorkUtils.getInstence().getRouterDatas();
                if (cancelled) return; //停止了

                // The gateway of the current network is the candidate. A gateway already present
                // in routerDatas counts as known and is reported as needing no setup.
                String gayway = WifiClient.getGayway(NetWorkUtils.getInstence().getMain());
                if (!routerDatas.containsKey(gayway)) {
                    // Points the local socket at the gateway so that the following
                    // getSysBaisicInfo is sent to that device.
                    SocketManagerLocal.getInstance().resetSocket(gayway);

                    mRequestService.getSysBaisicInfo(new LocalICompletionListener() {
                        @Override
                        public void onFailure(int error) {
                            subscriber.onNext(null);
                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            // A reply that is not a protobuf parser also clears
                            // isGetAllLocalRouter, which releases the guard used by
                            // getAllLocalRouter.
                            if (baseResult != null && !(baseResult instanceof BaseProtoBufParser)){
                                isGetAllLocalRouter = false;
                                subscriber.onNext(null);
                                return;
                            }
                            Protocal0100Parser protocal0100Parser = (Protocal0100Parser)baseResult;
                            if (protocal0100Parser == null) {
                                subscriber.onNext(null);
                                return;
                            }

                            LogUtil.d("MeshLog", "protocal0100Parser.sn = " + protocal0100Parser.sn+" protocal0100Parser.guide_done = "+protocal0100Parser.guide_done);

                            // Only devices accepted by Utils.isCsfDevice are passed on; any other
                            // device emits null and so ends in guidDone(false).
                            boolean isCSFDevices = Utils.isCsfDevice(protocal0100Parser);

                            if (!isCSFDevices) {
                                subscriber.onNext(null);
                            } else {
                                subscriber.onNext(protocal0100Parser);
                            }
                        }
                    });
                } else {
                    subscriber.onNext(null);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Protocal0100Parser>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            // No observeOn is applied, so this runs on the io worker, or on the thread that
            // delivers the request callback, and listener.guidDone is called there.
            @Override
            public void onNext(Protocal0100Parser protocal0100Parser) {

                if (protocal0100Parser == null){
                    LogUtil.d("MeshLog", "protocal0100Parser == null");
                    listener.guidDone(false, null,null);
                    return;
                }

                // A wizard is offered only when guide_done is 0 and the sn was not registered
                // through addLocalRouter. Mesh devices read their SSID through GetWlanCfg, and the
                // others through getWifiBasic.
                if (protocal0100Parser.guide_done == 0 && !localSnList.contains(protocal0100Parser.sn)) { //需要设置向导
                    boolean isMeshDevices = Utils.isMeshDevices(protocal0100Parser);
                    if (isMeshDevices) { //mesh路由器
                        checkMeshNewRouter(protocal0100Parser,listener);
                    } else { //老路由器
                        checkOldNewRouter(protocal0100Parser,listener);
                    }
                }else {
                    listener.guidDone(false, null,null);
                }
            }
        });
    }

    /**
     * Reads the WLAN configuration and reports isGuid true with the first WLAN's SSID. It falls
     * back to the default route title string when the request fails or returns no WLAN entries;
     * each callback calls guidDone once.
     */
    public void checkMeshNewRouter(Protocal0100Parser protocal0100Parser,mainListener listener) {
        mRequestService.GetWlanCfg(new LocalICompletionListener() {
            @Override
            public void onFailure(int error) {
                String ssid = TenApplication.getApplication().getString(R.string.main_tenda_route_title);
                listener.guidDone(true, protocal0100Parser,ssid);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                String ssid = mApp.getString(R.string.main_tenda_route_title);
                Protocal1901Parser wlPortParser = (Protocal1901Parser) baseResult;
                Wlan.WlanCfgAll wlanCfgAll = wlPortParser.getWlanCfgAll();
                if (wlanCfgAll != null && wlanCfgAll.getWlanCount() > 0) {
                    ssid = wlanCfgAll.getWlan(0).getSsid();
                }
                listener.guidDone(true, protocal0100Parser,ssid);
            }
        });
    }

    /**
     * Same flow as checkMeshNewRouter for routers without mesh support, taking the SSID of the
     * first wifiDetail entry returned by getWifiBasic.
     */
    public void checkOldNewRouter(Protocal0100Parser protocal0100Parser,mainListener listener) {
        mRequestService.getWifiBasic(new LocalICompletionListener() {
            @Override
            public void onFailure(int error) {
                String ssid = mApp.getString(R.string.main_tenda_route_title);
                listener.guidDone(true, protocal0100Parser,ssid);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal0501Parser protocal0501Parser = (Protocal0501Parser) baseResult;
                String ssid = mApp.getString(R.string.main_tenda_route_title);
                if (protocal0501Parser != null && protocal0501Parser.wifiDetail.length > 0) {
                    ssid = protocal0501Parser.wifiDetail[0].ssid;
                }
                listener.guidDone(true, protocal0100Parser,ssid);
            }
        });
    }



    /*********************************************************** 获取本地路由器集合 ****************************************************************/

    boolean enabled = true;
    /**
     * Works as an in-progress guard: set when a scan starts, and cleared on each exit of that scan
     * or after too many blocked calls.
     */
    boolean isGetAllLocalRouter = false; //是否获取所有路由器
    boolean cancelled = false; //停止查找
    boolean busy = false;
    /**
     * Counts calls made while a scan is in progress; reset to 0 when a new scan starts.
     */
    int blockNum = 0;

    /**
     * Scans the current gateway and emits a list of at most one router to subscriber on the main
     * thread, or stores it through setLocalRouters when subscriber is null. While a scan is
     * running, callers get the cached local router list instead.
     */
    public void getAllLocalRouter(Subscriber subscriber) {

        LogUtil.d("MeshLog", "isGetAllLocalRouter = "+ isGetAllLocalRouter+" blockNum = "+blockNum);

        // Example: after a scan starts with blockNum 0, the next four calls return the cache with
        // blockNum 1, 2, 3 and 4. At 4 the guard is cleared, so the fifth call starts a new scan
        // even if the first has not finished.
        if (isGetAllLocalRouter){
            subscriber.onNext(NetWorkUtils.getInstence().getLocalRouters());
            blockNum ++;
            if (blockNum>3){
                isGetAllLocalRouter = false;
            }
            return;
        }else {
            isGetAllLocalRouter = true;
            blockNum = 0;
        }

        Observable.create(new Observable.OnSubscribe<ArrayList<RouterData>>(){

            @Override
            public void call(Subscriber<? super ArrayList<RouterData>> obSubscriber) {
                // The socket's current host is saved so that each path which redirects the socket
                // to the gateway can point it back before emitting.
                String socketHost = SocketManagerLocal.getInstance().getSocketHost();
                HashMap<String, RouterData> routerDatas = NetWorkUtils.getInstence().getRouterDatas();
                ArrayList<RouterData> routers = new ArrayList<>();
                String gayway = WifiClient.getGayway(NetWorkUtils.getInstence().getMain());
                // When the gateway is already a known router, nothing is queried and an empty list
                // is emitted.
                if (!routerDatas.containsKey(gayway)) {
                    SocketManagerLocal.getInstance().resetSocket(gayway);

                    mRequestService.getSysBaisicInfo(new LocalICompletionListener() {
                        @Override
                        public void onFailure(int error) {
                            SocketManagerLocal.getInstance().resetSocket(socketHost);
                            isGetAllLocalRouter = false;
                            obSubscriber.onNext(routers);
                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {

                            if (baseResult != null && !(baseResult instanceof BaseProtoBufParser)){
                                SocketManagerLocal.getInstance().resetSocket(socketHost);
                                isGetAllLocalRouter = false;
                                obSubscriber.onNext(routers);
                                return;
                            }
                            Protocal0100Parser protocal0100Parser = (Protocal0100Parser)baseResult;
                            // If the basic-info reply is null, this RouterData keeps its default
                            // fields, yet it still gets an SSID and is added to the list below.
                            RouterData data = new RouterData();
                            if (protocal0100Parser != null) {
                                boolean isCSFDevices = Utils.isCsfDevice(protocal0100Parser);

                                if (!isCSFDevices) {
                                    SocketManagerLocal.getInstance().resetSocket(socketHost);
                                    isGetAllLocalRouter = false;
                                    obSubscriber.onNext(routers);
                                    return;
                                }

                                // Selected when the sn matches the current router's sn, or when
                                // the router has a non-empty mesh_id equal to the current mesh_id;
                                // an empty mesh_id alone never selects it.
                                data.setFirm(protocal0100Parser.model)
                                        .setOnline(true).setRouterSoftVersion(protocal0100Parser.soft_ver)
                                        .setSelected(protocal0100Parser.sn.equals(mApp.getBasicInfo().sn) ||
                                                (!(TextUtils.isEmpty(protocal0100Parser.mesh_id) ||
                                                        !protocal0100Parser.mesh_id.equals(mApp.getBasicInfo().mesh_id))))
                                        .setSn(protocal0100Parser.sn)
                                        .setLocal(true);
                                // The address is the gateway with the fixed local socket port.
                                data.setAddr(new CmdWhereRouteAResult(gayway, SocketManagerLocal.PORT));
                                String meshId = protocal0100Parser.mesh_id;

                                // A mesh device with an empty mesh_id gets the literal "meshId",
                                // so its mesh value is non-empty.
                                if (TextUtils.isEmpty(meshId) && Utils.isMeshDevices(protocal0100Parser))
                                    meshId = "meshId";
                                data.setMesh(meshId);
                                data.guide_done = protocal0100Parser.guide_done;
                            }
                            // The SSID is fetched last. Both outcomes add the router, restore the
                            // socket, clear the guard and emit, with an empty SSID when the
                            // request fails or wifiDetail is empty.
                            mRequestService.getWifiBasic(new LocalICompletionListener() {
                                @Override
                                public void onFailure(int error) {
                                    data.setSsid("");
                                    routers.add(data);
                                    SocketManagerLocal.getInstance().resetSocket(socketHost);
                                    isGetAllLocalRouter = false;
                                    obSubscriber.onNext(routers);
                                }

                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    Protocal0501Parser protocal0501Parser = (Protocal0501Parser) baseResult;
                                    String ssid = "";
                                    if (protocal0501Parser != null && protocal0501Parser.wifiDetail.length > 0) {
                                        ssid = protocal0501Parser.wifiDetail[0].ssid;
                                    }
                                    data.setSsid(ssid);
                                    routers.add(data);
                                    SocketManagerLocal.getInstance().resetSocket(socketHost);
                                    isGetAllLocalRouter = false;
                                    obSubscriber.onNext(routers);
                                }
                            });
                        }
                    });
                } else {
                    isGetAllLocalRouter = false;
                    obSubscriber.onNext(routers);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(subscriber == null ? new Subscriber<ArrayList<RouterData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayList<RouterData> routerDatas) {
                // Default subscriber used when the caller passes null: the result replaces the
                // local router list in NetWorkUtils, which later blocked calls return.
                NetWorkUtils.getInstence().setLocalRouters(routerDatas);
            }
        } : subscriber);
    }

    /**
     * Result callback of checkLocalNewRouter. isGuid is true only when the router needs its setup
     * wizard, and then the parser and SSID are given; false results pass null for both.
     */
    public interface mainListener {
        void guidDone(boolean isGuid, Protocal0100Parser protocal0100Parser, String ssid);
    }
}
