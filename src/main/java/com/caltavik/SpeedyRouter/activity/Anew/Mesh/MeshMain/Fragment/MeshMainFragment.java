/*
 * Drives the mesh home screen. It shows the network's SSID, node count, WAN rates and node
 * topology, and it swaps one child fragment into a single container for the error, offline,
 * unlogin and router-selection pages. It also hosts the dialogs for choosing, binding, logging
 * into and adding routers or nodes. A presenter, set through setPresenter, pushes results into the
 * ContractView methods and receives user actions back, while the hosting MeshMainActivity is cast
 * to for bottom-bar and navigation calls. Node discovery runs as a small state machine over
 * isAdding, newMxpInfo, ischeckNewStatus and addStartTime, fed by node-list packets and timed
 * re-queries. Google and Facebook sign-in both end in a cloud party login followed by cloud
 * account authentication.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin.CloudAccountLoginActivity;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.ConnectErrTipsFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.ConnectErrorBridgeFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.ConnectLoadingFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.OfflineRouterHelpFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.SetGuideConfigureEffectFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.SetGuideErrorFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.UnloginRouterFragment;
import com.caltavik.SpeedyRouter.activity.Anew.HelpFeedBack.HelpFeedBackActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.Adapter.MeshRecyclerRoutersAdapter;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSConnectDevices.MSConnectDevicesActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MasterDevice.MasterDeviceActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.LocalRoutersFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.MeshUnloginRouterFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.NoConnection.NoConnectionFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.OffLineNova.OfflineNovaFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.TroubleShootingActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters.MeshRoutersActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MainPresenterUtils;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.PopUtil;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MoreNova.MeshMoreNovaActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.NetworkDetail.NetworkDetailActivity;
import com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter.PersonalCenterActivity;
import com.caltavik.SpeedyRouter.activity.Anew.SignalAmplifierActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppPartyLoginAuthResult;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1700Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;
import com.caltavik.SpeedyRouter.view.LoadingDialog;
import com.caltavik.SpeedyRouter.view.TopologicalView;
import com.caltavik.SpeedyRouter.view.dialog.DialogolusAdapter.StringDialogPlusAdapter;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements two click interfaces. View.OnClickListener handles the header and status views. The
 * dialog library's OnClickListener is shared by the dialogs built with setOnClickListener(this),
 * and onClick(DialogPlus, View) tells them apart by view id and dialog identity.
 */
public class MeshMainFragment extends BaseFragment implements View.OnClickListener, OnClickListener, MeshMainFragmentContract.ContractView {

    @Bind(R.id.id_click)
    View clickView;
    @Bind(R.id.id_connect_devices_fragment)
    LinearLayout fragmentcontent;
    @Bind(R.id.id_menu)
    ImageView headerMenu;
    @Bind(R.id.id_header_title_explosion_icon)
    ImageView mTitleExplosionIcon;
    @Bind(R.id.id_title_line)
    RelativeLayout titleLine;
    @Bind(R.id.tv_mesh_speed_down_unit)
    TextView tvMeshSpeedDownUnit;
    @Bind(R.id.tv_mesh_speed_up_unit)
    TextView tvMeshSpeedUpUnit;
    @Bind(R.id.id_toolbar_title)
    TextView titleToolBar;
    /**
     * 根据网络结果显示的节点数
     */
    @Bind(R.id.mesh_page_dev_num)
    TextView meshPageDevNum;
    @Bind(R.id.id_toolbar_header)
    Toolbar toolbar;
    /**
     * 根据网络结果显示的网络状态和出错提示
     */
    @Bind(R.id.mesh_page_error_info)
    TextView meshPageErrorInfo;
    @Bind(R.id.mesh_page_error_img)
    ImageView meshPageErrorImg;
    /**
     * 点击网络提示出错说明，进入出错提示介绍页
     */
    @Bind(R.id.mesh_page_trouble_next)
    ImageButton meshPageTroubleNext;
    /**
     * 网络状态图标，点击进入网络详情页
     */
    @Bind(R.id.mesh_page_net_status)
    ImageView meshPageNetStatus;
    /**
     * 网络出错提示栏
     */
    @Bind(R.id.mesh_page_trouble_layout)
    View meshPageTroubleLayout;
    @Bind(R.id.mesh_home_page_layout)
    View mesh_home_page_layout;
    /**
     * Not bound by ButterKnife. showAllrouters assigns it from the router-selection dialog's own
     * inflated layout, so it is null until that dialog is first built.
     */
    RecyclerView routersRecyclerView;

    @Bind(R.id.mesh_page_down_roate)
    TextView meshPageDownRoate;
    @Bind(R.id.mesh_page_up_roate)
    TextView meshPageUpRoate;
    @Bind(R.id.mesh_topological_notes)
    TopologicalView meshTopologicalNotes;
    @Bind(R.id.show_connect_dev_layout)
    LinearLayout mShowDevNum;

    /**
     * Only ever dismissed here: on the menu tap, in onPause, and when the fragment becomes
     * invisible to the user.
     */
    PopupWindow popupWindow;
    /**
     * Created by the first showNodevice call that reaches the display step, then reused, so later
     * calls re-add or re-show the same instance.
     */
    NoConnectionFragment noConnectionFragment;
    /**
     * Loading dialog that showBindToast creates on first use and keeps for later calls.
     */
    Dialog bindToastDialog;
    /**
     * Created together with the router-selection dialog in showAllrouters. addRouterItem,
     * dismissAllRouterDialog and the dialog's click handlers all use it without building it
     * themselves.
     */
    MeshRecyclerRoutersAdapter routersAdapter;
    /**
     * Replaced on every showAllrouters call. The item-click lambda reads this field rather than
     * the list captured when the dialog was built, so a tapped position always indexes the latest
     * list.
     */
    ArrayList<RouterData> routerDataList;
    /**
     * Set for 1500 ms after a router is picked in the selection dialog, so a second tap within
     * that window is ignored.
     */
    boolean routerClickLocked = false;



    MeshMainFragmentContract.ContractPrenter presenter;

    /**
     * The only assignment of presenter in this class. Callers that construct
     * MeshMainFragmentPresente(this) discard the result and re-check this field afterwards.
     */
    @Override
    public void setPresenter(MeshMainFragmentContract.ContractPrenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Installs the loading page and wires the device-count, topology and network-status taps, then
     * asks MeshMainActivity to start connecting. onActivityCreated calls it after initToolbar.
     */
    public void initFragment() {

        // Before the fragment is attached there is no child manager and no activity. The call
        // therefore reschedules itself every 500 ms on the main thread, with no retry limit, until
        // getActivity() returns non-null.
        if (getActivity() == null) {
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> {
                        initFragment();
                        LogUtil.e("Activity has destroyed", "initFragment" + "+500");
                    }, throwable -> {
                        LogUtil.v("vvvvvvv", throwable.toString());
                    });
            LogUtil.e("Activity has destroyed", "initFragment" + "+500");
            return;
        }

        // The loading page is committed asynchronously, and the commit may be lost if state was
        // already saved. Whatever occupies the container is later removed by replaceFragment,
        // showNodevice or showMeshHomePage.
        getChildFragmentManager().beginTransaction()
                .add(R.id.id_connect_devices_contain, new ConnectLoadingFragment(), "loading").commitAllowingStateLoss();


        mShowDevNum.setOnClickListener(this);

        // The topology view reports the tapped slot index. goToMeshManage resolves that index
        // against meshNodeList in the order setMeshNodeList arranged it.
        meshTopologicalNotes.setOnItemClickListener(new TopologicalView.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {

                Log.d("devNode", "mesh note click pos = " + position);
                goToMeshManage(position);

            }
        });

