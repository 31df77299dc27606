/*
 * Lists the routers known to the cloud account and those found on the local network, merges the
 * two lists, and lets the user switch to a router, rename it or unbind it, with an optional ad
 * shown in a web view. onCreate binds the views, records the link type and socket endpoint in use,
 * fills the list from the cache and asks the presenter for fresh data. The presenter answers
 * through the view callbacks: addCloudRouters and addLocalRouters each rebuild allRouters by
 * calling clearAllRouters and then selecteRouter, while showRouters shows a cloud list on its own.
 * mMenuType carries a pending rename or unbind from refreshRouterList until selecteRouter shows
 * the matching success popup. onBackPressed puts the recorded connection back before leaving.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.ADActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.AddNewNovaActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.PopUtil;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.RouterManageActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants.LinkType;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerDevicesServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerLocal;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CleanableEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MeshRoutersActivity extends BaseActivity<MeshRoutersContract.meshRouterPresenter> implements MeshRoutersContract.meshRouterView {
    /**
     * Values for mMenuType: refreshRouterList stores one, and selecteRouter sets it back to
     * MENU_NONE after showing the matching success popup.
     */
    public static final int MENU_NONE = 0;
    public static final int MENU_REMARK = 1;
    public static final int MENU_UNBIND = 2;
    @Bind(R.id.iv_gray_back)
    ImageView ivGrayBack;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.iv_bar_menu)
    ImageView ivBarMenu;
    @Bind(R.id.rv_router_list)
    RecyclerView rvRouterList;
    @Bind(R.id.wv_ad)
    WebView webAd;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.ad_layout)
    RelativeLayout adLayout;
    @Bind(R.id.empty_layout)
    RelativeLayout emptyLayout;
    private RouterListAdapter mAdapter;
    /**
     * cloudRouters and localRouters hold the latest result from each source; allRouters is emptied
     * and rebuilt from them on every update and is the list handed to the adapter.
     */
    private List<RouterData> cloudRouters;
    private List<RouterData> localRouters;
    private List<RouterData> allRouters = new ArrayList<>();
    private String title = "";
    /**
     * Connection state recorded in initValues; only the fields for the link type in use at that
     * moment are filled, and onBackPressed reads only those.
     */
    private LinkType mLastLinkType;
    private String mLastLocalHost;
    private String mLastCloudHost;
    private int mLastCloudPort;
    private DialogPlus mRemarkDialog;
    private DialogPlus mUnbindDialog;
    /**
     * 当前操作的菜单类型
     */
    private int mMenuType;

    private String adUrl = "";
    /**
     * isShowAD and adId are reloaded from shared preferences in onResume; showWeb compares them
     * with the ad it receives.
     */
    private String isShowAD = "true";
    private String adId = "";
    private boolean isAuto = false;
    /**
     * 防抖
     */
    boolean isSwitching = false;

    private void initValues() {
        tvTitleName.setText(title);
        ivBarMenu.setImageResource(R.mipmap.ic_menu_add);
        mAdapter = new RouterListAdapter(this, cloudRouters);
        mAdapter.setsnList(cloudRouters);
        // The RecyclerView's own vertical scrolling is turned off.
        rvRouterList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvRouterList.setAdapter(mAdapter);
        setAdapterLister();

        //记录刚进来那个环境
        mLastLinkType = NetWorkUtils.getmLinkType();
        // When the link is not local, the cloud host and port are recorded instead and
        // mLastLocalHost stays null.
        if (mLastLinkType == LinkType.LOCAL_LINK) {
            mLastLocalHost = SocketManagerLocal.getInstance().getSocketHost();
        } else {
            mLastCloudHost = SocketManagerDevicesServer.getInstance().getSocketHost();
            mLastCloudPort = SocketManagerDevicesServer.getInstance().getSocktPort();
        }
        showLoadingDialog();
        //登录了云端
        if (Utils.isLoginCloudAccount()) {
            cloudRouters = Utils.getRouterCache();
            // The title string takes the router count, so three cached routers give a title built
            // with the number 3.
            title = getString(R.string.mesh_router_list_title, cloudRouters.size());
            tvTitleName.setText(title);
            mAdapter.setsnList(cloudRouters);
            mAdapter.setRouters(cloudRouters);
            presenter.getCloudList();
        } else {
            cloudRouters = new ArrayList<>();
            title = getString(R.string.mesh_router_list_title, 0);
            tvTitleName.setText(title);
            mAdapter.setsnList(cloudRouters);
            emptyLayout.setVisibility(View.VISIBLE);
            presenter.getAllLocalRouter(null, false);
        }
    }

    /**
     * 初始化webview控件
     */
    private void initWebView() {
        WebSettings settings = webAd.getSettings();
        //支持与Js交互
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        webAd.setClickable(true);
        webAd.setWebViewClient(new WebViewClient());
    }

    private void clearAllRouters() {
        if (allRouters == null) allRouters = new ArrayList<>();
        else allRouters.clear();
    }

    /**
     * 看需要显示什么数据，暂时以云端数据为准?
     */
    private void selecteRouter() {
        // Callers empty allRouters first through clearAllRouters; without that, every call would
        // append a second copy of the routers.
        synchronized (this) {
            // Cloud only is used when there is no local result, or the local list is empty and the
            // cloud list is not; local only is used when there is no cloud result, or the cloud
            // list is empty and the local list is not. Otherwise both are merged. For example,
            // local empty with cloud [A, B] gives [A, B], and local [X] with cloud empty gives
            // [X].
            if (localRouters == null || (localRouters.isEmpty() && cloudRouters != null && !cloudRouters.isEmpty())) {
                allRouters.addAll(cloudRouters);
            } else if (cloudRouters == null || (cloudRouters.isEmpty() && localRouters != null && !localRouters.isEmpty())) {
                allRouters.addAll(localRouters);
            } else {
                allRouters.addAll(cloudRouters);
                // Local routers are walked from last to first and each one is inserted at index 0,
                // so they keep their own order in front of the cloud entries. For example, cloud
                // [A, B] and local [C, D], where D has A's serial, gives [C, A, B].
                for (int i = localRouters.size() - 1; i > -1; i--) {
                    RouterData local = localRouters.get(i);
                    boolean needAdd = true;
                    for (int j = 0; j < cloudRouters.size(); j++) {
                        RouterData cloud = cloudRouters.get(j);
                        // A local router counts as already listed when it has the same serial as a
                        // cloud router, or the same mesh id as a cloud router whose mesh id is not
                        // empty.
                        if (local.getSn().equals(cloud.getSn())
                                || (!TextUtils.isEmpty(cloud.getMesh())
                                && cloud.getMesh().equals(local.getMesh()))) {
                            needAdd = false;
                            break;
                        }
                    }

                    if (needAdd) allRouters.add(0, local);
                }
            }


            // The lists have been merged, but the UI is not touched once the activity is
            // finishing.
            if (isFinishing()) return;
            if (mAdapter != null) {
                mAdapter.setRouters(allRouters);
                title = getString(R.string.mesh_router_list_title, allRouters.size());
                tvTitleName.setText(title);
                if (allRouters.size() > 0) emptyLayout.setVisibility(View.GONE);
                else emptyLayout.setVisibility(View.VISIBLE);

                // The pending menu action is consumed here, so a success popup shows once per
                // refreshRouterList call.
                switch (mMenuType) {
                    case MENU_NONE:
                        break;
                    case MENU_REMARK:
                        mMenuType = MENU_NONE;
                        showRemarkSuccess();
                        break;
                    case MENU_UNBIND:
                        mMenuType = MENU_NONE;
                        showUnbindSuccess();
                        break;
                }
            }
        }
    }

    private void setAdapterLister() {
        mAdapter.setItemClick(new RouterListAdapter.RecyclerItemClick() {
            @Override
            public void onClick(RouterData data, View v) {
                try {
                    // 没有mesh_id也视为离线
                    if (!data.isOnline() && TextUtils.isEmpty(data.getMesh())) {
                        NetWorkUtils.setmLinkType(LinkType.CLOUD_DIRECT_LINK);
                        SocketManagerDevicesServer.getInstance().resetSocket("", 0);
                        Protocal0100Parser temp = new Protocal0100Parser();
                        temp.sn = data.getSn();
                        app.setBasicInfo(temp);
                        toMain(data);
                    } else {
                        // Only the first tap within 1.5 s reaches switchRouter; the timer clears
                        // the flag whether it completes or fails.
                        if (isSwitching) return;
                        isSwitching = true;
                        Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                aLong -> isSwitching = false,
                                throwable -> isSwitching = false
                        );
                        presenter.switchRouter(data);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        mAdapter.setCallBack(new RouterListAdapter.IMenuCallBack() {
            @Override
            public void onRemarkClick(RouterData routerData) {
                showRemarkDialog(routerData);
            }

            @Override
            public void onUnbindClick(RouterData routerData) {
                showUnbindDialog(routerData);
            }
        });
    }

    /**
     * 显示手动添加节点提示
     */
    private void showManualDialog() {
        LogUtil.d("meshlog", "未找到设备");
        View content = LayoutInflater.from(this).inflate(R.layout.ms_dialog_no_manage_layout, null);
        ImageView ivRouter = content.findViewById(R.id.iv_router);
        ImageView ivClose = content.findViewById(R.id.iv_close);
        // The dialog can't be cancelled by tapping outside; it closes only through the close icon,
        // or after the router image starts the add-node guide with ISMESH set to false.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(content)).setMargin(Utils.dip2px(context, 18), 0, Utils.dip2px(context, 18), 0)
                .setGravity(Gravity.CENTER).setContentBackgroundResource(R.color.transparent)
                .setOverlayBackgroundResource(R.color.overlay_bg_color).setCancelable(false)
                .create();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ivRouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入添加新节点引导
                Intent intent = new Intent(context, AddNewNovaActivity.class);
                intent.putExtra("ISMESH", false);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // The dialog appears after 1000 ms on the main thread, and is skipped if the activity has
        // started finishing by then.
        Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (!isFinishing()) dialog.show();
            }
        });
    }

    private String mDevRemark = "";

    /**
     * 显示备注输入的对话框
     */
    private void showRemarkDialog(final RouterData data) {
        View content = LayoutInflater.from(context).inflate(R.layout.ms_dialog_remark_layout, null);
        final CleanableEditText cetRemak = content.findViewById(R.id.ed_remark);
        cetRemak.addTextChangedListener(new Utils.EditChangedListener(32));
        mRemarkDialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(content))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Cancel falls through to dismiss; OK sends the rename, hides the keyboard
                        // and shows a saving popup before the dialog is dismissed; clicks on any
                        // other view return early and leave the dialog open.
                        switch (view.getId()) {
                            case R.id.tv_remark_cancle:
                                break;
                            case R.id.tv_remark_ok:
                                String newRemark = cetRemak.getText().toString();
                                mDevRemark = newRemark;
                                Utils.hideSofe(MeshRoutersActivity.this);
                                presenter.renameRouter(data, newRemark);
                                PopUtil.showSavePop(context, getWindow().getDecorView(), R.string.common_saving);
                                break;
                            default:
                                return;
                        }
                        dialog.dismiss();
                    }
                })
                .create();
        mRemarkDialog.show();
    }


    private boolean mDoUnbind = false;

    /**
     * 删除路由
     */
    private void showUnbindDialog(final RouterData mRouterData) {
        View content = LayoutInflater.from(context).inflate(R.layout.ms_dialog_bottom_selecte, null);
        TextView tvTitle = content.findViewById(R.id.dialog_title);
        TextView tvUnbind = content.findViewById(R.id.tv_confirm);

        tvTitle.setText(R.string.router_managea_dev_unbind_tip);
        tvUnbind.setText(R.string.router_managea_dev_unbind);
        tvUnbind.setTextColor(getResources().getColor(R.color.text_red));
        // 默认具备所有权限
        mUnbindDialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(content))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Only cancel and confirm close the dialog. Confirm asks the presenter to
                        // unbind and shows a saving popup, and the result comes back through
                        // refreshRouterList.
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            case R.id.tv_confirm:
                                presenter.unbindRouter(mRouterData);
                                mDoUnbind = true;
                                dialog.dismiss();
                                PopUtil.showSavePop(context, getWindow().getDecorView(), R.string.common_saving);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        mUnbindDialog.show();
    }

    @Override
    protected void initData2() {
        // initValues and onCreate call presenter, so it has to be assigned here before they run.
        presenter = new MeshRoutersPresenter(this);
    }

    //网络发生变化
    @Override
    public void reFreshActivity(boolean isLocal) {
        // A network change is only logged; the list is not reloaded.
        LogUtil.d("netlog8", "hasNetworkInfo = " + isLocal);
    }

    //---------------------来自View的接口-----------------------------

    /**
     * 显示手动添加路由器提示
     */
    @Override
    public void showHandDialog() {
        if (isFinishing()) return;
        showManualDialog();
    }

    @Override
    public void showFindingPop() {
        if (isFinishing()) return;
        PopUtil.showSavePop(context, getWindow().getDecorView(), R.string.mesh_add_look_for);
    }

    @Override
    public void showNoLoginRouterTips(RouterData target) {
        Intent intent = new Intent(context, RouterManageActivity.class);
        intent.putExtra("ROUTER", target);
        startActivity(intent);
        overridePendingTransition(R.anim.ms_pop_scale_in, R.anim.ms_activity_stay_static);
    }

    @Override
    public void toMain(RouterData target) {
        hideLoadingDialog();
        Class toClass = null;
        boolean shouldLoadingDialog = false;
        // A router without a mesh id opens MainActivity; one with a mesh id opens
        // MeshMainActivity.
        if (TextUtils.isEmpty(target.getMesh())) {
            toClass = MainActivity.class;
        } else {
            toClass = MeshMainActivity.class;
            // shouldLoading is true only when both the serial and the mesh id differ from the
            // current basic info. For example, with current serial A and mesh M1, a target B with
            // mesh M2 gives true, and a target B with mesh M1 gives false.
            if (!app.getBasicInfo().sn.equals(target.getSn())
                    && (TextUtils.isEmpty(target.getMesh()) || !target.getMesh().equals(app.getBasicInfo().mesh_id))) {
                shouldLoadingDialog = true;
            }
        }
        SharedPreferencesUtils.saveLastRouter(target);
        Intent intent = new Intent(this, toClass);
        // CLEAR_TOP with SINGLE_TOP reuses an instance of the target class already in the task and
        // removes the activities above it; this screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ROUTER", target);
        intent.putExtra("shouldLoading", shouldLoadingDialog);
        startActivity(intent);
        finish();
    }

    /**
     * 云端增删改
     */
    @Override
    public void refreshRouterList(int menuType) {
        if (isFinishing()) return;
        //刷新本地列表
        mMenuType = menuType;
        presenter.getCloudList();
    }

    @Override
    public void showUnbindSuccess() {
        if (isFinishing()) return;
        PopUtil.hideSavePop(true, R.string.cloud_list_unbind_sucess_android);
    }

    @Override
    public void showRemarkSuccess() {
        if (isFinishing()) return;
        PopUtil.hideSavePop(true, R.string.common_save_successfully);
    }

    @Override
    public void hidePop() {
        if (isFinishing()) return;
        PopUtil.hideSavePop();
    }

    @Override
    public void toNextActivity(Class toClass) {
    }

    @Override
    public void ErrorHandle(int error_code) {
    }

    @Override
    public void addCloudRouters(List<RouterData> routerDatas) {
        if (isFinishing()) return;
        // The merge runs before the cloud list is cached, so the on-screen count and the cache
        // come from the same list.
        cloudRouters = Utils.filterRouter(routerDatas);
        mAdapter.setsnList(cloudRouters);
        clearAllRouters();
        selecteRouter();
        //保存到缓存
        Utils.saveRouterCache(cloudRouters);
        hideLoadingDialog();
    }

    @Override
    public void addLocalRouters(List<RouterData> routerDatas, boolean showManual) {
        if (isFinishing()) return;

        // The local list object is reused and refilled; a null result leaves it empty, so
        // selecteRouter falls back to the cloud list alone.
        if (localRouters == null) localRouters = new ArrayList<>();
        else localRouters.clear();
        if (routerDatas != null)  localRouters.addAll(routerDatas);

        clearAllRouters();
        selecteRouter();
        if (showManual) {
            // 本地找不到 云端有 的才显示手动
            if (allRouters.size() == cloudRouters.size()) {
                LogUtil.d("meshlog", "all:" + allRouters.size());
                showManualDialog();
            }
        }
        hideLoadingDialog();
    }

    @Override
    public void showRouters(List<RouterData> routerDatas) {
        if (isFinishing()) return;
        if (cloudRouters == null) {
            cloudRouters = new ArrayList<>();
        } else cloudRouters.clear();
        cloudRouters.addAll(routerDatas);
        mAdapter.setsnList(cloudRouters);
        // 路由列表刷新
        mAdapter.setRouters(cloudRouters);
        title = getString(R.string.mesh_router_list_title, cloudRouters.size());
        tvTitleName.setText(title);
        if (cloudRouters.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        //保存到缓存
        Utils.saveRouterCache(cloudRouters);
        hideLoadingDialog();
    }

    @Override
    public void showNoRouter() {
        // The loading dialog is hidden even when the activity is finishing, and any list already
        // shown stays as it is.
        hideLoadingDialog();
        if (isFinishing()) return;
        //这数据就保持原样了
        //      错误页面只需要在下面两个条件下面显示
        if ((cloudRouters == null || cloudRouters.isEmpty()) && (localRouters == null || localRouters.isEmpty())) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWeb(String adUrl, final String url, String isSet) {
        // adUrl is stored before the finishing check, so a later tap on view_click can still open
        // it.
        this.adUrl = adUrl;
        if (isFinishing()) return;
        if (!TextUtils.isEmpty(url)) {
            // adId still holds the value read in onResume. The ad stays hidden only if it is the
            // same ad the user closed before: a new id clears the closed flag and shows it again.
            SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.AD_ID, isSet);
            if (!isSet.equals(adId))
                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.SHOW_AD_FLAG, "true");
            // With stored adId 7 and isShowAD "false", an incoming id of 7 keeps the ad hidden,
            // while an id of 8 loads and shows it.
            if (isSet.equals(adId) && "false".equals(isShowAD)) {
                //什么也不做
            } else {
                webAd.loadUrl(url);
                adLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached when the ad URL is empty or the ad is one the user already closed.
        adLayout.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_gray_back, R.id.iv_bar_menu, R.id.iv_close, R.id.view_click})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gray_back:
                onBackPressed();
                break;
            case R.id.iv_bar_menu:
                //手动添加路由器
                presenter.getAllLocalRouter(null, true);
                break;
            case R.id.iv_close:
                adLayout.setVisibility(View.GONE);
                // The closed flag is saved to preferences, so showWeb keeps this ad hidden until a
                // different id arrives.
                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.SHOW_AD_FLAG, "false");
                break;
            case R.id.view_click:
                if (!TextUtils.isEmpty(adUrl)) {
                    Intent profitIntent = new Intent(this, ADActivity.class);
                    profitIntent.putExtra("AD_URL", adUrl);
                    startActivity(profitIntent);
                }
                break;
        }
    }

    @Override
    public void setPresenter(MeshRoutersContract.meshRouterPresenter presenter) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_mesh_routers);
        // The views must be bound before initValues uses them, and initWebView must finish before
        // getWebInfo can lead to loadUrl.
        ButterKnife.bind(this);
        initValues();
        initWebView();
        presenter.getWebInfo();
    }

    /**
     * 点击时间被拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sending the back key to onBackPressed makes the connection restore run; returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //接收
        isShowAD = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.SHOW_AD_FLAG);
        adId = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.AD_ID);
    }

    @Override
    public void onBackPressed() {
        // Leaving puts back the connection recorded on entry if the link type or endpoint has
        // changed. For a local link, the local socket is reset to the saved host; otherwise the
        // device-server socket is reset to the saved host and port, the assign-server socket is
        // reset, and the link becomes CLOUD_DIRECT_LINK.
        if (mLastLinkType == LinkType.LOCAL_LINK) {
            if (mLastLinkType != NetWorkUtils.getmLinkType() ||
                    !TextUtils.equals(mLastLocalHost, SocketManagerLocal.getInstance().getSocketHost())) {
                SocketManagerLocal.getInstance().resetSocket(mLastLocalHost);
                NetWorkUtils.setmLinkType(LinkType.LOCAL_LINK);
            }
        } else {
            if (mLastLinkType != NetWorkUtils.getmLinkType() ||
                    !mLastCloudHost.equals(SocketManagerDevicesServer.getInstance().getSocketHost()) ||
                    mLastCloudPort != SocketManagerDevicesServer.getInstance().getSocktPort()) {
                SocketManagerDevicesServer.getInstance().resetSocket(mLastCloudHost, mLastCloudPort);
                SocketManagerAssignServer.getInstance().resetSocket();
                NetWorkUtils.setmLinkType(LinkType.CLOUD_DIRECT_LINK);
            }
        }


        //当前进入的activity中存在MainActivity，直接退
        Activity activity = ActivityStackManager.getTheLastActvity(2);
        // If the activity that getTheLastActvity(2) returns is a main screen, a normal back is
        // enough. Otherwise the main class from NetWorkUtils is started, falling back to a choice
        // based on isMeshDevices when it is null, with clear-top flags, and this activity
        // finishes.
        if (activity != null && (activity instanceof MainActivity || activity instanceof MeshMainActivity)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            Class aClass = NetWorkUtils.getInstence().getMainActivity();
            if (aClass == null) {
                if (NetWorkUtils.getInstence().isMeshDevices()) {
                    aClass = MeshMainActivity.class;
                } else {
                    aClass = MainActivity.class;
                }
            }
            intent.setClass(this, aClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
}
