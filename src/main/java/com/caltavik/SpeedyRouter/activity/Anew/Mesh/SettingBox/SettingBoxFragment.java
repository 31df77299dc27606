/*
 * Settings screen shown inside MeshMainActivity. After ButterKnife binds the rows,
 * onActivityCreated creates a CatchePresenter and registers a callback with the host activity.
 * When the activity runs that callback, it sets row visibility from Utils.IsModleCmdAlive checks
 * and the router mode, records whether the phone is on the router's Wi-Fi, and asks the presenter
 * for the connect mode and the Wi-Fi config. Each row click starts a matching activity. The
 * catcheView callbacks drive a download dialog and a timed upgrade progress. While that progress
 * runs, MeshMainActivity.isNoJupm is true; it is reset to false on success, dismissal, error or
 * view destruction.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SettingBox;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.FamilyAccess.FamilyControl.FamilyAccessActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshDNS.DnsActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshDhcp.DhcpNewActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshElink.ElinkActivity;
import com.caltavik.SpeedyRouter.activity.Anew.GuestNet.GuestNetActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshHighDevice.HighDeviceModelActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet.InternetSettingNewActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshLightTime.DayLightTimeActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshNoops.NoopsycheHeplerActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshPort.PortListActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshQOS.NoopsycheSettingActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRoaming.FastRoamingActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUPnP.UPnPActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate.UpdateControlActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshWiFi.WiFiSettingActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.NetworkTiming.NetworkTimingMaintianActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova.SetPlaceOtherNovaActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.ShareAccounts.ShareAccountsActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0324Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1800Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2002Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.util.WiFiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 设置界面
 */

