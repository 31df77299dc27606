/*
 * Main screen for mesh devices: a two-page pager (home fragment and settings box) switched by a
 * bottom radio group, and the view side of MeshMainContract driven by MeshMainPresenter. Presenter
 * callbacks such as showNodevices, showRouterOfflineTips or showNoLoginRouterTips mostly hide the
 * bottom bar and ask the home fragment to swap its inner content by a string tag. The adapter
 * captures the fragment instances as they are instantiated, so those callbacks do nothing to the
 * page while page 0 is absent. Static flags such as showSlectLocalRouter and isNoJupm carry state
 * across instances and are set from intent extras and callbacks.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.dialogplus.DialogPlus;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.GuideWelcome.GuideWelcomeActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.Fragment.MeshMainFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.Fragment.MeshMainFragmentPresente;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MainPresenterUtils;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.SettingBox.SettingBoxFragment;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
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
import com.caltavik.SpeedyRouter.view.NoSmothViewPager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MeshMainActivity extends BaseActivity<MeshMainPresenter>  implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,MeshMainFragmentPresente.FragmentListener, MeshMainContract.mainView{
    private static final String TAG = "MeshMainActivity";

    public String mSsid;
    DialogPlus loginDialog;
    /**
     * Part of the test in getLoginDialogVisibile; dissmissLoginDialog resets it to false.
     */
    private boolean hasClickLoginDialog = false;
    /**
     * Filled by SlidePagerAdapter.instantiateItem, not getItem, so it also points at a fragment
     * the FragmentManager restored; stays null until page 0 is instantiated.
     */
    private MeshMainFragment meshMainFragment;
    private SettingBoxFragment mSettingFragment;

    @Bind(R.id.main_radio_wifi)
    RadioButton mainRadioWifi;
    @Bind(R.id.main_radio_setting)
    RadioButton mainRadioSetting;
    @Bind(R.id.main_bottom_radio_group)
    RadioGroup mainBottomRadioGroup;
    @Bind(R.id.main_bottom_layout)
    RelativeLayout mainBottomLayout;
    @Bind(R.id.main_content_fragment)
    NoSmothViewPager mainContentFragment;
    private ArrayList<Fragment> mFragmentList;
    private int mSelected;
    public static boolean delAllNode = false;
    /**
     * Static, so it outlives this instance and is visible to other classes; initFragment and
     * onNewIntent set it true only for the extra isNoconnect equal to 2, showLocalRouters sets it
     * true, closeLocalRounters clears it.
     */
    public static boolean showSlectLocalRouter = false;
    /**
     * When true, showNodevices returns before hiding the bottom bar or showing the no-device page.
     */
    public static boolean isNoJupm = false;

    /**
     * Must be set through setmSwitch before the settings tab is checked, because onCheckedChanged
     * calls onChange without a null check.
     */
    private ISwitchFragment mSwitch;
    public interface ISwitchFragment {
        void onChange();
    }
    public void setmSwitch(ISwitchFragment mSwitch) {
        this.mSwitch = mSwitch;
    }
    /**
     * Fixed two pages: position 0 is the mesh home fragment, 1 the settings box. getItem runs only
     * when the FragmentManager holds no fragment for the position, which is why the instances are
     * recorded in instantiateItem.
     */
    private class SlidePagerAdapter extends FragmentPagerAdapter {
        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new MeshMainFragment();
                case 1:
                    return new SettingBoxFragment();
                default:
                    return null;
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a new fragment from getItem or the one already attached for
            // this position, so the fields match the live fragments in both cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            switch (position) {
                case 0:
                    meshMainFragment = (MeshMainFragment) fragment;
                    break;
                case 1:
                    mSettingFragment = (SettingBoxFragment) fragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetWorkUtils.getInstence().setMainActivity(MeshMainActivity.class);
        setContentView(R.layout.ms_activity_main);
        // Must run before init, which attaches listeners to the bound radio group and pager.
        ButterKnife.bind(this);
        init();
        //未完成引导的Mesh设备进入设置向导
        if(app.getBasicInfo().guide_done==0&& Utils.isMeshDevices(app.getBasicInfo())){
            showSetupWizardTips(false);
        }
    }



    @Override
    protected void initData2() {
        // The presenter is created here, not in onCreate; its other methods used below rely on it.
        presenter = new MeshMainPresenter(this);
    }


    private void init() {
        mainBottomRadioGroup.setOnCheckedChangeListener(this);
        mainContentFragment.addOnPageChangeListener(this);
        initFragment();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initFragment() {
        mainContentFragment.setAdapter(new SlidePagerAdapter(getSupportFragmentManager()));
        // A missing extra reads as 0; value 1, or no network, shows the no-device page, which
        // while meshMainFragment is still null only hides the loading dialog. Value 2 sets
        // showSlectLocalRouter true and every other value sets it false.
        int isNoconnect=getIntent().getIntExtra("isNoconnect",0);
        if(isNoconnect==1|| !Utils.isNetworkAvailable(TenApplication.getApplication())){
            showNodevices();
        }
        LogUtil.d("jiang6","isNoconnect = "+isNoconnect);
        if(isNoconnect==2){
            showSlectLocalRouter=true;
        }else {
            showSlectLocalRouter=false;
        }
    }
    private void reFreshMenuLayout() {
        LogUtil.d(TAG, "检测云账号是否在线");
        SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount);
        SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass);
        // Only with a logged-in cloud account: the assigned-server socket is reset before the
        // notification request, and neither callback acts on the result beyond logging.
        if (Utils.isLoginCloudAccount()) {
            SocketManagerAssignServer.getInstance().resetSocket();
            requestService.requestNotification(new CloudICompletionListener() {
                @Override
                public void onSuccess(BaseResult baseResultModel) {

                }
                @Override
                public void onFailure(int errorCode) {
                    LogUtil.d(TAG, "检测云账号是否在线");
                }
            });
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // setCurrentItem with false jumps without the slide animation; only the settings tab fires
        // the mSwitch callback.
        switch (checkedId) {
            case R.id.main_radio_wifi:
                mainContentFragment.setCurrentItem(0,false);
                break;
            case R.id.main_radio_setting:
                mainContentFragment.setCurrentItem(1,false);
                mSwitch.onChange();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        mSelected = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void goToOldMain(RouterData connectedData) {
        // Does nothing unless resumed, so a call arriving while in the background leaves this
        // screen in place.
        if (!isResumed) {
            return;
        }
        // A null connectedData leaves the current link type unchanged; otherwise a local router
        // selects LOCAL_LINK and any other selects CLOUD_DIRECT_LINK.
        if (connectedData != null){
            NetWorkUtils.setmLinkType(connectedData.isLocal() ? Constants.LinkType.LOCAL_LINK : Constants.LinkType.CLOUD_DIRECT_LINK);
        }
        Intent intent = new Intent(this, MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity and removes anything above it;
        // the zero transition and finish make the switch look like a page swap.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void setPresenter(MeshMainContract.mainPresenter presenter) {

    }

    @Override
    public void reFreshActivity(boolean shouldInit) {
        // Three outcomes: shouldInit true reconnects through the home fragment; otherwise a stored
        // last managed serial shows the offline page; with none stored the no-device page is
        // shown.
        if (shouldInit) {
            reConnectRouter();
        } else if (!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey))) {
            showRouterOfflineTips();
        } else {
            showNodevices();
        }
    }
    @Override
    public void ErrorHandle(int respCode) {
        // The shared handler runs first; when it returns true the code is treated as handled and
        // nothing more happens here.
        if (ErrorHandle.handleRespCode(MeshMainActivity.this, respCode)) {
            return;
        }
        // Of the remaining codes only 9004 and 9018 act, both showing the other-login dialog; all
        // others are ignored.
        switch (respCode) {
            case 9004:
            case 9018:
                CustomDialogPlus.showOtherLoginDialog(context);
                break;
            default:
                break;
        }
    }

    @Override
    public void setRouterOfflineTips() {
        // Registers the click action with NetWorkUtils: the same bar hiding and "offline" swap as
        // showRouterOfflineTips, without hiding the loading dialog.
        NetWorkUtils.getInstence().setOfflineTips(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottomLayout();
                MeshMainReplaceFragment("offline");
            }
        });
    }

    /**
     * Tags used in this class are "offline", "localSelect" and "unlogin"; a no-op while the home
     * fragment is null.
     */
    private void MeshMainReplaceFragment(String tag
    ) {
        if (meshMainFragment != null) {
            meshMainFragment.replaceFragment(tag
            );
        }
    }

    @Override
    public void showBottomLayout() {
        if (mainBottomLayout != null && mainBottomLayout.getVisibility() != View.VISIBLE) {
            mainBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMeshHomePage() {
        LogUtil.i("skyHuang","showMeshHomePage  meshMainFragment id="+meshMainFragment);
        if (meshMainFragment != null) {
            if(app.getBasicInfo().guide_done==0){
                //未完成引导时延迟一秒再显示首页
                final MeshMainActivity context=this;
                // With the guide unfinished the home page appears after a one-second timer on the
                // main thread; the lambda reads meshMainFragment when it fires, and errors are
                // dropped.
                Observable
                        .timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> {
                            context.meshMainFragment.showMeshHomePage();
                        },e -> {
                        });
            }else{
                meshMainFragment.showMeshHomePage();
            }
        }
    }

    @Override
    public boolean getUnLoginFragmentVisibile() {
        // Returns false while the home fragment is null or the activity is finishing.
        return meshMainFragment!=null&&!isFinishing()?meshMainFragment.isUnLoginShown():false;
    }

    @Override
    public boolean getLoginDialogVisibile() {
        // All three must hold, so a dialog that is showing still counts as hidden until
        // hasClickLoginDialog is true.
        boolean show = loginDialog != null && loginDialog.isShowing() && hasClickLoginDialog;
        LogUtil.e("getLoginDialogVisibile", show + "");
        return show;
    }

    @Override
    public void dissmissLoginDialog() {
        // Reset first, so getLoginDialogVisibile reports false even when the dismiss below is
        // skipped because the activity is finishing.
        hasClickLoginDialog = false;
        // The keyboard is hidden through the focused view's window token before the dialog goes
        // away; with no focused view this step is skipped.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (loginDialog != null && loginDialog.isShowing() && !isFinishing()) {
            loginDialog.dismiss();
            // Dropping the reference makes a repeated call a no-op.
            loginDialog = null;
        }
    }
    @Override
    public void dissmissTips() {

    }

    @Override
    public void showNodevices() {
        // The loading dialog is hidden in every case; the page change needs the fragment, a live
        // activity and isNoJupm false.
        hideLoadingDialog();
        if (meshMainFragment != null && !isFinishing()) {
            if (this.isNoJupm) {
                return;
            }
            hideBottomLayout();
            meshMainFragment.showNodevice();
        }
    }

    @Override
    public void showLocalRouters() {
        hideLoadingDialog();
        // The flag is set even when the fragment is null; the early return when the local-router
        // page is already shown avoids replacing it again.
        showSlectLocalRouter = true;
        if (meshMainFragment != null && !isFinishing()) {
            if (meshMainFragment.isLocalRoutersShown()) {
                return;
            }
            hideBottomLayout();
            MeshMainReplaceFragment("localSelect");
        }
    }

    @Override
    public void showNoLoginTips() {
        // Re-runs login for the current basic-info serial with reconnect requested.
        presenter.initLogin(app.getBasicInfo().sn,true);
    }

    public void closeLocalRounters() {
        // Cleared before presenter.start so the restarted flow sees the local-router selection
        // closed.
        showSlectLocalRouter = false;
        presenter.start();
    }
    public void reFreshSsid() {
        if (meshMainFragment != null) {
            meshMainFragment.reFreshSsid();
        }
    }

    @Override
    public void showSetupWizardTips(boolean shouldShowv2Setup) {
        // Maps the serial to itself, and the mesh id to the serial when present, under
        // ManageSnDir; these writes happen even when the activity is not resumed.
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, app.getBasicInfo().sn, app.getBasicInfo().sn);
        if (!TextUtils.isEmpty(app.getBasicInfo().mesh_id)) {
            SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, app.getBasicInfo().mesh_id, app.getBasicInfo().sn);
        }

        if (!isResumed) {
            return;
        }
        toNextActivity(GuideWelcomeActivity.class);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    @Override
    public void toNextActivity(Class aimClass) {
        startActivity(new Intent(this, aimClass));
    }
    @Override
    public boolean shouldInitConnectRouter() {
        // True when the fragment is null or either page is not shown; false only when both the
        // no-connect and the local-router pages are shown.
        return meshMainFragment == null || !meshMainFragment.isNoconnectShown() || !meshMainFragment.isLocalRoutersShown();
    }
    @Override
    public void initWanState() {
        // Skipped until the home fragment is attached; under a cloud direct link it also checks
        // for a new local router and shows the prompt only when the callback reports the guide
        // done and the fragment still exists.
        if (meshMainFragment != null && meshMainFragment.isAdded()) {
            LogUtil.i("main","GetWanInfo");
            meshMainFragment.GetWanInfo();
            if (NetWorkUtils.getmLinkType().equals(Constants.LinkType.CLOUD_DIRECT_LINK)) {
                MainPresenterUtils.getInstence().checkLocalNewRouter(new MainPresenterUtils.mainListener() {
                    @Override
                    public void guidDone(boolean guildDone, Protocal0100Parser parser, String localIP) {
                        if (guildDone && meshMainFragment != null) {
                            meshMainFragment.showFoundNewNova(parser, localIP);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showRouterOfflineTips() {
        hideLoadingDialog();
        hideBottomLayout();
        MeshMainReplaceFragment("offline");
    }
    //未登录路由器时显示未登录页面
    @Override
    public void showNoLoginRouterTips() {
        hideBottomLayout();
        if(!getUnLoginFragmentVisibile()){
            MeshMainReplaceFragment("unlogin");
        }
        reFreshSsid();
    }

    @Override
    public void connectedRouter() {
        presenter.initConnectRouter();
    }
    @Override
    public void reConnectRouter() {
        if (meshMainFragment != null) {
            meshMainFragment.autoConnectRouter();
        }
    }

    @Override
    public void hideBottomLayout() {
        // Nothing happens when the bar is already GONE; hiding it also returns the pager to page 0
        // and checks the wifi tab, whose listener never fires mSwitch.
        if (mainBottomLayout != null && mainBottomLayout.getVisibility() != View.GONE) {
            mainBottomLayout.setVisibility(View.GONE);
            if (mainContentFragment != null) {
                mainContentFragment.setCurrentItem(0, false);
            }
            if (mainBottomRadioGroup != null) {
                mainBottomRadioGroup.check(R.id.main_radio_wifi);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键将应用退到后台
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing this screen.
            this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so the getIntent calls below read the new extras, not the launch
        // intent.
        setIntent(intent);
        if (getIntent().getIntExtra("PAGE", -1) == 0) {
            mainBottomRadioGroup.check(R.id.main_radio_wifi);
        }
        // Same isNoconnect handling as initFragment. showNodevices hides the loading dialog before
        // the shouldLoading extra may show it again.
        int isNoconnect=getIntent().getIntExtra("isNoconnect",0);
        if(isNoconnect==1|| !Utils.isNetworkAvailable(TenApplication.getApplication())){
            showNodevices();
        }
        LogUtil.d("jiang6","isNoconnect2 = "+isNoconnect);
        if(isNoconnect==2){
            showSlectLocalRouter=true;
        }else {
            showSlectLocalRouter=false;
        }
        if (getIntent().getBooleanExtra("shouldLoading", false)) {
            showLoadingDialog();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.i("jiang3","onRestoreInfstanceState");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground rechecks the network, then reruns the cloud-account check.
        if (!Utils.isNetworkAvailable(TenApplication.getApplication())) {
            showNodevices();
        }
        reFreshMenuLayout();
    }
}
