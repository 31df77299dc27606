/*
 * Shows and edits the router's WiFi name and password, either as one combined network or as
 * separate 2.4G and 5G networks, and sends the result through the presenter. onCreate binds the
 * views, sets input limits and asks for the current config. getSuccess fills the fields and picks
 * the visible layout from the band list and the band-blend flag. Every edit or toggle reruns
 * isBtnEnable, which gates the save controls. Saving builds a WlanCfgAll with two entries, after a
 * confirm dialog if the phone is on one of the router's networks. After saveSuccess such a phone
 * rejoins the new network, and the outcome is reported through the save popup or a follow-up
 * dialog.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshWiFi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.PopUtil;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1901Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;
import com.caltavik.SpeedyRouter.util.DialogUtils;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.util.WiFiUtil;
import com.caltavik.SpeedyRouter.view.CleanableEditText;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WiFiSettingActivity extends BaseActivity<WiFiSettingContract.wifiSettingPresenter> implements View.OnClickListener, WiFiSettingContract.wifiSettingView {

    private static final String TAG = "WiFiSettingActivity";

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.header_title)
    TextView headerTitle;
    @Bind(R.id.btn_add)
    ImageButton btnAdd;
    @Bind(R.id.mesh_setting_wifi_ssid)
    CleanableEditText mWifiSsid;
    @Bind(R.id.mesh_setting_wifi_pwd)
    DisplayPasswordEditText mWifiPwd;
    @Bind(R.id.mesh_setting_wifi_share)
    Button btnWiFiSave;
    /**
     * 双频
     */
    @Bind(R.id.tlb_dual_btn)
    ToggleButton tlbDualBtn;
    @Bind(R.id.dual_frequency_layout)
    RelativeLayout dualFrequencyLayout;
    @Bind(R.id.old_wifi_layout)
    LinearLayout oldWifiLayout;
    /**
     * 2.4G
     */
    @Bind(R.id.tlb_24g_btn)
    ToggleButton tlb24gBtn;
    @Bind(R.id.wifi24g_switch_layout)
    LinearLayout wifi24gSwitchLayout;
    @Bind(R.id.mesh_wifi_24g_ssid)
    CleanableEditText meshWifi24gSsid;
    @Bind(R.id.mesh_wifi_24g_pwd)
    DisplayPasswordEditText meshWifi24gPwd;
    @Bind(R.id.wifi_24g_content_layout)
    LinearLayout wifi24gContentLayout;
    /**
     * 5G
     */
    @Bind(R.id.tlb_5g_btn)
    ToggleButton tlb5gBtn;
    @Bind(R.id.wifi5g_switch_layout)
    LinearLayout wifi5gSwitchLayout;
    @Bind(R.id.mesh_wifi_5g_ssid)
    CleanableEditText meshWifi5gSsid;
    @Bind(R.id.mesh_wifi_5g_pwd)
    DisplayPasswordEditText meshWifi5gPwd;
    @Bind(R.id.wifi_5g_content_layout)
    LinearLayout wifi5gContentLayout;
    /**
     * 双频未合并时的wifi布局
     */
    @Bind(R.id.new_wifi_layout)
    LinearLayout newWifiLayout;
    /**
     * Confirm dialog shown before saving while the phone is on the router's network; built on
     * first use and reused afterwards.
     */
    private DialogPlus mDialog;
    /**
     * Tick counter for delay's polling loop, reset to zero each time delay starts.
     */
    private int circle = 0;
    /**
     * True when the phone's current WiFi matches either SSID read at load time. It decides whether
     * saving asks for confirmation first and whether saveSuccess rejoins the network.
     */
    private boolean isLocal;
    private WiFiUtil mWiFi;
    private String mWifi24GName = "";
    private String mWifi24GPass = "";
    private String mWifi5GName = "";
    private String mWifi5GPass = "";
    /**
     * Combined-mode name and password. Both are set from the 2.4G entry at load, and from the
     * combined fields when the share-labelled save button is pressed. They are read by
     * chooseSysShare, connectAsync and the break dialog, and connectAsync overwrites passwordWifi
     * with the password it actually uses to reconnect.
     */
    private String ssidWifi = "";
    String passwordWifi = "";
    /**
     * SSID last passed to reconnectWiFiAsync; the failure dialog and delay's polling both read it.
     */
    String mReconnectName = "";
    /**
     * Starts true so the combined form is assumed until a response carrying the band-blend flag
     * says otherwise.
     */
    private boolean isDualFrequencyOpen = true;
    private boolean is24GWiFiOpen = false;
    private boolean is5GWiFiOpen = false;
    /**
     * Set only from whether the response carries the band-blend field. The per-band form and the
     * blend toggle are offered only when it is true.
     */
    private boolean isHaveDual=false;
    private Protocal1901Parser protocal1901Parser;
    /**
     * On success, waits 1.5 s and then closes the save popup with the connected message. On
     * failure with code -1, it shows the saved message and, 0.5 s later, the WiFi dialog with
     * mReconnectName and passwordWifi. Any other failure code shows the break dialog after 0.5 s.
     */
    private WiFiUtil.ReconnectListener mReconnectListener = new WiFiUtil.ReconnectListener() {
        @Override
        public void success() {
            Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                if (!isFinishing()) {
                    PopUtil.hideSavePop(true, R.string.normal_pop_added_connected);
                }
            });

        }

        @Override
        public void failure(int resultCode) {
            if (!isFinishing()) {
                PopUtil.hideSavePop();
                if (-1 == resultCode) {
                    PopUtil.changPopContent(true, R.string.common_save_successfully);
                    Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        DialogUtils.showWiFiDialog((Activity) context, null, true, mReconnectName, passwordWifi);
                    });
                } else {
                    Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        showBreakDialog();
                    });
                }
            }
        }
    };
    private Subscription subscribe;
    /**
     * These fields are written only by submitData; submitDualData builds its own locals with the
     * same names.
     */
    private Wlan.WlanCfg wlanCfg2;
    private Wlan.WlanCfg wlanCfg5;
    private List<Wlan.WlanCfg> wlanCfgList;
    private Wlan.WlanCfgAll wlanCfgAll;
    /**
     * Compared against WiFiUtil.getWiFiGHz in connectAsync to choose which band's credentials to
     * rejoin with. mWiFiGHz stays -1 until a config with at least one entry is loaded.
     */
    private final int WIFI_24G = 0;
    private final int WIFI_5G = 1;
    private final int WIFI_UNKNOWEN = -1;
    private int mWiFiGHz = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mesh_activity_setting_wifi);
        ButterKnife.bind(this);
        initValues();
    }

    /**
     * The SSID fields get Utils.EditChangedListener with 32, and all three password fields share
     * inputFilter. The loading dialog shown here stays up until getSuccess or getFaild hides it.
     */
    private void initValues() {
        headerTitle.setText(R.string.mesh_setting_wifi_title);
        btnBack.setVisibility(View.VISIBLE);
        btnAdd.setImageResource(R.mipmap.ic_share_icon);
        mWifiSsid.addTextChangedListener(new Utils.EditChangedListener(32));
        mWifiPwd.setTypeface(Typeface.DEFAULT);
        mWifiPwd.setFilters(new InputFilter[]{inputFilter});
        meshWifi24gSsid.addTextChangedListener(new Utils.EditChangedListener(32));
        meshWifi24gPwd.setTypeface(Typeface.DEFAULT);
        meshWifi24gPwd.setFilters(new InputFilter[]{inputFilter});
        meshWifi5gSsid.addTextChangedListener(new Utils.EditChangedListener(32));
        meshWifi5gPwd.setTypeface(Typeface.DEFAULT);
        meshWifi5gPwd.setFilters(new InputFilter[]{inputFilter});
        mWiFi = new WiFiUtil(this);
        mWiFi.startScan();
        showLoadingDialog();
        // Depends on presenter having been assigned in initData2.
        presenter.getWlanCfg();
    }

    /**
     * Rejects any insertion that Utils.isChinese flags by returning an empty string, and otherwise
     * defers to Utils.editTextFilter with 63. One instance is shared by the three password fields.
     */
    InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String str = source.toString();
            if (Utils.isChinese(str)) {
                return "";
            } else {
                return Utils.editTextFilter(63, source, start, end, dest);
            }
        }
    };

    @Override
    protected void initData2() {
        presenter = new WiFiSettingPresenter(this);
    }

    @Override
    public void getSuccess(Protocal1901Parser protocal1901Parser) {
        // Kept so that submitData can copy the band values of the loaded entries.
        this.protocal1901Parser = protocal1901Parser;
        if (!isFinishing()) {
            hideLoadingDialog();
            Wlan.WlanCfgAll wlanCfgAll = this.protocal1901Parser.getWlanCfgAll();
            initWifiLayout(wlanCfgAll);
        }
    }

    private Wlan.WlanCfg mWlanCfg24g;
    private Wlan.WlanCfg mWlanCfg5g;

    /**
     * A null config, or a response without the blend field, shows the combined form. Entries are
     * taken by position: the first is treated as 2.4G and the second as 5G, and any further
     * entries are ignored. With a single entry, mWlanCfg5g stays null, and initWiFiLayoutValues
     * mirrors the 2.4G values into the 5G fields with the 5G toggle off.
     */
    private void initWifiLayout(Wlan.WlanCfgAll wlanCfgAll) {
        /*假设返回wlanCfgAll或者里面的wlanlist为空*/
        if (wlanCfgAll == null) {
            // Returns before dualFrequencyLayout is touched, so its visibility stays as the layout
            // defines it.
            showOldWiFiLayout();
            return;
        }
        /*最新返回的isDoubleBandBlend*/
        isHaveDual = wlanCfgAll.hasDoubleBandBlend();
        List<Wlan.WlanCfg> wlanList = wlanCfgAll.getWlanList();
        if (wlanList == null || wlanList.isEmpty()) {
            // An empty list still continues to the blend check, so a response with the blend field
            // but no entries can show the per-band form with empty fields.
            showOldWiFiLayout();
        } else {
            if (wlanList.size() >= 2) {
                mWlanCfg24g = wlanList.get(0);
                mWlanCfg5g = wlanList.get(1);
            } else {
                mWlanCfg24g = wlanList.get(0);
            }
            initWiFiLayoutValues(mWlanCfg24g,mWlanCfg5g);
        }
        dualFrequencyLayout.setVisibility(isHaveDual ? View.VISIBLE : View.GONE);
        if (isHaveDual) {
            isDualFrequencyOpen = wlanCfgAll.getDoubleBandBlend();
            // showNewWiFiLayout runs before setChecked. If the toggle's state changes,
            // onCheckedChanged runs, applies the same visibilities and then validates the fields.
            showNewWiFiLayout();
            tlbDualBtn.setChecked(isDualFrequencyOpen);
        } else {
            showOldWiFiLayout();
        }
    }

    /**
     * wlanCfg24g must be non-null. Each setText below fires a text watcher, and each setChecked
     * that changes state fires onCheckedChanged, so isBtnEnable reruns several times while the
     * fields are filled. mWiFiGHz records the band the phone is on at load time.
     */
    private void initWiFiLayoutValues(Wlan.WlanCfg wlanCfg24g,Wlan.WlanCfg wlanCfg5g) {
        is24GWiFiOpen = wlanCfg24g.getEnable();
        mWifi24GName = wlanCfg24g.getSsid();
        mWifi24GPass = wlanCfg24g.getPasswd();
        ssidWifi = mWifi24GName;
        passwordWifi = mWifi24GPass;

        if (wlanCfg5g != null) {
            is5GWiFiOpen = wlanCfg5g.getEnable();
            mWifi5GName = wlanCfg5g.getSsid();
            mWifi5GPass = wlanCfg5g.getPasswd();
        } else {
            is5GWiFiOpen = false;
            mWifi5GName = ssidWifi;
            mWifi5GPass = passwordWifi;
        }
        tlb24gBtn.setChecked(is24GWiFiOpen);
        meshWifi24gSsid.setText(TextUtils.isEmpty(mWifi24GName) ? "" : mWifi24GName);
        meshWifi24gPwd.setText(TextUtils.isEmpty(mWifi24GPass) ? "" : mWifi24GPass);
        wifi24gContentLayout.setVisibility(is24GWiFiOpen ? View.VISIBLE : View.GONE);
        tlb5gBtn.setChecked(is5GWiFiOpen);
        meshWifi5gSsid.setText(TextUtils.isEmpty(mWifi5GName) ? "" : mWifi5GName);
        meshWifi5gPwd.setText(TextUtils.isEmpty(mWifi5GPass) ? "" : mWifi5GPass);
        wifi5gContentLayout.setVisibility(is5GWiFiOpen ? View.VISIBLE : View.GONE);
        mWifiSsid.setText(TextUtils.isEmpty(mWifi24GName) ? "" : mWifi24GName);
        mWifiPwd.setText(TextUtils.isEmpty(mWifi24GPass) ? "" : mWifi24GPass);
        // Either match counts. For example, a phone joined to the 5G SSID of a split setup is
        // still treated as local, so saving asks for confirmation and saveSuccess rejoins the
        // network afterwards.
        isLocal = WiFiUtil.isWifiConnected(context, mWifi24GName) || WiFiUtil.isWifiConnected(context, mWifi5GName);
        mWiFiGHz = mWiFi.getWiFiGHz();
    }

    /**
     * In this form, saving goes through btnWiFiSave, and the header shows the share icon instead
     * of the save text.
     */
    private void showOldWiFiLayout() {
        btnAdd.setVisibility(View.VISIBLE);
        tvSave.setVisibility(View.GONE);
        oldWifiLayout.setVisibility(View.VISIBLE);
        newWifiLayout.setVisibility(View.GONE);
    }

    /**
     * Combined mode reuses the old form under the header save text and hides btnWiFiSave, so
     * tvSave is the only save control left.
     */
    private void showNewWiFiLayout() {
        btnAdd.setVisibility(View.GONE);
        tvSave.setVisibility(View.VISIBLE);
        if (isDualFrequencyOpen) {
            oldWifiLayout.setVisibility(View.VISIBLE);
            newWifiLayout.setVisibility(View.GONE);
            btnWiFiSave.setVisibility(View.GONE);
        } else {
            oldWifiLayout.setVisibility(View.GONE);
            newWifiLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getFaild(int resultCode) {
        if (!isFinishing()) {
            hideLoadingDialog();
            showOldWiFiLayout();
        }
    }

    /**
     * Off the router's network, the popup just closes. On it, the method waits 1 s, or 10 s on API
     * 29 and later. Below API 29 it then shows the saved message, switches the popup to a
     * reconnecting message 1 s later, and starts connectAsync. On API 29 and later it starts
     * connectAsync straight away.
     */
    @Override
    public void saveSuccess() {
        if (!isFinishing()) {
            if (!isLocal) {
                PopUtil.hideSavePop(true, R.string.normal_pop_save_success);
            } else {
                int second = 1000;
                if (Build.VERSION.SDK_INT >= 29) {
                    second = 10000;
                }
                Observable.timer(second, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (!isFinishing()) {
                        if (Build.VERSION.SDK_INT < 29) {
                            PopUtil.changPopContent(true, R.string.common_save_successfully);
                            Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(aLong1 -> {
                                PopUtil.changPopContent(false, R.string.mesh_setting_wifi_reconnect);
                                connectAsync();
                            });
                        } else {
                            connectAsync();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void saveFailed(int result) {
        LogUtil.i("------------", "" + result);
        if (!isFinishing()) {
            PopUtil.hideSavePop(false, R.string.mesh_trouble_network_success);
        }
    }


    @Override
    public void ErrorHandle(int result) {

    }


    /**
     * The blend toggle swaps between the combined and per-band forms and always leaves tvSave as
     * the header control. The band toggles show or hide their band's fields. All three end by
     * validating the fields again, since the rules depend on these flags.
     */
    @OnCheckedChanged({R.id.tlb_dual_btn, R.id.tlb_24g_btn, R.id.tlb_5g_btn})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.tlb_dual_btn: {
                LogUtil.v("kamisama", "------------ischeck" + isChecked);
                isDualFrequencyOpen = isChecked;
                oldWifiLayout.setVisibility(isDualFrequencyOpen ? View.VISIBLE : View.GONE);
                newWifiLayout.setVisibility(isDualFrequencyOpen ? View.GONE : View.VISIBLE);
                btnWiFiSave.setVisibility(isDualFrequencyOpen ? View.GONE : View.VISIBLE);
                tvSave.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.GONE);
                break;
            }
            case R.id.tlb_24g_btn: {
                is24GWiFiOpen = isChecked;
                wifi24gContentLayout.setVisibility(is24GWiFiOpen ? View.VISIBLE : View.GONE);
                break;
            }
            case R.id.tlb_5g_btn: {
                is5GWiFiOpen = isChecked;
                wifi5gContentLayout.setVisibility(is5GWiFiOpen ? View.VISIBLE : View.GONE);
                break;
            }
        }
        isBtnEnable();
    }

    @Override
    public void setPresenter(WiFiSettingContract.wifiSettingPresenter presenter) {

    }

    @Override
    public void toNextActivity(Class c) {

    }

    /**
     * Bound to all six SSID and password fields, so any edit reruns validation.
     */
    @OnTextChanged(value = {R.id.mesh_setting_wifi_ssid, R.id.mesh_wifi_24g_ssid, R.id.mesh_wifi_24g_pwd, R.id.mesh_wifi_5g_ssid, R.id.mesh_wifi_5g_pwd, R.id.mesh_setting_wifi_pwd}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {

        isBtnEnable();
    }


    /**
     * In split mode, each open band needs a non-empty SSID and a password that is either empty or
     * at least 8 characters. With only 2.4G open, SSID Home and a 7-character password disable
     * saving, while an empty or 8-character password enables it. With both bands off, saving is
     * enabled and submitDualData rejects the save with a toast. Every other case checks the
     * combined fields with the same rule.
     */
    private void isBtnEnable() {
        Boolean isEnabled = false;
        /*双频未合并*/
        if (isHaveDual && !isDualFrequencyOpen) {
            /*24g打开5g关闭*/
            if (is24GWiFiOpen && !is5GWiFiOpen)
                isEnabled = !TextUtils.isEmpty(meshWifi24gSsid.getText()) && (TextUtils.isEmpty(meshWifi24gPwd.getText()) || meshWifi24gPwd.getText().toString().length() >= 8);
                /*24g关闭5g打开*/
            else if (!is24GWiFiOpen && is5GWiFiOpen)
                isEnabled = !TextUtils.isEmpty(meshWifi5gSsid.getText()) && (TextUtils.isEmpty(meshWifi5gPwd.getText()) || meshWifi5gPwd.getText().toString().length() >= 8);
                /*24g打开5g打开*/
            else if (is24GWiFiOpen && is5GWiFiOpen)
                isEnabled = !TextUtils.isEmpty(meshWifi5gSsid.getText()) && !TextUtils.isEmpty(meshWifi24gSsid.getText()) && (TextUtils.isEmpty(meshWifi24gPwd.getText()) || meshWifi24gPwd.getText().toString().length() >= 8) && (TextUtils.isEmpty(meshWifi5gPwd.getText()) || meshWifi5gPwd.getText().toString().length() >= 8);
                /*24g和5g都关闭*/
            else
                isEnabled = true;
        } else {
            isEnabled = !TextUtils.isEmpty(mWifiSsid.getText().toString()) && (TextUtils.isEmpty(mWifiPwd.getText().toString()) || mWifiPwd.getText().toString().length() >= 8);
        }
        // Both save controls share one state, whichever of them is visible.
        btnWiFiSave.setEnabled(isEnabled);
        tvSave.setEnabled(isEnabled);
        tvSave.setTextColor(isEnabled ? getResources().getColor(R.color.mesh_btn_save_color) : getResources().getColor(R.color.mesh_btn_save_disabled_color));
    }

    /**
     * The share-labelled save button copies the combined fields into ssidWifi and passwordWifi and
     * then uses submitData, while the header save text uses submitDualData. Either one goes
     * through the confirm dialog first when isLocal is true.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.btn_add, R.id.mesh_setting_wifi_share, R.id.tv_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_add:
                chooseSysShare();
                break;
            case R.id.mesh_setting_wifi_share:
                hideSofe();
                ssidWifi = mWifiSsid.getText().toString();
                passwordWifi = mWifiPwd.getText().toString();
                if (!isLocal) {
                    submitData();
                } else {
                    showSavedDialog();
                }
                break;
            case R.id.tv_save:
                hideSofe();
                if (!isLocal) {
                    submitDualData();
                } else
                    showSavedDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        hideSofe();
        super.onBackPressed();
    }

    /**
     * Does nothing when no view has focus, because there is no window token to close the keyboard
     * for.
     */
    private void hideSofe() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Both entries get the same SSID and password, with no enable flag and no blend flag. Bands
     * are copied from loaded entries 0 and 1 when they exist, and fall back to the 2G and 5G
     * constants otherwise.
     */
    private void submitData() {
        wlanCfg2 = Wlan.WlanCfg.newBuilder().setSsid(ssidWifi).setPasswd(passwordWifi).setBand(protocal1901Parser != null ? protocal1901Parser.getWlanCfgAll().getWlan(0).getBand() : Wlan.MESH_WIFI_TYPE.MESH_WIFI_2G).build();
        wlanCfg5 = Wlan.WlanCfg.newBuilder().setSsid(ssidWifi).setPasswd(passwordWifi).setBand(protocal1901Parser != null && protocal1901Parser.getWlanCfgAll().getWlanList().size() > 1 ? protocal1901Parser.getWlanCfgAll().getWlan(1).getBand() : Wlan.MESH_WIFI_TYPE.MESH_WIFI_5G).build();
        wlanCfgList = new ArrayList<Wlan.WlanCfg>();
        wlanCfgList.add(wlanCfg2);
        wlanCfgList.add(wlanCfg5);
        wlanCfgAll = Wlan.WlanCfgAll.newBuilder()
                .addAllWlan(wlanCfgList)
                .setFromApp(true)
                .setTimestamp(System.currentTimeMillis())
                .build();
        // The popup opens after the request is handed off; saveSuccess, saveFailed or the
        // reconnect listener closes it.
        presenter.setWlanCfg(wlanCfgAll);
        if (!isFinishing()) {
            PopUtil.showSavePop(context, getWindow().getDecorView(), R.string.normal_pop_saving);
        }
    }

    /**
     * In combined mode, both bands take the combined fields. In split mode, only open bands read
     * their own fields; a closed band resends the values it held before. For example, with 5G off,
     * the 5G entry goes out with enable false and the name and password loaded earlier.
     */
    private void submitDualData() {
        if (isHaveDual && !isDualFrequencyOpen) {
            if (!is5GWiFiOpen && !is24GWiFiOpen) {
                CustomToast.ShowCustomToast("不能同时关闭所有频段WiFi");
                return;
            }
        }
        if (isDualFrequencyOpen) {
            mWifi24GName = mWifiSsid.getText().toString();
            mWifi24GPass = mWifiPwd.getText().toString();
            mWifi5GName = mWifi24GName;
            mWifi5GPass = mWifi24GPass;
            ssidWifi = mWifi5GName;
            passwordWifi = mWifi5GPass;
        } else {
            if (is24GWiFiOpen) {
                mWifi24GName = meshWifi24gSsid.getText().toString();
                mWifi24GPass = meshWifi24gPwd.getText().toString();
            }
            if (is5GWiFiOpen) {
                mWifi5GName = meshWifi5gSsid.getText().toString();
                mWifi5GPass = meshWifi5gPwd.getText().toString();
            }

        }
        List<Wlan.WlanCfg> wlanCfgList = new ArrayList<Wlan.WlanCfg>();
        // Bands come from the loaded entries where they exist, otherwise from the 2G and 5G
        // constants, so a config that loaded with one entry still sends two.
        Wlan.WlanCfg wlanCfg24 = Wlan.WlanCfg.newBuilder().setSsid(mWifi24GName).setEnable(is24GWiFiOpen).setPasswd(mWifi24GPass).setBand(mWlanCfg24g != null ? mWlanCfg24g.getBand() : Wlan.MESH_WIFI_TYPE.MESH_WIFI_2G).build();
        Wlan.WlanCfg wlanCfg5 = Wlan.WlanCfg.newBuilder().setSsid(mWifi5GName).setEnable(is5GWiFiOpen).setPasswd(mWifi5GPass).setBand(mWlanCfg5g != null ? mWlanCfg5g.getBand() : Wlan.MESH_WIFI_TYPE.MESH_WIFI_5G).build();
        wlanCfgList.add(wlanCfg24);
        wlanCfgList.add(wlanCfg5);
        Wlan.WlanCfgAll wlanCfgAll = Wlan.WlanCfgAll.newBuilder()
                .addAllWlan(wlanCfgList)
                .setFromApp(true)
                .setDoubleBandBlend(isDualFrequencyOpen)
                .setTimestamp(System.currentTimeMillis())
                .build();
        presenter.setWlanCfg(wlanCfgAll);
        if (!isFinishing()) {
            PopUtil.showSavePop(context, getWindow().getDecorView(), R.string.normal_pop_saving);
        }
    }

    private PopupWindow mSaveWindow;

    /**
     * Waits 5.5 s before rejoining. In split mode, it rereads the band the phone is on and uses
     * that band's name and password. In combined mode, and in split mode when the band is neither
     * value, it uses ssidWifi and passwordWifi. The chosen name goes to app.setmSsid before
     * reconnectWiFiAsync reports to mReconnectListener.
     */
    private void connectAsync() {
        Observable.timer(5500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (!isDualFrequencyOpen)
                mWiFiGHz = mWiFi.getWiFiGHz();
            mWiFi.startScan();
            if (!isDualFrequencyOpen && mWiFiGHz == WIFI_5G) {
                mWiFi.addNetWork(mWiFi.createWifiInfo(mWifi5GName, mWifi5GPass, 3));
                mReconnectName = mWifi5GName;
                passwordWifi = mWifi5GPass;
                LogUtil.i("WiFiSettingActivity", "------5g reconnect wifi = " + mWifi5GName);
            } else if (!isDualFrequencyOpen && mWiFiGHz == WIFI_24G) {
                mWiFi.addNetWork(mWiFi.createWifiInfo(mWifi24GName, mWifi24GPass, 3));
                mReconnectName = mWifi24GName;
                passwordWifi = mWifi24GPass;
                LogUtil.i("WiFiSettingActivity", "------24g reconnect wifi = " + mWifi24GName);
            } else {
                mWiFi.addNetWork(mWiFi.createWifiInfo(ssidWifi, passwordWifi, 3));
                mReconnectName = ssidWifi;
                LogUtil.i("WiFiSettingActivity", "------reconnect wifi = " + ssidWifi);
            }
            app.setmSsid(mReconnectName);
            mWiFi.reconnectWiFiAsync(mReconnectName, passwordWifi, mReconnectListener);
        });
    }

    /**
     * Polls every 5 s. Ticks 0 to 8 check whether the phone is on mReconnectName and stop with a
     * success popup once it is. Tick 9, about 50 s in, gives up, closes the popup and shows the
     * break dialog 0.5 s later.
     */
    private void delay() {
        circle = 0;
        subscribe = Observable.interval(5000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (circle <= 8) {
                    if (WiFiUtil.isWifiConnected(context, mReconnectName)) {
                        PopUtil.hideSavePop(true, R.string.mesh_trouble_network_success);
                        subscribe.unsubscribe();
                    }
                } else {
                    PopUtil.hideSavePop();
                    subscribe.unsubscribe();
                    Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            showBreakDialog();
                        }
                    });
                }
                circle++;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    private DialogPlus mBreak;
    private TextView mBreakTitle;

    /**
     * Built once and reused, and its title is set each time it is shown. The title is the SSID
     * to join: the single open band's name in split mode, both names joined with "或" when both or
     * neither band is on, and ssidWifi otherwise.
     */
    final void showBreakDialog() {

        if (mBreak == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.ms_dialog_break_connect, null);
            mBreakTitle = (TextView) view.findViewById(R.id.tv_dialog_wifi_name);
            mBreak = DialogPlus.newDialog(context)
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentHolder(new ViewHolder(view))
                    .setContentBackgroundResource(R.drawable.ms_down_load_bg)
                    .setMargin(Utils.dip2px(context, 38), 0, Utils.dip2px(context, 38), 0)
                    .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.btn_dialog_connect:
                                    // Opens the system WiFi settings so the user can join the new
                                    // network by hand.
                                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .create();
        }
        if (mBreakTitle != null) {
            mBreakTitle.setText(isHaveDual && !isDualFrequencyOpen ? is24GWiFiOpen && !is5GWiFiOpen ? mWifi24GName :
                    !is24GWiFiOpen && is5GWiFiOpen ? mWifi5GName : mWifi24GName + "或" + mWifi5GName : ssidWifi);
        }
        mBreak.show();
    }

    /*分享wifi名称和密码*/
    private void chooseSysShare() {
        Intent shareIntent = new Intent();
        shareIntent.setType("text/plain");
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mesh_setting_wifi_share_content, ssidWifi, passwordWifi));
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    /**
     * Confirm waits 0.5 s after closing the dialog and then submits. The submit method is chosen
     * by isHaveDual rather than by which save control opened the dialog.
     */
    private void showSavedDialog() {
        if (mDialog == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.ms_dialog_bottom_selecte, null);
            TextView title = (TextView) contentView.findViewById(R.id.dialog_title);
            title.setText(R.string.mesh_setting_wifi_dialog_content);
            TextView ok = (TextView) contentView.findViewById(R.id.tv_confirm);
            ok.setText(R.string.mesh_internet_setting_dialog_confirm);
            mDialog = DialogPlus.newDialog(context)
                    .setContentHolder(new ViewHolder(contentView))
                    .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_confirm:
                                    dialog.dismiss();
                                    Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                                        if (isHaveDual)
                                            submitDualData();
                                        else
                                            submitData();
                                    });
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .create();
        }
        mDialog.show();
    }
}
