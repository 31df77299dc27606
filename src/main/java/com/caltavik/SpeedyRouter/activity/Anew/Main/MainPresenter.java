package com.caltavik.SpeedyRouter.activity.Anew.Main;

import android.text.TextUtils;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;

/**
 * Presenter of the classic home screen: reads the router's basic info, logs in with the stored
 * password (or asks for one), then lets the view load the WAN state and the device list.
 */
public class MainPresenter extends BaseModel implements MainContract.mainPresenter {

    private MainContract.mainView mView;
    private String ssid = mApp.getResources().getString(R.string.main_tenda_route_title);
    /**
     * The router is connected once, on the first start; later reconnects come from the view.
     */
    private boolean started;

    public MainPresenter(MainContract.mainView view) {
        mView = view;
    }

    @Override
    public void initConnectRouter() {
        final String lastSn = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey);
        if (!Utils.isNetworkAvailable(mApp)) {
            connectError(lastSn);
            return;
        }
        mRequestService.getSysBaisicInfo(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Protocal0100Parser basicInfo = (Protocal0100Parser) result;
                if (Utils.isMeshDevices(basicInfo)) {
                    mView.goToMeshMain(0);
                    return;
                }
                mApp.setBasicInfo(basicInfo);
                // dev_mode 1 is AP mode, a wifi_mode other than 0 a bridge mode: nothing to manage.
                if (basicInfo.dev_mode == 1 || basicInfo.wifi_mode != 0) {
                    mView.showBridgeModeTips(mContext.getString(R.string.toolbox_errtip_ap));
                    return;
                }
                if (NetWorkUtils.getmLinkType() == Constants.LinkType.LOCAL_LINK) {
                    login(SharedPreferencesUtils.getSharedPrefrences("login", basicInfo.sn), false);
                } else {
                    loginSuccess();
                }
            }

            @Override
            public void onFailure(int responseCode) {
                mView.ErrorHandle(responseCode);
                connectError(lastSn);
            }
        });
    }

    /**
     * @param typed the password was typed in the login dialog
     */
    private void login(final String pwd, final boolean typed) {
        mRequestService.requestLoginRouter("admin", pwd, new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                SharedPreferencesUtils.saveSharedPrefrences("login", mApp.getBasicInfo().sn, pwd);
                SharedPreferencesUtils.saveSharedPrefrences("usblogin", "pwd", pwd);
                loginSuccess();
            }

            @Override
            public void onFailure(int responseCode) {
                if (typed) {
                    CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);
                } else {
                    showLoginTips();
                }
            }
        });
    }

    /** The login prompt names the router by its Wi-Fi, which the router tells before the login. */
    private void showLoginTips() {
        mRequestService.getWifiBasic(new LocalICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                ssid = ((Protocal0501Parser) result).wifiDetail[0].ssid;
                mView.showNoLoginTips(ssid);
            }

            @Override
            public void onFailure(int responseCode) {
                mView.showNoLoginTips(ssid);
            }
        });
    }

    private void loginSuccess() {
        if (mView.getLoginDialogVisibile())
            mView.dissmissLoginDialog();
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey, mApp.getBasicInfo().sn);
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageMeshIdkey, mApp.getBasicInfo().mesh_id);
        if (mApp.getBasicInfo().guide_done == 0) {
            mView.showSetupWizardTips(false);
        }
        mView.initWanState();
    }

    /**
     * The setting guide stores the router's SN ("SettingGuide"/"sn") while its Wi-Fi changes; losing
     * the router then means the phone must rejoin the new Wi-Fi.
     */
    private void connectError(String lastSn) {
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPrefrences("SettingGuide", "sn"))) {
            mView.showTryConnectWifi();
        } else if (TextUtils.isEmpty(lastSn)) {
            mView.showNodevices();
        } else {
            mView.showRouterOfflineTips();
        }
    }

    @Override
    public void loginRoute(String routerPassword) {
        login(routerPassword, true);
    }

    @Override
    public String getSsid() {
        return ssid;
    }

    @Override
    public void start() {
        if (!started) {
            started = true;
            initConnectRouter();
        }
    }

    @Override
    public void pause() {
        mView.dissmissTips();
    }
}
