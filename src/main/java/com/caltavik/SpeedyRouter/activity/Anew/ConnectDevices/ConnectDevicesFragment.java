/*
 * Drives the main connected-devices screen: a toolbar plus a child container
 * (id_connect_devices_contain) whose content is swapped between a loading view, the device list
 * and several error or help fragments. The presenter calls the ContractView methods here, which
 * pick a child fragment, show DialogPlus dialogs or enable and show MainActivity's radio group.
 * The dialogs cover new routers, router login, router selection, unsupported devices and found
 * devices. Clicks from views and dialogs go through the two onClick methods, which call back into
 * the presenter or start activities. Google and Facebook sign-in results arrive in
 * onActivityResult, then go through a cloud party login and cloud-account auth, with one shared
 * loading dialog shown and dismissed around them.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectDevices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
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
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin.CloudAccountLoginActivity;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectDevicesList.ConnectDevicesListFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectDevicesList.ConnectDevicesListListNewPresent;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.ConnectErrTipsFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.ConnectErrorBridgeFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.ConnectLoadingFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.OfflineRouterHelpFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.SetGuideConfigureEffectFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.SetGuideErrorFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.UnloginRouterFragment;
import com.caltavik.SpeedyRouter.activity.Anew.HelpFeedBack.HelpFeedBackActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.OffLineNova.OfflineNovaFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters.MeshRoutersActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MainPresenterUtils;
import com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter.PersonalCenterActivity;
import com.caltavik.SpeedyRouter.activity.Anew.SignalAmplifierActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppPartyLoginAuthResult;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;
import com.caltavik.SpeedyRouter.view.LoadingDialog;
import com.caltavik.SpeedyRouter.view.dialog.DialogolusAdapter.StringDialogPlusAdapter;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.Adapter.MeshRecyclerRoutersAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements both the Android view click listener and DialogPlus's OnClickListener. The same
 * instance is passed as the click handler to the toolbar views and to most dialogs built here, so
 * one switch per listener type covers them all.
 */
public class ConnectDevicesFragment extends BaseFragment implements View.OnClickListener, OnClickListener, ConnectDevicesContract.ContractView {

    @Bind(R.id.id_toolbar_header)
    Toolbar toolbar;

    @Bind(R.id.id_toolbar_title)
    TextView titleToolBar;

    @Bind(R.id.id_menu)
    ImageView headerMenu;

    @Bind(R.id.id_header_title_explosion_icon)
    ImageView mTitleExplosionIcon;

    @Bind(R.id.id_title_line)
    RelativeLayout titleLine;

    @Bind(R.id.id_click)
    View clickView;

    @Bind(R.id.id_connect_devices_fragment)
    LinearLayout fragmentcontent;

    /**
     * Null until a ConnectDevicesPresente is constructed for this fragment. Methods such as
     * GetWanInfo, replaceFragment(String) and the dialog handlers call it without a null check, so
     * they depend on onActivityCreated having run first.
     */
    ConnectDevicesContract.ContractPrenter presenter;

    /**
     * Dismissed whenever the fragment is paused, becomes invisible to the user or opens the
     * personal centre.
     */
    PopupWindow popupWindow;

    /**
     * Kept across calls. addDeviceList creates it once, and replaceFragment records whichever
     * ConnectDevicesListFragment was last placed in the container.
     */
    ConnectDevicesListFragment deviceListFragment;

    MeshRecyclerRoutersAdapter routersAdapter;

    RecyclerView routersRecyclerView;

    /**
     * Bottom button of the router-selection dialog. It is reset to its add state on every
     * showAllrouters call and handled by id in onClick(DialogPlus, View).
     */
    Button unbindButton;

    Button novaConfirmButton;

    TextView bindRouterSsid;

    TextView loginRouterSsid;

    /**
     * Built once by addNewRouteDialog and reused; only its SSID text changes between calls.
     */
    DialogPlus newRouterDialog;

    /**
     * Built once by the dialog method that shows this layout and reused. Its single button only
     * dismisses it.
     */
    DialogPlus noTendaDialog;

    /**
     * Built once in showAllrouters together with routersAdapter, routersRecyclerView and
     * unbindButton, so all four stay null until that first call.
     */
    DialogPlus routersDialog;

    DisplayPasswordEditText loginPasswordEdit;

    /**
     * Null whenever no login dialog exists. The dismiss listener, the cancel button and
     * dismissLoginDialog all clear it, so each showing inflates a fresh dialog and password field.
     */
    DialogPlus loginRouterDialog;

    /**
     * Rebound to the views of each new found-device dialog, so it always points at the most
     * recently built one.
     */
    TextView novaNameText;

    DialogPlus menuDialog;

    /**
     * Latest list passed to showAllrouters. The item click listener reads it by position, so it
     * must stay in the same order as the adapter's data.
     */
    ArrayList<RouterData> routerList;

    int retryCount = 0;

    /**
     * Set for 1.5 s after a router is chosen in the selection dialog, so that repeated taps do not
     * start several switches.
     */
    boolean clickLocked = false;

    /**
     * Login-guide dialog from showCloudTip. It is closed by hideGuideDialog and also by
     * dismissLoadingDialog.
     */
    private DialogPlus mLoginGuide;

    /**
     * Recomputed in showCloudTip and true only when the plugin language is "zh".
     */
    private boolean isChina = true;

    /**
     * Built once by showNotSupportDialog and then reused.
     */
    private DialogPlus mNotSupport;

    /**
     * Replaced by a new dialog on each showFoundNewNova call.
     */
    private DialogPlus mFountNova;

    /**
     * Safe-checking loading dialog, created lazily by showBindToast and closed by
     * dismissBindToast.
     */
    Dialog bindToastDialog;

    /**
     * Created in onActivityCreated. showLoadingDialog and dismissLoadingDialog do nothing while it
     * is still null.
     */
    private Dialog mLoginDialog;

    /**
     * Created anew on each Facebook login. Once it exists, onActivityResult forwards every result
     * to it.
     */
    private CallbackManager callbackManager;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the Google sign-in activity. onActivityResult matches it to send the
     * returned intent to handleSignInResult.
     */
    private static final int RC_GET_TOKEN = 9002;