public class SettingBoxFragment extends BaseFragment implements View.OnClickListener, CatcheContract.catcheView {
    /**
     * These fields are filled by the binder in onCreateView and nulled in onDestroyView. They are
     * non-private because that binder assigns them directly.
     */
    @Bind(R.id.iv_personal)
    ImageView ivPersonal;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.tv_wifi_setting)
    TextView tvWifiSetting;
    @Bind(R.id.setting_layout)
    RelativeLayout mWiFiSetting;
    @Bind(R.id.iv_guess_access)
    ImageView ivGuessAccess;
    @Bind(R.id.tv_guess_access)
    TextView tvGuessAccess;
    @Bind(R.id.time_zone_layout)
    RelativeLayout mTimeZone;
    @Bind(R.id.guess_access_layout)
    RelativeLayout mGuessAccess;
    @Bind(R.id.iv_family_access)
    ImageView ivFamilyAccess;
    @Bind(R.id.noopsyche_layout)
    RelativeLayout noopsycheLayout;
    @Bind(R.id.tv_family_access)
    TextView tvFamilyAccess;
    @Bind(R.id.family_access_layout)
    RelativeLayout mFamilyAccess;
    @Bind(R.id.iv_add_nova)
    ImageView ivAddNova;
    @Bind(R.id.tv_add_nova)
    TextView tvAddNova;
    @Bind(R.id.add_nova_layout)
    RelativeLayout mAddNova;
    @Bind(R.id.iv_port_forwarding)
    ImageView ivPortForwarding;
    @Bind(R.id.tv_port_forwarding)
    TextView tvPortForwarding;
    @Bind(R.id.port_forwarding_layout)
    RelativeLayout mPort;
    @Bind(R.id.iv_upnp)
    ImageView ivUpnp;
    @Bind(R.id.tv_upnp)
    TextView tvUpnp;
    @Bind(R.id.upnp_layout)
    RelativeLayout mUpnp;
    @Bind(R.id.iv_system_main)
    ImageView ivSystemMain;
    @Bind(R.id.tv_system_main)
    TextView tvSystemMain;
    @Bind(R.id.system_main_layout)
    RelativeLayout mSysMain;
    @Bind(R.id.iv_internet_connec)
    ImageView ivInternetConnec;
    @Bind(R.id.tv_internet_connec)
    TextView tvInternetConnec;
    @Bind(R.id.internet_connec_layout)
    RelativeLayout mInterConnec;
    @Bind(R.id.iv_dns)
    ImageView ivDns;
    @Bind(R.id.tv_dns)
    TextView tvDns;
    @Bind(R.id.dns_layout)
    RelativeLayout mDns;
    @Bind(R.id.iv_dhcp_server)
    ImageView ivDhcpServer;
    @Bind(R.id.tv_dhcp_server)
    TextView tvDhcpServer;
    @Bind(R.id.dhcp_server_layout)
    RelativeLayout mDhcp;
    @Bind(R.id.iv_roaming)
    ImageView ivRoaming;
    @Bind(R.id.tv_roaming)
    TextView tvRoaming;
    @Bind(R.id.roaming_layout)
    RelativeLayout mRoaming;
    @Bind(R.id.noops_helper_layout)
    RelativeLayout noopsHelperLayout;
    @Bind(R.id.up_grade_layout)
    RelativeLayout upGradeLayout;
    @Bind(R.id.account_share_layout)
    RelativeLayout accountShareLayout;
    @Bind(R.id.elink_layout)
    RelativeLayout elinkLayout;
    @Bind(R.id.high_device_layout)
    RelativeLayout highDeviceLayout;
    /**
     * These subviews of the download dialog are found only when the dialog is first built, so they
     * stay null until a download callback runs.
     */
    private ImageView DownImg, ivStatus;
    private TextView mPercent, mTips, tvOK, tvWiFiName;
    /**
     * Simulated upgrade percent, advanced by one on each timer tick. Values 1 to 100 are
     * displayed, 101 triggers the update-info request, and any later tick ends the run.
     */
    private int mProgress = 0;
    private LinearLayout reconnectLayout;
    private Button btnConnect;
    /**
     * Compared against app.getMode() in setEnableItems. A mode of -1 is treated as unknown, and
     * the visibility update is skipped in most callers.
     */
    private final int BRIGE = 0x10;   //无线桥接模式
    private WiFiUtil wiFiUtil;
    /**
     * True when WiFiUtil reports the phone connected to the SSID in mName. The upgrade timer uses
     * it to decide whether to rejoin and re-check the network.
     */
    private boolean isLocal;
    /**
     * Sampled at 95% as whether the phone is still on mName. showUpgradeSuccess offers the
     * reconnect panel only when this is false.
     */
    private boolean isShowBreak;
    /**
     * Starts true and is set back to true in every onPause. This makes each onResume fetch the WAN
     * status and connect mode once, then clear the flag.
     */
    private boolean isRequest = true;
    DialogPlus downloadDialog;
    /**
     * Holds the upgrade progress interval. It is cancelled after the final tick, and in
     * onDestroyView if it is still running.
     */
    private Subscription subscription;
    private CatcheContract.catchePresenter presenter;
    /**
     * SSID and password received in showWlanCfg. They are used to rejoin the network at 70% and
     * are shown in the reconnect prompt.
     */
    private String mName = "", mPass = "";
    DialogPlus routerUpdateDialog;
    private String version = "";
    /**
     * Device remark list from the last getRemarks response, also handed to app via setMarksList.
     */
    private List<Onhosts.DevicMarks> marksList;
    private int mode;
    private Protocal0100Parser.mode[] modes;
    TextView versionContentView;

    @Override
    public int getLayoutID() {
        return R.layout.ms_fragment_setting_box_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created only once, so a repeated onActivityCreated keeps the existing
        // one, including one injected through setPresenter.
        if (presenter == null) {
            presenter = new CatchePresenter(this);
        }
        initValues();
    }

    private void initValues() {
        ivPersonal.setVisibility(View.GONE);
        ivMenu.setVisibility(View.GONE);
        tvTitleName.setText(R.string.main_box_setting);
        // The host activity must be MeshMainActivity, or this cast throws. The lambda is only
        // registered here; everything inside it runs when the activity invokes it, not during
        // initValues.
        wiFiUtil = new WiFiUtil(activity);
        setListener();
        ((MeshMainActivity) getActivity()).setmSwitch(() -> {
            // Each optional row is visible only when Utils.IsModleCmdAlive returns true for its
            // command number; otherwise it is GONE.
            mRoaming.setVisibility(Utils.IsModleCmdAlive(1904) ? View.VISIBLE : View.GONE);
            noopsHelperLayout.setVisibility(Utils.IsModleCmdAlive(2310) ? View.VISIBLE : View.GONE);
            elinkLayout.setVisibility(Utils.IsModleCmdAlive(2313) ? View.VISIBLE : View.GONE);
            highDeviceLayout.setVisibility(Utils.IsModleCmdAlive(2315) ? View.VISIBLE : View.GONE);
            mTimeZone.setVisibility(Utils.IsModleCmdAlive(2321) ? View.VISIBLE : View.GONE);
            // Account sharing needs three things at once: a logged-in cloud account, the stored
            // flag for this mesh_id equal to "0", and the command check.
            String string = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageShareDir, app.getBasicInfo().mesh_id);
            if (Utils.isLoginCloudAccount() && string.equals("0") && Utils.IsModleCmdAlive(2312)) {
                accountShareLayout.setVisibility(View.VISIBLE);
            } else {
                accountShareLayout.setVisibility(View.GONE);
            }
            mode = app.getMode();

            // With mode -1 the bridge-dependent rows keep whatever visibility they last had.
            if (mode != -1)
                setEnableItems();

            // Sampled before getWlanCfg is requested below, so it uses mName as stored by an
            // earlier showWlanCfg.
            isLocal = WiFiUtil.isWifiConnected(activity, mName);
            presenter.getConnectMode();

            // The reply arrives through showWlanCfg, which refreshes mName and mPass.
            presenter.getWlanCfg();

            getRemarks();
        });
    }

    //无线桥接模式下隐藏访客网络、家长控制、端口转发、UPnP、DNS、DHCP 及 QOS 设置项
    private void setEnableItems() {
        // Example: mode 0x10 makes enable true, so the six rows below and the QoS row become GONE.
        // Any other mode shows the six rows and leaves the QoS row to its command check.
        boolean enable = (mode == BRIGE);
        mGuessAccess.setVisibility(enable ? View.GONE : View.VISIBLE);
        mFamilyAccess.setVisibility(enable ? View.GONE : View.VISIBLE);
        mPort.setVisibility(enable ? View.GONE : View.VISIBLE);
        mUpnp.setVisibility(enable ? View.GONE : View.VISIBLE);
        mDns.setVisibility(enable ? View.GONE : View.VISIBLE);
        mDhcp.setVisibility(enable ? View.GONE : View.VISIBLE);
        noopsycheLayout.setVisibility(Utils.IsModleCmdAlive(2308) && !enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Registers all 18 clickable rows with this fragment. onClick tells them apart by view id, so
     * a row missing here never reaches its case.
     */
    private void setListener() {
        mWiFiSetting.setOnClickListener(this);
        mGuessAccess.setOnClickListener(this);
        mFamilyAccess.setOnClickListener(this);
        mAddNova.setOnClickListener(this);
        mPort.setOnClickListener(this);
        mUpnp.setOnClickListener(this);
        mSysMain.setOnClickListener(this);
        mInterConnec.setOnClickListener(this);
        mDns.setOnClickListener(this);
        mDhcp.setOnClickListener(this);
        mRoaming.setOnClickListener(this);
        upGradeLayout.setOnClickListener(this);
        noopsycheLayout.setOnClickListener(this);
        noopsHelperLayout.setOnClickListener(this);
        accountShareLayout.setOnClickListener(this);
        elinkLayout.setOnClickListener(this);
        highDeviceLayout.setOnClickListener(this);
        mTimeZone.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding has to follow inflation so the fields exist before onActivityCreated, which the
        // Fragment lifecycle runs after onCreateView.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding first nulls every view field. The check below stops a still-running upgrade
        // timer and clears isNoJupm, so no tick touches released views.
        ButterKnife.unbind(this);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            MeshMainActivity.isNoJupm = false;
        }
    }


    @Override
    public void onClick(View v) {
        // Maps the clicked row to the activity to open. An unknown id returns without starting
        // anything.
        Class cls = null;
        switch (v.getId()) {
            case R.id.setting_layout:
                cls = WiFiSettingActivity.class;
                break;
            case R.id.guess_access_layout:
                cls = GuestNetActivity.class;
                break;
            case R.id.family_access_layout:
                cls = FamilyAccessActivity.class;
                break;
            case R.id.port_forwarding_layout:
                cls = PortListActivity.class;
                break;
            case R.id.upnp_layout:
                cls = UPnPActivity.class;
                break;
            case R.id.system_main_layout:
                cls = NetworkTimingMaintianActivity.class;
                break;
            case R.id.internet_connec_layout:
                cls = InternetSettingNewActivity.class;
                break;
            case R.id.dns_layout:
                cls = DnsActivity.class;
                break;
            case R.id.dhcp_server_layout:
                cls = DhcpNewActivity.class;
                break;
            case R.id.roaming_layout:
                cls = FastRoamingActivity.class;
                break;
            case R.id.add_nova_layout:
                // Adding a node also uses a slide-in transition, and the early return prevents the
                // shared toNextActivity call below from starting it a second time.
                cls = SetPlaceOtherNovaActivity.class;
                toNextActivity(cls);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            case R.id.up_grade_layout:
                cls = UpdateControlActivity.class;
                break;
            case R.id.noopsyche_layout:
                cls = NoopsycheSettingActivity.class;
                break;
            case R.id.noops_helper_layout:
                cls = NoopsycheHeplerActivity.class;
                break;
            case R.id.account_share_layout:
                cls = ShareAccountsActivity.class;
                break;
            case R.id.elink_layout:
                cls = ElinkActivity.class;
                break;
            case R.id.high_device_layout:
                cls = HighDeviceModelActivity.class;
                break;
            case R.id.time_zone_layout:
                cls = DayLightTimeActivity.class;
                break;
            default:
                return;
        }
        toNextActivity(cls);
    }

    /**
     * 到另外一个Acitivity界面
     */
    @Override
    public void toNextActivity(Class cls) {
        // Starts the activity with a plain explicit intent, so no extras reach the target screen.
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    @Override
    public void setPresenter(CatcheContract.catchePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDownLoadDialog(String version) {
        // The dialog and its subviews are built once and then reused. setCancelable(false) means
        // back or an outside tap cannot close it.
        if (downloadDialog == null) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.ms_dialog_downloading, null);
            DownImg = (ImageView) inflate.findViewById(R.id.down_load_status_icon);
            ivStatus = (ImageView) inflate.findViewById(R.id.iv_load_status);
            tvOK = (TextView) inflate.findViewById(R.id.tv_grade_ok);
            mPercent = (TextView) inflate.findViewById(R.id.down_load_percent);
            mTips = (TextView) inflate.findViewById(R.id.down_load_tips);
            reconnectLayout = (LinearLayout) inflate.findViewById(R.id.reconnect_layout);
            tvWiFiName = (TextView) inflate.findViewById(R.id.tv_dialog_wifi_name);
            btnConnect = (Button) inflate.findViewById(R.id.btn_dialog_connect);
            Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.ms_rotate_anime);
            loadAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            DownImg.startAnimation(loadAnimation);
            downloadDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(inflate))
                    .setContentBackgroundResource(R.drawable.ms_down_load_bg)
                    .setMargin(Utils.dip2px(activity, 38), 0, Utils.dip2px(activity, 38), 0)
                    .setGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .create();
            LogUtil.e("reboot_reset", "reboot_reset");
        }
        // Shows the dialog after a 300 ms delay on the main thread. The empty error handler means
        // a failed timer simply never shows it.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> downloadDialog.show(), throwable -> {
                });
    }

    @Override
    public void showDownLoadDialogProgress(int pro, int time) {
        // Same lazy build as showDownLoadDialog, so progress can arrive before the dialog exists.
        if (downloadDialog == null) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.ms_dialog_downloading, null);
            DownImg = (ImageView) inflate.findViewById(R.id.down_load_status_icon);
            ivStatus = (ImageView) inflate.findViewById(R.id.iv_load_status);
            tvOK = (TextView) inflate.findViewById(R.id.tv_grade_ok);
            mPercent = (TextView) inflate.findViewById(R.id.down_load_percent);
            mTips = (TextView) inflate.findViewById(R.id.down_load_tips);
            reconnectLayout = (LinearLayout) inflate.findViewById(R.id.reconnect_layout);
            tvWiFiName = (TextView) inflate.findViewById(R.id.tv_dialog_wifi_name);
            btnConnect = (Button) inflate.findViewById(R.id.btn_dialog_connect);
            Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.ms_rotate_anime);
            loadAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            DownImg.startAnimation(loadAnimation);
            downloadDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(inflate))
                    .setContentBackgroundResource(R.drawable.ms_down_load_bg)
                    .setMargin(Utils.dip2px(activity, 38), 0, Utils.dip2px(activity, 38), 0)
                    .setGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .create();
            LogUtil.e("reboot_reset", "reboot_reset");
        }
        // time is split into minutes and seconds. Example: 135 gives MIN 2 and RESIDUE 15, which
        // uses the minutes-and-seconds string; 45 gives MIN 0, which uses the seconds-only string
        // with 45.
        int MIN = time / 60;
        int RESIDUE = time % 60;
        // Text updates only when the dialog is already showing. On the first call it is merely
        // shown, and the figures appear from the next call.
        if (downloadDialog.isShowing()) {
            if (mPercent != null && mTips != null) {
                mPercent.setText(getString(R.string.mesh_down_load_progress, pro));
                // A call with both values at zero hides the remaining-time line and leaves only
                // the percent.
                if (pro == 0 && time == 0) {
                    mTips.setVisibility(View.GONE);
                } else {
                    mTips.setVisibility(View.VISIBLE);
                    mTips.setText(MIN == 0 ? getString(R.string.mesh_down_load_remain_second, RESIDUE) : getString(R.string.mesh_down_load_remain, MIN, RESIDUE));
                }

            }
        }
        downloadDialog.show();
    }

    @Override
    public void dismissDownLoadDialog() {
        // Does nothing if the dialog was never built, is already hidden, or the activity is
        // finishing. In each of those cases isNoJupm is left unchanged.
        if (downloadDialog != null && downloadDialog.isShowing() && !getActivity().isFinishing()) {
            MeshMainActivity activity = (MeshMainActivity) getActivity();
            activity.isNoJupm = false;
            downloadDialog.dismiss();
        }
    }

    @Override
    public void showUpdateState(int state) {
        getActivity();
    }

    @Override
    public void showStartUpdateDialog() {
        // Resets the counter before the visibility checks, so a call that does nothing still
        // zeroes any previous progress.
        mProgress = 0;
        if (downloadDialog != null && downloadDialog.isShowing()) {
            if (mPercent != null && DownImg != null && mTips != null) {
                ivStatus.setImageResource(R.mipmap.ic_up_grade);
                mTips.setVisibility(View.VISIBLE);
                mTips.setText(R.string.mesh_down_up_rade_waite);
                MeshMainActivity mainActivity = (MeshMainActivity) getActivity();
                // Stays true for the whole run. It is cleared after the final tick, on a timer
                // error, when the dialog is dismissed, or in onDestroyView.
                mainActivity.isNoJupm = true;
                mPercent.setText(getString(R.string.mesh_down_up_rade_progress, mProgress));
                // Ticks every 1.8 s, so 100% is reached after about 180 s. The success screen
                // follows at tick 102, about 184 s.
                subscription = Observable.interval(1800, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> {
                            mProgress++;
                            if (mProgress == 70) {//70%时重新连接之前的无线网络
                                if (isLocal) {
                                    wiFiUtil.search();
                                    // Rejoins the saved network using the SSID and password from
                                    // showWlanCfg, but only if the phone was on it when the
                                    // settings callback ran.
                                    wiFiUtil.addNetWork(wiFiUtil.createWifiInfo(mName, mPass, 3));
                                }
                            } else if (mProgress == 95) {//95%的时候检测是否显示网络中断界面
                                if (isLocal) {
                                    isShowBreak = WiFiUtil.isWifiConnected(activity, mName);
                                }
                            }
                            if (mProgress <= 100 && mPercent != null) {
                                mPercent.setText(getString(R.string.mesh_down_up_rade_progress, mProgress));
                            } else if (mProgress == 101) {
                                presenter.requestRouterUpdateInfo();
                            } else {
                                // Any tick past 101 ends the run: it stops the spinner, shows
                                // success and cancels the timer. Without the unsubscribe the
                                // counter would keep running and call showUpgradeSuccess on every
                                // tick.
                                mProgress = 0;
                                MeshMainActivity activity = (MeshMainActivity) getActivity();
                                activity.isNoJupm = false;
                                DownImg.clearAnimation();
                                showUpgradeSuccess();
                                subscription.unsubscribe();
                            }
                        }, throwable -> {
                            // On a timer error the dialog is closed only if it is still showing.
                            // It is not nulled, so the next showDownLoadDialog reuses it.
                            if (downloadDialog != null && downloadDialog.isShowing()) {
                                MeshMainActivity activity = (MeshMainActivity) getActivity();
                                activity.isNoJupm = false;
                                DownImg.clearAnimation();
                                downloadDialog.dismiss();
                            }
                        });
            }
        }
    }

    private void showUpgradeSuccess() {
        MeshMainActivity activity = (MeshMainActivity) getActivity();
        activity.isNoJupm = false;
        // Each change below needs the dialog showing and its subviews present. isNoJupm is cleared
        // in every case.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            if (mPercent != null && DownImg != null && mTips != null) {
                DownImg.setImageResource(R.mipmap.ic_add_success);
                tvOK.setVisibility(View.VISIBLE);
                mPercent.setVisibility(View.GONE);
                mTips.setVisibility(View.GONE);
                // The reconnect panel appears only when the phone started on the router's Wi-Fi,
                // was no longer connected at 95%, and the SSID is known.
                if (isLocal && !isShowBreak && !"".equals(mName)) {
                    reconnectLayout.setVisibility(View.VISIBLE);
                    tvWiFiName.setText(mName);
                    btnConnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (downloadDialog != null && downloadDialog.isShowing()) {
                                MeshMainActivity activity = (MeshMainActivity) getActivity();
                                activity.isNoJupm = false;
                                downloadDialog.dismiss();
                            }
                            // Opens the system Wi-Fi settings so the user can rejoin the network
                            // by hand. The dialog is dismissed first but kept for reuse.
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    });
                } else {
                    // Without a reconnect prompt the dialog closes itself after 1.5 s. It is then
                    // nulled, so the next download builds fresh views.
                    Observable.timer(1500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                MeshMainActivity activit = (MeshMainActivity) getActivity();
                                activit.isNoJupm = false;
                                downloadDialog.dismiss();
                                downloadDialog = null;
                            });
                }
            }
        }
    }

    @Override
    public void ErrorHandle(int i) {

    }

    @Override
    public void showWlanCfg(Wlan.WlanCfg wlanCfg) {
        // These values are read later, at the 70% rejoin, and in the success dialog.
        mName = wlanCfg.getSsid();
        mPass = wlanCfg.getPasswd();
    }

    @Override
    public void showWlanError() {

    }

    /**
     * Stores the first WAN port entry in app when one is present, then re-reads the mode.
     * setEnableItems runs here without the -1 check, so an unknown mode shows the rows as
     * non-bridge.
     */
    public void getWanPortStatus() {
        requestService.GetWanStatus(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                final Protocal1800Parser parser = (Protocal1800Parser) result;
                if (parser != null) {
                    final List<Protocal1800Parser.WanPortStatus> wan = parser.getWan();
                    if (wan != null && wan.size() > 0) {
                        final Protocal1800Parser.WanPortStatus wanStatus = wan.get(0);
                        app.setWanPortStatus(wanStatus);
                    }
                }
                mode = app.getMode();
                // Avoids touching views after the host activity has started finishing.
                if (!getActivity().isFinishing())
                    setEnableItems();
            }

            @Override
            public void onFailure(int nCode) {
            }
        });
    }
    public void getRemarks() {
        // app always receives a non-null list: the reply's list, or an empty one when the reply
        // has no list or the request fails.
        requestService.GetRemarklist(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                final Onhosts.DeviceMarkList deviceMarkList = ((Protocal2002Parser) result).getDeviceMarkList();
                if (deviceMarkList != null) {
                    marksList = deviceMarkList.getMarksList();
                } else {
                    marksList = new ArrayList<>();
                }
                app.setMarksList(marksList);
            }

            @Override
            public void onFailure(int nCode) {
                marksList = new ArrayList<>();
                app.setMarksList(marksList);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests go out once per resume cycle. Visibility is then refreshed from the mode app
        // already holds, without waiting for the replies.
        if (isRequest) {
            getWanPortStatus();
            presenter.getConnectMode();
            isRequest = false;
        }
        mode = app.getMode();
        if (mode != -1)
            setEnableItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-arms the one-time refresh for the next onResume.
        isRequest = true;
    }

    @Override
    public void showRouterUpdateDialog(Protocal0324Parser parser) {
        // Returns without action when the fragment has no activity, which avoids building a dialog
        // without a context.
        if (activity == null) {
            return;
        }
        // Built once and then reused. Both buttons only dismiss it, and because it is cancelable,
        // back and outside taps close it too.
        if (routerUpdateDialog == null) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.ms_dialog_found_new_version, null);
            versionContentView = (TextView) inflate.findViewById(R.id.version_dialog_content);
            routerUpdateDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(inflate))
                    .setCancelable(true)
                    .setMargin(Utils.dip2px(activity, 38), 0, Utils.dip2px(activity, 38), 0)
                    .setContentBackgroundResource(R.drawable.ms_down_load_bg)
                    .setGravity(Gravity.CENTER)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.version_dialog_ok:
                                case R.id.version_dialog_cancel:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .create();
        }
        LogUtil.v("verbose", "new_ver:" + parser.new_fw_ver);
        // The description entries are joined by Utils.convertStringArrayToString with a space
        // separator, and the result becomes the dialog text.
        String s = Utils.convertStringArrayToString(parser.description, ' ');
        if (versionContentView != null)
            versionContentView.setText(s);
        routerUpdateDialog.show();
    }


}
