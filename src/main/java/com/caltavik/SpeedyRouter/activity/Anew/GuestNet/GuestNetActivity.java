/*
 * Shows and edits the router's guest Wi-Fi settings, acting as the view half of a view/presenter
 * pair whose presenter is GuestNetPresente. On resume, it shows a loading dialog and starts the
 * presenter. The presenter answers through initGuestNetInfo, showForbidGuestNet or ErrorHandle,
 * which fill or lock the form. The time and speed rows open DialogPlus lists whose choices are
 * written back into the presenter's Protocal0503Parser. A free-entry speed dialog covers the last
 * speed row. Save, in the toolbox fragment's header, joins each band's fixed prefix to the typed
 * SSID and hands the result to the presenter.
 */
package com.caltavik.SpeedyRouter.activity.Anew.GuestNet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.ToolBoxUpFragment.ToolBoxUpFragment;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0503Parser;
import com.caltavik.SpeedyRouter.util.DetectedDataValidation;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CleanableEditText;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;
import com.caltavik.SpeedyRouter.view.LoadingDialog;
import com.caltavik.SpeedyRouter.view.dialog.DialogolusAdapter.GuestAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements both the platform click listener, for the two limit rows, and the DialogPlus click
 * listener, for the OK and Cancel buttons of the hand-entry speed dialog.
 */
public class GuestNetActivity extends BaseActivity implements View.OnClickListener, OnClickListener, GuestNetContract.GuestNetView {
    DialogPlus limitTimeDialog;
    DialogPlus limitSpeedDialog;
    DialogPlus handLimitDialog;
    /**
     * Set when the last speed row, the hand-entry row, is picked, so the list's dismiss listener
     * can tell that choice apart from a plain rate and skip its label update.
     */
    boolean handLimitSelected;
    ToolBoxUpFragment toolBoxFragment;
    GuestAdapter timeAdapter;
    GuestAdapter speedAdapter;
    private Dialog mWiFiRebootWaiting;
    @Bind(R.id.id_guest_net_switch)
    ToggleButton guestSwitch;
    @Bind(R.id.id_guest_net_24g_ssid)
    CleanableEditText m24Gssid;
    @Bind(R.id.id_guest_net_5g_ssid)
    CleanableEditText m5Gssid;
    @Bind(R.id.id_guest_net_password)
    DisplayPasswordEditText mPassword;
    @Bind(R.id.id_guest_net_limit_time)
    RelativeLayout limitTimeItem;
    @Bind(R.id.id_guest_net_limit_text)
    TextView limitTimeState;
    @Bind(R.id.id_guest_net_limit_speed)
    RelativeLayout limitSpeedItem;
    @Bind(R.id.id_guest_net_limit_speed_text)
    TextView limitSpeedState;

    @Bind(R.id.id_guestnet_setting_contatin)
    LinearLayout mSettingContatin;
    @Bind(R.id.tv_24g_prefix)
    TextView tv24gPrefix;
    @Bind(R.id.tv_5g_prefix)
    TextView tv5gPrefix;
    EditText handLimitInput;
    /**
     * Display labels for the time list, ordered so that list position k is time option k+1 and the
     * last position is time option 0; showLimitTimeTip builds it.
     */
    private ArrayList<String> timeArr;
    /**
     * Router-supplied SSID prefixes, empty when the band has none; they are shown in fixed labels
     * and added back to the typed names when saving.
     */
    private String m24gPrefix = "";
    private String m5gPrefix = "";
    private String ssid24G = "";
    private String ssid5G = "";

