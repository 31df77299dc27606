/*
 * Drives the connection flow of the mesh home screen. It fetches the router's basic info and
 * checks that this is the router managed last time, then logs in and shows either the setup wizard
 * prompt or the WAN state. initConnectRouter leads to initLogin, which picks credentials from the
 * router's password-state code and calls loginRoute. A successful login ends in initSetupWizard,
 * which records the router's sn and mesh_id so the next initConnectRouter can compare against
 * them. The application's basic info and the link type held by NetWorkUtils are shared state, read
 * and written across the asynchronous callbacks; start decides on each resume whether to
 * reconnect, show an empty state or list local routers.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain;

import android.content.Context;
import android.text.TextUtils;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MainPresenterUtils;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.IScanModuleCallBack;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.QrScan;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2400Parser;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;

import java.util.ArrayList;
import java.util.Iterator;

public class MeshMainPresenter extends BaseModel implements MeshMainContract.mainPresenter {

    private MeshMainContract.mainView mView;
    /**
     * Resolved once from resources when the presenter is built and returned unchanged by getSsid.
     */
    private String ssid=mApp.getResources().getString(R.string.main_tenda_route_title);
    /**
     * startTime and successTime let onFailure ignore a failure that arrives after a success of the
     * same request: with a start at 1000 and a success at 1500, a later failure sees 1500 > 1000
     * and only logs.
     */
    long startTime=0;
    long successTime=0;
    public MeshMainPresenter(MeshMainContract.mainView view) {
        mView = view;
    }

    /**
     * 连接路由器
     */
    @Override
    public void initConnectRouter() {
        // These two keys are written by initSetupWizard; both are empty when no router has been
        // managed yet.
        final String lastSn=SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey);
        final String lastMeshId=SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageMeshIdkey);
        // With no network there is no request, and the empty or offline state is chosen from
        // lastSn alone.
        if(Utils.isNetworkAvailable(TenApplication.getApplication())) {
            startTime=System.currentTimeMillis();
            mRequestService.getSysBaisicInfo(new ICompletionListener() {
                @Override
                public void onSuccess(BaseResult result) {
                    final Protocal0100Parser basicInfo = (Protocal0100Parser) result;
                    successTime=System.currentTimeMillis();
                    LogUtil.d("jiang","lastSn = "+lastSn+" sn = "+basicInfo.sn+" lastMeshId = "+lastMeshId+" MeshId = "+basicInfo.mesh_id);
                    // The router is accepted when nothing was stored, when its sn matches the
                    // stored sn or the loaded basic info, or when its mesh_id matches the stored
                    // one, which covers another node of the same mesh. Because && binds tighter
                    // than ||, the last test only pairs the two mesh ids. Any other router shows
                    // the offline tip.
                    if (TextUtils.isEmpty(lastSn) || basicInfo.sn.equals(lastSn) || basicInfo.sn.equals(mApp.getBasicInfo().sn) || !TextUtils.isEmpty(lastMeshId) && lastMeshId.equals(basicInfo.mesh_id)) {
                        // Basic info is stored in the application only for devices that pass this
                        // check; the others go to connectError.
                        if (Utils.isCsfDevice(basicInfo)) {
                            mApp.setBasicInfo(basicInfo);
                            if (Utils.isMeshDevices(basicInfo)) {
                                LogUtil.e("basicInfo.dev_mode", basicInfo.dev_mode + "");
                                //是否登录了云帐号，登录判断云连接方式
                                if (Utils.isLoginCloudAccount()) {
                                    // The cloud router list is queried only while the link is
                                    // local and a cloud account is logged in.
                                    if(NetWorkUtils.getmLinkType().equals(Constants.LinkType.LOCAL_LINK)) {
                                        mRequestService.cloudRouterList(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, new ArrayList().toArray(), new CloudICompletionListener() {
                                            @Override
                                            public void onSuccess(BaseResult response) {
                                                LogUtil.i("meshmainpresenter", "cloudRouterList--->");
                                                //路由器列表数据回调
                                                CmdRouterListAResult cmdRouterListAResult = (CmdRouterListAResult) response;
                                                if (cmdRouterListAResult != null) {
                                                    // The cast assumes devs is an ArrayList. The loop
                                                    // does not stop at a match, so duplicate serial
                                                    // numbers only set the same link type again.
                                                    ArrayList<CmdRouterListAResult.DevInfo> devinfos = (ArrayList<CmdRouterListAResult.DevInfo>) cmdRouterListAResult.devs;
                                                    Iterator iterator = devinfos.iterator();
                                                    while (iterator.hasNext()) {
                                                        CmdRouterListAResult.DevInfo devInfo = (CmdRouterListAResult.DevInfo) iterator.next();
                                                        if (basicInfo.sn.equals(devInfo.sn))
                                                            NetWorkUtils.setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);//已经是直接连云了，不跳转页面
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(int responseCode) {
                                                LogUtil.i("meshmainpresenter", "cloudRouterList--->responseCode=" + responseCode);
                                            }
                                        });
                                    }
                                }

                                // A local link goes through the router login, showing the wizard
                                // tip first when guide_done is 0. Any other link skips login and
                                // opens the home page directly.
                                if(NetWorkUtils.getmLinkType().equals(Constants.LinkType.LOCAL_LINK)) {
                                    if(basicInfo.guide_done==0)
                                        mView.showSetupWizardTips(false);
                                    initLogin(basicInfo.sn, false);
                                }else
                                    initSetupWizard();
                            } else {
                                // Devices that are not mesh devices are sent to the old main page.
                                mView.goToOldMain(null);
                            }
                        } else {
                            connectError(lastSn);
                        }
                    } else{
                        mView.showRouterOfflineTips();
                    }
                }

                @Override
                public void onFailure(int responseCode) {
                    // Compares the two timestamps set for this request before reporting an error.
                    if(successTime>startTime){
                        LogUtil.d("jiang","successTime > startTime");
                    }else {
                        mView.ErrorHandle(responseCode);
                        connectError(lastSn);
                    }
                }
            });
        }else
            connectError(lastSn);
    }

    /**
     * 选择了未查询到的路由器
     * @param traceRouter 是否扫描二维码登录
     */
    @Override
    public void initLogin(final String sn, final boolean traceRouter) {
        // The password-state code is stored in the application and decides which credentials go to
        // loginRoute.
        mRequestService.requestMeshPwdSta(new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult response) {
                Protocal2400Parser protocal2400Parser = (Protocal2400Parser)response;
                mApp.setPwdIsNone(protocal2400Parser.sta);
                switch (protocal2400Parser.sta){
                    case 0: //密码为空，直接登录
                        // The "login" store keeps the sn as its own value. A later state 1 for the
                        // same router therefore sends "admin" with that sn as md5pwd: sn X is
                        // saved as X and sent as X.
                        SharedPreferencesUtils.saveSharedPrefrences("login",sn,sn);
                        loginRoute(sn,protocal2400Parser.sta,"admin","",false);
                        break;
                    case 1: //密码为路由三件套,自动登录
                        loginRoute(sn,protocal2400Parser.sta,"admin",SharedPreferencesUtils.getSharedPrefrences("login",sn),false);
                        break;
                    case 2://非三件套密码，解密登录
                        // The user name from NetWorkUtils is MD5-hashed and sent as pwd with an
                        // empty md5pwd.
                        String userPwd = NetWorkUtils.getInstence().getUserName();
                        String pswd = Utils.convertToMd5String(userPwd);
                        loginRoute(sn,protocal2400Parser.sta,pswd,"",false);
                        break;
                    case 3://用户输入密码
                        if(traceRouter){//扫描二维码登录
                            // mView is cast to Context here, so the view must be a Context for the
                            // scan to launch.
                            QrScan.getInstance().launchScan((Context)mView, new IScanModuleCallBack() {
                                @Override
                                public void OnReceiveDecodeResult(Context context, String s) {
                                    try{
                                        // The password is the text after the last semicolon; for
                                        // "a;b;c" it is "c". With no semicolon, lastIndexOf
                                        // returns -1 and the whole string is used. A thrown
                                        // exception is only logged and no login happens.
                                        String pwd =s.substring(s.lastIndexOf(";")+1);
                                        loginRoute(sn,protocal2400Parser.sta,"",pwd,traceRouter);
                                    }catch (Exception e){
                                        LogUtil.d("jiang","数据格式错误");
                                    }

                                }
                            });
                        }else {//自动登录
                            // Looks up a password saved by loginRoute under the sn first, then
                            // under the loaded mesh_id. If neither exists, the no-login tip is
                            // shown instead.
                            String pwd = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir,sn);
                            if(TextUtils.isEmpty(pwd)) {
                                if(!TextUtils.isEmpty(mApp.getBasicInfo().mesh_id))
                                    pwd=SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir,mApp.getBasicInfo().mesh_id);
                                if (!TextUtils.isEmpty(pwd))
                                    loginRoute(sn,protocal2400Parser.sta,"",pwd,traceRouter);
                                else
                                    mView.showNoLoginRouterTips();
                            }else
                                loginRoute(sn,protocal2400Parser.sta,"",pwd,traceRouter);
                        }
                        break;
                    // Any other state code is handled like state 1.
                    default:
                        loginRoute(sn,protocal2400Parser.sta,"admin",SharedPreferencesUtils.getSharedPrefrences("login",sn),false);
                }
            }

            @Override
            public void onFailure(int responseCode) {
                // A failed state query still attempts a login, with state -1 and the stored
                // "login" value, before reporting the error.
                loginRoute(sn,-1,"admin",SharedPreferencesUtils.getSharedPrefrences("login",sn),false);
                mView.ErrorHandle(responseCode);
            }
        });
    }

    /**
     * 登录路由器
     * @param traceRouter 扫描二维码登录或者用户输入密码登录
     */
    @Override
    public void loginRoute(final String sn,final int sta, final String pwd, final String md5pwd, final boolean traceRouter) {
        // pwd and md5pwd are sent as given; each caller leaves one of them empty or fixed,
        // depending on the state code.
        mRequestService.requestMeshLoginRouter(pwd, md5pwd, new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult response) {
                if(mView.getLoginDialogVisibile())//登录成功
                    mView.dissmissLoginDialog();
                initSetupWizard();
                // Binding is skipped for state 2 and while the setup guide is not done.
                if(sta!=2&&mApp.getBasicInfo().guide_done!=0)//sta不为2且已完成向导，登录成功后自动绑定路由器
                    MainPresenterUtils.getInstence().autoBindNewRouter();
                //保存用户名和密码，以便管理多台路由器
                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir,sn,md5pwd);
                // The password is stored under the mesh_id too only when sn is the router whose
                // basic info is loaded, so it never points at another router's mesh.
                if(sn.equals(mApp.getBasicInfo().sn)&&!TextUtils.isEmpty(mApp.getBasicInfo().mesh_id))//兼容momesh，取mesh_id作为唯一标志
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir,mApp.getBasicInfo().mesh_id,md5pwd);
            }

            @Override
            public void onFailure(int responseCode) {
                ((BaseActivity)mView).hideLoadingDialog();
                mView.ErrorHandle(responseCode);
                // For codes 4097 and 4098 the toast and the no-login tip are skipped, and the flow
                // falls through to showNodevices.
                if(responseCode!=4098&&responseCode!=4097) {
                    if (traceRouter)//手动输入密码登录失败
                        CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);
                    // For state 3 the no-login tip replaces the no-devices view, and the return
                    // keeps showNodevices from also running.
                    if (sta == 3) {//扫码登陆或者输入密码登陆成功后，再登陆失败则弹出提示框
                        mView.showNoLoginRouterTips();
                        return;
                    }
                }
                mView.showNodevices();
            }
        });
    }

    /**
     * 显示无法正常加载路由器
     */
    private void connectError(String lastSn)
    {
        // An empty lastSn means no router was ever managed, so the no-devices view is shown rather
        // than the offline tip.
        if(TextUtils.isEmpty(lastSn)) {//没有存储上次连接的路由器
            mView.showNodevices();
        }else{
            mView.showRouterOfflineTips();
        }
    }

    /**
     * 判断路由器类型，其中没有向导就显示向导
     */
    public void initSetupWizard() {
        ((BaseActivity) mView).hideLoadingDialog();
        // A blank parser stands in when no basic info is loaded, so the reads below have an
        // object; its sn and mesh_id are then saved as they are.
        if(mApp.getBasicInfo()==null)
            mApp.setBasicInfo(new Protocal0100Parser());
        // These are the values the next initConnectRouter compares the connected router against.
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir,CommonKeyValue.lastManageSnkey, mApp.getBasicInfo().sn);
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir,CommonKeyValue.lastManageMeshIdkey, mApp.getBasicInfo().mesh_id);
        mView.showBottomLayout();
        mView.showMeshHomePage();
        // guide_done 0 prompts the setup wizard; any other value loads the WAN state.
        if (mApp.getBasicInfo().guide_done == 0) {
            mView.showSetupWizardTips(false);
        } else
            mView.initWanState();
    }

    @Override
    public void pause() {
        // Pausing only dismisses tips; no request is cancelled here.
        mView.dissmissTips();
    }

    @Override
    public void start() {
        // delAllNode is cleared only on a cloud direct link. showSlectLocalRouter is not reset
        // here, so the local router list is shown again on every start while it stays set.
        if(MeshMainActivity.delAllNode&&NetWorkUtils.getmLinkType().equals(Constants.LinkType.CLOUD_DIRECT_LINK)){//删除了节点路由器
            MeshMainActivity.delAllNode=false;
            mView.showNodevices();
        }
        else if(MeshMainActivity.showSlectLocalRouter){//扫描过路由器之后，删除节点，需要显示本地路由器
            mView.showLocalRouters();
        }else {
            // Otherwise the view decides whether to run the whole connection flow again.
            if (mView.shouldInitConnectRouter())
                initConnectRouter();
        }
    }

    @Override
    public String getSsid() {
        return ssid;
    }
}