        // connectedRouter is reached only after every listener above has been set.
        meshPageNetStatus.setOnClickListener(this);
        ((MeshMainActivity) activity).connectedRouter();


    }

    /**
     * Does nothing when meshNodeList is null or the position is past its end.
     */
    private void goToMeshManage(int position) {
        if (meshNodeList != null && meshNodeList.size() > position) {
            //最后一个（nova移动到中点）
            if (position == 3 && meshNodeList.size() > 6) {
                // With more than six nodes, setMeshNodeList moves the last sorted node into slot
                // 3, so a tap on that slot opens a list of that node plus every node from index 6
                // on. For example, 8 nodes give the nodes at indexes 3, 6 and 7. With six or fewer
                // nodes, slot 3 opens an ordinary detail page.
                List<Node.MxpInfo> moreNodeList = new ArrayList<>();
                moreNodeList.add(meshNodeList.get(position));
                moreNodeList.addAll(meshNodeList.subList(6, meshNodeList.size()));

                Intent intent = new Intent(activity, MeshMoreNovaActivity.class);
                intent.putExtra("MxpInfos", (Serializable) moreNodeList);
                activity.startActivity(intent);
                return;
            }
            //master
            Intent intent = new Intent(activity, MasterDeviceActivity.class);
            intent.putExtra("MxpInfo", meshNodeList.get(position));
            activity.startActivity(intent);


        }
    }

    /**
     * Maps a page name to a new child fragment and installs it through
     * replaceFragment(BaseFragment). Recognised names are settingGuide, unlogin, bridge, offline,
     * localSelect and the two no-network names. Any other name leaves fragment null, which the
     * overload ignores.
     */
    public void replaceFragment(String fragmentType) {

        LogUtil.i("Mesh Main replaceFragment", "fragmentType" + fragmentType);
        // Same detached-retry scheme as initFragment. The lambda captures fragmentType, so the
        // retried call repeats the same request.
        if (getActivity() == null) {
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> {
                        replaceFragment(fragmentType);
                        LogUtil.e("Activity has destroyed", "replaceFragment" + fragmentType + "+500");
                    }, throwable -> {
                        LogUtil.v("vvvvvvv", throwable.toString());

                    });

            return;
        }
        // This offline handling runs even when the page is already present: the bottom bar is
        // hidden and the title falls back to the SSID saved for the last managed device.
        if (fragmentType.equals("offline")) {
            if (getActivity() != null) {
                ((MeshMainActivity) getActivity()).hideBottomLayout();
            }
            String ssid = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSsid);
            showSsid(ssid);
        }

        // A new page is built only when no fragment carrying this tag is found.
        if (getChildFragmentManager().findFragmentByTag(fragmentType) == null) {
            BaseFragment fragment = null;
            // The setting-guide, unlogin and bridge pages each ask the presenter to refresh the
            // SSID before the page is installed.
            if (fragmentType.equals("settingGuide")) {
                presenter.getSsid();
                fragment = new SetGuideConfigureEffectFragment();
            }
            if (fragmentType.equals("unlogin")) {
                // The unlogin and localSelect pages hide the home layout, which showMeshHomePage
                // later makes visible again.
                mesh_home_page_layout.setVisibility(View.GONE);

                presenter.getSsid();
                fragment = new MeshUnloginRouterFragment();
            }
            if (fragmentType.equals("bridge")) {
                presenter.getSsid();
                fragment = new ConnectErrorBridgeFragment();
            }

            if (fragmentType.equals("noWifi") || fragmentType.equals("noTenda")) {
                // A non-empty SN saved under the setting-guide preferences selects the setup-flow
                // error page with WIFI_BREAK. Otherwise the generic no-Wi-Fi tips page is used.
                String sn = SharedPreferencesUtils.getSharedPrefrences("SettingGuide", "sn");
                if (!sn.equals("")) {
                    SetGuideErrorFragment.ERRTYPE errtype = SetGuideErrorFragment.ERRTYPE.WIFI_BREAK;
                    fragment = new SetGuideErrorFragment(errtype);
                } else {
                    ConnectErrTipsFragment.ERRTYPE errtype = ConnectErrTipsFragment.ERRTYPE.NO_WIFI;
                    fragment = new ConnectErrTipsFragment(errtype);
                }

            }

            if (fragmentType.equals("offline")) {
                // Checks by type rather than by tag, so the offline page is not rebuilt while an
                // OfflineNovaFragment already occupies the container.
                if(isOfflineShown()){
                    return;
                }
                fragment = new OfflineNovaFragment();
            }

            if (fragmentType.equals("localSelect")) {
                mesh_home_page_layout.setVisibility(View.GONE);
                fragment = new LocalRoutersFragment();
            }
            replaceFragment(fragment);
        }
    }

    /**
     * Keeps at most one fragment in the container: the current occupant is removed and the new one
     * added, each in its own synchronous commit. Allowing state loss lets this run after
     * onSaveInstanceState. A null fragment or a detached host returns without any change.
     */
    public void replaceFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }

        if (getActivity() == null ) {
                LogUtil.e("Activity has destroyed", "replaceFragment" + fragment.toString() + "+500");
                return;
        }

        // commitNow completes the removal before the add below, so findFragmentById returns the
        // new page as soon as this method returns.
        if (getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain) != null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain)).commitNowAllowingStateLoss();
        }
        // An instance that is already attached is not added a second time, because the fragment
        // manager rejects adding an added fragment.
        if (!fragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.id_connect_devices_contain, fragment, fragment.getClass().getName()).commitNowAllowingStateLoss();
        }
    }

    /**
     * The text view is null once the view has been unbound, and the update is then skipped.
     */
    @Override
    public void setDevNum(int devNum) {
        if (meshPageDevNum != null) {
            meshPageDevNum.setText(devNum + "");
        }
    }

    /**
     * Converts both rates through formatSpeed_B_To_b into a value and a unit label. Status 16
     * draws both values in the light gray color; any other status uses the normal font color. The
     * method is skipped once the rate views are unbound.
     */
    @Override
    public void setWanSpeed(int status,int up,int down) {
        if(meshPageUpRoate!=null&&meshPageDownRoate!=null) {
            if (status == 16) {
                meshPageUpRoate.setTextColor(getActivity().getResources().getColor(R.color.light_s_gray));
                meshPageDownRoate.setTextColor(getActivity().getResources().getColor(R.color.light_s_gray));
            }else {
                meshPageUpRoate.setTextColor(getActivity().getResources().getColor(R.color.third_title_font_color));
                meshPageDownRoate.setTextColor(getActivity().getResources().getColor(R.color.third_title_font_color));
            }

            String[] upSpeed = formatSpeed_B_To_b(up);
            meshPageUpRoate.setText(upSpeed[0]);
            tvMeshSpeedUpUnit.setText(getString(R.string.mesh_speed_up,upSpeed[1]));
            String[] downSpeed = formatSpeed_B_To_b(down);
            meshPageDownRoate.setText(downSpeed[0]);
            tvMeshSpeedDownUnit.setText(getString(R.string.mesh_speed_down,downSpeed[1]));
        }
    }

    /**
     * Returns a one-decimal rate string and a unit label, using d = download × 8 / 1024. For
     * example, 1280 gives 10240 / 1024 = 10.0, printed as "10.0", and 100 gives 800 / 1024 =
     * 0.78125, printed as "0.8". Element 0 is the number; element 1 is the speed_mbps string
     * formatted with an empty argument.
     */
    public String[] formatSpeed_B_To_b(int download){
        String[] downloadSpeed = {"",""};
        DecimalFormat df = new DecimalFormat("0.0");
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // Forces '.' as the decimal separator, so locales that use a comma still print 10.0.
        decimalFormatSymbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(decimalFormatSymbols);
        double d = download * 8 / 1024d;
        downloadSpeed[0] = df.format(d);
        downloadSpeed[1] = getString(R.string.speed_mbps,"");
        return downloadSpeed;
    }

    /**
     * Asks the presenter for WAN info, then the SSID, then the support type. Does nothing before a
     * presenter is set.
     */
    public void GetWanInfo() {
        if(presenter!=null)
        {

            presenter.initWanInfo();
            presenter.getSsid();
            presenter.getSupportType();
        }

    }


    /**
     * Turns a WAN trouble type into the state of the status bar. A CONNECTING report opens a 30 s
     * grace window. A NO_REMOTE_RESPONSE that arrives inside that window is still shown as
     * connecting, and any other type closes the window. The call is ignored when the fragment is
     * detached, finishing or not visible to the user.
     */
    @Override
    public void wanErrHandle(TROUBLETYPE troubletype, int authCode, int authErrCode) {
        if (getActivity() == null ||getActivity().isFinishing()||!getUserVisibleHint()) {
            return;
        }

        // Example: CONNECTING at t = 0 stores that time. NO_REMOTE_RESPONSE at 12 s is relabelled
        // CONNECTING. NO_REMOTE_RESPONSE at 31 s falls through to the else branch, which resets
        // the start to 0 and shows the no-response error. Repeated CONNECTING reports keep the
        // first start time.
        if(troubletype==TROUBLETYPE.CONNECTING){
            if(connectingStartTime==0){
                connectingStartTime = System.currentTimeMillis();
            }

        }else if(troubletype.equals(TROUBLETYPE.NO_REMOTE_RESPONSE)&&connectingStartTime!=0&&System.currentTimeMillis()-connectingStartTime<30000){
            troubletype=TROUBLETYPE.CONNECTING;
        }else{
            connectingStartTime = 0;
        }

        // Error types show the bar with a message. The two network-fault types pass help type -1,
        // which hides the arrow and makes the bar inert. The others pass a help ordinal of
        // TroubleShootingActivity's own enum together with the two auth codes.
        switch (troubletype) {
            case PHONE_NET_FAULT:
            case NET_FAULT:
                setTroubleView(View.VISIBLE, R.string.connectdevices_errtip_networkerr, -1, authCode, authErrCode);
                break;
            case CONNECTING:
                delayConnecting();
                break;
            case CLOUD_OFFLINE:
                setTroubleView(View.VISIBLE, R.string.mesh_trouble_offline_title, 6, authCode, authErrCode);
                break;
            case VALIDATION_FAILS:
                setTroubleView(View.VISIBLE, R.string.mesh_trouble_pppoe_auth_failed, TroubleShootingActivity.TROUBLETYPE.VALIDATION_FAILS.ordinal(), authCode, authErrCode);
                break;
            case NO_WAN:
                setTroubleView(View.VISIBLE, R.string.mesh_trouble_nowan_title, TroubleShootingActivity.TROUBLETYPE.NO_WAN.ordinal(), authCode, authErrCode);

                break;
            case NO_REMOTE_RESPONSE:
                setTroubleView(View.VISIBLE, R.string.mesh_trouble_title, TroubleShootingActivity.TROUBLETYPE.NO_REMOTE_RESPONSE.ordinal(), authCode, authErrCode);

                break;
            // NO_ERROR lands here. The bar is hidden and the app is marked as connected, which is
            // the opposite of what setTroubleView records.
            default:
                if (meshPageTroubleLayout != null) {
                    meshPageTroubleLayout.setVisibility(View.GONE);
                }
                app.setConnectNet(true);
                break;
        }
    }

    /**
     * Shows the error bar with resString and marks the app as not connected. A helpType of -1
     * hides the next arrow and installs a click listener that does nothing. Any other value makes
     * a click open TroubleShootingActivity with the help, ERROR_CODE and CONN_CODE extras. Nothing
     * happens once the views are unbound.
     */
    private void setTroubleView(int Visibility, int resString, int helpType, int authCode, int authErrCode) {
        if (meshPageTroubleLayout != null) {
            meshPageTroubleLayout.setVisibility(Visibility);
            meshPageErrorInfo.setVisibility(Visibility);
            meshPageErrorInfo.setFocusable(true);
            meshPageErrorInfo.requestFocus();
            if (helpType != -1) {
                meshPageTroubleNext.setVisibility(View.VISIBLE);
            } else
                meshPageTroubleNext.setVisibility(View.GONE);

            meshPageErrorInfo.setText(resString);
            // Each call replaces the previous listener, and showConnecting clears it, so the bar
            // navigates only while an error with help is on screen.
            meshPageTroubleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helpType != -1) {
                        Intent intent = new Intent(getActivity(), TroubleShootingActivity.class);
                        intent.putExtra("help", helpType);
                        intent.putExtra("ERROR_CODE", authCode);
                        intent.putExtra("CONN_CODE", authErrCode);
                        startActivity(intent);
                    }
                }
            });
            app.setConnectNet(false);
        }

    }

    /**
     * Time of the first CONNECTING report in the current stretch. A value of 0 means no connecting
     * stretch is active, which also stops the showConnecting loop.
     */
    long connectingStartTime = 0;

    /**
     * Schedules a single showConnecting call 300 ms later on the main thread, after cancelling any
     * tick still pending, so only one loop ever runs. showConnecting calls back into this method,
     * which gives a 300 ms animation loop.
     */
    private void delayConnecting(){

        if(connectingSubscriber!=null&&!connectingSubscriber.isUnsubscribed()){
            connectingSubscriber.unsubscribe();
        }

        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                        showConnecting();
                    }

                    // onStart runs at subscription, before the timer fires, so the field already
                    // points at this tick when the next delayConnecting needs to cancel it.
                    @Override
                    public void onStart() {
                        super.onStart();
                        connectingSubscriber = this;

                    }
                });
    }
    Subscriber connectingSubscriber;
    /**
     * One tick of the connecting animation. It stops when connectingStartTime is 0. After 30 s it
     * escalates to the no-response error with the SERVER_ERROR and CONNECTING codes. Otherwise it
     * redraws the text and reschedules itself.
     */
    private void showConnecting(){

        if(connectingStartTime<=0){
            return;
        }
        // Example: with a start at t = 0, ticks at 0.3 s, 0.6 s and so on keep animating. The
        // first tick after 30 s shows the error and, by returning here, ends the loop.
        if(System.currentTimeMillis()-connectingStartTime>30000){
            setTroubleView(View.VISIBLE, R.string.mesh_trouble_title, TroubleShootingActivity.TROUBLETYPE.NO_REMOTE_RESPONSE.ordinal(), Wan.MESH_CONN_ERR.SERVER_ERROR.ordinal(),  Wan.MESH_CONN_STA.CONNECTING.ordinal());

            return;
        }
        // If the views have been unbound the loop ends here, because delayConnecting is only
        // called inside this block.
        if (meshPageTroubleLayout != null) {
            meshPageTroubleLayout.setVisibility(View.VISIBLE);
            meshPageErrorInfo.setVisibility(View.VISIBLE);
            meshPageTroubleNext.setVisibility(View.GONE);

            // Cycles the trailing dots. The text gains one dot per tick while it has fewer than
            // three characters beyond the connecting string, then resets, giving con, con., con..,
            // con..., con and so on. Any other current text, such as an earlier error message,
            // restarts at the bare string.
            String con = getResources().getString(R.string.internetinfo_text_connecting);
            String origin = (String) meshPageErrorInfo.getText();
            if(!TextUtils.isEmpty(origin)&&origin.startsWith(con)&&origin.length()-con.length()<3){
                origin+=".";
            }else{
                origin= con;
            }
            meshPageErrorInfo.setText(origin);

            // The connecting state is not clickable, so the listener left by a previous error is
            // dropped.
            meshPageTroubleLayout.setOnClickListener(null);
            delayConnecting();
        }

    }

    public void reFreshSsid() {
        if (presenter != null) {
            presenter.getSsid();
        }
    }

    /**
     * Builds a presenter if none is set and, once one exists, asks it to reconnect automatically.
     * The constructor result is discarded, so the second check relies on presenter having been
     * filled through setPresenter.
     */
    public void autoConnectRouter() {
        if (presenter == null) {
            new MeshMainFragmentPresente(this);
        }

        if (presenter != null) {
            presenter.autoConnnectRouter();
        }


    }

    Button routersActionButton;
    DialogPlus routersDialog;

    /**
     * Fills the router-selection dialog and can also open it. The dialog, its recycler and its
     * adapter are built on the first call and reused afterwards. Every call reverts the action
     * button, replaces the adapter data and clears the selected SNs. With showLogins false, the
     * data is refreshed but the dialog is not opened.
     */
    @Override
    public void showAllrouters(ArrayList<RouterData> deviceList, boolean showLogins) {
        if (getActivity() == null) {
            return;
        }
        routerDataList = deviceList;
        if (routersDialog == null) {
            View content = LayoutInflater.from(getActivity()).inflate(R.layout.mesh_layout_selecte_router, null);
            routersActionButton = (Button) content.findViewById(R.id.id_routers_unbind_button);
            routersRecyclerView = (RecyclerView) content.findViewById(R.id.id_routers_list);

            routersRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            routersAdapter = new MeshRecyclerRoutersAdapter(deviceList, getActivity());
            routersAdapter.setOnClickItemListener((v, position) -> {


                RouterData item = routerDataList.get(position);
                try {
                    // A router that is offline and has no mesh value cannot be switched to. The
                    // user gets the bind-failed toast and the dialog stays open.
                    if (!item.isOnline()&&TextUtils.isEmpty(item.getMesh())) {
                            CustomToast.ShowCustomToast(R.string.router_bind_failed);
                    } else {

                        // The first tap sets the lock, and a 1500 ms timer clears it on either
                        // success or error. A double tap within 1.5 s therefore switches only
                        // once.
                        if(routerClickLocked){
                            return;
                        }
                        routerClickLocked = true;
                        LogUtil.e("aaaaaaaa","double");
                        Observable.timer(1500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(l -> {
                                    routerClickLocked = false;
                                }, throwable -> {
                                    routerClickLocked = false;
                                });

                        // The presenter is paused before switchRouters is called, and the dialog
                        // closes afterwards.
                        presenter.pause();
                        presenter.switchRouters(item, false);
                        routersDialog.dismiss();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    if (routersDialog != null && routersDialog.isShowing()) {
                        routersDialog.dismiss();
                    }
                }

            });
            routersRecyclerView.setAdapter(routersAdapter);
            routersDialog = DialogPlus.newDialog(getActivity())
                    .setGravity(Gravity.TOP)
                    .setContentHolder(new ViewHolder(content))
                    .setHeader(R.layout.mesh_new_layout_dailogplus_cancel_header)
                    .setOnClickListener(this)
                    .setOnCancelListener(dialog -> {
                        // Cancel and dismiss both leave edit mode and turn the title arrow back to
                        // 0°, undoing the 180° turn applied when the dialog opens. setRotation
                        // exists only from API 11.
                        routersAdapter.setEditRouter(false);
                        if (Build.VERSION.SDK_INT >= 11) {
                            mTitleExplosionIcon.setRotation(0f);
                        }
                    })
                    .setOnDismissListener(dialog -> {
                        routersAdapter.setEditRouter(false);
                        if (Build.VERSION.SDK_INT >= 11) {
                            mTitleExplosionIcon.setRotation(0f);
                        }
                    }).create();

        }

        revertAllRouterDialogPlus();

        routersAdapter.updateDatas(deviceList);
        routersAdapter.clearSns();
        if (showLogins) {
            routersDialog.show();
            if (Build.VERSION.SDK_INT >= 11) {
                mTitleExplosionIcon.setRotation(180f);
            }
        }
    }

    @Override
    public void stopGetHosts() {

    }


    /**
     * Puts the dialog's action button back into its add state: add text, orange text color and
     * orange background. onClick(DialogPlus, View) decides between add and unbind from the
     * adapter's edit flag, not from this label.
     */
    private void revertAllRouterDialogPlus() {
        routersActionButton.setText(R.string.selecte_router_btn_add);
        routersActionButton.setTextColor(getActivity().getResources().getColor(R.color.btn_selected_orange));
        routersActionButton.setBackgroundResource(R.drawable.mesh_bg_orange_button);
    }

    Button foundNovaConfirmButton;
    TextView foundNovaNameText;

// 查到新nova

    @Override
    public void showFoundNewNova(Protocal0100Parser packet, String ssid) {
        // A new found-device dialog is built on every call and stored in mFountNova. Dismissing it
        // by either button adds the packet's SN through MainPresenterUtils.addLocalRouter.
        // Confirming also switches to the local link and saves the SN, mesh id and SSID as the
        // last managed device before moving on.
        View foundNovaLayout = getActivity().getLayoutInflater().inflate(R.layout.ms_dialog_found_new_nova, null, false);
        foundNovaConfirmButton = (Button) foundNovaLayout.findViewById(R.id.btn_dialog_comfire);
        foundNovaNameText = (TextView) foundNovaLayout.findViewById(R.id.tv_dialog_nova_name);
        mFountNova = DialogPlus.newDialog(activity)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(foundNovaLayout))
                .setOnDismissListener(dialog -> {
                    MainPresenterUtils.getInstence().addLocalRouter(packet.sn);
                })
                .setContentBackgroundResource(R.drawable.ms_down_load_bg)
                .setMargin(Utils.dip2px(activity, 38), 0, Utils.dip2px(activity, 38), 0)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.btn_dialog_comfire: {
                                dialog.dismiss();
                                NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey, packet.sn);
                                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageMeshIdkey, packet.mesh_id);
                                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSsid, ssid);
                                // Mesh devices continue in the activity's connectedRouter; any
                                // other device goes to the old main screen with no router data.
                                if (Utils.isMeshDevices(packet)){
                                    ((MeshMainFragmentPresente.FragmentListener) getActivity()).connectedRouter();
                                }else {
                                    goToOldMain(null);
                                }
                            }
                            break;
                            case R.id.iv_dialog_cancle: {
                                dialog.dismiss();
                            }
                            break;
                        }
                    }
                }).create();
        foundNovaNameText.setText(ssid);
        // A guide_done of 0 labels the confirm button as starting the guide; any other value uses
        // the found-device text.
        if(packet.guide_done==0)
            foundNovaConfirmButton.setText(R.string.mesh_guide_start);
        else
            foundNovaConfirmButton.setText(R.string.found_new_dev_button_text);
        dialogplusDelayShow(mFountNova);


    }

    TextView bindSsidText;

    DialogPlus bindRouterDialog;

    /**
     * The bind dialog is created once and reused; each call sets the SSID and shows the dialog
     * after a 500 ms delay. Its OK button is handled in onClick(DialogPlus, View), which dismisses
     * the dialog and asks the presenter to upload to the cloud account.
     */
    @Override
    public void addNewRouteDialog(String ssid) {
        if (getActivity() == null) {
            return;
        }
        if (bindRouterDialog == null) {
            View createAcoutLayout = getActivity().getLayoutInflater().inflate(R.layout.new_layout_find_newrouter_dailogplus, null, false);
            bindSsidText = (TextView) createAcoutLayout.findViewById(R.id.id_bind_router_ssid);
            bindRouterDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(createAcoutLayout))
                    .setFooter(R.layout.new_layout_dialogplus_one_button)
                    .setOnClickListener(this)
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(R.drawable.new_bg_bind_router)
                    .create();
        }
        if (bindSsidText != null) {
            bindSsidText.setText(ssid);
            dialogplusDelayShow(bindRouterDialog);

        }
    }

    DialogPlus loginRouterDialog;
    DisplayPasswordEditText loginPasswordEdit;
    TextView loginSsidText;

    @Override

    public void showLoginRouterDialogPlus(String ssid) {
        // Rebuilt whenever the previous instance was dropped. The dismiss listener, the cancel
        // button and dismissLoginDialog all null loginRouterDialog, so each opening gets a fresh
        // password field. The dismiss listener also hides the soft keyboard.
        if (loginRouterDialog == null) {
            View loginRouterlayout = getActivity().getLayoutInflater().inflate(R.layout.new_layout_login_router_dialogplus, null, false);
            loginPasswordEdit = (DisplayPasswordEditText) loginRouterlayout.findViewById(R.id.id_dialogplus_login_edittext);
            loginSsidText = (TextView) loginRouterlayout.findViewById(R.id.id_bind_router_ssid);
            loginRouterDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(loginRouterlayout))
                    .setFooter(R.layout.new_layout_dialogplus_one_button_login)
                    .setOnClickListener(this)
                    .setGravity(Gravity.CENTER)
                    .setMargin(Utils.dip2px(activity, 38), 0, Utils.dip2px(activity, 38), 0)
                    .setOnDismissListener(dialog -> {
                        Utils.hideSoftInput(loginPasswordEdit);
                        loginRouterDialog = null;
                    })
                    .setContentBackgroundResource(R.drawable.new_bg_bind_router)
                    .create();
        }
        // An empty SSID leaves the label showing whatever it showed before.
        if (!"".equals(ssid)) {
            if (loginSsidText != null)
                loginSsidText.setText(ssid);
        }
        dialogplusDelayShow(loginRouterDialog);
    }

    DialogPlus noRouterDialog;
    /**
     * Counts showNodevice retries while the fragment is detached. It is reset to 0 once the
     * no-connection page is reached.
     */
    int noDeviceRetryCount = 0;

    /**
     * Created once and reused. Its single footer button uses the dialog OK id, which
     * onClick(DialogPlus, View) answers by dismissing the dialog.
     */
    @Override
    public void showNoTendaRouteDialogPlus() {
        if (getActivity() == null) {
            return;
        }
        if (noRouterDialog == null) {
            View noRouterLayout = getActivity().getLayoutInflater().inflate(R.layout.new_layout_no_find_newrouter_dailogplus, null, false);
            noRouterDialog = DialogPlus.newDialog(getActivity())
                    .setGravity(Gravity.CENTER)
                    .setContentHolder(new ViewHolder(noRouterLayout))
                    .setOnClickListener(this)
                    .setFooter(R.layout.new_layout_dialogplus_one_button_konw)
                    .setContentBackgroundResource(R.drawable.new_bg_bind_router)
                    .create();
        }
        dialogplusDelayShow(noRouterDialog);

    }

    /**
     * Chooses between the offline page and the no-connection page. A saved last-managed SN means a
     * known device is offline, so the offline page wins. Otherwise, while detached, the method
     * retries up to six times at 500 ms intervals, about 3 s in all. It stays silent when either
     * static flag on MeshMainActivity is set or the no-connection page is already shown.
     */
    @Override
    public void showNodevice() {
        LogUtil.i("devTrace", "showNodevice");
        String lastSn = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey);
        if (!TextUtils.isEmpty(lastSn)) {
            replaceFragment("offline");
            return;
        }
        if (getActivity() == null) {
            // 界面尚未就绪，稍后重试
            if (noDeviceRetryCount < 6) {
                // Example: once six retries have been used, a further detached call stops
                // retrying. The count resets only when a later call reaches the display step
                // below.
                noDeviceRetryCount++;
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> {
                            showNodevice();
                        }, throwable -> {
                        });
            }
            return;
        }
        if (MeshMainActivity.isNoJupm || MeshMainActivity.showSlectLocalRouter) {
            return;
        }
        ((MeshMainActivity) getActivity()).hideBottomLayout();
        if (isNoconnectShown()) {
            return;
        }
        noDeviceRetryCount = 0;
        if (mesh_home_page_layout != null) {
            mesh_home_page_layout.setVisibility(View.GONE);
        }
        if (noConnectionFragment == null) {
            noConnectionFragment = new NoConnectionFragment();
        }
        // The title shows a fixed string resource instead of an SSID, and showSsid substitutes the
        // same string for as long as this page is shown.
        showSsid(getString(R.string.tenda));
        // The current page is removed synchronously. A failure here is only logged, and the
        // no-connection page is still attempted.
        if (getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain) != null) {
            try {
                getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain)).commitNowAllowingStateLoss();
            } catch (Exception e) {
                LogUtil.d(TAG, "\u663e\u793a\u65e0\u8fde\u63a5\u754c\u9762\u9519\u8bef");
            }
        }
        try {
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction;
            // If the reused instance is still added, showing it is enough. Otherwise a remove is
            // committed for it first, and it is then added to the container and shown in one
            // transaction.
            if (noConnectionFragment.isAdded()) {
                transaction = childFragmentManager.beginTransaction();
            } else {
                childFragmentManager.beginTransaction().remove(noConnectionFragment).commitNowAllowingStateLoss();
                transaction = childFragmentManager.beginTransaction()
                        .add(R.id.id_connect_devices_contain, noConnectionFragment, "noTenda");
            }
            transaction.show(noConnectionFragment).commitNowAllowingStateLoss();
        } catch (Exception e) {
            LogUtil.d(TAG, "\u663e\u793a\u76f8\u5173\u754c\u9762\u9519\u8bef");
        }
    }

    /**
     * Shows the dialog 500 ms later on the main thread, and errors from the timer are swallowed.
     * Callers cannot assume the dialog is visible when this method returns.
     */
    private void dialogplusDelayShow(DialogPlus dialogplus) {
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    dialogplus.show();
                }, throwable -> {
                });
    }

    /**
     * While the no-connection page is up, any SSID is replaced by the fixed title string. The SSID
     * is also forwarded to an unlogin page in the container, then ellipsized at the end to fit 200
     * dp in the toolbar title. Before the views are bound, or after unbind, only a log line is
     * written.
     */
    @Override
    public void showSsid(String ssid) {
        if (isNoconnectShown()) {
            ssid = getString(R.string.tenda);
        }
        if (isUnLoginShown()) {

            // The cast matches the type that isUnLoginShown has just confirmed for the container's
            // fragment.
            MeshUnloginRouterFragment meshUnloginRouterFragment = (MeshUnloginRouterFragment) getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
            meshUnloginRouterFragment.showSsid(ssid);

        }

        if (titleToolBar != null) {
            LogUtil.i("MeshMainFragment", "2" + ssid);
            String shownSsid = (String) TextUtils.ellipsize(ssid, titleToolBar.getPaint(), Utils.dip2px(activity, 200), TextUtils.TruncateAt.END);
            titleToolBar.setText(shownSsid);
            if (getActivity() != null) {
                BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
                if (fragment != null && fragment instanceof UnloginRouterFragment) {
                    ((UnloginRouterFragment) fragment).showSsid(ssid);
                }
            }
        } else {
            LogUtil.i("MeshMainFragment", "1" + ssid);
        }
    }

    /**
     * Clears the toolbar's own title so that only titleToolBar shows text, and routes the
     * title-line and menu taps to onClick(View).
     */
    private void initToolbar() {
        toolbar.setTitle("");
        titleLine.setOnClickListener(this);
        headerMenu.setVisibility(View.VISIBLE);
        headerMenu.setOnClickListener(this);
        headerMenu.setImageResource(R.mipmap.header_icon_person_center_mesh);
        mTitleExplosionIcon.setOnClickListener(this);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i("MeshMainFragment", "onCreateView");
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.mesh_fragment_main;
    }

    /**
     * Creates a presenter if needed, gives it the activity as its FragmentListener, then sets up
     * the toolbar and the child fragment. If the activity implements FragmentListener but no
     * presenter exists, the method returns before initToolbar, initFragment and the loading dialog
     * are set up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i("MeshMainFragment", "onActivityCreated");

        if (presenter == null) {
            new MeshMainFragmentPresente(this);
        }
        if (getActivity() instanceof MeshMainFragmentPresente.FragmentListener) {
            if (presenter == null) {
                return;
            }
            presenter.setFragmentListener(((MeshMainFragmentPresente.FragmentListener) getActivity()));
        }

        initToolbar();
        initFragment();
        // type supplies the text of the not-supported dialog. The loading dialog created here is
        // the one that showLoadingDialog and dismissLoadingDialog use.
        type = app.getmSupport();
        mLoginDialog = LoadingDialog.CreateLoadingDialog(activity, getString(R.string.cloud_account_login_tip_loading));

    }

    @Override
    public void onAttach(Activity activity) {


        super.onAttach(activity);
    }

    /**
     * After unbind every bound view field is null, which the null checks in setDevNum,
     * setWanSpeed, setTroubleView and other methods rely on.
     */
    @Override
    public void onDestroyView() {
        LogUtil.i("MeshMainFragment", "onDestroyVIew");
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Maps a tapped view to the activity to open. Title-line taps are ignored while the arrow icon
     * is GONE. The menu opens the person center with a slide animation and closes the popup
     * itself, returning before toNextActivity. Unknown ids do nothing.
     */
    @Override
    public void onClick(View v) {
        Class next;
        switch (v.getId()) {
            case R.id.show_connect_dev_layout:
                next = MSConnectDevicesActivity.class;
                break;
            case R.id.mesh_page_net_status:
                next = NetworkDetailActivity.class;
                break;

            case R.id.id_title_line:
                if (mTitleExplosionIcon.getVisibility() == View.GONE) {
                    return;
                }
                next = MeshRoutersActivity.class;
                break;
            case R.id.id_menu:
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return;
            default:
                return;
        }
        toNextActivity(next);
    }

    /**
     * Makes the home layout hidden by the error pages visible again, shows the bottom bar, and
     * removes the container's child so nothing covers the home content.
     */
    @Override
    public void showMeshHomePage() {
        LogUtil.i("devTrace", "meshMainFragment  showMeshHomePage=" + this);
        if (mesh_home_page_layout != null) {
            mesh_home_page_layout.setVisibility(View.VISIBLE);
        }
        if (getActivity() != null) {
            ((MeshMainActivity) getActivity()).showBottomLayout();
        }
        if (getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain) != null)
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain)).commitNowAllowingStateLoss();

    }


    @Override
    public void toNextActivity(Class next) {
        Intent intent = new Intent(activity, next);
        activity.startActivity(intent);
    }

    /**
     * A missing activity counts as finishing.
     */
    @Override
    public boolean isContextFinish() {
        if (activity != null) {
            return activity.isFinishing();
        } else return true;
    }

    DialogPlus menuDialog;

    /**
     * Shared click handler for every dialog built with setOnClickListener(this). When several
     * dialogs use the same id, they are told apart by comparing the clicked dialog with the stored
     * instances.
     */
    @Override
    public void onClick(DialogPlus dialog, View v) {
        switch (v.getId()) {
            case R.id.id_routers_unbind_button:
                // In edit mode the action button unbinds the SNs selected in the adapter.
                // Otherwise it closes the list and starts the new-router check.
                if (routersAdapter.isEditRouter()) {
                    presenter.unbindRouters(routersAdapter.getSns(), routersAdapter.isUnbindSelectLocalCloud());
                } else {
                    routersDialog.dismiss();
                    presenter.checkNewRouter();
                }
                break;
            case R.id.id_dialogplus_ok:
                if (dialog.equals(bindRouterDialog)) {
                    dialog.dismiss();
                    presenter.upCloudAcount();
                } else if (dialog.equals(loginRouterDialog)) {
                    // Logs in with a fixed admin user name and the typed password. This branch
                    // does not dismiss the dialog.
                    presenter.loginAndBindNewRouter("admin", loginPasswordEdit.getText().toString(), false, false);
                } else if (dialog.equals(noRouterDialog)) {
                    dialog.dismiss();
                }
                break;
            case R.id.id_dialogplus_header_cross:
                dialog.dismiss();
                break;
            case R.id.id_dialogplus_cancel:
                dialog.dismiss();
                // Nulling the reference makes showLoginRouterDialogPlus build a fresh dialog next
                // time.
                if (dialog.equals(loginRouterDialog)) {
                    loginRouterDialog = null;
                }
                break;
            // Login guide buttons: phone and email open the cloud account login, and Google and
            // Facebook start their own sign-in flows. The remaining icons and the close button
            // only hide the guide.
            case R.id.iv_login_phone:
            case R.id.iv_login_email:
                toNextActivity(CloudAccountLoginActivity.class);
                hideGuideDialog();
                break;
            case R.id.iv_login_goole:
                signIn();
                hideGuideDialog();
                break;
            case R.id.iv_login_face:
                facebookLogin();
                hideGuideDialog();
                break;
            case R.id.iv_login_qq:
            case R.id.iv_login_sina:
            case R.id.iv_login_wechat:
            case R.id.iv_login_twitter:
            case R.id.iv_close:
                hideGuideDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new add menu on each call. Position 0 starts the new-router check and closes the
     * menu; positions 1 and 2 open an activity and leave the menu open.
     */
    private void showMenuDialogPlus() {
        List<String> values = Arrays.asList(getResources().getStringArray(R.array.main_add_menu));
        ArrayList<String> stringArrayList = new ArrayList<>(values);
        StringDialogPlusAdapter adapter = new StringDialogPlusAdapter(stringArrayList, getActivity());
        menuDialog = DialogPlus.newDialog(getActivity())
                .setGravity(Gravity.TOP)
                .setContentHolder(new ListHolder())
                .setAdapter(adapter)
                .setOnCancelListener(dialog -> menuDialog = null)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    switch (position) {
                        case 0:
                            presenter.checkNewRouter();
                            dialog.dismiss();
                            menuDialog = null;
                            return;
                        case 1:
                            toNextActivity(SignalAmplifierActivity.class);
                            break;
                        case 2:
                            toNextActivity(HelpFeedBackActivity.class);
                            break;
                    }

                })
                .setHeader(R.layout.new_layout_dailogplus_cancel_header)
                .setFooter(R.layout.new_layout_dailogplus_empty_view_footer)
                .setOnClickListener(this)
                .create();
        menuDialog.show();
    }


    /**
     * Pauses the presenter and closes the popup and the login dialog, so none of them outlive the
     * visible screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("devTrace MeshMainFragment", "onPause");
        if (presenter != null)
            presenter.pause();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        dismissLoginDialog();
    }


    /**
     * Registers the CustomDialogPlus callbacks, starts the presenter and resets the title arrow.
     * For a user logged into the cloud on API 11 or later, it plays a 200 ms turn from -180° to 0°
     * that holds its end state. WAN info and diagnosis are requested on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The show-login callback only refreshes the SSID; the re-dismiss callback asks the
        // activity to show its no-login tips.
        CustomDialogPlus.setShowLoginDialogListener(sn -> {
            presenter.getSsid();
        });
        CustomDialogPlus.setReDissmissLoginDialogListener(sn -> {
            if (getActivity() != null) {
                ((MeshMainActivity) getActivity()).showNoLoginRouterTips();
            }
        });
        LogUtil.i("devTrace MeshMainFragment", "onResume");
        if (presenter != null)
            presenter.start();
        mTitleExplosionIcon.clearAnimation();
        mTitleExplosionIcon.setAnimation(null);
        mTitleExplosionIcon.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 11 && Utils.isLoginCloudAccount()) {
            hideGuideDialog(); // logged in meanwhile: the guide to log in goes, and leaves the dialog place to others
            RotateAnimation rotateAnimation = new RotateAnimation(
                    -180,
                    0,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
            );
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            mTitleExplosionIcon.setAnimation(rotateAnimation);
        }
        presenter.initWanInfo();
        presenter.GetWanDiag();
    }


    /**
     * True only while attached and while the container holds none of the local-routers, unlogin,
     * no-connection, offline-help or offline pages; an empty container also counts as true.
     * foundNewDialog uses this to avoid prompting on those pages.
     */
    @Override
    public boolean isShouldRefeshData() {
        boolean isShould = false;
        if (getActivity() != null) {
            isShould = true;
            BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
            if (fragment != null) {
                if (fragment instanceof LocalRoutersFragment)
                    isShould = false;
                else if (fragment instanceof MeshUnloginRouterFragment)
                    isShould = false;
                else if (fragment instanceof NoConnectionFragment)
                    isShould = false;
                else if (fragment instanceof OfflineRouterHelpFragment)
                    isShould = false;
                else if (fragment instanceof OfflineNovaFragment)
                    isShould = false;
            }
        }
        return isShould;
    }

    /**
     * Each is…Shown check reads the single container fragment by type and reports false while the
     * fragment is detached.
     */
    public boolean isUnLoginShown() {

        if (getActivity() != null) {
            BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
            if (fragment != null) {
                if (fragment instanceof MeshUnloginRouterFragment)
                    return true;
            }
        }
        return false;
    }


    @Override
    public boolean isLocalRoutersShown() {
        if (getActivity() != null) {
            BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
            if (fragment != null) {
                if (fragment instanceof LocalRoutersFragment)
                    return true;
            }
        }
        return false;
    }

    public boolean isOfflineShown() {
        if (getActivity() != null) {
            BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
            if (fragment != null) {
                if (fragment instanceof OfflineNovaFragment)
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNoconnectShown() {
        if (getActivity() != null) {
            BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
            if (fragment != null) {
                if (fragment instanceof NoConnectionFragment)
                    return true;
            }
        }
        return false;
    }

// 初始化提示

    @Override
    public void showCloudTip() {
        // Shows the cloud login guide only when the fragment is attached and visible, the app's
        // show-guide flag is set and the user is not logged into the cloud. The flag is cleared
        // right after showing, so the guide appears once per setting of the flag, and it is never
        // stacked on a guide already on screen.
        isChina = Utils.getLanguageForPlugin().equals("zh");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (!getUserVisibleHint()) {
            return;
        }
        if (!app.isShowGuide()) {
            return;
        }

        if (!Utils.isLoginCloudAccount()) {
            if (mLoginGuide != null && mLoginGuide.isShowing()) {
                return;
            }
            View loginGuide = LayoutInflater.from(activity).inflate(R.layout.ms_dialog_login_guide_layout, null);
            RelativeLayout chinaLoginLayout = (RelativeLayout) loginGuide.findViewById(R.id.china_login_layout);
            RelativeLayout enLoginLayout = (RelativeLayout) loginGuide.findViewById(R.id.en_login_layout);
            enLoginLayout.setVisibility(View.VISIBLE);
            mLoginGuide = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(loginGuide))
                    .setCancelable(false)
                    .setContentBackgroundResource(R.color.transparent)
                    .setOverlayBackgroundResource(R.color.overlay_bg_color)
                    .setGravity(Gravity.CENTER)
                    .setOnClickListener(this)
                    .setMargin(Utils.dip2px(activity, 33), 0, Utils.dip2px(activity, 33), 0)
                    .create();
            mLoginGuide.show();
            app.setShowGuide(false);
        }
    }

    private void hideGuideDialog() {
        if (mLoginGuide != null && mLoginGuide.isShowing()) {
            mLoginGuide.dismiss();
        }
    }


    /**
     * Built once. The message shows the support type read in onActivityCreated, or the default
     * support_type string when that type is empty. Both buttons only dismiss the dialog.
     */
    @Override
    public void showNotSupportDialog() {
        if (mNotSupport == null) {
            View notSpportLayout = LayoutInflater.from(activity).inflate(R.layout.ms_dialog_not_found_nova, null, false);
            TextView textview = (TextView) notSpportLayout.findViewById(R.id.tv_dialog_type);
            textview.setText(type.equals("") ? activity.getString(R.string.support_type) : type);
            mNotSupport = DialogPlus.newDialog(activity)
                    .setCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .setContentHolder(new ViewHolder(notSpportLayout))
                    .setContentBackgroundResource(R.drawable.ms_down_load_bg)
                    .setMargin(Utils.dip2px(activity, 38), 0, Utils.dip2px(activity, 38), 0)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.btn_dialog_comfire:
                                case R.id.iv_dialog_cancle: {
                                    dialog.dismiss();
                                }
                                break;
                            }
                        }
                    }).create();
        }

        dialogplusDelayShow(mNotSupport);
    }

    //===========================================Nova发现机制=========================================================
    private final static int RC_GET_TOKEN = 9002;
    /**
     * Support type from the app, read in onActivityCreated; it is empty until then.
     */
    private String type = "";
    private boolean isChina = true;
    private DialogPlus mLoginGuide;
    private DialogPlus mNotSupport;
    private DialogPlus mFountNova;
    private GoogleSignInClient mGoogleSignInClient;
    private boolean isAdding = false;                      //是否正在添加路由
    private DialogPlus newNova;                            //新Nova弹框
    /**
     * Nodes shown in the topology view, excluding role 2 nodes, sorted and rearranged by
     * setMeshNodeList. goToMeshManage indexes it by slot.
     */
    public List<Node.MxpInfo> meshNodeList;
    private List<String> snList = new ArrayList<>();        //存放过滤的sn
    private Node.MxpInfo newMxpInfo;  //新添的节点数据对象
    private int addNum;          //添加新节点失败的次数
    /**
     * SN of the node offered in the current found dialog.
     */
    private String sn = "";

    /**
     * True from showRealAdd until checkAddStatus finishes; while it is set, each node-list packet
     * is searched for the added node.
     */
    private boolean ischeckNewStatus=false;
    /**
     * Start of the 40 s window during which checkAddStatus waits for the added node to report
     * status 1.
     */
    private long addStartTime;

    //显示新Nova弹框
    private void foundNewDialog(final Node.MxpInfo mxpInfo) {
        //当前fragment在屏幕上是可见的
        if (!getUserVisibleHint()) {
            return;
        }
        // Beyond the visibility check above, no prompt is shown while an error, offline, unlogin
        // or local-routers page occupies the container.
        if (!isShouldRefeshData()) {
            return;
        }
        // Opening the prompt marks an add as in progress, resets the failure count and remembers
        // the node. setMeshNodeList then skips further prompts until isAdding is cleared by
        // cancel, by failure or by checkAddStatus.
        isAdding = true;
        addNum = 0;
        newMxpInfo = mxpInfo;
        View foundNewNovaLayout = LayoutInflater.from(activity).inflate(R.layout.ms_dialog_found_nova, null);
        TextView textview = (TextView) foundNewNovaLayout.findViewById(R.id.tv_nova_sn);
        ImageView ivIcon = (ImageView) foundNewNovaLayout.findViewById(R.id.iv_dev_icon);
        sn = mxpInfo.getSerialNum();
        String type = Utils.getProductType(mxpInfo.getMode(), sn);
        // Node types other than the three listed keep the layout's default icon.
        switch (type) {
            case "nova":
                ivIcon.setImageResource(R.mipmap.ic_look_for);
                break;
            case "mw5v20":
                ivIcon.setImageResource(R.mipmap.ic_found_node_mw5v20);
                break;
            case "mw5sv20":
                ivIcon.setImageResource(R.mipmap.ic_found_node_mw5sv20);
                break;
        }

        textview.setText(getResources().getString(R.string.found_nova_sn, sn));
        newNova = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(foundNewNovaLayout))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setContentBackgroundResource(R.drawable.ms_down_load_bg)
                .setMargin(Utils.dip2px(activity, 30), 0, Utils.dip2px(activity, 30), 0)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.dialog_tv_cancel: {           //取消：忽略该节点
                                isAdding = false;
                                snList.add(mxpInfo.getSerialNum());
                                dialog.dismiss();
                            }
                            break;
                            case R.id.dialog_tv_confirm: {          //确定添加nova
                                dialog.dismiss();
                                addNewNova(mxpInfo);
                            }
                            break;
                        }
                    }
                }).create();

        newNova.show();

    }

    /**
     * Sends a manage request with opt 1 for the node's SN, stamped with the current time in
     * milliseconds. It shows the saving popup and then hands the request to the presenter.
     */
    private void addNewNova(Node.MxpInfo mxpInfo) {
        Node.MxpManage mxpManage = Node.MxpManage.newBuilder().setSerialNum(mxpInfo.getSerialNum())    //SN
                .setOpt(1).build();            //绑定节点
        Node.MxpManageList mxpManageList = Node.MxpManageList.newBuilder()
                .addMxp(mxpManage).setTimestamp(System.currentTimeMillis()).build();    //时间戳
        //显示添加节点Loading
        PopUtil.showSavePop(activity, getActivity().getWindow().getDecorView(), R.string.normal_pop_add);

        presenter.addNova(mxpManageList);

    }


    /**
     * An accepted request starts the 3 s delayed query for the node's result.
     */
    @Override
    public void showAddSuccess() {
        delayQuerryNodeResult();
    }

    /**
     * Ends the add attempt. Clearing isAdding lets new prompts appear again, and the failure toast
     * and popup state are shown.
     */
    @Override
    public void showAddFailed() {

        isAdding = false;
        CustomToast.ShowCustomToast(R.string.mesh_toast_add_fialed);
        PopUtil.hideSavePop(false, R.string.mesh_toast_add_fialed);

    }

    /**
     * Rebuilds meshNodeList from a node-list packet and drives discovery. Role 2 nodes are kept
     * out of the list and may trigger the found prompt, and a role 1 node updates the app's
     * product and SN. While an add is being checked, the tracked SN is searched for and
     * checkAddStatus receives the node or null. The packet is ignored when the fragment is
     * detached, finishing or invisible.
     */
    @Override
    public void setMeshNodeList(Protocal1700Parser packet) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if(!getUserVisibleHint()){
            return;
        }

        if (packet != null && packet.getMeshNodeList() != null) {
            if (meshNodeList == null) {
                meshNodeList = new ArrayList<>();
            } else {
                meshNodeList.clear();
            }
            // Records whether the tracked node appeared, so that a missing node is reported to
            // checkAddStatus as null after the loop.
            boolean newAddFind = false;
            for (int i = 0; i < packet.getMeshNodeList().getNodeCount(); i++) {
                Node.MxpInfo node = packet.getMeshNodeList().getNode(i);

                if (ischeckNewStatus&&newMxpInfo != null && newMxpInfo.getSerialNum().equals(node.getSerialNum())) {
                    //检查新节点的添加状态
                    checkAddStatus(node);
                    newAddFind=true;

                }
                // A packet triggers at most one prompt. foundNewDialog either sets isAdding, which
                // blocks later prompts, or returns early for reasons that hold for every node in
                // the packet.
                if (node.getRole() != 2) {
                    meshNodeList.add(node);
                } else {
                    if (!isAdding) {            //没有正在添加nova，查看等待绑定的nova
                        String sn = node.getSerialNum();
                        if (!snList.contains(sn)) {     //过滤sn，如果在忽略列表，不作处理
                            foundNewDialog(node);
                        }
                    }
                }

                if (node.getRole() == 1) {           //包含框主身份的sn和type给全局变量
                    app.setmProduct(node.getMode());
                    app.setMppSn(node.getSerialNum());
                }

            }

            if(ischeckNewStatus&&!newAddFind){
                checkAddStatus(null);
            }

            // Sorting uses the packet's comparator. The last node is then swapped into slot 3 when
            // there are more than six nodes, and otherwise into the middle slot, size / 2. For
            // example, 5 nodes swap indexes 2 and 4, 8 nodes swap 3 and 7, and 2 nodes swap index
            // 1 with itself.
            if (meshNodeList != null && meshNodeList.size() > 1) {
                Collections.sort(meshNodeList, packet.comparator);

                //把最后一个节点换到中间位置
                if (meshNodeList.size() > 6) {
                    Collections.swap(meshNodeList, 3, meshNodeList.size() - 1);
                } else
                    Collections.swap(meshNodeList, meshNodeList.size() / 2, meshNodeList.size() - 1);
            }
            meshTopologicalNotes.setMeshNodeList(meshNodeList);

        }else if(ischeckNewStatus&&newMxpInfo!=null){
            // Even a packet without a node list lets the add check reach its time limit.
            checkAddStatus(null);
        }
    }

    /**
     * Finishes an add check. Status 1 shows the connected success popup; otherwise the method
     * keeps waiting while at most 40 s have passed since showRealAdd, then hides the popup. Either
     * finish clears the tracked node and both add flags. Example: with the add at 0 s, a packet at
     * 20 s without status 1 returns early, and one at 41 s hides the popup.
     */
    public void checkAddStatus(Node.MxpInfo node) {
        if (node != null && node.getStatus() == 1) {
            //显示成功
            PopUtil.hideSavePop(true, R.string.normal_pop_added_connected);
        } else {
            if(System.currentTimeMillis()-addStartTime<=40000){
                return;
            }

            PopUtil.hideSavePop();
        }
        newMxpInfo = null;
        isAdding = false;
        ischeckNewStatus = false;
    }

    /**
     * Three seconds later asks the presenter for the tracked node's result, unless the add ended
     * in the meantime and newMxpInfo was cleared.
     */
    private void delayQuerryNodeResult() {
        Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (newMxpInfo != null) {
                            presenter.querryNodeResult(newMxpInfo);
                        }
                    }
                }, throwable -> {
                    LogUtil.v("vvvvvvv", throwable.toString());
                });
    }

    /**
     * Switches the popup to the connecting state and opens the 40 s window in which
     * setMeshNodeList looks for the node.
     */
    @Override
    public void showRealAdd() {
        //添加成功展示添加弹框
        PopUtil.reconncetPop(activity, R.string.normal_pop_added_connecting);
        ischeckNewStatus = true;
        addStartTime = System.currentTimeMillis();
    }

    /**
     * Each failed result query schedules a new query 3 s later, and the fifth failure ends the
     * add. For example, failures 1 to 4 each schedule a query, while failure 5 clears isAdding and
     * shows the failure popup. foundNewDialog resets addNum.
     */
    @Override
    public void showRealFailed(int responseCode) {
        addNum++;
        if (addNum >= 5) {
            isAdding = false;
            PopUtil.hideSavePop(false, R.string.mesh_toast_add_fialed);
        } else {
            delayQuerryNodeResult();
        }
    }

    /**
     * Edit mode is switched off as the list closes.
     */
    @Override
    public void dismissAllRouterDialog() {
        if (routersDialog != null && routersDialog.isShowing()) {
            routersDialog.dismiss();
            routersAdapter.setEditRouter(false);
        }
    }

    @Override
    public void dismissMenuDialog() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

    /**
     * Hides the keyboard and nulls the dialog, so it is rebuilt the next time it is shown.
     */
    @Override
    public void dismissLoginDialog() {
        if (loginRouterDialog != null && loginRouterDialog.isShowing()) {
            loginRouterDialog.dismiss();
            Utils.hideSoftInput(loginPasswordEdit);
            loginRouterDialog = null;
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    @Override
    public void showBindToast() {
        if (bindToastDialog == null) {
            bindToastDialog = LoadingDialog.CreateLoadingDialog(getActivity(), getString(R.string.safe_checking));
        }
        bindToastDialog.show();
    }

    @Override
    public void dismissBindToast() {

        if (bindToastDialog != null && bindToastDialog.isShowing()) {
            bindToastDialog.dismiss();

        }
    }

    //===========================================Goole登录========================================================================
    private Dialog mLoginDialog;

    /**
     * 谷歌登录
     */
    private void signIn() {
        // Builds Google sign-in options that request an ID token and the basic profile, then
        // starts the sign-in screen. Its result comes back to onActivityResult under RC_GET_TOKEN.
        // Nothing happens while detached.
        if (getActivity() != null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID")
                    .requestProfile()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_GET_TOKEN);
        }
    }

    private void signOut() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
        }
    }

    /**
     * 请求登录服务器
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // Turns a completed Google sign-in into a cloud login by sending the account id, display
        // name and photo URL to cloudPartyLogin as the google party. On success the returned name
        // becomes the stored account, the socket is reset and cloud account authentication runs.
        // Any failure reports its code through ErrorHandle and signs out of Google.
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; that path only
            // logs the status code and signs out.
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
            LogUtil.i("devTrace", "zac=" + acct.zac());
            acct.getGrantedScopes();
            // A JSONException leaves a partly filled object, which is still sent.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("userID", acct.getId());
                jsonObject.put("nickname", acct.getDisplayName());
                jsonObject.put("icon", acct.getPhotoUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loading dialog shown here is closed on every success and failure path below.
            showLoadingDialog();
            LogUtil.i("devTrace", "jsonObject=" + jsonObject);
            requestService.cloudPartyLogin("google", jsonObject, new CloudICompletionListener() {
                @Override
                public void onSuccess(BaseResult result) {
                    CmdAppPartyLoginAuthResult registResult = (CmdAppPartyLoginAuthResult) result;
                    String json = registResult.getJson();
                    String account = "";
                    try {
                        JSONObject data = new JSONObject(json);
                        // If the reply has no name field, the account stays empty and is stored
                        // that way.
                        account = data.getString("name");
                        LogUtil.i("devTrace", "JSONObject=" + data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //2.登录成功后保存登录信息
                    NetWorkUtils.getInstence().setUserName(account);
                    NetWorkUtils.getInstence().setPassWord("1");

                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir,
                            CommonKeyValue.CloudInfoAccount, account);
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir,
                            CommonKeyValue.ThridNiceName, acct.getDisplayName());
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir,
                            CommonKeyValue.CloudInfoPass, "1");
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir,
                            CommonKeyValue.CloudInfoIcon, acct.getPhotoUrl() + "");
                    SocketManagerAssignServer.getInstance().resetSocket();

                    AuthAssignServerManager.getInstance().doAuth(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH,
                            false, true, new AuthAssignServerManager.OnAuthSuccessListener() {
                                @Override
                                public void onAuthSuccess() {
                                    dismissLoadingDialog();

                                }

                                @Override
                                public void onAuthFailed(int responseCode) {
                                    dismissLoadingDialog();
                                    ErrorHandle(responseCode);
                                    signOut();
                                }
                            });
                }

                @Override
                public void onFailure(int responseCode) {
                    LogUtil.i("devTrace", "cloudPartyLogin responseCode=" + responseCode);
                    dismissLoadingDialog();
                    ErrorHandle(responseCode);
                    signOut();
                }
            });
        } catch (ApiException e) {
            LogUtil.e("devTrace", "signInResult:failed code=" + e.getStatusCode());
            signOut();
            e.printStackTrace();
        }
    }


    /**
     * Routes the Google result by request code. Every result is also forwarded to the Facebook
     * callback manager once a Facebook login has created it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GET_TOKEN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created anew by each facebookLogin call and kept so that onActivityResult can reach it.
     */
    private CallbackManager callbackManager;

    /**
     * Facebook登录
     */
    private void facebookLogin() {
        // Registers success, cancel and error handlers, then starts login with the public_profile
        // permission. Success goes on to getFacebookInfo, cancel only logs, and error shows the
        // login-failed toast.
        LogUtil.i("devTrace", "facebookLogin");
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.i("devTrace", "loginResult=" + loginResult);
                getFacebookInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d("sssss", "token: ");
            }

            @Override
            public void onError(FacebookException exception) {
                LogUtil.e("devTrace", "token: " + exception);
                CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    /**
     * facebook请求登录Server
     */
    public void getFacebookInfo(final AccessToken token) {
        // Fetches the user's Graph profile, then logs into the cloud with its id and name as the
        // facebook party. The account is stored as in the Google path, but without an icon and
        // without any sign-out on failure. A null profile ends with the login-failed toast.
        final MeshMainFragment mainFragment = this;
        final GraphRequest request = GraphRequest.newMeRequest(token, (object, response) -> {
            LogUtil.i("devTrace", "object" + String.valueOf(object));
            if (object == null) {
                CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);
                return;
            }
            String userID = object.optString("id");
            String name = object.optString("name");
            final JSONObject params = new JSONObject();
            try {
                params.put("userID", userID);
                params.put("nickname", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestService.cloudPartyLogin("facebook", params, new CloudICompletionListener() {
                @Override
                public void onSuccess(BaseResult result) {
                    CmdAppPartyLoginAuthResult registResult = (CmdAppPartyLoginAuthResult) result;
                    String json = registResult.getJson();
                    String account = "";
                    try {
                        JSONObject data = new JSONObject(json);
                        account = data.getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //登录成功以后保存用户名密码
                    NetWorkUtils.getInstence().setUserName(account);
                    NetWorkUtils.getInstence().setPassWord("1");

                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir,
                            CommonKeyValue.CloudInfoAccount, account);
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir,
                            CommonKeyValue.ThridNiceName, params.optString("nickname"));
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir,
                            CommonKeyValue.CloudInfoPass, "1");
                    SocketManagerAssignServer.getInstance().resetSocket();
                    AuthAssignServerManager.getInstance().doAuth(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH,
                            false, true, new AuthAssignServerManager.OnAuthSuccessListener() {
                                @Override
                                public void onAuthSuccess() {
                                    dismissLoadingDialog();

                                }

                                @Override
                                public void onAuthFailed(int responseCode) {
                                    dismissLoadingDialog();
                                    ErrorHandle(responseCode);

                                }
                            });
                }

                @Override
                public void onFailure(int responseCode) {
                    mainFragment.dismissLoadingDialog();
                    ErrorHandle(responseCode);
                }
            });
        });

        final Bundle parameters = new Bundle();
        // The requested fields cover more than the id and name that the callback reads.
        parameters.putString("fields", "id,name,link,email,first_name,last_name,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * ErrorHandle.handleRespCode gets the code first; if it does not handle it, the two listed
     * codes open the other-login dialog. Separately, the old-app-manage code, which is its enum
     * ordinal plus 9000, is forwarded to setOldAccountManage.
     */
    @Override
    public void ErrorHandle(int code) {
        if (activity == null) {
            return;
        }
        if (!ErrorHandle.handleRespCode(activity, code)) {
            if (code == 9004 || code == 9018) {
                CustomDialogPlus.showOtherLoginDialog(activity);
            }
        }
        if (code == (Constants.ResponseCode.ERR_OLD_APP_MANAGE.ordinal() + 9000)) {
            setOldAccountManage();
        }
    }

    /**
     * Needs the mLoginDialog created in onActivityCreated; a dialog that is already showing is not
     * shown again.
     */
    @Override
    public void showLoadingDialog() {
        if (mLoginDialog != null && !mLoginDialog.isShowing() && !getActivity().isFinishing()) {
            mLoginDialog.show();
        }
    }

    /**
     * Also closes the login guide, so a finished third-party login leaves neither dialog on
     * screen.
     */
    @Override
    public void dismissLoadingDialog() {
        if (mLoginDialog != null && mLoginDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            mLoginDialog.dismiss();
        }
        if (mLoginGuide != null && mLoginGuide.isShowing()) {
            mLoginGuide.dismiss();
        }
    }

    @Override
    public void goToOldMain(RouterData routerData) {
        if (getActivity() != null) {
            ((MeshMainActivity) getActivity()).goToOldMain(routerData);
        }

    }

    /**
     * Passes the old-account state to an OfflineNovaFragment in the container; any other page
     * ignores it.
     */
    public void setOldAccountManage() {
        if (getActivity() != null) {
            BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
            boolean isOfflineNova = fragment instanceof OfflineNovaFragment;
            LogUtil.v("devOld", "setOldAccountManage" + isOfflineNova);
            if (fragment != null && isOfflineNova) {
                ((OfflineNovaFragment) fragment).setOldAccountManage();
            }
        }
    }

    /**
     * Relies on the routersAdapter created by an earlier showAllrouters call.
     */
    @Override
    public void addRouterItem(RouterData router) {
        routersAdapter.updateItemDatas(router);
    }

    /**
     * getUserVisibleHint is the visibility guard used by wanErrHandle, showCloudTip,
     * foundNewDialog and setMeshNodeList. Hiding the fragment also closes the popup.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() == null) {
            return;
        }
        if (!isVisibleToUser) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

        }
    }

    /**
     * Trouble kinds handled by wanErrHandle. NO_ERROR has no case there and takes the default
     * branch. TroubleShootingActivity receives ordinals of its own TROUBLETYPE, not of this enum.
     */
    public enum TROUBLETYPE {
        NO_REMOTE_RESPONSE,
        VALIDATION_FAILS,
        NO_WAN,
        NET_FAULT,
        PHONE_NET_FAULT,
        CONNECTING,
        CLOUD_OFFLINE,
        NO_ERROR
    }
}
