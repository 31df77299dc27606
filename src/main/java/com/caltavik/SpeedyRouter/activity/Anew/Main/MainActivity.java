/*
 * Hosts a three-page pager (devices, toolbox, USB) driven by a bottom radio group, and acts as the
 * view for MainPresenter, turning router connection states into page content, dialogs and screen
 * changes. onCreate binds the views, wires the radio group and calls initFragment, which builds
 * the fragments once and shows offline tips when the "ROUTER" extra describes a remote router that
 * is offline; onNewIntent repeats that check. Most presenter callbacks swap the devices page's
 * content through ConnectDevicesReplaceFragment and disable toolbox actions with a reason text.
 * The login dialog, the selected page and the pending-login flag are shared between these
 * callbacks. The back key sends the task to the background instead of finishing.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectDevices.ConnectDevicesFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectDevices.ConnectDevicesPresente;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.SetGuideConfigureEffectFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MainPresenterUtils;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.RouterManageActivity;
import com.caltavik.SpeedyRouter.activity.Anew.SettingGuide.SettingGuideCheckingActivity;
import com.caltavik.SpeedyRouter.activity.Anew.SettingGuide.SettingGuideNoWanActivity;
import com.caltavik.SpeedyRouter.activity.Anew.ToolsBox.ToolsBoxFragmentNew;
import com.caltavik.SpeedyRouter.activity.Anew.Usb.UsbFragment;
import com.caltavik.SpeedyRouter.activity.Anew.UsbAll.UsbAllFragment;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerDevicesServer;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;
import com.caltavik.SpeedyRouter.view.NoSmothViewPager;
import com.caltavik.SpeedyRouter.view.ViewPagerTransFormer.MyFragmentViewAdapter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends BaseActivity<MainPresenter> implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener,
	ConnectDevicesPresente.FragmentListener,MainContract.mainView, UsbAllFragment.setVisibility {

	private static final String TAG = MainActivity.class.getSimpleName();
	@Bind(R.id.main_radio_btn_collect_device)
	RadioButton mDevices;

	@Bind(R.id.main_bottom_bar_radio_group)
	RadioGroup mainBottomBarRadioGroup;
	@Bind(R.id.id_main_fragment)
	NoSmothViewPager pager;
	@Bind({R.id.main_radio_btn_usb})
	RadioButton mainRadioBtnUsb;
	@Bind(R.id.id_header)
	RelativeLayout idHeader;
	@Bind(R.id.id_toolbar_title)
	TextView header;
	@Bind({R.id.main_radio_btn_toolbox})
	RadioButton mainRadioBtnToolbox;
	@Bind(R.id.id_header_title_explosion_icon)
	ImageView mTitleExplosionIcon;
	@Bind(R.id.id_main_action)
	RelativeLayout mainBottomLayout;

	/**
	 * Page order is fixed at 0 devices, 1 toolbox, 2 USB. onCheckedChanged and isShowRadioGroup
	 * rely on these indexes, and null means initFragment has not built the pages yet.
	 */
	private ArrayList<Fragment> fragList;
	ConnectDevicesFragment connectDevicesFragment;
	ToolsBoxFragmentNew toolBoxFragment;
	UsbFragment usbFragment;
	DialogPlus tipsDialog;
	DialogPlus backupTipsDialog;
	DialogPlus loginDialog;
	DisplayPasswordEditText passwordEdit;
	TextView ssidText;
	Button okButton;
	private RouterData mRouter;
	String successValue = "success";
	/**
	 * Last page index reported by onPageSelected; a repeat initFragment call returns the pager to
	 * it.
	 */
	private int selectFragment;
	/**
	 * Set only by the OK button and cleared by cancel, back-cancel and dissmissLoginDialog, so it
	 * marks a login attempt that is still pending.
	 */
	private boolean hasClickLoginDialog = false;

	public String mSsid;

	@Override
	protected void initData2() {
		// The presenter is created here, with this activity as its view.
		presenter = new MainPresenter(this);
	}
	@Override
	public void showNoLoginTips(String mSsid) {
		// The dialog is built lazily. Every dismiss path resets loginDialog to null, so the next
		// call rebuilds it with fresh views and listeners.
		if (loginDialog == null) {
			View v = getLayoutInflater().inflate(R.layout.new_layout_login_router_dialogplus, null, false);
			View footer = getLayoutInflater().inflate(R.layout.new_layout_dialogplus_one_button_save, null);
            okButton = (Button) footer.findViewById(R.id.id_dialogplus_ok);

            passwordEdit = (DisplayPasswordEditText) v.findViewById(R.id.id_dialogplus_login_edittext);
            ssidText = (TextView) v.findViewById(R.id.id_bind_router_ssid);

			loginDialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(v)).setFooter(footer).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(DialogPlus dialog, View view) {
					switch (view.getId()) {
						case R.id.id_dialogplus_ok:
							hasClickLoginDialog = true;
							// The dialog stays open after OK; the flag lets getLoginDialogVisibile
							// report that a login with the typed password is in progress.
							presenter.loginRoute(passwordEdit.getText().toString());
							break;

						case R.id.id_dialogplus_cancel:
							//忽略该路由器
							hasClickLoginDialog = false;
							dialog.dismiss();
							loginDialog = null;
							showNoLoginRouterTips();
							break;

						default:
							break;
					}
				}
			}).setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogPlus dialog) {
					// Back or an outside touch (the dialog is cancelable) takes the same fallback
					// as the cancel button.
					hasClickLoginDialog = false;
					showNoLoginRouterTips();
					loginDialog = null;
				}
			}).setOnDismissListener(dialog -> {
				// Runs on every dismissal, whatever caused it, so the keyboard is hidden and the
				// reference cleared in one place.
				Utils.hideSoftInput(passwordEdit);
				loginDialog = null;
			}).setMargin(Utils.dip2px(context, 38f), 0,
				Utils.dip2px(context, 38f), 0).setGravity(Gravity.CENTER).setCancelable(true)
				.setContentBackgroundResource(R.drawable.new_bg_bind_router).create();
		}
		// Only a non-empty ssid updates the stored ssid and the dialog label. With "" the label
		// keeps its previous text, and null is not filtered out by this check.
		if(!"".equals(mSsid)){
			this.mSsid = mSsid;
            ssidText.setText(mSsid);
            LogUtil.i("loginDialogSsid",mSsid);
			if (connectDevicesFragment != null) {
				connectDevicesFragment.showSsid(mSsid);
			}
        }
        okButton.setText(R.string.main_dialogbtn_login);

		// The show call reads loginDialog when the 500 ms timer fires on the main thread, so it
		// shows whichever dialog is current then. The empty error handler drops failures.
		Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> loginDialog.show(), throwable -> {
		});
	}

    @Override
    public boolean getLoginDialogVisibile(){
	    // True only when the dialog exists, is on screen, and OK has been pressed since the flag
	    // was last cleared.
	    boolean visibile = loginDialog != null && loginDialog.isShowing() && hasClickLoginDialog;
	    LogUtil.e("getLoginDialogVisibile", ""+visibile);
	    return visibile;
    }

    @Override
	public void dissmissLoginDialog(){
        hasClickLoginDialog = false;
	    // Hides the keyboard from whichever view holds focus, before the dialog is dismissed. The
	    // dialog is dismissed only while it is showing and the activity is not finishing;
	    // otherwise the reference is kept.
	    View focusView = getCurrentFocus();
	    if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
	    if(loginDialog!=null && loginDialog.isShowing() && !isFinishing()){
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

	@Override
	public void dissmissTips(){
		if (null != tipsDialog && tipsDialog.isShowing()) {
			tipsDialog.dismiss();
		}
		if (null != backupTipsDialog && backupTipsDialog.isShowing()) {
			backupTipsDialog.dismiss();
		}
	}

	@Override
	public void initWanState(){
		// Both fragments are dereferenced without a null check, so initFragment must have run
		// first. isAdded skips a page whose fragment is not attached yet.
		if (connectDevicesFragment.isAdded()) {
			LogUtil.i("main", "GetWanInfo");
			connectDevicesFragment.removeNoRefeshView();
			connectDevicesFragment.GetWanInfo();
			// The new-router check runs only for a cloud direct link. Its callback shows the
			// router only when it is new and the devices fragment still exists.
			if(NetWorkUtils.getmLinkType().equals(Constants.LinkType.CLOUD_DIRECT_LINK)) {
				MainPresenterUtils.getInstence().checkLocalNewRouter(new MainPresenterUtils.mainListener() {
					@Override
					public void guidDone(boolean isNew, Protocal0100Parser result, String routerSn) {
						if(isNew&&connectDevicesFragment!=null){
							connectDevicesFragment.showFoundNewNova(result,routerSn);
						}

					}
				});
			}
		}
		if(toolBoxFragment.isAdded()){
			// An empty reason re-enables the toolbox. This is the only method here that passes
			// true.
			toolBoxFragment.setRouterCanAction(true,"");
		}
	}

	/**
	 * 重连路由器
	 */
	@Override
	public void reConnectRouter() {

		if (connectDevicesFragment != null) {
			LogUtil.d("miyako", "reConnectRouter");
			connectDevicesFragment.autoConnectRouter();
		}
		// Toolbox actions are disabled with the no-router text while the reconnect runs.
		toolBoxFragment.setRouterCanAction(false,getString(R.string.toolbox_errtip_norouter));

	}

	@Override
	public void showBridgeModeTips(String msg) {
		ConnectDevicesReplaceFragment("bridge");
		toolBoxFragment.setRouterCanAction(false,msg);
	}

	@Override
	public void showTryConnectWifi() {
		ConnectDevicesReplaceFragment("settingGuide");
		toolBoxFragment.setRouterCanAction(false,getString(R.string.toolbox_errtip_norouter));
	}

	private void ConnectDevicesReplaceFragment(String msg) {
		// && binds tighter than ||, so this reads: fragment exists AND (no toolbox OR (download
		// dialog not showing AND reboot/reset dialog not showing)). For example, with the download
		// dialog on screen the condition is false and the devices page keeps its current content.
		if (connectDevicesFragment != null && (toolBoxFragment == null || (toolBoxFragment.mDownLoadDialog == null || !toolBoxFragment.mDownLoadDialog.isShowing())
		&&(toolBoxFragment.mRebootOrResetCenterDialog == null || !toolBoxFragment.mRebootOrResetCenterDialog.isShowing()))) {
			connectDevicesFragment.replaceFragment(msg);
		}
	}

	@Override
	public void showSetupWizardTips(boolean isNoWan) {
		// Both guides open through toNextActivity, so neither starts unless the activity is
		// resumed.
		if (isNoWan) {
			toNextActivity(SettingGuideNoWanActivity.class);
		} else {
			toNextActivity(SettingGuideCheckingActivity.class);
		}
	}

	public void reFreshSsid() {
		if (connectDevicesFragment != null) {
			connectDevicesFragment.reFreshSsid();
		}
	}

	@Override
	public void refreshToolBox() {
		if (toolBoxFragment != null) {
			toolBoxFragment.reFreshRouterAction();
		}
	}

	@Override
	public void showNoLoginRouterTips() {

		// Besides the "unlogin" content and toolbox text, this refreshes the ssid shown on the
		// devices page.
		ConnectDevicesReplaceFragment("unlogin");
		toolBoxFragment.setRouterCanAction(false, getString(R.string.toolbox_errtip_nologin));
		LogUtil.d(TAG, "showNoLoginRouterTips");
		LogUtil.d(TAG, "reFreshSsid");
		reFreshSsid();
	}

	@Override
	public void showRouterOfflineTips() {
		ConnectDevicesReplaceFragment("offline");
		toolBoxFragment.setRouterCanAction(false,getResources().getString(R.string.toolbox_errtip_norouter));
	}

	@Override
	public void setRouterOfflineTips() {
		// Only registers the callback. Its body, which also resets the devices socket, runs
		// whenever NetWorkUtils invokes it.
		NetWorkUtils.getInstence().setOfflineTips(v -> {
			ConnectDevicesReplaceFragment("offline");
			toolBoxFragment.setRouterCanAction(false, MainActivity.this.getResources().getString(R.string.toolbox_errtip_norouter));
			SocketManagerDevicesServer.getInstance().resetSocket();
		});
	}

	@Override
	public void isShowRadioGroup(int visibility) {
		// 8 equals View.GONE. Hiding the bar first checks the devices tab and jumps to page 0, so
		// the pager is not left on a page whose tab is hidden.
		if (8 == visibility ) {
			if(pager!=null) {
				mDevices.setChecked(true);
				pager.setCurrentItem(0, false);
			}
		}
		mainBottomLayout.setVisibility(visibility);
		// USB tab visibility is recomputed on every call, whatever visibility is passed.
		mainRadioBtnUsb.setVisibility(Utils.isUSBDevice() ? View.VISIBLE : View.GONE);
	}

	public void showDevicesFragment() {
		if (pager != null) {
			this.selectFragment = 0;
			pager.setCurrentItem(selectFragment);
			// performClick checks the devices button, which triggers onCheckedChanged and selects
			// page 0 a second time, this time without animation.
			mDevices.performClick();
		}
	}
	@Override
	public void updateSsid(String ssid) {
		mSsid = ssid;
	}
	public void initFragment() {
		LogUtil.i("main", "initFragment");
		idHeader.setVisibility(View.GONE);
			// The first call builds the pages; later calls only restore selectFragment.
			if (fragList == null) {
				fragList = new ArrayList<>();
				header.setText(presenter.getSsid());
				connectDevicesFragment = new ConnectDevicesFragment();// 设备
				fragList.add(connectDevicesFragment);
				toolBoxFragment = new ToolsBoxFragmentNew();//工具
				fragList.add(toolBoxFragment);
				usbFragment =new  UsbFragment();
				fragList.add(usbFragment);
				pager.setAdapter(new MyFragmentViewAdapter(getSupportFragmentManager(), fragList));
				pager.setOnPageChangeListener(this);
				// With three pages and a limit of 2, the other two pages stay within range from
				// any position, so their fragments are kept rather than destroyed.
				pager.setOffscreenPageLimit(2);
			} else {
				pager.setCurrentItem(selectFragment, false);
			}

		// The offline callback is registered again on every initFragment call.
		setRouterOfflineTips();
        RouterData router = (RouterData) getIntent().getSerializableExtra("ROUTER");
		// Only a router that is neither online nor local takes this path. Its ssid is stored
		// app-wide and shown before the offline tips.
		if (router != null && !router.isOnline() && !router.isLocal()) {
			app.setmSsid(router.getSsid());
			updateSsid(router.getSsid());
			if(null!=connectDevicesFragment) {
				connectDevicesFragment.showSsid(router.getSsid());
			}

			showRouterOfflineTips();
		}
	}

	@Override
	public void showNodevices() {
		// Ignored unless resumed. A saved managed-router serial means offline tips are shown here;
		// with none, the mesh screen is opened with isNoconnect 1 and this activity finishes
		// without animation.
		if (!isResumed)
			return;
		 if (!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey))) {
             showRouterOfflineTips();
         } else{
			Intent intent2Connect = new Intent(this, MeshMainActivity.class);
			intent2Connect.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent2Connect.putExtra("isNoconnect",1);
			startActivity(intent2Connect);
			overridePendingTransition(0, 0);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i("main", "onResume");
		// The router is re-read on each resume, so an intent replaced in onNewIntent is picked up.
		mRouter = (RouterData) getIntent().getSerializableExtra("ROUTER");
		mTitleExplosionIcon.setVisibility(Utils.isLoginCloudAccount() ? View.VISIBLE : View.GONE);
		if (pager != null && connectDevicesFragment!=null && fragList!=null) {
			// 按SP标记切回设备页
			if (SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.MainFragmentdir, CommonKeyValue.changeMainFragmentKey).equals("true")) {
				showDevicesFragment();
				// The flag is cleared right after use, so the switch happens once per time it is
				// set to "true".
				SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.MainFragmentdir, CommonKeyValue.changeMainFragmentKey, "");
			}
		}
		reFreshMenuLayout();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super is not called, so nothing is written into outState here.
		LogUtil.i("main", "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.i("main", "onRestoreInfstanceState");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetWorkUtils.getInstence().setMainActivity(MainActivity.class);
		setContentView(R.layout.new_activity_main);
		// Views are bound before the listener and initFragment, because both use bound fields.
		ButterKnife.bind(this);
		mainBottomBarRadioGroup.setOnCheckedChangeListener(this);
		initFragment();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground closes the login dialog and clears the pending-login flag.
		dissmissLoginDialog();
	}
	/**
	 * 跳转到另一个界面，不需要finish当前界面
	 */
	@Override
	public void toNextActivity(Class mClass) {
		// While not resumed, the request is dropped, not queued.
		if (isResumed) {
			Intent i = new Intent(this, mClass);
			startActivity(i);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.selectFragment = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids map to the same indexes as fragList, with smooth scrolling turned off.
		switch (checkedId) {
			case R.id.main_radio_btn_collect_device:
				pager.setCurrentItem(0, false);
				break;
			case R.id.main_radio_btn_toolbox:
				pager.setCurrentItem(1, false);
				break;
			case R.id.main_radio_btn_usb:
				pager.setCurrentItem(2, false);
				break;
			default:
				break;
		}
	}

	@Override
	public void reFreshActivity(boolean isLogin) {
		// When logged in, the router reconnects unless isRefreshFragment asks to wait. Otherwise a
		// saved serial gives offline tips; when there is none, showNodevices rechecks the same key
		// and so takes its mesh-screen branch.
		if (isLogin) {
			if(isRefreshFragment()){
				LogUtil.i(TAG,"正在等待重连路由器");
				return;

			}
			reConnectRouter();
		}else {
			if(!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir,CommonKeyValue.lastManageSnkey)))
			{
				showRouterOfflineTips();
			}else {
				showNodevices();
			}
		}
	}

	/**
	 * Returns false only when auto-connect has completed and no blocking toolbox dialog is up. For
	 * example, completed with the reboot/reset dialog showing gives true (wait), and not completed
	 * gives true regardless of the dialogs.
	 */
	private boolean isRefreshFragment() {
		if(SetGuideConfigureEffectFragment.isCompleteAutoConnected){
			if(toolBoxFragment!=null&& ((toolBoxFragment.mDownLoadDialog!=null&&toolBoxFragment
					.mDownLoadDialog.isShowing())||(toolBoxFragment.mRebootOrResetCenterDialog!=null&&toolBoxFragment.mRebootOrResetCenterDialog.isShowing()))){
				return true;
			}else {
				return false;
			}
		}else {
			return true;
		}
	}

	private void reFreshMenuLayout() {
		LogUtil.d("main", "检测云账号是否在线");
		SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount);
		SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass);
		// The assign-server socket is reset and notifications are requested only for a logged-in
		// cloud account. Both listener callbacks are empty, so the result is not used here.
		if (Utils.isLoginCloudAccount()) {
			SocketManagerAssignServer.getInstance().resetSocket();
			requestService.requestNotification(new CloudICompletionListener() {
				@Override
				public void onFailure(int errorCode) {}
				@Override
				public void onSuccess(BaseResult result) {}
			});
		}
	}

	@Override
	public void ErrorHandle(int errorCode) {
		// The shared handler goes first; once it reports the code as handled, nothing else runs.
		// Of the remaining codes, only 9004 and 9018 show the other-login dialog, and the rest are
		// ignored.
		if (ErrorHandle.handleRespCode(MainActivity.this, errorCode)) {
			return;
		}
		switch (errorCode) {
			case 9004:
			case 9018:
				CustomDialogPlus.showOtherLoginDialog(MainActivity.this.context);
				return;
		}
	}

	@Override
	public void onBackPressed() {
		// onKeyDown handles the back key with moveTaskToBack(true). Passing false here moves the
		// task only if this activity is the root of its task.
		moveTaskToBack(false);
	}

	@Override
	public void setMainBottomLayoutVisibility(int visibility) {
		mainBottomLayout.setVisibility(visibility);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key here means the activity is moved to the background rather than
		// finished.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			moveTaskToBack(true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls, such as onResume's router read
		// and reloadActivity's extras copy, see the new extras.
		setIntent(intent);
		RouterData router = (RouterData) getIntent().getSerializableExtra("ROUTER");
		if (router != null && !router.isOnline() && !router.isLocal()) {
			app.setmSsid(router.getSsid());
			updateSsid(router.getSsid());
			LogUtil.i("onNewIntent",router.getSsid());
			if(null!=connectDevicesFragment) {
				connectDevicesFragment.showSsid(router.getSsid());
			}
			showRouterOfflineTips();

		}


	}

	public void showNoLoginActivity(RouterData router) {
		LogUtil.d(TAG, "to RouterManageActivity");
		Intent intent = new Intent(context, RouterManageActivity.class);
		// The router travels as the same "ROUTER" extra that this activity reads.
		intent.putExtra("ROUTER", router);
		startActivity(intent);
		overridePendingTransition(R.anim.ms_pop_scale_in, R.anim.ms_activity_stay_static);
	}

	@Override
	public void reloadActivity() {
		LogUtil.i("LanguageUtils", "reloadActivity");
		showLoadingDialog();
		Intent i = new Intent(this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Extras are copied so that the "ROUTER" extra survives the restart. CLEAR_TOP, together
		// with finish, replaces this instance with a new one.
		if (getIntent().getExtras() != null) {
			i.putExtras(getIntent().getExtras());
		}
		startActivity(i);
		finish();
	}

	public void setRadioGroupEnable(boolean able) {
		// All three tabs are toggled together; the radio group itself is left unchanged.
		mDevices.setEnabled(able);
		mainRadioBtnUsb.setEnabled(able);
		mainRadioBtnToolbox.setEnabled(able);
	}

	@Override
	public void setPresenter(MainContract.mainPresenter presenter) {}

    @Override
    public void goToMeshMain(int isNoConnect) {
		LogUtil.d("miyako","goToMeshMain");
		// Works like showNodevices' mesh branch, but the caller chooses the isNoconnect value.
		// Nothing happens while the activity is not resumed.
		if(!isResumed)return;
		Intent intent2Connect = new Intent(this, MeshMainActivity.class);
		intent2Connect.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent2Connect.putExtra("isNoconnect",isNoConnect);
		startActivity(intent2Connect);
		overridePendingTransition(0, 0);
		finish();
    }

	@Override
	public void connectedRouter() {
		// Uses the same wait rule as reFreshActivity before the presenter sets up the connection.
		if (isRefreshFragment()) {
			LogUtil.i(TAG,"正在等待重连路由器");
			return;
		}
		presenter.initConnectRouter();
	}
}
