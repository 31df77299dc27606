/*
 * Lower half of the screen for a single connected device: a list of actions (speed limit, parental
 * control, alias, device type, connection info, blacklist) that forwards each user choice to a
 * ConnectedOneDevActionListPresente. The presenter arrives through setPresenter and is started in
 * onResume. It then calls back the view methods here, such as showQosInfo, hideLoadingDialog and
 * initBlackItem, to fill in state and unlock the buttons, which start disabled. Four DialogPlus
 * sheets share the single onClick(DialogPlus, View) handler, which tells them apart by comparing
 * the clicked dialog with each stored field. The device MAC, name and access type are read from
 * the host ConnectedOneDeviceActivity and from the ConnectedOneDeviceSpeedFragment in the upper
 * container.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDeviceInfo.ConnectedOneDeviceInfoActivity;
import com.caltavik.SpeedyRouter.activity.Anew.ParentControlActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CleanableEditText;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;
import com.caltavik.SpeedyRouter.view.pickerview.picker.PickerView;
import com.caltavik.SpeedyRouter.view.pickerview.wheel.adapter.ArrayWheelAdapter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ConnectedOneDeviceActionListFragment extends BaseFragment implements View.OnClickListener, OnClickListener, ConnectedOneDeviceConstract.ConnectedOneDevBottomView {
    ConnectedOneDeviceConstract.ConnectedOneDevActionListPresente presenter;
    /**
     * Request code for DeviceTypeActivity. onActivityResult only accepts a result carrying this
     * code.
     */
    private static final int SET_DEVICE_TYPE = 1004;
    /**
     * Preset rate pairs that the low, medium and high buttons in the speed-limit dialog write into
     * the upload and download fields. They are entered as text, so the presenter receives the same
     * strings a user would type.
     */
    private final int lowUpRate = 20;
    private final int lowDownRate = 50;
    private final int mediumUpRate = 50;
    private final int mediumDownRate = 300;
    private final int highUpRate = 150;
    private final int highDownRate = 200;
    /**
     * Device-type index. It is read from the "devType" extra, sent to DeviceTypeActivity, and
     * replaced by that screen's result. It defaults to 20 whenever the extra is missing.
     */
    private int pos;

    @Bind(R.id.id_connect_one_device_Qos_item)
    RelativeLayout mQosItem;
    @Bind(R.id.id_connect_one_device_parent_item)
    RelativeLayout mParentItem;
    @Bind(R.id.id_connect_one_device_online_tip_item)
    RelativeLayout mOnlineTipItem;
    @Bind(R.id.id_connect_one_device_modify_alias_item)
    RelativeLayout mModifyAlias;
    @Bind(R.id.id_connect_one_device_internet_info_item)
    RelativeLayout mInternetInfoItem;
    @Bind(R.id.id_connect_one_device_add_black_list_item)
    RelativeLayout mAddBlacklistItem;
    @Bind(R.id.id_connect_one_device_online_tips_swtich)
    ToggleButton onlineTipSwitch;
    @Bind(R.id.parent_control_state)
    TextView pcState;
    @Bind(R.id.speed_limit_state)
    TextView spLimitState;
    @Bind(R.id.id_connect_one_device_type)
    RelativeLayout mDeviceType;
    @Bind(R.id.id_device_one_limit_rate_display)
    TextView mLimitRateDisplay;

    /**
     * These dialog references double as identity keys in onClick(DialogPlus, View). A null field
     * never equals a dialog, so clearing limitSpeedDialog turns off its button handling.
     */
    DialogPlus limitSpeedDialog;
    DialogPlus modifyAliasDialog;
    DialogPlus handModifyAliasDialog;
    DialogPlus addBlackListDialog;

    /**
     * Views found inside the dialog layouts rather than bound from the fragment layout. They stay
     * null until the matching dialog has been built, which is why showQosInfo checks them before
     * use.
     */
    ToggleButton speedLimitSwitch;
    EditText uploadLimitEdit;
    EditText downloadLimitEdit;
    PickerView namePicker;
    PickerView devicePicker;
    TextView nameDisplay;
    CleanableEditText aliasEdit;
    Button lowButton;
    Button mediumButton;
    Button highButton;

    /**
     * Parallel word lists for the two alias pickers. The chosen alias is slideNames[i] +
     * deviceNames[j], using the selected index of each picker.
     */
    String[] deviceNames;
    String[] slideNames;


    @Override
    public int getLayoutID() {
        return R.layout.fragment_connect_one_device_bottom;
    }

    /**
     * Called from onActivityCreated, so the bound views already exist. The parental-control row is
     * shown only when Utils.IsModleCmdAlive(1200) returns true.
     */
    private void initView() {
        if (Utils.IsModleCmdAlive(1200)) {
            mParentItem.setVisibility(View.VISIBLE);
        } else {
            mParentItem.setVisibility(View.GONE);
        }
        mQosItem.setOnClickListener(this);
        mParentItem.setOnClickListener(this);
        mModifyAlias.setOnClickListener(this);
        mInternetInfoItem.setOnClickListener(this);
        mAddBlacklistItem.setOnClickListener(this);
        mDeviceType.setOnClickListener(this);
        onlineTipSwitch.setOnClickListener(this);
        // Every action row starts disabled. hideLoadingDialog(enable) is the path that switches
        // them back on.
        setActionEnable(false);//控制Action区域按钮是否可用

        pos = getActivity().getIntent().getIntExtra("devType", 20);
        // The blacklist row stays disabled until initBlackItem runs. It is hidden outright when
        // getMac() equals Utils.getMacAddr().
        mAddBlacklistItem.setEnabled(false);
        mAddBlacklistItem.setVisibility(getMac().equals(Utils.getMacAddr()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns early if the views are not bound or the fragment is detached, because callbacks can
     * arrive at either time. The online-tip row is hidden on every call, whatever enable is.
     */
    private void setActionEnable(boolean enable) {
        if (mQosItem == null || getActivity() == null) {
            return;
        }
        mQosItem.setEnabled(enable);
        mOnlineTipItem.setEnabled(enable);
        mOnlineTipItem.setVisibility(View.GONE);
        mParentItem.setEnabled(enable);
        mModifyAlias.setEnabled(enable);
        mInternetInfoItem.setEnabled(enable);
    }

    /**
     * The presenter is restarted on every resume, not only the first. Its absence is tolerated
     * because setPresenter may not have run yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.start();
        }
    }

    /**
     * A single listener for every row and for the online-tip switch. Rows that need extra context
     * pass the device MAC taken from the host activity. The device-type screen is opened for a
     * result so that pos can be updated.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.id_connect_one_device_Qos_item:
                showLimitSpeedDialog();
                break;
            // isChecked() already reflects the new state when the click arrives, so the presenter
            // receives the value the user just chose.
            case R.id.id_connect_one_device_online_tips_swtich:
                presenter.initOnlineTipSwitch(onlineTipSwitch.isChecked());
                break;
            case R.id.id_connect_one_device_type://设备类型
                intent = new Intent(getActivity(), DeviceTypeActivity.class);
                intent.putExtra("mac", getMac());
                intent.putExtra("devType", pos);
                startActivityForResult(intent, SET_DEVICE_TYPE);
                break;
            case R.id.id_connect_one_device_parent_item:
                intent = new Intent(getActivity(), ParentControlActivity.class);
                intent.putExtra("mac", getMac());
                intent.putExtra("title", getName());
                intent.putExtra("imageId", Utils.getDeviceLogId(getMac()));
                intent.putExtra("bgId", Utils.getDeviceBg(getMac()));
                intent.putExtra("accessType", getAccessType());
                startActivity(intent);
                break;
            case R.id.id_connect_one_device_modify_alias_item:
                showModifyAlias();
                break;
            case R.id.id_connect_one_device_internet_info_item:
                intent = new Intent(getActivity(), ConnectedOneDeviceInfoActivity.class);
                intent.putExtra("mac", getMac());
                startActivity(intent);
                break;
            case R.id.id_connect_one_device_add_black_list_item:
                showAddBlackListDialogPlusPlus();
                break;

        }

    }

    /**
     * Returns "" when the upper container does not hold a ConnectedOneDeviceSpeedFragment. The
     * instanceof test also covers an empty container, since null fails instanceof.
     */
    private String getName() {
        BaseFragment fragment = (BaseFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.id_connect_one_device_up_contain);
        if (fragment instanceof ConnectedOneDeviceSpeedFragment) {
            return ((ConnectedOneDeviceSpeedFragment) fragment).getTitle();
        }
        return "";
    }


    /**
     * Casts the inherited activity field without a check. This assumes the host is always
     * ConnectedOneDeviceActivity, which is what d() is called on.
     */
    private int getAccessType() {
        return ((ConnectedOneDeviceActivity) activity).d();

    }

    /**
     * Returns "" while the fragment has no activity, so comparisons such as getMac().equals(...)
     * never see null from this side.
     */
    private String getMac() {

        if (activity == null) {
            return "";
        }
        ConnectedOneDeviceActivity activity1 = (ConnectedOneDeviceActivity) activity;
        return activity1.b();
    }

    /**
     * Built once, on first use, and then reused. Its clicks go to onClick(DialogPlus, View), where
     * the add button calls presenter.addBlackList().
     */
    private void showAddBlackListDialogPlusPlus() {
        if (addBlackListDialog == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.new_layout_connect_one_device_addblacklist_dialogplus, null);
            addBlackListDialog = DialogPlus.newDialog(getActivity())
                    .setContentHolder(new ViewHolder(view))
                    .setOnClickListener(this)
                    .setCancelable(true)
                    .setGravity(Gravity.BOTTOM)
                    .create();

        }
        addBlackListDialog.show();

    }

    /**
     * Presenter callback at the end of a load. It hides the host's loading dialog, then enables or
     * disables the action rows through setActionEnable.
     */
    @Override
    public void hideLoadingDialog(boolean enable) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideLoadingDialog();
        }
        setActionEnable(enable);
    }

    @Override
    public void toNextActivity(Class class1) {
        Intent intent = new Intent(getActivity(), class1);
        startActivity(intent);

    }

    @Override
    public void setPresenter(ConnectedOneDeviceConstract.ConnectedOneDevActionListPresente presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSpeedStateVisible(int state) {
        if (spLimitState != null) {
            spLimitState.setVisibility(state);
        }
    }

    /**
     * state is passed straight to setVisibility, so callers must send View.VISIBLE, View.INVISIBLE
     * or View.GONE. It is ignored while the activity is gone or finishing.
     */
    @Override
    public void showPcStateVisible(int state) {
        if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }
        if (pcState != null) {
            pcState.setVisibility(state);
        }
    }

    /**
     * The dialog is cached only while open. The dismiss and cancel listeners set limitSpeedDialog
     * to null, so the next open inflates fresh views and reassigns the switch, edits and buttons.
     */
    private void showLimitSpeedDialog() {
        if (limitSpeedDialog == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.new_layout_dialog_plus_qos_limit_speed, null);
            speedLimitSwitch = (ToggleButton) view.findViewById(R.id.id_dialogplus_qos_speed_limit_switch);
            uploadLimitEdit = (EditText) view.findViewById(R.id.id_dialogplus_upload_limit_edit);
            downloadLimitEdit = (EditText) view.findViewById(R.id.id_dialogplus_download_limit_edit);

            lowButton = (Button) view.findViewById(R.id.id_dialogplus_limit_low_btn);
            mediumButton = (Button) view.findViewById(R.id.id_dialogplus_limit_medium_btn);
            highButton = (Button) view.findViewById(R.id.id_dialogplus_limit_high_btn);

            limitSpeedDialog = DialogPlus.newDialog(getActivity())
                    .setContentHolder(new ViewHolder(view))
                    .setOnClickListener(this)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(dialog -> {
                        LogUtil.e("dialog", "dialog.dismiss");
                        // Hides the soft keyboard from whichever view still has focus, usually one
                        // of the rate edits, so the keyboard does not stay up after the sheet
                        // closes.
                        View view1 = getActivity().getCurrentFocus();
                        if (view1 != null) {
                            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        }
                        limitSpeedDialog = null;
                    })
                    .setOnCancelListener(dialog -> limitSpeedDialog = null)
                    .setCancelable(true)
                    .create();
        }
        // Requests the current QoS values after the edits have been assigned above. showQosInfo
        // writes only into edits that are non-null.
        presenter.initQosInfo();
        limitSpeedDialog.show();

    }

    /**
     * Inflates a new view and dialog each time, replacing the previous modifyAliasDialog
     * reference. The pickers are filled from the two string arrays, and the current device name is
     * shown in nameDisplay when the upper fragment provides one.
     */
    private void showModifyAlias() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.new_layout_connect_one_device_slide_modify_alias, null);

        namePicker = (PickerView) view.findViewById(R.id.id_dialogplus_modify_alias_slide_name);
        nameDisplay = (TextView) view.findViewById(R.id.id_dialogplus_name);
        slideNames = getActivity().getResources().getStringArray(R.array.pickview_slide_name);
        namePicker.setAdapter(new ArrayWheelAdapter(slideNames));
        namePicker.select(2);
        devicePicker = (PickerView) view.findViewById(R.id.id_dialogplus_modify_alias_slide_device);
        deviceNames = getActivity().getResources().getStringArray(R.array.pickview_slide_device_router);
        devicePicker.setAdapter(new ArrayWheelAdapter(deviceNames));
        devicePicker.select(2);

        modifyAliasDialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setOnClickListener(this)
                .setGravity(Gravity.BOTTOM)
                .setFooter(R.layout.dialogplus_bottom_btns)
                .create();
        BaseFragment upFragment = (BaseFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.id_connect_one_device_up_contain);
        if (upFragment instanceof ConnectedOneDeviceSpeedFragment) {
            ConnectedOneDeviceSpeedFragment fragment = (ConnectedOneDeviceSpeedFragment) upFragment;
            nameDisplay.setText(fragment.getTitle());
        }
        namePicker.select(6);
        devicePicker.select(5);
        modifyAliasDialog.show();

    }

    /**
     * Free-text alias entry, reached from the picker dialog's hand-edit icon. The edit is
     * prefilled with the current name.
     */
    private void showHandModifyAlias() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.new_layout_hand_modify_alias_dialogplus, null);
        aliasEdit = (CleanableEditText) view.findViewById(R.id.id_dialogplus_hand_modefy_alias);
        handModifyAliasDialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setMargin(Utils.dip2px(getActivity(), 38), 0, Utils.dip2px(getActivity(), 38), 0)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.new_bg_modify_alias_hand_header)
                .setOnDismissListener(dialog -> {
                    View view1 = getActivity().getCurrentFocus();
                    if (view1 != null) {
                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                })
                .setOnClickListener(this)
                .create();

        if (aliasEdit != null) {
            aliasEdit.setText(getName());
            // After 500 ms, on the main thread, the dialog is shown and focus moved into the edit
            // before the keyboard is forced open. Errors from the timer are swallowed.
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                LogUtil.e("showHandModifyAlias", "shaowwww");
                handModifyAliasDialog.show();
                aliasEdit.setFocusable(true);
                aliasEdit.setFocusableInTouchMode(true);
                aliasEdit.requestFocus();
                InputMethodManager inputService = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputService.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }, throwable -> {
            });
        }
    }

    /**
     * Codes that ErrorHandle.handleRespCode does not handle are dropped, except 9004 and 9018,
     * which show the other-login dialog.
     */
    @Override
    public void ErrorHandle(int code) {
        if (!ErrorHandle.handleRespCode(getActivity(), code)) {
            if (code == 9004 || code == 9018) {
                CustomDialogPlus.showOtherLoginDialog(activity);
            }
        }
    }

    /**
     * The checks below are separate ifs, not else-ifs, so each stored dialog is compared in turn.
     * The cancel button is tested first for any dialog. The ok ID appears in three dialogs, which
     * is why it is matched only inside each dialog's own block.
     */
    @Override
    public void onClick(DialogPlus dialog, View view) {
        if (view.getId() == R.id.id_dialogplus_cancel) {
            // limitSpeedDialog is cleared before dismiss, so the comparison just below is false
            // and its switch is skipped for this click.
            if (dialog.equals(limitSpeedDialog)) {
                limitSpeedDialog = null;
            }
            dialog.dismiss();
        }
        if (dialog.equals(limitSpeedDialog)) {
            switch (view.getId()) {
                case R.id.id_dialogplus_ok:
                    if (presenter != null) {
                        // The switch becomes 1 or 0, and the rates are sent as raw text. Any
                        // parsing or range check is left to the presenter.
                        presenter.setLimit(speedLimitSwitch.isChecked() ? 1 : 0, uploadLimitEdit.getEditableText().toString(), downloadLimitEdit.getEditableText().toString());
                    }
                    break;
                case R.id.id_dialogplus_limit_low_btn:
                    uploadLimitEdit.setText(String.valueOf(lowUpRate));
                    downloadLimitEdit.setText(String.valueOf(lowDownRate));
                    break;
                case R.id.id_dialogplus_limit_medium_btn:
                    uploadLimitEdit.setText(String.valueOf(mediumUpRate));
                    downloadLimitEdit.setText(String.valueOf(mediumDownRate));
                    break;
                case R.id.id_dialogplus_limit_high_btn:
                    uploadLimitEdit.setText(String.valueOf(highUpRate));
                    downloadLimitEdit.setText(String.valueOf(highDownRate));
                    break;
            }
        }
        if (dialog.equals(addBlackListDialog)) {
            switch (view.getId()) {
                case R.id.id_dialogplus_add_blacklist:
                    presenter.addBlackList();
                    break;
            }
        }

        if (dialog.equals(modifyAliasDialog)) {
            switch (view.getId()) {
                case R.id.id_dialogplus_ok:
                    // Example: picker indexes 6 and 5 send slideNames[6] + deviceNames[5]. The
                    // false flag marks a picker-built name, while the hand-edit path sends true.
                    presenter.modifyAlias(slideNames[namePicker.getSelectedIndex()] + deviceNames[devicePicker.getSelectedIndex()], false);
                    break;
                case R.id.id_dialogplus_hand_modify_name_image:
                    modifyAliasDialog.dismiss();
                    showHandModifyAlias();
                    break;
            }
        }
        if (dialog.equals(handModifyAliasDialog)) {
            switch (view.getId()) {
                case R.id.id_dialogplus_ok:
                    presenter.modifyAlias(aliasEdit.getEditableText().toString(), true);
                    break;
            }
        }
    }


    @Override
    public void invisibleAddTrusrt(int isTrusr) {//加黑名单信任去掉
        if (getActivity() == null || getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        mOnlineTipItem.setVisibility(isTrusr);
        mOnlineTipItem.setVisibility(View.GONE);
    }

    /**
     * The blacklist row is visible only when isMember is true and the device's MAC differs from
     * Utils.getMacAddr(). The row is enabled here in either case, reversing the disable set in
     * initView.
     */
    @Override
    public void initBlackItem(boolean isMember) {
        if (getActivity() == null || getActivity() != null && getActivity().isFinishing()) {
            return;
        }

        if (mAddBlacklistItem == null) {
            return;
        }
        mAddBlacklistItem.setVisibility(isMember && !getMac().equals(Utils.getMacAddr()) ? View.VISIBLE : View.GONE);
        mAddBlacklistItem.setEnabled(true);
    }

    /**
     * Closes the screen through the activity's own back handling rather than calling finish() on
     * it directly.
     */
    @Override
    public void finish() {
        if (getActivity() != null) {
            ((ConnectedOneDeviceActivity) getActivity()).onBackPressed();
        }
    }

    @Override
    public void showOnlineTipsSwitch(boolean checked) {
        if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }
        onlineTipSwitch.setChecked(checked);

    }

    /**
     * Closes whichever of the four dialogs are currently showing. Dismissing the speed-limit sheet
     * also fires its dismiss listener, which clears limitSpeedDialog.
     */
    @Override
    public void dissmissDialogPlus() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (limitSpeedDialog != null && limitSpeedDialog.isShowing()) {
            limitSpeedDialog.dismiss();
        }
        if (addBlackListDialog != null && addBlackListDialog.isShowing()) {
            addBlackListDialog.dismiss();
        }
        if (modifyAliasDialog != null && modifyAliasDialog.isShowing()) {
            modifyAliasDialog.dismiss();
        }
        if (handModifyAliasDialog != null && handModifyAliasDialog.isShowing()) {
            handModifyAliasDialog.dismiss();
        }
    }

    /**
     * Exits when the activity is null or finishing. The upper-container fragment is then cast
     * directly, unlike getName, so it must be a ConnectedOneDeviceSpeedFragment if present.
     */
    @Override
    public void setTitle(String title) {
        if (getActivity() != null) {
            if (getActivity() != null && getActivity().isFinishing()) {
                return;
            }
        }
        if (getActivity() == null) {
            return;
        }
        ConnectedOneDeviceSpeedFragment fragment = (ConnectedOneDeviceSpeedFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.id_connect_one_device_up_contain);
        if (fragment != null) {
            fragment.setTitle(title);
        }
    }


    /**
     * Uses the text in the hand-edit field as the new title. This assumes showHandModifyAlias has
     * already set aliasEdit.
     */
    @Override
    public void modifyNameSuc() {
        BaseFragment fragment = (BaseFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.id_connect_one_device_up_contain);
        if (fragment instanceof ConnectedOneDeviceSpeedFragment) {
            ((ConnectedOneDeviceSpeedFragment) fragment).setTitle(aliasEdit.getEditableText().toString());
        }
    }


    /**
     * A rate of -1 leaves its field untouched, 0 clears it, and any other value is shown as float
     * text, for example 50f becoming "50.0". The switch is checked only when yesOrno is exactly 1.
     */
    @Override
    public void showQosInfo(int yesOrno, float upRate, float downRate) {
        if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }
        if (upRate != -1) { //-1显示空白问题
            if (uploadLimitEdit != null) {
                uploadLimitEdit.setText(upRate == 0 ? "" : ("" + upRate));
            }
        }

        if (downRate != -1) {
            if (downloadLimitEdit != null) {
                downloadLimitEdit.setText(downRate == 0 ? "" : ("" + downRate));
            }
        }
        if (speedLimitSwitch != null) {
            speedLimitSwitch.setChecked(yesOrno == 1);
        }
    }

    /**
     * Both rates go through formatLimitSpeed. isAdded() is checked because getString needs the
     * fragment to be attached.
     */
    @Override
    public void showLimitRateInfo(float upLimit, float downLimit) {
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        if (mLimitRateDisplay == null || !isAdded()) {
            return;
        }
        mLimitRateDisplay.setText(getString(R.string.connectone_text_limitstate, formatLimitSpeed(upLimit), formatLimitSpeed(downLimit)));
    }

    /**
     * Input is treated as KB/s, and 0 or -1 shows the no-limit string. For example, 500 gives
     * "500.0KB/s". 1536 gives 1536/102.4 = 15, which rounds to 15 and divides by 10 to give
     * "1.5MB/s". 2097152 gives 2097152/102.4/1024 = 20, which becomes "2.0GB/s". The 102.4
     * divisor, then round, then /10 keeps one decimal place.
     */
    private String formatLimitSpeed(float rate) {
        if (rate == 0 || rate == -1f) {
            return getString(R.string.guestnet_tip_nolimit_speed);
        } else if (rate < 1024) {
            return rate + "KB/s";
        } else if (rate < 1024 * 1024) {
            return Math.round(rate / 102.4) / 10f + "MB/s";
        } else {
            return Math.round(rate / 102.4 / 1024) / 10f + "GB/s";
        }
    }


    /**
     * initView needs both the bound views and getActivity().getIntent(), which is why it runs here
     * rather than at construction.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Results without data, or with another request code, are ignored. A result with no "devType"
     * extra resets pos to 20 before it is passed to the activity's a(pos).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_DEVICE_TYPE && data != null) {
            pos = data.getIntExtra("devType", 20);
            ((ConnectedOneDeviceActivity) activity).a(pos);
        }
    }

    /**
     * Lets the host change pos directly, outside the DeviceTypeActivity round trip.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }
}