    /**
     * Shows the given dialog 500 ms later on the main thread. A timer error is swallowed, so in
     * that case the dialog is simply not shown.
     */
    private void dialogplusDelayShow(DialogPlus dialogPlus) {
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    dialogPlus.show();
                }, throwable -> {
                });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_connected_devices;
    }

    @Override
    public void setPresenter(ConnectDevicesContract.ContractPrenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Passes visibility changes on to a device-list child so it can allow or stop list refreshes,
     * and closes the popup when hidden. This hint can arrive before an activity is attached, so
     * the method returns without touching child fragments in that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getActivity() == null) {
            return;
        }

        // A null result or any other child type fails the instanceof check below, so only a
        // device-list child is told.
        BaseFragment f = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
        if (f instanceof ConnectDevicesListFragment) {
            ((ConnectDevicesListFragment) f).canFreshList(isVisibleToUser);
        }

        if (!isVisibleToUser) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Shows the no-WAN error. When Utils.isShowSettingGuideErr is true for the current basic-info
     * sn, a SetGuideErrorFragment with NO_WAN replaces the content. Otherwise the device list is
     * shown and given list code 0. addServicesNoResponse and addAuthFailed follow the same shape
     * with their own error types and list codes.
     */
    @Override
    public void addNoWan() {
        if (getActivity() == null) {
            LogUtil.e("Activity has destroyed", "addNoWan+500");

        } else {
            if (Utils.isShowSettingGuideErr(app.getBasicInfo().sn)) {
                SetGuideErrorFragment fragment = new SetGuideErrorFragment();
                // replaceFragment tags children with their class name, so this check blocks a new
                // guide error while any SetGuideErrorFragment is present, even one with a
                // different error type.
                if (getChildFragmentManager().findFragmentByTag(fragment.getClass().getName()) != null) {
                    return;
                }
                fragment.setErrtype(SetGuideErrorFragment.ERRTYPE.NO_WAN);
                replaceFragment(fragment);
            } else {
                // addDeviceList creates deviceListFragment when an activity is attached, which is
                // the case in this branch, so the call after it has a target.
                addDeviceList(false);
                deviceListFragment.wanErrHandle(0);
            }
        }
    }

    /**
     * Same as addNoWan, but uses NO_REMOTE_RESPONSE for the guide error and list code 2.
     */
    @Override
    public void addServicesNoResponse() {
        if (getActivity() == null) {
            LogUtil.e("Activity has destroyed", "addServicesNoResponse+500");

        } else {
            if (Utils.isShowSettingGuideErr(app.getBasicInfo().sn)) {
                SetGuideErrorFragment fragment = new SetGuideErrorFragment();
                if (getChildFragmentManager().findFragmentByTag(fragment.getClass().getName()) != null) {
                    return;
                }
                fragment.setErrtype(SetGuideErrorFragment.ERRTYPE.NO_REMOTE_RESPONSE);
                replaceFragment(fragment);
            } else {
                addDeviceList(false);
                deviceListFragment.wanErrHandle(2);
            }
        }
    }


    /**
     * Same as addNoWan, but uses VALIDATION_FAILS for the guide error and list code 1.
     */
    @Override
    public void addAuthFailed() {
        if (getActivity() == null) {
            LogUtil.e("Activity has destroyed", "addAuthFailed+500");

        } else {
            if (Utils.isShowSettingGuideErr(app.getBasicInfo().sn)) {
                SetGuideErrorFragment fragment = new SetGuideErrorFragment();
                if (getChildFragmentManager().findFragmentByTag(fragment.getClass().getName()) != null) {
                    return;
                }
                fragment.setErrtype(SetGuideErrorFragment.ERRTYPE.VALIDATION_FAILS);
                replaceFragment(fragment);
            } else {
                addDeviceList(false);
                deviceListFragment.wanErrHandle(1);
            }
        }
    }

    /**
     * Unlike the three entries above, this goes straight to the device list with code 3, with no
     * setup-guide branch. addNetConnectting does the same with code 4.
     */
    @Override
    public void addNetERR() {
        addDeviceList(false);
        deviceListFragment.wanErrHandle(3);
    }

    @Override
    public void addNetConnectting() {
        addDeviceList(false);
        deviceListFragment.wanErrHandle(4);
    }

    /**
     * Shows the device list, creating the list fragment on first use. If that fragment is not in
     * the child manager or is hidden, a new ConnectDevicesListListNewPresent is attached to it and
     * it is swapped into the container. Otherwise it is already showing and only refreshes.
     */
    @Override
    public void addDeviceList(boolean isWanERR) {
        if (getActivity() == null) {
            LogUtil.e("Activity has destroyed", "addDeviceList+500");

        } else {
            if (null == deviceListFragment) {
                deviceListFragment = new ConnectDevicesListFragment();
            }
            // isWanERR only sends code -1 to the list before the show-or-refresh choice below. It
            // does not change which path is taken.
            if (isWanERR) {
                deviceListFragment.wanErrHandle(-1);   //未获取到wan口网络类型
            }
            Fragment fragment = getChildFragmentManager().findFragmentByTag(deviceListFragment.getClass().getName());
            if (fragment == null || deviceListFragment.isHidden()) {
                // The new presenter is not stored in this class. Only the list fragment is passed
                // to it before the fragment is added.
                new ConnectDevicesListListNewPresent(deviceListFragment);
                replaceFragment(deviceListFragment);
            } else {
                deviceListFragment.onRefresh();
            }
        }
    }

    /**
     * Shows the new-router dialog, building it on the first call. Later calls update only the SSID
     * text. Its OK button is handled in onClick(DialogPlus, View), which dismisses the dialog and
     * calls presenter.upCloudAcount.
     */
    @Override
    public void addNewRouteDialog(String ssid) {
        if (getActivity() == null) {
            return;
        }
        if (newRouterDialog == null) {
            View newRouterContentView = getActivity().getLayoutInflater().inflate(R.layout.new_layout_find_newrouter_dailogplus, null, false);
            bindRouterSsid = (TextView) newRouterContentView.findViewById(R.id.id_bind_router_ssid);
            newRouterDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(newRouterContentView))
                    .setFooter(R.layout.new_layout_dialogplus_one_button)
                    .setOnClickListener(this)
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(R.drawable.new_bg_bind_router)
                    .create();
        }
        // bindRouterSsid is set together with the dialog on first build, so this check passes once
        // the dialog exists.
        if (bindRouterSsid != null) {
            bindRouterSsid.setText(ssid);
            dialogplusDelayShow(newRouterDialog);
        }
    }

    /**
     * Builds a presenter if none exists, then checks again, because constructing
     * ConnectDevicesPresente is what may fill presenter. Only a non-null presenter starts the
     * automatic connection.
     */
    public void autoConnectRouter() {
        if (presenter == null) {
            new ConnectDevicesPresente(ConnectDevicesFragment.this);
        }
        if (presenter != null) {
            presenter.autoConnnectRouter();
        }
    }

    /**
     * Shows the router-login dialog. Unlike most dialogs here, it is rebuilt after every
     * dismissal, because the active dismiss listener clears loginRouterDialog. Its OK button is
     * handled in onClick(DialogPlus, View) and leaves the dialog open while the presenter logs in.
     */
    @Override
    public void showLoginRouterDialogPlus(String ssid) {
        if (loginRouterDialog == null) {
            View newRouterContentView = getActivity().getLayoutInflater().inflate(R.layout.new_layout_login_router_dialogplus, null, false);
            loginPasswordEdit = (DisplayPasswordEditText) newRouterContentView.findViewById(R.id.id_dialogplus_login_edittext);
            loginRouterSsid = (TextView) newRouterContentView.findViewById(R.id.id_bind_router_ssid);
            loginRouterDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(newRouterContentView))
                    .setFooter(R.layout.new_layout_dialogplus_one_button_login)
                    .setOnClickListener(this)
                    .setGravity(Gravity.CENTER)
                    .setMargin(Utils.dip2px(activity, 38), 0, Utils.dip2px(activity, 38), 0)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            Utils.hideSoftInput(loginPasswordEdit);
                        }
                    })
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            Utils.hideSoftInput(loginPasswordEdit);
                            loginRouterDialog = null;
                        }
                    })
                    .setContentBackgroundResource(R.drawable.new_bg_bind_router)
                    .create();
        }
        // Only an empty string keeps the earlier SSID text. Any other value, including null, is
        // written to the view.
        if (!"".equals(ssid) && loginRouterSsid != null) {
            loginRouterSsid.setText(ssid);
        }
        dialogplusDelayShow(loginRouterDialog);
    }

    /**
     * Shows the no-router-found dialog, built once with the one-button footer. Its button goes to
     * onClick(DialogPlus, View), which only dismisses it.
     */
    @Override
    public void showNoTendaRouteDialogPlus() {
        if (getActivity() == null) {
            return;
        }
        if (noTendaDialog == null) {
            View newRouterContentView = getActivity().getLayoutInflater().inflate(R.layout.new_layout_no_find_newrouter_dailogplus, null, false);
            noTendaDialog = DialogPlus.newDialog(getActivity())
                    .setGravity(Gravity.CENTER)
                    .setContentHolder(new ViewHolder(newRouterContentView))
                    .setOnClickListener(this)
                    .setFooter(R.layout.new_layout_dialogplus_one_button_konw)
                    .setContentBackgroundResource(R.drawable.new_bg_bind_router)
                    .create();
        }
        dialogplusDelayShow(noTendaDialog);
    }

    /**
     * routersAdapter exists only after showAllrouters has built the selection dialog, so this
     * depends on that call having happened first.
     */
    @Override
    public void addRouterItem(RouterData data) {
        routersAdapter.updateItemDatas(data);
    }

    /**
     * Builds the router-selection dialog on the first call. Then, on every call, it resets the
     * bottom button, loads datas into the adapter and clears the adapter's sns. If isshow is true,
     * it also shows the dialog and turns the title arrow to 180 degrees. The cancel and dismiss
     * listeners leave edit mode and turn the arrow back to 0.
     */
    @Override
    public void showAllrouters(ArrayList<RouterData> datas, boolean isshow) {
        if (getActivity() == null) {
            return;
        }
        routerList = datas;
        if (routersDialog == null) {
            View selecteRouterContentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_selecte_router, null);
            unbindButton = (Button) selecteRouterContentView.findViewById(R.id.id_routers_unbind_button);
            routersRecyclerView = (RecyclerView) selecteRouterContentView.findViewById(R.id.id_routers_list);
            routersRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter is built with the first datas list; later calls replace its contents
            // through updateDatas.
            routersAdapter = new MeshRecyclerRoutersAdapter(datas, getActivity());
            routersAdapter.setOnClickItemListener(new MeshRecyclerRoutersAdapter.OnClickItemListener() {
                @Override
                public void onClick(View v, int position) {
                    RouterData d = routerList.get(position);
                    try {
                        // An offline router whose mesh value is null or empty is refused with a
                        // toast. An online router, or one with any mesh value, goes on to the
                        // switch.
                        if (!d.isOnline() && TextUtils.isEmpty(d.getMesh())) {
                            CustomToast.ShowCustomToast(R.string.router_bind_failed);
                            return;
                        } else {
                            // Ignore repeated taps for 1.5 seconds
                            if (clickLocked) {
                                return;
                            } else {
                                clickLocked = true;
                                LogUtil.e("aaaaaaaa", "double");
                                // The timer clears the lock on the main thread after 1500 ms, and
                                // also clears it on error, so a failing timer cannot leave taps
                                // blocked.
                                Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                clickLocked = false;
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                clickLocked = false;
                                            }
                                        });
                            }
                            // A null presenter or dialog here throws NullPointerException. The
                            // catch below handles it by only closing the dialog if it is showing.
                            presenter.pause();
                            presenter.switchRouters(d, false);
                            routersDialog.dismiss();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        if (routersDialog != null && routersDialog.isShowing()) {
                            routersDialog.dismiss();
                        }
                    }
                }
            });
            routersRecyclerView.setAdapter(routersAdapter);
            routersDialog = DialogPlus.newDialog(getActivity()).setGravity(Gravity.TOP)
                    .setContentHolder(new ViewHolder(selecteRouterContentView))
                    .setHeader(R.layout.new_layout_dailogplus_cancel_header)
                    .setOnClickListener(this)
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(DialogPlus dialog) {
                            routersAdapter.setEditRouter(false);
                            // View.setRotation exists from API level 11, hence this guard around
                            // each rotation.
                            if (android.os.Build.VERSION.SDK_INT >= 11) {
                                mTitleExplosionIcon.setRotation(0);
                            }
                        }
                    })
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            routersAdapter.setEditRouter(false);
                            if (android.os.Build.VERSION.SDK_INT >= 11) {
                                mTitleExplosionIcon.setRotation(0);
                            }
                        }
                    })
                    .create();
        }
        revertAllRouterDialogPlus();
        routersAdapter.updateDatas(datas);
        routersAdapter.clearSns();
        if (isshow) {
            routersDialog.show();
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                mTitleExplosionIcon.setRotation(180);
            }
        }
    }

    /**
     * Restores the bottom button to its add state: the add text, white text and the small-button
     * background. It runs on every showAllrouters call before new data is loaded.
     */
    private void revertAllRouterDialogPlus() {
        unbindButton.setText(R.string.selecte_router_btn_add);
        unbindButton.setTextColor(getActivity().getResources().getColor(R.color.white));
        unbindButton.setBackgroundResource(R.drawable.new_bg_small_button);
    }


    /**
     * Leaves edit mode only when the dialog was actually showing.
     */
    @Override
    public void dismissAllRouterDialog() {
        if (routersDialog != null && routersDialog.isShowing()) {
            routersDialog.dismiss();
            routersAdapter.setEditRouter(false);
        }
    }

    /**
     * Clearing loginRouterDialog makes the next showLoginRouterDialogPlus build a new dialog.
     * onPause calls this method, so a login dialog that is showing is closed on pause.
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
     * Gives the shared ErrorHandle the first chance. Only when it returns false do codes 9004 and
     * 9018 open the other-login dialog; every other code is ignored.
     */
    @Override
    public void ErrorHandle(int respCode) {
        if (!ErrorHandle.handleRespCode(getActivity(), respCode)) {
            switch (respCode) {
                case 9004:
                case 9018:
                    CustomDialogPlus.showOtherLoginDialog(activity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void goToMeshMain(int type) {
        // This method and the two after it forward to MainActivity and cast the host to it, so any
        // other host activity throws ClassCastException.
        LogUtil.d("MeshMain", "goToMeshMain");
        if (getActivity() != null) {
            ((MainActivity) getActivity()).goToMeshMain(type);
        }
    }

    @Override
    public void showNodevice() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showNodevices();
        }
    }

    @Override
    public void showF9ApMode() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showBridgeModeTips(getString(R.string.toolbox_errtip_ap));
        }
    }

    /**
     * 隐藏引导
     */
    private void hideGuideDialog() {
        if (mLoginGuide != null && mLoginGuide.isShowing()) {
            mLoginGuide.dismiss();
        }
    }

    /**
     * Creates the safe-checking loading dialog on first use and shows it.
     */
    @Override
    public void showBindToast() {
        if (bindToastDialog == null) {
            bindToastDialog = LoadingDialog.CreateLoadingDialog(getActivity(), getString(R.string.safe_checking));
        }
        bindToastDialog.show();
    }

    /**
     * Returns false while the container holds an UnloginRouterFragment, OfflineRouterHelpFragment
     * or OfflineNovaFragment, and also when no activity is attached; otherwise it returns true. A
     * pending skipRefresh forces one true answer and is consumed. For example, after
     * removeNoRefeshView removes an UnloginRouterFragment, the next call returns true before any
     * new child is added.
     */
    @Override
    public boolean isShouldRefeshData() {

        if (skipRefresh) {
            skipRefresh = false;
            return true;
        }

        boolean refresh = false;
        if (getActivity() != null) {
            refresh = true;

            BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
            if (fragment != null) {
                if (fragment instanceof UnloginRouterFragment ||
                        fragment instanceof OfflineRouterHelpFragment ||
                        fragment instanceof OfflineNovaFragment) {
                    refresh = false;
                }
            }

        }
        return refresh;
    }

    /**
     * Removes a blocking child synchronously and sets skipRefresh so that the following refresh
     * check passes. When an activity is attached, a false answer from isShouldRefeshData means one
     * of the three blocking fragments is in the container, so findFragmentById has something to
     * remove.
     */
    public void removeNoRefeshView() {

        if (!isShouldRefeshData()) {
            skipRefresh = true;
            getChildFragmentManager().beginTransaction().remove(
                    getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain)).commitNowAllowingStateLoss();
        }

    }

    @Override
    public void stopGetHosts() {
        if (deviceListFragment != null) {
            deviceListFragment.stopGetHosts();
        }
    }


    /**
     * Pauses the presenter and closes the popup and the login dialog. onResume calls
     * presenter.start again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        dismissLoginDialog();
    }

    /**
     * Removes whatever child is in the container, then adds fragment there tagged with its class
     * name; both commits run immediately and allow state loss. A ConnectDevicesListFragment
     * becomes the cached deviceListFragment. Afterwards MainActivity's radio group is disabled for
     * the bridge-error screen, and enabled and shown for anything else.
     */
    @Override
    public void replaceFragment(BaseFragment fragment) {
        if (getActivity() == null) {
            LogUtil.e("Activity has destroyed", "replaceFragment" + fragment.toString() + "+500");

        } else {

            if (fragment instanceof ConnectDevicesListFragment) {
                deviceListFragment = (ConnectDevicesListFragment) fragment;
            }

            Fragment tmp = getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
            if (tmp != null) {
                // Because the removal commits right away, the isAdded check below sees the state
                // after it. For example, replacing the device list with itself removes it and then
                // adds it back.
                getChildFragmentManager().beginTransaction().remove(tmp).commitNowAllowingStateLoss();
            }
            if (!fragment.isAdded()) {
                getChildFragmentManager().beginTransaction().add(R.id.id_connect_devices_contain, fragment, fragment.getClass().getName()).commitNowAllowingStateLoss();

            }
            MainActivity mainActivity = (MainActivity) getActivity();
            // The radio-group calls are skipped once MainActivity is finishing, but the fragment
            // change above has already been committed.
            if (mainActivity.isFinishing()) {
                return;
            }
            if (fragment instanceof ConnectErrorBridgeFragment) {
                mainActivity.setRadioGroupEnable(false);
            } else {
                mainActivity.setRadioGroupEnable(true);
                mainActivity.isShowRadioGroup(View.VISIBLE);
            }
        }


    }

    /**
     * Chooses a child fragment by type string: settingGuide, unlogin, bridge, the two no-Wi-Fi
     * types, or offline. If no activity is attached yet, it schedules itself again every 500 ms
     * until one is. It returns early when a child with this tag already exists, so repeated calls
     * with the same type do nothing.
     */
    public void replaceFragment(String type) {
        if (getActivity() == null) {
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    replaceFragment(type);
                    LogUtil.e("Activity has destroyed", "replaceFragment" + type + "+500");
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtil.v("vvvvvvv", throwable.toString());
                }
            });
            return;
        }
        // For offline, the title shows the last managed SSID from shared preferences. This happens
        // before the tag check below, so it runs even when that check then returns early.
        if (type.equals("offline")) {
            String offlineSsid = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSsid);
            LogUtil.d("last ssid", offlineSsid);
            showSsid(offlineSsid);
        }

        BaseFragment fragment = null;

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (getChildFragmentManager().findFragmentByTag(type) != null) {
            return;
        }
        if (type.equals("settingGuide")) {
            LogUtil.d("ax6u", "settingGuide");
            // The settingGuide, unlogin and bridge types ask the presenter for the SSID, so that
            // the title and the new child can show it.
            presenter.getSsid();
            fragment = new SetGuideConfigureEffectFragment();
        } else if (type.equals("unlogin")) {
            LogUtil.d("ax6u", "unlogin");
            presenter.getSsid();
            fragment = new UnloginRouterFragment();
        } else if (type.equals("bridge")) {
            LogUtil.d("ax6u", "bridge");
            presenter.getSsid();
            fragment = new ConnectErrorBridgeFragment();
        } else if (type.equals("noWifi") || type.equals("noTenda")) {
            // A non-empty saved "sn" value under "SettingGuide" picks the guide's WIFI_BREAK error
            // screen; otherwise the generic NO_WIFI tips screen is used.
            if (!SharedPreferencesUtils.getSharedPrefrences("SettingGuide", "sn").equals("")) {
                fragment = new SetGuideErrorFragment(SetGuideErrorFragment.ERRTYPE.WIFI_BREAK);
            } else {
                fragment = new ConnectErrTipsFragment(ConnectErrTipsFragment.ERRTYPE.NO_WIFI);
            }
        } else if (type.equals("offline")) {
            fragment = new OfflineRouterHelpFragment();
        }

        // The replace is one transaction of remove plus add. It is tagged with the type string,
        // not the class name, which is what the findFragmentByTag check above looks for.
        BaseFragment tmp = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
        if (tmp == null) {
            ft.add(R.id.id_connect_devices_contain, fragment, type);
        } else {
            ft.remove(tmp).add(R.id.id_connect_devices_contain, fragment, type);
        }
        // This commit is asynchronous, unlike the ones in replaceFragment(BaseFragment), so the
        // new child cannot be found by id until the transaction executes.
        ft.commitAllowingStateLoss();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity.isFinishing()) {
            return;
        }
        // The bridge type disables the radio group, unlogin and offline hide it, and the other
        // types enable and show it.
        if (type.equals("bridge")) {
            mainActivity.setRadioGroupEnable(false);
        } else if (type.equals("unlogin") || type.equals("offline")) {
            mainActivity.isShowRadioGroup(View.GONE);
        } else {
            mainActivity.setRadioGroupEnable(true);
            mainActivity.isShowRadioGroup(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i("ConnectDevicesFragment", "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LogUtil.i("ConnectDevicesFragment", "onDestroyVIew");
        super.onDestroyView();
    }

    /**
     * Registers the login-dialog callbacks on each resume. Showing the login dialog triggers an
     * SSID refresh, and dismissing it again asks MainActivity for the not-logged-in tips. Then it
     * restarts the presenter and resets the title arrow. For a logged-in cloud account, the arrow
     * gets a 200 ms rotation from -180 to 0 degrees around its centre, and fillAfter keeps it at
     * the end position.
     */
    @Override
    public void onResume() {
        super.onResume();

        com.caltavik.SpeedyRouter.view.CustomDialogPlus.setShowLoginDialogListener(ip -> {
            LogUtil.d("ax6u", "setShowLoginDialogListener");
            presenter.getSsid();
        });
        com.caltavik.SpeedyRouter.view.CustomDialogPlus.setReDissmissLoginDialogListener(ip -> {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showNoLoginRouterTips();
            }
        });
        LogUtil.i("ConnectDevicesFragment", "onResume");
        if (presenter != null) {
            presenter.start();
        }
        // Clearing first drops any animation left from an earlier resume before a new one may be
        // set.
        mTitleExplosionIcon.clearAnimation();
        mTitleExplosionIcon.setAnimation(null);
        mTitleExplosionIcon.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 11 && Utils.isLoginCloudAccount()) {
            RotateAnimation animation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            mTitleExplosionIcon.setAnimation(animation);
        }
    }

    /**
     * Creates the presenter if none exists and hands it the activity as FragmentListener when the
     * activity implements that interface. Then it wires the toolbar, adds the loading child and
     * builds the cloud-login loading dialog. If the activity is a listener but presenter is still
     * null, it returns before any of that setup.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i("ConnectDevicesFragment", "onActivityCreated");
        if (presenter == null) {
            new ConnectDevicesPresente(this);
        }

        if (getActivity() instanceof ConnectDevicesPresente.FragmentListener) {
            if (presenter == null) {
                return;
            }
            presenter.setFragmentListener((ConnectDevicesPresente.FragmentListener) getActivity());
        }
        initToolbar();
        initFragment();

        mLoginDialog = LoadingDialog.CreateLoadingDialog(activity, getString(R.string.cloud_account_login_tip_loading));
    }


    /**
     * Builds a new menu dialog on each call from the main_add_menu string array. Item 0 checks for
     * a new router and dismisses the menu. Item 1 opens the signal amplifier screen and item 2
     * opens help and feedback; both leave the menu open.
     */
    private void showMenuDialogPlus() {
        ArrayList<String> menuIters = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.main_add_menu)));
        StringDialogPlusAdapter adapter;
        adapter = new StringDialogPlusAdapter(menuIters, getActivity());
        menuDialog = DialogPlus.newDialog(getActivity())
                .setGravity(Gravity.TOP)
                .setContentHolder(new ListHolder())
                .setAdapter(adapter)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        menuDialog = null;
                    }
                })
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        switch (position) {
                            case 0:
                                presenter.checkNewRouter();
                                dialog.dismiss();
                                menuDialog = null;
                                break;
                            case 1:
                                toNextActivity(SignalAmplifierActivity.class);
                                break;
                            case 2:
                                toNextActivity(HelpFeedBackActivity.class);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setHeader(R.layout.new_layout_dailogplus_cancel_header)
                .setFooter(R.layout.new_layout_dailogplus_empty_view_footer)
                .setOnClickListener(this)
                .create();
        menuDialog.show();
    }

    /**
     * Clears the toolbar title text, gives the header menu the person-centre icon, and sends
     * clicks on the title row, menu icon and arrow to onClick(View).
     */
    private void initToolbar() {
        toolbar.setTitle("");
        titleLine.setOnClickListener(this);
        headerMenu.setVisibility(View.VISIBLE);
        headerMenu.setImageResource(R.drawable.header_drawble_person_center);
        headerMenu.setOnClickListener(this);
        mTitleExplosionIcon.setOnClickListener(this);
    }

    /**
     * Adds a ConnectLoadingFragment tagged "loading" to the container. If no activity is attached
     * yet, it schedules itself again every 500 ms until one is.
     */
    public void initFragment() {
        if (getActivity() == null) {
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    initFragment();
                    LogUtil.e("Activity has destroyed", "initFragment+500");
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtil.v("vvvvvvv", throwable.toString());
                }
            });
            LogUtil.e("Activity has destroyed", "initFragment+500");
            return;
        }
        getChildFragmentManager().beginTransaction().add(R.id.id_connect_devices_contain, new ConnectLoadingFragment(), "loading").commitAllowingStateLoss();
    }


    /**
     * Asks the presenter for WAN info, then the SSID, then the supported types. The presenter must
     * already exist.
     */
    public void GetWanInfo() {
        presenter.initWanInfo();
        LogUtil.d("ax6u", "GetWanInfo");
        presenter.getSsid();
        presenter.getSupportType();
    }

    public void reFreshSsid() {
        if (null != presenter) {
            LogUtil.d("ax6u", "reFreshSsid");
            presenter.getSsid();
        }
    }

    /**
     * Sets the title only for SSIDs without the brand substring checked below. The text is
     * ellipsized at the end to the width from Utils.dip2px(activity, 200), and an
     * UnloginRouterFragment child also receives the full SSID. An SSID containing that substring,
     * in either checked casing, only produces a logged substitute. The method returns early while
     * the title view is not bound.
     */
    @Override
    public void showSsid(String ssid) {

        if (titleToolBar == null) {
            LogUtil.i("ConnectDevicesFragment", "1" + ssid);
            return;
        } else {
            LogUtil.i("ConnectDevicesFragment", "2->" + ssid);
        }
        boolean containTenda = ssid.contains("tenda") || ssid.contains("Tenda");
        if (containTenda) {
            String textHtml = ssid;
            if (ssid.contains("tenda")) {
                textHtml = ssid.replace("tenda", "MyWiFi");
            } else if (ssid.contains("Tenda")) {
                textHtml = ssid.replace("Tenda", "MyWiFi");
            }
            LogUtil.i("ConnectDevicesFragment", "replace ->" + textHtml);
        } else {
            String str = (String) TextUtils.ellipsize(ssid, titleToolBar.getPaint(), Utils.dip2px(activity, 200), TextUtils.TruncateAt.END);
            titleToolBar.setText(str);
            if (getActivity() != null) {
                BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
                if (fragment != null) {
                    if (fragment instanceof UnloginRouterFragment) {
                        ((UnloginRouterFragment) fragment).showSsid(ssid);
                    }
                }
            }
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
     * Starts the activity through the inherited activity field rather than getActivity().
     */
    @Override
    public void toNextActivity(Class classname) {
        Intent intent = new Intent(activity, classname);
        activity.startActivity(intent);
    }

    /**
     * One-shot flag, set by removeNoRefeshView and cleared by the next isShouldRefeshData call.
     */
    boolean skipRefresh = false;

    /**
     * A title-row click opens the mesh routers screen only while the arrow is not GONE. A
     * header-menu click opens the personal centre with a left slide and closes the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_title_line:
                if (mTitleExplosionIcon.getVisibility() == View.GONE) {
                    return;
                }
                toNextActivity(MeshRoutersActivity.class);
                break;
            case R.id.id_menu:
                Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared handler for the dialogs built with this fragment as listener. Several dialogs share
     * the OK and cancel ids, so the dialog argument decides which one fired. OK on the login
     * dialog leaves it open and sends the typed password to loginAndBindNewRouter. The router-list
     * button unbinds the adapter's selection in edit mode; otherwise it closes the list and checks
     * for a new router. Each icon in the login guide closes the guide, and the Google and Facebook
     * icons first start their sign-in.
     */
    @Override
    public void onClick(DialogPlus dialog, View view) {
        switch (view.getId()) {
            case R.id.id_dialogplus_ok:
                if (dialog.equals(newRouterDialog)) {
                    dialog.dismiss();
                    presenter.upCloudAcount();
                    break;
                } else if (dialog.equals(loginRouterDialog)) {
                    presenter.loginAndBindNewRouter(loginPasswordEdit.getText().toString(), false, false);
                } else if (dialog.equals(noTendaDialog)) {
                    dialog.dismiss();
                }
                break;
            case R.id.id_dialogplus_cancel:
                dialog.dismiss();
                if (dialog.equals(loginRouterDialog)) {
                    loginRouterDialog = null;
                }
                break;
            case R.id.id_dialogplus_header_cross:
                dialog.dismiss();
                break;
            case R.id.id_routers_unbind_button:
                if (routersAdapter.isEditRouter()) {
                    presenter.unbindRouters(routersAdapter.getSns(), routersAdapter.isUnbindSelectLocalCloud());
                } else {
                    routersDialog.dismiss();
                    presenter.checkNewRouter();
                }
                break;
            case R.id.iv_close:
                hideGuideDialog();
                break;
            case R.id.iv_login_email:
            case R.id.iv_login_phone:
                toNextActivity(CloudAccountLoginActivity.class);
                hideGuideDialog();
                break;
            case R.id.iv_login_wechat:
                hideGuideDialog();
                break;
            case R.id.iv_login_qq:
            case R.id.iv_login_twitter:
                hideGuideDialog();
                break;
            case R.id.iv_login_sina:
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
            default:
                break;
        }
    }

    /**
     * Creates a fresh CallbackManager and registers it before requesting public_profile, so the
     * result passed on by onActivityResult reaches this callback. On success it fetches the Graph
     * profile; on error it shows the login-failed toast; on cancel it only logs.
     */
    private void facebookLogin() {
        LogUtil.i("PartyLogin", "facebookLogin");
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                LogUtil.i("PartyLogin", "loginResult=" + loginResult);
                getFacebookInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d("sssss", "token: ");
            }

            @Override
            public void onError(FacebookException exception) {
                LogUtil.e("PartyLogin", "token: " + exception);
                CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);
            }
        });
        // Passing this fragment makes the login activity report back to this fragment's
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(ConnectDevicesFragment.this, Arrays.asList("public_profile"));
    }

    /**
     * Builds a client that asks for an ID token and the basic profile, then starts the sign-in
     * activity from this fragment with RC_GET_TOKEN. The answer arrives in onActivityResult.
     */
    private void signIn() {
        if (getActivity() == null) {
            return;
        }
        // Request an ID token and the basic profile.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestProfile()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_GET_TOKEN);
    }

    /**
     * Called after each failed Google step so that the next attempt starts signed out. It does
     * nothing if signIn never ran.
     */
    private void signOut() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
        }
    }

    /**
     * Google results are picked out by request code. Every result, whatever its code, is also
     * passed to the Facebook CallbackManager once one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_GET_TOKEN: {
                handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
                break;
            }
        }
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * getResult throws ApiException on failure, which is logged and followed by a sign-out. On
     * success, the id, display name and photo URL go to cloudPartyLogin with provider "google". If
     * that succeeds, the user name is read from the reply, stored with the profile in the
     * cloud-info preferences, the assign-server socket is reset and cloud-account auth runs. Any
     * later failure dismisses the loading dialog, passes the code to ErrorHandle and signs out.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            LogUtil.i("PartyLogin", "zac=" + account.zac());
            account.getGrantedScopes();


            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("userID", account.getId());
                jsonObject.put("nickname", account.getDisplayName());
                // A null photo URL leaves "icon" out, since JSONObject.put with a null value
                // removes the key.
                jsonObject.put("icon", account.getPhotoUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The loading dialog is shown only after the Google account is confirmed; both the
            // failure and success paths below dismiss it.
            showLoadingDialog();
            LogUtil.i("PartyLogin", "jsonObject=" + jsonObject);
            requestService.cloudPartyLogin("google", jsonObject, new CloudICompletionListener() {
                @Override
                public void onFailure(int responseCode) {
                    LogUtil.i("PartyLogin", "cloudPartyLogin responseCode=" + responseCode);
                    dismissLoadingDialog();
                    ErrorHandle(responseCode);
                    signOut();
                }

                @Override
                public void onSuccess(BaseResult result) {
                    CmdAppPartyLoginAuthResult cmdAppPartyLoginAuthResult = (CmdAppPartyLoginAuthResult) result;
                    String username = "";
                    String json = cmdAppPartyLoginAuthResult.getJson();
                    try {
                        JSONObject JSONObject = new JSONObject(json);
                        // If the reply has no "name", getString throws, the catch logs it, and
                        // username stays empty; the empty name is then stored as it is.
                        username = JSONObject.getString("name");
                        LogUtil.i("PartyLogin", "JSONObject=" + JSONObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NetWorkUtils.getInstence().setUserName(username);
                    NetWorkUtils.getInstence().setPassWord("1");
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount, username);
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.ThridNiceName, account.getDisplayName());
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass, "1");
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoIcon, String.valueOf(account.getPhotoUrl()));
                    SocketManagerAssignServer.getInstance().resetSocket();
                    AuthAssignServerManager.getInstance().doAuth(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, false, true, new AuthAssignServerManager.OnAuthSuccessListener() {
                        @Override
                        public void onAuthFailed(int respCode) {
                            dismissLoadingDialog();
                            ErrorHandle(respCode);
                            signOut();
                        }

                        @Override
                        public void onAuthSuccess() {
                            dismissLoadingDialog();
                        }
                    });
                }
            });
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            LogUtil.e("PartyLogin", "signInResult:failed code=" + e.getStatusCode());
            signOut();
            e.printStackTrace();
        }
    }

    /**
     * Requests the signed-in user's Graph profile with the listed fields, then logs in to the
     * cloud with provider "facebook", sending only the id and name. A null profile shows the
     * login-failed toast. The success path matches the Google one, except that no icon is stored
     * and failures do not sign out. fragment holds this for use inside the nested callbacks.
     */
    public void getFacebookInfo(AccessToken currentAccessToken) {
        final ConnectDevicesFragment fragment = this;
        GraphRequest request = GraphRequest.newMeRequest(
                currentAccessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            final JSONObject object,
                            GraphResponse response) {
                        LogUtil.i("PartyLogin", "object" + String.valueOf(object));
                        if (object == null) {
                            CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);
                            return;
                        }
                        // optString returns an empty string for a missing key, so a missing id or
                        // name is sent as "".
                        String userId = object.optString("id");
                        String userName = object.optString("name");

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userID", userId);
                            jsonObject.put("nickname", userName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestService.cloudPartyLogin("facebook", jsonObject, new CloudICompletionListener() {
                            @Override
                            public void onFailure(int responseCode) {
                                fragment.dismissLoadingDialog();
                                ErrorHandle(responseCode);
                            }

                            @Override
                            public void onSuccess(BaseResult result) {
                                CmdAppPartyLoginAuthResult cmdAppPartyLoginAuthResult = (CmdAppPartyLoginAuthResult) result;
                                String username = "";
                                try {
                                    org.json.JSONObject JSONObject = new org.json.JSONObject(cmdAppPartyLoginAuthResult.getJson());
                                    username = JSONObject.getString("name");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                NetWorkUtils.getInstence().setUserName(username);
                                NetWorkUtils.getInstence().setPassWord("1");
                                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount, username);
                                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.ThridNiceName, jsonObject.optString("nickname"));
                                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass, "1");
                                SocketManagerAssignServer.getInstance().resetSocket();
                                AuthAssignServerManager.getInstance().doAuth(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, false, true, new AuthAssignServerManager.OnAuthSuccessListener() {
                                    @Override
                                    public void onAuthFailed(int respCode) {
                                        fragment.dismissLoadingDialog();
                                        ErrorHandle(respCode);
                                    }

                                    @Override
                                    public void onAuthSuccess() {
                                        fragment.dismissLoadingDialog();
                                    }
                                });
                            }
                        });

                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,first_name,last_name,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Built once and not cancelable, so only its confirm and close buttons, which both just
     * dismiss it, can close it.
     */
    @Override
    public void showNotSupportDialog() {
        if (mNotSupport == null) {
            View notFoundContent = LayoutInflater.from(activity).inflate(R.layout.ms_dialog_not_found_nova, null, false);
            mNotSupport = DialogPlus.newDialog(activity)
                    .setCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .setContentHolder(new ViewHolder(notFoundContent))
                    .setContentBackgroundResource(R.drawable.ms_down_load_bg)
                    .setMargin(Utils.dip2px(activity, 38), 0, Utils.dip2px(activity, 38), 0)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.btn_dialog_comfire:
                                case R.id.iv_dialog_cancle:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .create();
        }
        dialogplusDelayShow(mNotSupport);

    }

    /**
     * Builds a fresh dialog on each call. However it closes, the dismiss listener registers
     * parser.sn as a local router through MainPresenterUtils. Confirm also sets the link type to
     * LOCAL_LINK, then either tells the FragmentListener activity that the router is connected or,
     * for mesh devices, opens the mesh main screen with type 0.
     */
    @Override
    public void showFoundNewNova(final Protocal0100Parser parser, String ssid) {
        View notFoundContent = getActivity().getLayoutInflater().inflate(R.layout.ms_dialog_found_new_nova, null, false);
        novaConfirmButton = (Button) notFoundContent.findViewById(R.id.btn_dialog_comfire);
        novaNameText = (TextView) notFoundContent.findViewById(R.id.tv_dialog_nova_name);
        mFountNova = DialogPlus.newDialog(activity)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(notFoundContent))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        MainPresenterUtils.getInstence().addLocalRouter(parser.sn);
                    }
                })
                .setContentBackgroundResource(R.drawable.ms_down_load_bg)
                .setMargin(Utils.dip2px(activity, 38), 0, Utils.dip2px(activity, 38), 0)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.btn_dialog_comfire:
                                dialog.dismiss();
                                NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                                if (!Utils.isMeshDevices(parser)) {
                                    ((ConnectDevicesPresente.FragmentListener) getActivity()).connectedRouter();
                                } else {
                                    goToMeshMain(0);
                                }
                                break;
                            case R.id.iv_dialog_cancle:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
        novaNameText.setText(ssid);
        // A guide_done of 0 labels the button as starting the guide; any other value uses the
        // found-device text.
        if (parser.guide_done == 0) {
            novaConfirmButton.setText(R.string.mesh_guide_start);
        } else {
            novaConfirmButton.setText(R.string.found_new_dev_button_text);
        }
        dialogplusDelayShow(mFountNova);
    }

    /**
     * Shows the login guide only when the activity is alive, this fragment is visible to the user,
     * the app's show-guide flag is set and no cloud account is logged in. It then clears that
     * flag, so the guide does not appear again until the app sets it. A guide that is already
     * showing is not rebuilt.
     */
    @Override
    public void showCloudTip() {
        isChina = (Utils.getLanguageForPlugin().equals("zh"));
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!getUserVisibleHint()) {
                return;
            }
            if (!app.isShowGuide()) {
                return;
            }
            if (!Utils.isLoginCloudAccount()) {
                if (mLoginGuide == null || !mLoginGuide.isShowing()) {
                    View loginGuide = LayoutInflater.from(activity).inflate(R.layout.ms_dialog_login_guide_layout, null);
                    RelativeLayout enContainer = (RelativeLayout) loginGuide.findViewById(R.id.en_login_layout);
                    // Only the en_login_layout variant is made visible here, whatever value
                    // isChina holds.
                    enContainer.setVisibility(View.VISIBLE);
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
        }
    }


    @Override
    public void showLoadingDialog() {
        // Does nothing before onActivityCreated builds mLoginDialog, or while the activity is
        // finishing.
        if (mLoginDialog != null && !mLoginDialog.isShowing()) {
            if (!getActivity().isFinishing()) {
                mLoginDialog.show();
            }
        }
    }

    /**
     * Also closes the login guide, so the end of any sign-in clears both dialogs.
     */
    @Override
    public void dismissLoadingDialog() {
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            if (!getActivity().isFinishing()) {
                mLoginDialog.dismiss();
            }
        }
        if (mLoginGuide != null && mLoginGuide.isShowing()) {
            mLoginGuide.dismiss();
        }
    }

    @Override
    public void dismissBindToast() {
        if (bindToastDialog != null && bindToastDialog.isShowing()) {
            bindToastDialog.dismiss();
        }
    }

    public ConnectDevicesContract.ContractPrenter getPresenter() {
        return presenter;
    }
}
