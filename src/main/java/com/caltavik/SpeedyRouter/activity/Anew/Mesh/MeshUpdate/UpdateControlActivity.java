/*
 * Shows the firmware versions of the mesh nodes and drives version checks, download and upgrade
 * through the presenter, which reports back through the view callbacks below. On creation a
 * loading dialog is shown and node topology is requested. showAllNode turns the nodes whose role
 * is not 0x02 into device rows and enables the upgrade button. The button alternates between
 * checking and upgrading according to isUpgrade, and Utils.IsModleCmdAlive(0x184) picks between
 * the version_info_t path and the Protocal0324Parser path. Download steps share one lazily built
 * DialogPlus in mDialog; showUpgrade runs a timed progress count on it, probes WiFi, refetches
 * topology and ends in showUpgradeSuccess.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.PopUtil;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0324Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1700Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlUpgrade;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.util.WiFiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UpdateControlActivity extends BaseActivity<UpdateContract.updatePresenter>
        implements UpdateContract.updataView {


    @Bind(R.id.iv_gray_back)
    ImageView ivGrayBack;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.tv_bar_menu)
    TextView tvBarMenu;
    @Bind(R.id.rv_dev_version_list)
    RecyclerView rvDevVersionList;
    @Bind(R.id.btn_upgrade)
    Button btnUpgrade;

    /**
     * Nodes kept from the last non-empty topology, in topology order. Row i of mDevInfos is built
     * from entry i.
     */
    private List<Node.MxpInfo> nodeList;

    /**
     * Set to true once a check reports newer firmware. It decides whether the button checks or
     * upgrades, and it is reset after a successful upgrade.
     */
    private boolean isUpgrade = false;
    private List<UcMOlUpgrade.version_info_t> versionInfos;


    /**
     * One row per kept node, holding serial number, model and current firmware version. Rebuilt on
     * every showAllNode.
     */
    private List<UcMOlUpgrade.fw_mesh_device_info_t> mDevInfos;

    private UpdateVersionAdapter mAdapter;

    /**
     * Intent extra key under which a tapped row's version_info_t is passed to UpdateInfoActivity.
     */
    private final String DATA = "upgrade_info";


    /**
     * Rows of mDevInfos whose serial number appears in the last non-empty version list, ordered
     * like that list. Sent to the presenter when upgrading on the 0x184 path.
     */
    private List<UcMOlUpgrade.fw_mesh_device_info_t> mUpgradeInfos;
    /**
     * Copy of mDevInfos in which rows that have a newer version carry that version instead of the
     * current one.
     */
    private List<UcMOlUpgrade.fw_mesh_device_info_t> mNewDevInfos;

    /**
     * Progress dialog shared by preparDownload, showDownloadInfo, showUpgrade and
     * showUpgradeSuccess. It is set to null whenever it is dismissed, so the next step builds a
     * fresh one and rebinds the view fields below.
     */
    private DialogPlus mDialog;

    private ImageView DownImg;
    private ImageView ivStatus;
    private TextView tvOK;

    private TextView mPercent;
    private TextView mTips;

    private LinearLayout reconnectLayout;
    private TextView tvWiFiName;
    private Button btnConnect;

    /**
     * Result of the last check on the non-0x184 path. Its new version and description feed the
     * detail screen.
     */
    private Protocal0324Parser mUpdateInfo;

    /**
     * Simulated upgrade progress counted by the timer in showUpgrade. Values 1 to 100 are shown as
     * a percent; 101 and 102 are finishing steps.
     */
    private int mProgress;

    private WiFiUtil mWiFiUtil;

    /**
     * Network id read when the screen opens, used to rejoin that network during the upgrade.
     */
    private int networkId;

    /**
     * Whether the phone was on the app's stored SSID at start. WiFi reconnects and checks during
     * the upgrade happen only when this is true.
     */
    private boolean isLocal;

    /**
     * Result of the last WiFi check at 80, 90 or 100. It stays false if no check ran, which makes
     * showUpgradeSuccess offer the reconnect button.
     */
    private boolean isShowBreak;

    private String mName = "";


    /**
     * Timer of the upgrade progress, kept so onDestroy can stop it.
     */
    private Subscription subscription;

    private Protocal1700Parser parser;

    /**
     * Left empty; the presenter is created in initData2.
     */
    @Override
    public void setPresenter(UpdateContract.updatePresenter presenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it, and
        // binding must come before initView, which uses them.
        setContentView(R.layout.ms_activity_updata_control);
        ButterKnife.bind(this);

        initView();


    }

    @Override
    protected void onDestroy() {
        // Stops the progress timer if the screen closes mid-upgrade, so no later tick touches
        // views or the presenter.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initValues() {
        // networkId and isLocal are captured once here, before any upgrade can drop the
        // connection.
        mWiFiUtil = new WiFiUtil(context);
        networkId = mWiFiUtil.getNetworkId();

        mName = app.getmSsid();
        isLocal = WiFiUtil.isWifiConnected(context, mName);


        // mDevInfos is still null when this runs from initView. Rows arrive later through upData
        // in initVersionListData, which also needs mAdapter to exist by then.
        mAdapter = new UpdateVersionAdapter(mDevInfos);

        rvDevVersionList.setAdapter(mAdapter);
        rvDevVersionList.setLayoutManager(new LinearLayoutManager(context));

        mAdapter.setmRecyclerItem(new UpdateVersionAdapter.MyRecyclerItem() {
            @Override
            public void onClick(UcMOlUpgrade.version_info_t info) {

                // On the 0x184 path the tapped row's version info is passed directly; otherwise
                // the detail screen is built from mUpdateInfo. A null info, or no earlier check
                // result, makes the tap do nothing.
                if (Utils.IsModleCmdAlive(0x184)) {
                    if (info != null) {

                        Intent intent = new Intent(context, UpdateInfoActivity.class);
                        intent.putExtra("isOld", false);
                        intent.putExtra(DATA, info);
                        startActivity(intent);
                    }
                } else {
                    if (mUpdateInfo != null) {
                        Intent intent = new Intent(context, UpdateInfoActivity.class);
                        intent.putExtra("isOld", true);
                        intent.putExtra("new_ver", mUpdateInfo.new_fw_ver);

                        // The description is converted to a list so it can travel as a string
                        // array list extra.
                        intent.putStringArrayListExtra("desc", Utils.converStringArrToList(mUpdateInfo.description));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 初始化版本列表
     *
     * @param parser 拓扑信息类
     */
    private void initVersionListData(Protocal1700Parser parser) {
        // A null parser, a null node list or an empty list leaves this.nodeList unchanged. Rows
        // are then rebuilt from the previous topology, or, on the first call, there are none.
        if (parser != null) {
            Node.MeshNodeList meshNodeList = parser.getMeshNodeList();
            if (meshNodeList != null) {
                List<Node.MxpInfo> nodeList = meshNodeList.getNodeList();
                if (nodeList != null && !nodeList.isEmpty()) {
                    this.nodeList = new ArrayList<>();
                    //筛选角色不为2的节点
                    for (int i = 0; i < nodeList.size(); i++) {
                        Node.MxpInfo info = nodeList.get(i);
                        // Example: nodes with roles 1, 2 and 3 keep the first and third, giving
                        // two rows.
                        if (info.getRole() != 0x02) {
                            this.nodeList.add(info);
                        }
                    }
                }
            }
        }

        // Rebuilt each time, so rows do not pile up between the initial load and the refresh after
        // an upgrade.
        mDevInfos = new ArrayList<>();

        if (this.nodeList != null) {

            //遍历节点信息，封装版本信息列表
            for (int i = 0; i < this.nodeList.size(); i++) {
                Node.MxpInfo nodeInfo = this.nodeList.get(i);
                // Maps serial number to sn, mode to product and fwversion to version. The sn is
                // what later gets matched against version results.
                UcMOlUpgrade.fw_mesh_device_info_t info = UcMOlUpgrade.fw_mesh_device_info_t.newBuilder()
                        .setSn(nodeInfo.getSerialNum())
                        .setProduct(nodeInfo.getMode())
                        .setVersion(nodeInfo.getFwversion())
                        .build();
                mDevInfos.add(info);
            }
        }

        //初始化版本适配器
        mAdapter.setNodes(this.nodeList);
        // The adapter gets both nodes and rows. The upgrade button is then enabled only when at
        // least one row exists.
        mAdapter.upData(mDevInfos);

        //更新btn样式
        btnUpgrade.setEnabled(!mDevInfos.isEmpty());
    }

    private void initView() {

        tvTitleName.setText(R.string.version_upgrade);
        tvBarMenu.setVisibility(View.INVISIBLE);

        // The loading dialog stays up until showAllNode hides it.
        showLoadingDialog();
        presenter.getAllNode();
        initValues();
    }

    @OnClick({R.id.iv_gray_back, R.id.btn_upgrade})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gray_back:
                onBackPressed();
                break;
            case R.id.btn_upgrade:
                // Four cases. With 0x184 alive, an upgrade sends mUpgradeInfos and a check sends
                // mDevInfos. Without it, an upgrade starts the download and a check uses the old
                // request. isUpgrade comes from the last check result.
                if (Utils.IsModleCmdAlive(0x184)) {
                    if (isUpgrade) {
                        //拿到获取的升级信息
                        presenter.getUpgradeInfo(mUpgradeInfos);
                    } else {
                        //进行新版本检测
                        presenter.requestUpdateInfo(mDevInfos);
                    }
                } else {
                    if (isUpgrade) {
                        //进行新版本下载
                        presenter.download();
                    } else {
                        //新版本检测
                        presenter.requestOldUpdateInfo();
                    }
                }
                break;
        }
    }

    @Override
    protected void initData2() {
        presenter = new UpdateControlPresenter(this);
    }

    @Override
    public void toNextActivity(Class c) {

    }

    @Override
    public void ErrorHandle(int errorCode) {

    }

    //取消对话框显示
    @Override
    public void dismissDialog() {
        // Dismisses only a showing dialog of a live activity, then drops the reference so the next
        // download step inflates a new one.
        if (mDialog != null && mDialog.isShowing()) {
            if (!isFinishing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }

    }

    @Override
    public void hideCheckingPop() {
        // Skipped while the activity is finishing, like the other callbacks that touch the window.
        if (!isFinishing()) {
            PopUtil.hideSavePop();
        }
    }

    /**
     * 显示版本列表
     *
     * @param versionInfos
     */
    @Override
    public void showUpdateInfo(List<UcMOlUpgrade.version_info_t> versionInfos) {
        // Example: rows A, B and C with versions for C and A give isUpgrade true, the update
        // button text, and mUpgradeInfos [C, A]. An empty or null list switches back to check and
        // leaves mUpgradeInfos unchanged.
        if (!isFinishing()) {
            //设置版本信息集合
            this.versionInfos = versionInfos;
            mAdapter.setVersionInfos(this.versionInfos);

            if (versionInfos != null && versionInfos.size() > 0) {
                isUpgrade = true;
                btnUpgrade.setText(R.string.ms_upgrade_btn_text_update);
            } else {
                isUpgrade = false;
                btnUpgrade.setText(R.string.ms_upgrade_btn_text_check);
            }

            if (this.versionInfos != null && !this.versionInfos.isEmpty()) {
                showNewVersionInfo(this.versionInfos);

                // Each version entry adds the first row with the same sn. Entries whose sn matches
                // no row add nothing.
                mUpgradeInfos = new ArrayList<>();
                //取出版本信息集合进行遍历
                for (int i = 0; i < versionInfos.size(); i++) {
                    UcMOlUpgrade.version_info_t info = versionInfos.get(i);
                    //添加到升级集合里面
                    for (int j = 0; j < mDevInfos.size(); j++) {
                        UcMOlUpgrade.fw_mesh_device_info_t devInfo = mDevInfos.get(j);
                        if (info.getSn().equals(devInfo.getSn())) {
                            mUpgradeInfos.add(devInfo);
                            break;
                        }
                    }
                }
            }
        }
    }

    public void showNewVersionInfo(List<UcMOlUpgrade.version_info_t> versionInfos) {

        if (!isFinishing()) {
            // Keeps mDevInfos order. Each row is replaced by a copy carrying the newest firmware
            // version of the first version entry with the same sn; a row with no matching entry is
            // kept as is.
            mNewDevInfos = new ArrayList<>();
            //设备信息遍历
            for (int i = 0; i < mDevInfos.size(); i++) {
                //取设备信息
                UcMOlUpgrade.fw_mesh_device_info_t o_info = mDevInfos.get(i);
                boolean isFinish = false;
                for (int j = 0; j < versionInfos.size(); j++) {
                    //获取版本信息
                    UcMOlUpgrade.version_info_t info = versionInfos.get(j);

                    //序列号一致
                    if (o_info.getSn().equals(info.getSn())) {
                        UcMOlUpgrade.fw_mesh_device_info_t device_info =
                                o_info.toBuilder()
                                        .setSn(info.getSn())
                                        .setVersion(info.getNewestFwVer())
                                        .build();
                        //set到添加的设备集合里面
                        mNewDevInfos.add(device_info);

                        isFinish = true;
                        break;
                    }
                }

                if (!isFinish) {
                    mNewDevInfos.add(o_info);
                }
            }
        }
    }

    /**
     * @param upgrade 版本升级类
     */
    @Override
    public void showOldUpdateInfo(Protocal0324Parser upgrade) {

        if (!isFinishing()) {

            // A non-null result marks newer firmware and flags the adapter. A null result returns
            // to the check state, while mUpdateInfo keeps the earlier result.
            if (upgrade != null) {
                isUpgrade = true;
                btnUpgrade.setText(R.string.ms_upgrade_btn_text_update);

                mUpdateInfo = upgrade;
                mAdapter.setIsNew(true);
            } else {
                isUpgrade = false;
                mAdapter.setIsNew(false);
                btnUpgrade.setText(R.string.ms_upgrade_btn_text_check);
            }
        }
    }

    @Override
    public void showDownloadInfo(int progress, int time) {

        LogUtil.i("--------showDownloadInfo", "progress=" + progress + " left=" + time);

        // Built only when no dialog exists, using the same lookups as preparDownload, so either
        // method may come first.
        if (mDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.ms_dialog_downloading, null);

            DownImg = (ImageView) view.findViewById(R.id.down_load_status_icon);
            ivStatus = (ImageView) view.findViewById(R.id.iv_load_status);

            tvOK = (TextView) view.findViewById(R.id.tv_grade_ok);

            mPercent = (TextView) view.findViewById(R.id.down_load_percent);
            mTips = (TextView) view.findViewById(R.id.down_load_tips);

            reconnectLayout = (LinearLayout) view.findViewById(R.id.reconnect_layout);
            tvWiFiName = (TextView) view.findViewById(R.id.tv_dialog_wifi_name);
            btnConnect = (Button) view.findViewById(R.id.btn_dialog_connect);

            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.ms_rotate_anime);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            DownImg.startAnimation(animation);

            // Not cancelable, so the dialog stays up while the download runs. It is centered with
            // 38 dp side margins.
            mDialog = DialogPlus.newDialog(context)
                    .setContentHolder(new ViewHolder(view)).setContentBackgroundResource(R.drawable.ms_down_load_bg)
                    .setMargin(Utils.dip2px(context, 38), 0, Utils.dip2px(context, 38), 0)
                    .setGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .create();
        }

        // time is remaining seconds. For example, 135 gives 2 min 15 s and the minute text, while
        // 45 gives 0 min, so only seconds are shown.
        int minute = time / 60;
        int second = time % 60;

        // Labels change only if the dialog is already showing. On a call that had to build it,
        // they keep the layout's text until the next call.
        if (mDialog != null && mDialog.isShowing()) {
            if (mPercent != null && mTips != null) {

                mPercent.setVisibility(View.VISIBLE);
                mPercent.setText(getString(R.string.mesh_down_load_progress, progress));

                // Zero progress with zero time left hides the remaining-time line.
                if (progress == 0 && time == 0) {
                    mTips.setVisibility(View.GONE);
                } else {
                    mTips.setVisibility(View.VISIBLE);
                    if (minute == 0) {
                        mTips.setText(getString(R.string.mesh_down_load_remain_second, second));
                    } else {
                        mTips.setText(getString(R.string.mesh_down_load_remain, minute, second));
                    }
                }
            }

        }
        mDialog.show();
    }

    @Override
    public void showAllNode(Protocal1700Parser parser) {
        if (!isFinishing()) {
            hideLoadingDialog();
            initVersionListData(parser);
        }

    }

    @Override
    public void showCheckingPop() {

        if (!isFinishing()) {
            PopUtil.showSavePop(context, getWindow().getDecorView(), R.string.ms_upgrade_text_checking);
        }
    }

    @Override
    public void preparDownload(String tips) {
        // Builds the shared dialog when none exists, then hides the percent label while keeping
        // its space, and shows the given tip.
        if (mDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.ms_dialog_downloading, null);

            DownImg = (ImageView) view.findViewById(R.id.down_load_status_icon);
            ivStatus = (ImageView) view.findViewById(R.id.iv_load_status);

            tvOK = (TextView) view.findViewById(R.id.tv_grade_ok);

            mPercent = (TextView) view.findViewById(R.id.down_load_percent);
            mTips = (TextView) view.findViewById(R.id.down_load_tips);

            reconnectLayout = (LinearLayout) view.findViewById(R.id.reconnect_layout);
            tvWiFiName = (TextView) view.findViewById(R.id.tv_dialog_wifi_name);
            btnConnect = (Button) view.findViewById(R.id.btn_dialog_connect);

            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.ms_rotate_anime);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            DownImg.startAnimation(animation);

            mDialog = DialogPlus.newDialog(context)
                    .setContentHolder(new ViewHolder(view)).setContentBackgroundResource(R.drawable.ms_down_load_bg)
                    .setMargin(Utils.dip2px(context, 38), 0, Utils.dip2px(context, 38), 0)
                    .setGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .create();

        }

        if (mPercent != null && mTips != null) {
            mPercent.setVisibility(View.INVISIBLE);
            mTips.setText(tips);
        }
        LogUtil.i("----------preparDownload", "tip =");
        mDialog.show();

    }

    @Override
    public void showUpgrade() {

        //开始升级
        //进度记录从0开始
        //使用Rxjava定时，每2.2秒触发一次
        mProgress = 0;
        // The timer starts only if a dialog from the download steps is showing. It fires every
        // 2200 ms on the main thread, so reaching 100 takes about 220 s and the full 102 ticks
        // take about 224 s.
        if (mDialog != null && mDialog.isShowing()) {
            if (mPercent != null && DownImg != null && mTips != null) {
                ivStatus.setImageResource(R.mipmap.ic_up_grade);
                mTips.setVisibility(View.VISIBLE);
                mTips.setText(R.string.mesh_down_up_rade_waite);
                mPercent.setText(getString(R.string.mesh_down_up_rade_progress, mProgress));

                //定时2.2秒触发一次
                subscription = Observable.interval(2200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                mProgress++;
                                //模拟进度
                                if (mProgress <= 100 && mPercent != null) {
                                    mPercent.setText(getString(R.string.mesh_down_up_rade_progress, mProgress));

                                    //进度在70%~80%之间，每5%重连一次WiFi
                                    if (mProgress >= 70 && mProgress < 80) {
                                        // Within 70 to 79 this holds at 70 and 75, so the saved
                                        // network is rejoined twice when the phone was local.
                                        if (mProgress % 5 == 0) {
                                            //进行本地连接
                                            if (isLocal) {
                                                mWiFiUtil.reConnectWiFi(networkId);
                                            }
                                        }
                                    }

                                    //进度到达80%，每10%检查一次wifi连接
                                    if (mProgress >= 80) {
                                        // Holds at 80, 90 and 100. Each check overwrites
                                        // isShowBreak, so the last one decides.
                                        if (mProgress % 10 == 0) {
                                            if (isLocal) {
                                                isShowBreak = WiFiUtil.isWifiConnected(context, mName);
                                            }
                                        }
                                    }
                                } else {
                                    // Tick 101 refetches topology so the rows show the versions
                                    // after the upgrade; tick 102 ends the run.
                                    if (mProgress == 101) {
                                        //获取拓扑信息
                                        presenter.getAllNode();
                                    } else {
                                        // Progress is reset before finishing, and the subscription
                                        // is cancelled so no further tick arrives.
                                        mProgress = 0;
                                        DownImg.clearAnimation();
                                        showUpgradeSuccess();
                                        subscription.unsubscribe();
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On a timer error the dialog is closed and dropped without
                                // showing success.
                                if (mDialog != null && mDialog.isShowing()) {
                                    DownImg.clearAnimation();
                                    mDialog.dismiss();
                                    mDialog = null;
                                }
                            }
                        });
            }
        }
    }

    private void showUpgradeSuccess() {

        // Resets the rows to the current device info without new-version marks, even if the dialog
        // is gone.
        mAdapter.setIsNew(false);
        mAdapter.setVersionInfos(null);
        mAdapter.upData(mDevInfos);

        if (mDialog != null && mDialog.isShowing()) {
            if (mPercent != null && DownImg != null && mTips != null) {
                DownImg.setImageResource(R.mipmap.ic_add_success);
                tvOK.setVisibility(View.VISIBLE);

                mPercent.setVisibility(View.GONE);
                mTips.setVisibility(View.GONE);

                // The reconnect button is offered only when the phone started on the stored SSID,
                // the last check did not find it connected, and the name is known. Otherwise the
                // dialog closes by itself after 1.5 s.
                if (isLocal && !isShowBreak && !TextUtils.isEmpty(mName)) {
                    reconnectLayout.setVisibility(View.VISIBLE);
                    tvWiFiName.setText(mName);
                    btnConnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                                mDialog = null;
                            }
                            // Closes the dialog, then opens the system WiFi settings so the user
                            // can rejoin by hand.
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                } else {
                    //延迟1.5秒关闭对话框
                    Observable.timer(1500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    mDialog.dismiss();
                                    mDialog = null;
                                }
                            });
                }

                // Returns to the check state. presenter.resetOp runs only in this branch, when the
                // dialog was still showing.
                isUpgrade = false;
                btnUpgrade.setText(R.string.ms_upgrade_btn_text_check);

                presenter.resetOp();
            }
        }

    }
}