    private GuestNetContract.GuestNetPresente presente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_guest_net);
        ButterKnife.bind(this);
        mWiFiRebootWaiting = LoadingDialog.CreateLoadingDialog(this, getString(R.string.wifi_rebooting_wait));
        limitSpeedItem.setOnClickListener(this);
        limitTimeItem.setOnClickListener(this);
        presente = new GuestNetPresente(this);
        // Hides the editable settings whenever the guest network is switched off, and shows them
        // again when it is switched on.
        guestSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            mSettingContatin.setVisibility(b ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Returns early once the fragment exists, so repeated onResume calls add the header fragment
     * only once.
     */
    private void initFragment() {
        if (toolBoxFragment != null) {
            return;
        }
        toolBoxFragment = new ToolBoxUpFragment();
        toolBoxFragment.setTitle(getString(R.string.guestnet_headertitle_guestnet))
                .setSave(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends 1 or 0 for the switch state, and full SSIDs made by adding each
                        // band's prefix back in front of the editable part, e.g. prefix "Guest-"
                        // plus "Home" gives "Guest-Home".
                        presente.saveGUestSetting(guestSwitch.isChecked() ? 1 : 0, m24gPrefix + m24Gssid.getText().toString(),
                                m5gPrefix + m5Gssid.getText().toString(), mPassword.getText().toString());
                    }
                })
                .setUpIcon(R.mipmap.guest_net_icon)
                .setUpTips(getString(R.string.guestnet_content_guesttip));

        getSupportFragmentManager().beginTransaction()
                .add(R.id.id_toolbox_up_contain, toolBoxFragment, "guest")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        // The loading dialog stays up until one of the presenter callbacks (initGuestNetInfo,
        // showForbidGuestNet or ErrorHandle) hides it.
        showLoadingDialog();
        presente.start();
        initFragment();
        super.onResume();
    }

    @Override
    protected void initData2() {

    }

    @Override
    public void setPresenter(GuestNetContract.GuestNetPresente presenter) {

    }

    @Override
    public void toNextActivity(Class target) {

    }

    @Override
    public void showWifiRebootDialog() {
        if (mWiFiRebootWaiting != null && !mWiFiRebootWaiting.isShowing() && !isFinishing()) {
            mWiFiRebootWaiting.show();
        }
    }

    @Override
    public void hideWifiRebootDialog() {
        if (mWiFiRebootWaiting != null && mWiFiRebootWaiting.isShowing() && !isFinishing()) {
            mWiFiRebootWaiting.dismiss();
        }
    }

    @Override
    public void showSaveingDialog() {
        showSaveDialog();
    }

    @Override
    public void hideSaveingDialog() {
        hideSaveDialog();
    }

    @Override
    public void showForbidGuestNet() {
        // Locks the form: it turns the switch off, hides the settings and disables save. The touch
        // listener consumes every touch on the switch and shows a toast instead, so the user
        // cannot turn it on.
        hideLoadingDialog();
        guestSwitch.setChecked(false);
        mSettingContatin.setVisibility(View.GONE);
        toolBoxFragment.setSaveButtonEnable(false);
        guestSwitch.setOnTouchListener((view, motionEvent) -> {
            CustomToast.ShowCustomToast(R.string.guestnet_tip_mainnet_isclose);
            return true;
        });
    }

    @Override
    public void ErrorHandle(int errCode) {
        hideLoadingDialog();
        // Only error code 0 disables the switch; any other code just removes the loading dialog.
        if (errCode == 0) {
            if (guestSwitch != null)
                guestSwitch.setEnabled(false);
        }
    }

    @Override
    public void finishActivity() {
        // Hides the soft keyboard for the focused view before finishing, so it does not stay open
        // over the previous screen.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        finish();
    }

    @Override
    public void initGuestNetInfo(Protocal0503Parser protocal0503) {
        hideLoadingDialog();
        if (guestSwitch == null || protocal0503 == null) {
            return;
        }
        // Undoes showForbidGuestNet: it re-enables the switch and save, and installs a touch
        // listener that returns false so touches reach the switch again.
        guestSwitch.setEnabled(true);
        toolBoxFragment.setSaveButtonEnable(true);
        guestSwitch.setOnTouchListener((view, motionEvent) -> {
            return false;
        });
        m24gPrefix=protocal0503.getPrefix(true);
        m5gPrefix=protocal0503.getPrefix(false);
        // The switch follows only the 2.4 GHz enable flag.
        guestSwitch.setChecked(protocal0503.getEnable(true) == 1);
        mSettingContatin.setVisibility(guestSwitch.isChecked()?View.VISIBLE:View.GONE);
        ssid24G = protocal0503.getSsid(true);
        if("".equals(m24gPrefix)) {
            m24Gssid.setHint(R.string.hint_name);
            m24Gssid.setText(ssid24G);
        }else {
            tv24gPrefix.setText(m24gPrefix);
            // With a prefix, the field shows only the rest of the SSID after as many leading
            // characters as the prefix has, e.g. SSID "Guest-Home" with prefix "Guest-" shows
            // "Home".
            m24Gssid.setText(ssid24G.substring(m24gPrefix.length()));
        }
        ssid5G = protocal0503.getSsid(false);
        if("".equals(m5gPrefix)) {
            m5Gssid.setHint(R.string.hint_name);
            m5Gssid.setText(ssid5G);
        }else {
            tv5gPrefix.setText(m5gPrefix);
            m5Gssid.setText(ssid5G.substring(m5gPrefix.length()));
        }
        // The password field is filled only when the 5 GHz SSID is non-empty, and it then uses the
        // 2.4 GHz password.
        if (!(protocal0503.getSsid(false).equals(""))) {
            mPassword.setText(protocal0503.getPasswd(true));
        }
        String limitTimeText = null;
        // A value of 0 or -1 means no limit. Any other value is divided by 60 for the hour string,
        // e.g. 180 shows 3.
        if (protocal0503.getLimitTime() == 0 || protocal0503.getLimitTime() == -1) {
            limitTimeText = getString(R.string.guestnet_tip_nolimit);
        } else {
            limitTimeText = getString(R.string.guestnet_text_hour, protocal0503.getLimitTime() / 60);
        }
        limitTimeState.setText(limitTimeText);
        String limitRateText = null;
        // Rates are likewise 0 or -1 for no limit, and otherwise divided by 128 for display, e.g.
        // 2048 shows 16.
        if (protocal0503.getLimitRate() == 0 || protocal0503.getLimitRate() == -1) {
            limitRateText = getString(R.string.guestnet_tip_nolimit_speed);
        } else {
            limitRateText = getString(R.string.guestnet_text_speed, protocal0503.getLimitRate() / 128);
        }
        limitSpeedState.setText(limitRateText);
        // An empty rate option list hides both limit rows, not just the speed row.
        if (protocal0503.getRatetToptions().size() == 0) {
            limitTimeItem.setVisibility(View.GONE);
            limitSpeedItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden even when no guest info has arrived yet; without info the click
        // does nothing else.
        Protocal0503Parser info = presente.getGUestInfo();
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        if (info == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.id_guest_net_limit_time:
                // Maps the stored time to a list position. A time of 0 gives -1, meaning the last,
                // unlimited row. Otherwise the option's index is reduced by one, matching how
                // timeArr is ordered.
                showLimitTimeTip(info.getLimitTime() == 0 ? -1 : (info.getTimeoptions().indexOf(info.getLimitTime()) - 1));
                break;
            case R.id.id_guest_net_limit_speed:
                // A rate missing from the option list preselects position 4. A listed rate
                // preselects its index less one.
                showLimitSpeedTip((info.getRatetToptions().contains(info.getLimitRate())) == false
                        ? 4
                        : info.getRatetToptions().indexOf(info.getLimitRate()) - 1
                );
                break;
        }
    }

    @Override
    public void onBackPressed() {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        super.onBackPressed();
    }

    @Override
    public void showLimitTimeTip(int selectedItem) {
        // The dialog is built once and reused, except on API level 15 and below, where it is
        // rebuilt on every call.
        if (limitTimeDialog == null || android.os.Build.VERSION.SDK_INT <= 15) {
            ArrayList<Integer> times = presente.getGUestInfo().getTimeoptions();
            timeArr = new ArrayList<>();
            // Index 0 is appended, then each later option is inserted just before it, e.g. options
            // [a,b,c] give [b,c,a], so option 0 ends up last.
            for (int i = 0; i < times.size(); i++) {
                if (i == 0) {
                    timeArr.add(secToString(times.get(i)));
                } else {
                    timeArr.add(i - 1, secToString(times.get(i)));
                }
            }
            timeAdapter = new GuestAdapter(timeArr, this);
            View headerView = LayoutInflater.from(this).inflate(R.layout.layout_headerview_chooseday, null);
            TextView tv = (TextView) headerView.findViewById(R.id.dialog_tv_header);
            tv.setText(R.string.limit_time_tip_header);
            limitTimeDialog = DialogPlus.newDialog(context)
                    .setAdapter(timeAdapter)
                    .setHeader(headerView)
                    .setOnItemClickListener((dialog, item, view, position) -> {
                        if (position >= 0) {
                            timeAdapter.setSelectPosition(position);
                            // The last row stores time 0. Any other row k stores time option k+1,
                            // the reverse of the mapping used when the dialog opens.
                            presente.setGUestInfo(position == timeArr.size() - 1 ? presente.getGUestInfo().setLimitTime(0) : presente.getGUestInfo().setLimitTime(presente.getGUestInfo().getTimeoptions().get(position + 1)));
                            if (limitTimeDialog != null && limitTimeDialog.isShowing())
                                limitTimeDialog.dismiss();
                        }
                    })
                    .setOnDismissListener(dialog -> {
                        Protocal0503Parser gUestInfo = presente.getGUestInfo();
                        String limitTimeText = null;
                        if (gUestInfo.getLimitTime() != 0 && gUestInfo.getLimitTime() != -1) {
                            limitTimeText = getString(R.string.guestnet_text_hour, gUestInfo.getLimitTime() / 60);
                        } else {
                            limitTimeText = getString(R.string.guestnet_tip_nolimit);
                        }
                        limitTimeState.setText(limitTimeText);
                    })
                    .create();
        }
        // -1 selects the last row, which holds time option 0.
        if (selectedItem == -1){
            timeAdapter.setSelectPosition(timeArr.size() - 1);
        }else {
            timeAdapter.setSelectPosition(selectedItem);
        }
        limitTimeDialog.show();
    }

    /**
     * Turns list rows 1, 2 and 3 into 8, 16 and 20 times 128, i.e. 1024, 2048 and 2560; row 0 and
     * any other row give 0, which the labels show as no limit.
     */
    private int convertRate(int position) {
        int rate = 0;
        switch (position) {
            case 1:
                rate = 8;
                break;
            case 2:
                rate = 16;
                break;
            case 3:
                rate = 20;
                break;
        }
        return rate * 128;
    }

    //共享速度悬浮列表
    @Override
    public void showLimitSpeedTip(int selectedItem) {
        if (limitSpeedDialog == null || android.os.Build.VERSION.SDK_INT <= 15) {
            speedAdapter = new GuestAdapter(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.guest_limit_net))), this);
            View headerView = LayoutInflater.from(this).inflate(R.layout.layout_headerview_chooseday, null);
            TextView tv = (TextView) headerView.findViewById(R.id.dialog_tv_header);
            tv.setText(R.string.guest_net_share_speed);
            limitSpeedDialog = DialogPlus.newDialog(context)
                    .setHeader(headerView)
                    .setAdapter(speedAdapter)
                    .setOnItemClickListener((dialog, item, view, position) -> {
                        if (position >= 0) {
                            speedAdapter.setSelectPosition(position);
                            // Rows before the last use the fixed table in convertRate. The last
                            // row opens the hand-entry dialog and sets handLimitSelected for the
                            // dismiss listener.
                            if (position < presente.getGUestInfo().getRatetToptions().size() - 1) {
                                presente.setGUestInfo(presente.getGUestInfo().setLimitRate(convertRate(position)));
                            } else {
                                showHandLimitRate();
                                handLimitSelected = true;
                            }
                            if (limitSpeedDialog != null && limitSpeedDialog.isShowing())
                                limitSpeedDialog.dismiss();
                        }

                    })
                    .setOnDismissListener(dialog -> {
                        Protocal0503Parser gUestInfo = presente.getGUestInfo();
                        // After a hand-entry pick, the list's dismissal shows the hand-entry
                        // dialog and clears the flag. It skips the label update, because the
                        // hand-entry OK handler sets the label itself.
                        if (speedAdapter.getSelectPosition() == presente.getGUestInfo().getRatetToptions().size() - 1
                                && handLimitSelected) {
                            showHandLimitRate();
                            handLimitSelected = false;
                            return;
                        }
                        String speedText = null;
                        if (gUestInfo.getLimitRate() != 0 && gUestInfo.getLimitRate() != -1) {
                            speedText = getString(R.string.guestnet_text_speed, gUestInfo.getLimitRate() / 128);
                        } else {
                            speedText = getString(R.string.guestnet_tip_nolimit_speed);
                        }
                        limitSpeedState.setText(speedText);
                    })
                    .create();
        }
        // The preselected row is set on each call, including when the dialog is reused.
        speedAdapter.setSelectPosition(selectedItem);
        limitSpeedDialog.show();
    }

    @Override
    public void onClick(DialogPlus dialog, View view) {
        switch (view.getId()) {
            case R.id.id_dialogplus_cancel:
                break;
            case R.id.id_dialogplus_ok:
                // Empty input is read as 0, i.e. no limit; other text is parsed as an integer.
                int handSetSpeed = Integer.valueOf(handLimitInput.getEditableText().toString().equals("") ? 0 : Integer.valueOf(handLimitInput.getEditableText().toString()));
                String errTip = getString(R.string.guest_speed_control_by_hand_err_tip);
                // Checks the typed value against the router's maximum divided by 128, the same
                // unit the user types in, and leaves the dialog open with a toast naming that
                // maximum on failure.
                if (!DetectedDataValidation.VerifyHandBandwidthControl(presente.getGUestInfo().getMaxLimit() / 128, handSetSpeed + "")) {
                    CustomToast.ShowCustomToast(String.format(errTip, presente.getGUestInfo().getMaxLimit() / 128));
                    return;
                }
                if (presente.getGUestInfo() != null) {
                    // Stores the typed value times 128, e.g. 10 becomes 1280, matching the
                    // division used for display.
                    presente.setGUestInfo(presente.getGUestInfo().setLimitRate(handSetSpeed * 128));
                }
                limitSpeedState.setText(handSetSpeed == 0 ? getString(R.string.guestnet_tip_nolimit_speed) : getString(R.string.guestnet_text_speed, handSetSpeed));
                break;
            // Clicks on any other view leave the dialog open.
            default:
                return;
        }
        dialog.dismiss();
    }

    private String secToString(int i) {
        // Values below 1 read as always valid. Values from 1 to 59 show 0 hours, and larger values
        // are divided by 60, e.g. 150 shows 2.
        if (i < 1) {
            return getString(R.string.mesh_guest_always_validity);
        } else {
            return getString(R.string.mesh_guest_hour, i < 60 ? 0 : i / 60);
        }
    }

    private void showHandLimitRate() {
        // The dialog and its input field are created once. Each later call shows the same dialog
        // with the input cleared.
        if (handLimitDialog == null) {
            View headerView = getLayoutInflater().inflate(R.layout.new_layout_guest_hand_qos_dialogplus, null, false);
            handLimitInput = (EditText) headerView.findViewById(R.id.id_dialogplus_hand_limit_guest_net);
            handLimitDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(headerView))
                    .setOnClickListener(this)
                    .setMargin(Utils.dip2px(context, 38), 0, Utils.dip2px(context, 38), 0)
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(R.drawable.new_bg_modify_alias_hand_header)
                    .setOnDismissListener(dialog -> {
                        View focusView = GuestNetActivity.this.getCurrentFocus();
                        if (focusView != null) {
                            InputMethodManager imm = ((InputMethodManager) GuestNetActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
                            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                        }
                    })
                    .create();
        }
        handLimitDialog.show();
        handLimitInput.setText("");
    }
}
