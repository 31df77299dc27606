/*
 * Shows and edits a router's Wi-Fi name, password, security mode, hidden-SSID and on/off settings
 * for a 2.4G band and an optional second 5G band. The presenter is asked for the current settings
 * on every start, and handleWifiInfo fills the form from the returned parser. That parser stays in
 * mWifiInfo as the baseline for change detection. On save, the form is validated, compared against
 * that baseline and packed into a proto_wifi_basic for the presenter. Once the presenter reports a
 * save, saveWifiSettings(ssid, pwd) reconnects the phone using the name and password stashed in
 * the ssid and pwd fields.
 */
package com.caltavik.SpeedyRouter.activity.Anew.WifiSettings;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi.WIFI_TYPE;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi.proto_wifi_basic;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi.proto_wifi_detail;
import com.caltavik.SpeedyRouter.util.DetectedDataValidation;
import com.caltavik.SpeedyRouter.util.DialogUtils;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.network.net.NotificationUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.util.WiFiUtil;
import com.caltavik.SpeedyRouter.view.CleanableEditText;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Wifi 名称密码设置界面
 */
public class WifiSettingsActivity extends BaseActivity<WifiSettingsContract.Presenter> implements WifiSettingsContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {



    /**
     * Views are injected by ButterKnife in onCreate, so none of them may be used before bind runs.
     */
    @Bind(R.id.header_title)
    TextView headerTitle; // 标题
    @Bind(R.id.btn_back)
    ImageButton backBtn; // 返回
    @Bind(R.id.tv_save)
    TextView saveBtn;  // 保存
    @Bind(R.id.wifi_settings_layout_24g_switch)
    RelativeLayout switch24gLayout; // 2.4g 开关
    @Bind(R.id.wifi_settings_btn_24g_switch)
    ToggleButton switch24gBtn;
    @Bind(R.id.wifi_settings_layout_24g)
    LinearLayout settings24gLayout; // 2.4g 内容
    @Bind(R.id.wifi_settings_et_24g_name)
    CleanableEditText ssid24gEt;  // wifi 名称
    @Bind(R.id.wifi_settings_layout_24g_encrypt)
    RelativeLayout encrypt24gLayout; // 加密模式
    @Bind(R.id.wifi_settings_tv_24g_encrypt)
    TextView encrypt24gTv;

    @Bind(R.id.wifi_settings_layout_24g_password)
    RelativeLayout pwd24gLayout; // wifi 密码 layout
    @Bind(R.id.wifi_settings_et_24g_password)
    DisplayPasswordEditText pwd24gEt; // wifi 密码
    @Bind(R.id.wifi_settings_layout_24g_hide)
    RelativeLayout hide24gLayout; // 隐藏wifi 开关 layout
    @Bind(R.id.wifi_settings_btn_hide_24g_switch)
    ToggleButton hide24gBtn;
    @Bind(R.id.wifi_settings_layout_5g_switch)
    RelativeLayout switch5gLayout; // 5g 开关
    @Bind(R.id.wifi_settings_btn_5g_switch)
    ToggleButton switch5gBtn;
    @Bind(R.id.wifi_settings_layout_5g)
    LinearLayout settings5gLayout; // 5g 内容
    @Bind(R.id.wifi_settings_et_5g_name)
    CleanableEditText ssid5gEt;  // wifi 名称
    @Bind(R.id.wifi_settings_layout_5g_encrypt)
    RelativeLayout encrypt5gLayout; // 加密模式
    @Bind(R.id.wifi_settings_tv_5g_encrypt)
    TextView encrypt5gTv;
    @Bind(R.id.wifi_settings_layout_5g_password)
    RelativeLayout pwd5gLayout; // wifi 密码 layout
    @Bind(R.id.wifi_settings_et_5g_password)
    DisplayPasswordEditText pwd5gEt; // wifi 密码
    @Bind(R.id.wifi_settings_layout_5g_hide)
    RelativeLayout hide5gLayout; // 隐藏wifi 开关 layout
    @Bind(R.id.wifi_settings_btn_hide_5g_switch)
    ToggleButton hide5gBtn;

    @Bind(R.id.tv_24g_prefix)
    TextView tv24gPrefix;

    @Bind(R.id.tv_5g_prefix)
    TextView tv5gPrefix;
    /**
     * Kept as a field so the item-click callback can dismiss the dialog it belongs to and then
     * drop the reference.
     */
    private DialogPlus mEncryptModeDialog; // 选择网络模式 dialog

    /**
     * Baseline values as last received from the router; saveWifiSettings compares the form against
     * it to decide whether anything changed.
     */
    private Protocal0501Parser mWifiInfo; // wifi 信息
    /**
     * Display labels, one per router security option, in the same order as encryptOp, so a list
     * position doubles as an index into both arrays.
     */
    private String[] encryptType; // 全部网络模式
    /**
     * Labels loaded from a string-array resource in onCreate; getEncryptOp picks entries from it
     * by fixed index.
     */
    private String[] encryptArrays; // 全部网络模式
    /**
     * Index into encryptOp of the 2.4G mode; -1 means no mode is known, and 0 is treated as the
     * no-password mode throughout.
     */
    private int encryptId = -1; // 网络模式
    /**
     * Index captured when the settings were loaded, compared with encryptId to detect a
     * security-mode change.
     */
    private int oldEncryptId = -1; // 旧网络模式
    private int encrypt5gId = -1; // 5g 网络模式
    private int oldEncrypt5gId = -1; // 5g 旧网络模式
    /**
     * Fixed part of the 5G name that the user cannot edit; it is stripped for display and
     * prepended again on save.
     */
    private String m5GPrefix = "";
    private String m24GPrefix = "";
    private WiFiUtil mWiFiUtil;
    /**
     * Name used for the reconnect after a save; set right before presenter.saveWifiSettings is
     * called.
     */
    private String ssid;
    private String pwd;
    private String ssid_24G, ssid_5G;

    /**
     * Lowercase protocol names that getEncryptOp compares against the router's option strings.
     */
    private String none = "none";
    private String wpa = "wpa-psk";
    private String wpa2 = "wpa2-psk";
    private String wpawpa2 = "wpa/wpa2-psk";
    private String wpa3 = "wpa3";
    private String wpa3wpa2 = "wpa3/wpa2";
    private String wpa3sae = "wpa3-sae";

    private String wpa3_wpa2="wpa3-sae/wpa2-psk";






    /**
     * Security option strings as sent by the router; the chosen entry is written back unchanged
     * into the saved proto.
     */
    private ArrayList<String> encryptOp = new ArrayList<String>();
    private boolean isEncrypt = false;


    /**
     * Cleared whenever the save dialog is shown.
     */
    private boolean canHide;    // 保存进度条能够隐藏


    /**
     * Builds encryptType from encryptOp by lowercasing each option and matching it: none to label
     * 0, wpa-psk to 1, wpa2-psk to 2, wpa3-sae/wpa2-psk to 4, and any other string to 3. For
     * example, options [NONE, WPA2-PSK, WPA3] give labels 0, 2 and 3. encryptArrays must already
     * be loaded.
     */
    private void getEncryptOp() {
        encryptType = new String[encryptOp.size()];
        for (int i = 0; i < encryptOp.size(); i++) {
            if (encryptOp.get(i).toLowerCase().equals(none)) {
                encryptType[i] = encryptArrays[0];
            } else if (encryptOp.get(i).toLowerCase().equals(wpa)) {
                encryptType[i] = encryptArrays[1];
            } else if (encryptOp.get(i).toLowerCase().equals(wpa2)) {
                encryptType[i] = encryptArrays[2];
            } else if(encryptOp.get(i).toLowerCase().equals(wpa3_wpa2)){
                encryptType[i]=encryptArrays[4];
            }else {
                encryptType[i] = encryptArrays[3];
            }
        }
    }




    /**
     * 初始化界面布局
     */
    private void initView() {
        headerTitle.setText(R.string.wifisetting_headertitle_wifiname_paw);
        // The listeners are attached here, before any data arrives, so the setChecked calls in
        // handleWifiInfo also fire onCheckedChanged and set the band panels' visibility.
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        encrypt24gLayout.setOnClickListener(this);
        encrypt5gLayout.setOnClickListener(this);

        switch24gBtn.setOnCheckedChangeListener(this);
        hide24gBtn.setOnCheckedChangeListener(this);
        switch5gBtn.setOnCheckedChangeListener(this);
        hide5gBtn.setOnCheckedChangeListener(this);

    }

    @Override
    protected void initData2() {
        // Creates the presenter; onStart relies on it being non-null when it calls
        // requestWifiInfo.
        presenter = new WifiSettingsPresenter(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The main band switches show or hide their detail panels. The hide-SSID toggles do
        // nothing here, because their state is only read at save time.
        switch (buttonView.getId()) {
            case R.id.wifi_settings_btn_hide_24g_switch:

                break;
            case R.id.wifi_settings_btn_24g_switch:
                settings24gLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.wifi_settings_btn_hide_5g_switch:

                break;
            case R.id.wifi_settings_btn_5g_switch:
                settings5gLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * 处理wifi信息
     *
     * @param wifiInfo
     */
    @Override
    public void handleWifiInfo(Protocal0501Parser wifiInfo) {
        // Returns early if the views are already unbound, which happens if the response arrives
        // after the activity is torn down.
        hideLoadingDialog();
        if(ssid24gEt == null) {
            return ;
        }
        mWifiInfo = wifiInfo;
        String ssid24g = mWifiInfo.wifiDetail[0].ssid; // 2.4g wifi 名字
         m24GPrefix = wifiInfo.wifiDetail[0].prefix;
        // Shows only the part of the name after the prefix. For example, ssid "ABC_home" with
        // prefix "ABC_" shows "home". The name must start with a prefix at least this long, or
        // substring throws.
        ssid24gEt.setText(ssid24g.substring(m24GPrefix.length()));
        switch24gBtn.setChecked(mWifiInfo.wifiDetail[0].enable == 1);

        hide24gBtn.setChecked(mWifiInfo.wifiDetail[0].sside_hide == 1); // 隐藏 ssid
        tv24gPrefix.setText(m24GPrefix.trim());
        if("".equals(m24GPrefix)){
            ssid24gEt.setHint(R.string.wifi_set_hint_name);
        }


        // An empty option list hides the mode row, leaves encryptId at -1 and skips the mode
        // lookup for both bands.
        isEncrypt = wifiInfo.secOptions.size() > 0; // 判断是否加密
        encrypt24gLayout.setVisibility(isEncrypt ? View.VISIBLE : View.GONE);
        encryptOp = wifiInfo.secOptions; // 加密模式

        getEncryptOp();
        if (isEncrypt) {
            // Maps the band's current sec string to its option index. If the string is not in
            // secOptions, indexOf returns -1 and the encryptType lookup below throws.
            encryptId = wifiInfo.secOptions.indexOf(mWifiInfo.wifiDetail[0].sec); // 网络模式
            oldEncryptId = encryptId;
            encrypt24gTv.setText(encryptType[encryptId]);            // 设置加密方式
            pwd24gLayout.setVisibility(encryptId == 0 ? View.GONE : View.VISIBLE); // pwd layout 是否显示
            // In the no-password mode, the stored password is blanked so the field and the later
            // change comparison both see "".
            if (encryptId == 0)
               mWifiInfo.wifiDetail[0].passwd = "";
        }
        pwd24gEt.setText( mWifiInfo.wifiDetail[0].passwd); // 设置密码

        int size = mWifiInfo.wifiDetail.length;
        // A second detail entry means the device has a 5G band; otherwise the whole 5G section
        // stays hidden.
        if (size == 2) {
            m5GPrefix = mWifiInfo.wifiDetail[1].prefix;
            if("".equals(m5GPrefix)){
                ssid5gEt.setHint(R.string.wifi_set_hint_name);
            }
            String ssid5g = mWifiInfo.wifiDetail[1].ssid; // 5g wifi 名字
            tv5gPrefix.setText(m5GPrefix.trim());
            ssid5gEt.setText(ssid5g.substring(m5GPrefix.length())); // 设置 5g wifi name

            switch5gBtn.setChecked(mWifiInfo.wifiDetail[1].enable == 1);
            hide5gBtn.setChecked(mWifiInfo.wifiDetail[1].sside_hide == 1); // 隐藏 ssid

            switch5gLayout.setVisibility(View.VISIBLE);
            encrypt5gLayout.setVisibility(isEncrypt ? View.VISIBLE : View.GONE);
            if (isEncrypt) { // 是否加密
                encrypt5gId = wifiInfo.secOptions.indexOf(mWifiInfo.wifiDetail[1].sec);
                oldEncrypt5gId = encrypt5gId;
                encrypt5gTv.setText(encryptType[encrypt5gId]);
                pwd5gLayout.setVisibility(encrypt5gId == 0 ? View.GONE : View.VISIBLE); // 判断密码框是否显示
                if(encrypt5gId == 0) {
                    mWifiInfo.wifiDetail[1].passwd = "";
                }
            }
            pwd5gEt.setText(mWifiInfo.wifiDetail[1].passwd); // 设置密码
        } else
            switch5gLayout.setVisibility(View.GONE);

        // A sside_hide of -100 on the first band hides the hide-SSID rows for both bands.
        if (mWifiInfo.wifiDetail[0].sside_hide == -100) {
            hide24gLayout.setVisibility(View.GONE);
            hide5gLayout.setVisibility(View.GONE);
        } else {
            hide24gLayout.setVisibility(View.VISIBLE);
            hide5gLayout.setVisibility(View.VISIBLE);
        }
        // An enable of -100 on the first band forces both switches on and removes them from view.
        // Checking them here also makes the band panels visible through onCheckedChanged.
        if (mWifiInfo.wifiDetail[0].enable == -100) {
            if (mWifiInfo.wifiDetail.length == 2) {
                switch5gBtn.setChecked(true);
                switch5gBtn.setVisibility(View.GONE);
                switch5gLayout.setBackgroundResource(android.R.color.transparent);
            }
            switch24gBtn.setChecked(true);
            switch24gBtn.setVisibility(View.GONE);
            switch24gLayout.setBackgroundResource(android.R.color.transparent);
        }
        if (!isFinishing() && loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void setPresenter(WifiSettingsContract.Presenter presenter) {

    }


    @Override
    public void showLoadingDialog() {
        // The flag is set before the checks, so it stays true even when no dialog can be shown.
        isShowLoading = true;
        if (!isFinishing() && loadingDialog != null) {
            if (!loadingDialog.isShowing() && isShowLoading) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void showSaveDialog() {
        // Shown only while the activity is alive and not already showing it, so repeated save
        // attempts do not stack dialogs.
        if (!isFinishing() && saveDialog != null && !saveDialog.isShowing()){
            saveDialog.show();
            canHide = false;
        }
    }

    @Override
    public void hideSavingDialog() {
        hideSaveDialog();
    }

    @Override
    public void saveWifiSettings(String ssid, String pwd) {   // wifi 密码变更过需要再次连接

        // Reconnects the phone to the network just saved. It uses the ssid and pwd fields set in
        // saveWifiSettings(), not the parameters. A non-empty password passes security type 3 to
        // createWifiInfo, and an empty one passes type 1.
        mWiFiUtil = new WiFiUtil(context);
        mWiFiUtil.startScan();
        mWiFiUtil.addNetWork(mWiFiUtil.createWifiInfo(WifiSettingsActivity.this.ssid, WifiSettingsActivity.this.pwd,
                                                                    WifiSettingsActivity.this.pwd.length() > 0 ? 3 : 1));
        // Retries every 3000 ms, up to 10 times.
        mWiFiUtil.setRetryConfig(3000L, 10);

        mWiFiUtil.reconnectWiFiAsync(WifiSettingsActivity.this.ssid, WifiSettingsActivity.this.pwd, new WiFiUtil.ReconnectListener() {

            @Override
            public void failure(int state) {
                if(!isFinishing()) {
                    // State -1 still counts as a saved result and shows the success toast. Every
                    // failure state ends by showing the Wi-Fi dialog with the saved name and
                    // password.
                    if(-1 == state) {
                        hideSavingDialog();
                        CustomToast.ShowCustomToast(R.string.save_successfully);
                    } else
                        hideSavingDialog();
                    DialogUtils.showWiFiDialog(((Activity)context), null, true, WifiSettingsActivity.this.ssid, WifiSettingsActivity.this.pwd);
                }
            }

            @Override
            public void success() {
                if(!isFinishing()) {
                    hideSavingDialog();
                    CustomToast.ShowCustomToast(R.string.save_successfully);
                }
            }
        });
    }

    @Override
    public void refreshWifiInfo(proto_wifi_basic wifiBasic) {

        // Copies the router's echoed values into the stored baseline, so mWifiInfo must be
        // non-null and hold at least as many entries as the proto. enable and hide-SSID are
        // overwritten only when the proto carries them.
        int length = wifiBasic.getWifiDetailCount();
        for(int i = 0; i < length; ++i) {
            if(wifiBasic.getWifiDetail(i).hasEnable())
                mWifiInfo.wifiDetail[i].enable = wifiBasic.getWifiDetail(i).getEnable();
            mWifiInfo.wifiDetail[i].ssid = wifiBasic.getWifiDetail(i).getSsid();
            mWifiInfo.wifiDetail[i].passwd = wifiBasic.getWifiDetail(i).getPasswd();
            mWifiInfo.wifiDetail[i].sec = wifiBasic.getWifiDetail(i).getSec();
            if(wifiBasic.getWifiDetail(i).hasSsidHide())
                mWifiInfo.wifiDetail[i].sside_hide = wifiBasic.getWifiDetail(i).getSsidHide();
        }

        // Re-running handleWifiInfo also resets oldEncryptId and oldEncrypt5gId, so the next save
        // compares against these values.
        handleWifiInfo(mWifiInfo);
    }

    @Override
    public void showEncryModeDialog(final int id) {
        // The adapter marks the mode currently chosen for the band that was tapped. The 2.4G row
        // id selects encryptId, and any other id selects encrypt5gId.
        final EncryptAdapter adapter = new EncryptAdapter(encryptType
                , id == R.id.wifi_settings_layout_24g_encrypt ? encryptId : encrypt5gId);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_headerview_chooseday, null); // 自定义展示头部布局
        TextView title = (TextView) view.findViewById(R.id.dialog_tv_header);
        title.setText(R.string.wifisetting_title_encode_mode);
        mEncryptModeDialog = DialogPlus.newDialog(this)
                .setAdapter(adapter)
                .setHeader(view)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            LogUtil.e("position",position+"dada");
                        // A position of -1 is ignored and leaves the dialog open.
                        if (position != -1) {
                            if (id == R.id.wifi_settings_layout_24g_encrypt) {
                                encryptId = position;
                                encrypt24gTv.setText(encryptType[encryptId]);
                                // Switching to position 0 hides the password row. The password
                                // text stays in the field, but save sends "" for that band.
                                pwd24gLayout.setVisibility(encryptId == 0 ? View.GONE : View.VISIBLE);

                            } else {
                                encrypt5gId = position;
                                encrypt5gTv.setText(encryptType[encrypt5gId]);
                                pwd5gLayout.setVisibility(encrypt5gId == 0 ? View.GONE : View.VISIBLE);
                            }
                            if (mEncryptModeDialog != null && mEncryptModeDialog.isShowing())
                                mEncryptModeDialog.dismiss();
                            mEncryptModeDialog = null;
                        }

                    }
                })
                .create();

        mEncryptModeDialog.show();

    }

    @Override
    public void toNextActivity(Class clazz) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.wifi_settings_layout_5g_encrypt:
            case R.id.wifi_settings_layout_24g_encrypt:

                // Hides the soft keyboard before the dialog opens so it does not cover the list.
                View view = getCurrentFocus();
                if (view != null) {     // 隐藏输入盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                showEncryModeDialog(v.getId());

                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_save:

                Utils.hideSofe(this);// 隐藏输入盘
                // Saving waits 500 ms after hiding the keyboard and then runs on the main thread,
                // where the view reads and dialogs in saveWifiSettings() must happen.
                Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(millis -> saveWifiSettings());

                break;
        }
    }

    @Override
    protected void onDestroy() {
        hideSavingDialog();

        super.onDestroy();
    }
            @Override
            public void ErrorHandle(int responseCode) {
                // When the shared handler does not consume the code, codes 9004 and 9018 show the
                // other-login dialog, and any other code is dropped silently.
                hideLoadingDialog();

                if (!ErrorHandle.handleRespCode(this, responseCode)) {
                    if (responseCode == 9004 || responseCode == 9018) {

                        CustomDialogPlus.showOtherLoginDialog(context);

                    }
                }
            }


    @Override
    protected void onStart() {
        super.onStart();
        // Fetched on every start, so returning to this screen reloads the router's current values
        // and discards unsaved edits.
        showLoadingDialog();
        presenter.requestWifiInfo();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_wifi_settings);
        ButterKnife.bind(this);

        initView();


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // Loaded after the views are bound. getEncryptOp depends on it, and it runs only once the
        // router's response arrives.
        encryptArrays = getResources().getStringArray(R.array.encrypt_mode);
    }


    /**
     * 保存
     */
    @Override
    public void saveWifiSettings() {


        // Nothing is saved until the first response has arrived.
        if (mWifiInfo == null) {
            return;
        }

        int ssideHide24 = hide24gBtn.isChecked() ? 1 : 0; // 隐藏 ssid
        // The read-only prefix is added back so the proto carries the full name.
        String ssid24 = m24GPrefix + ssid24gEt.getText().toString(); // wifi 名称
        String pwd24 = pwd24gEt.getText().toString(); // wifi 密码
        int enable24 = switch24gBtn.isChecked() ? 1 : 0; // 开关
        int ssideHide5 = hide5gBtn.isChecked() ? 1 : 0; // 隐藏 ssid
        String ssid5 = m5GPrefix+ ssid5gEt.getText().toString(); // wifi 名称
        String pwd5 = pwd5gEt.getText().toString(); // wifi 密码
        int enable5 = switch5gBtn.isChecked() ? 1 : 0; // 开关

        boolean oldEnable24b = false;
        boolean oldEnable5b = false;
        if (mWifiInfo.wifiDetail[0].enable == 1)
            oldEnable24b = true;

        int oldSsideHide24 = 0;
        if (mWifiInfo.wifiDetail[0].sside_hide == 1)
            oldSsideHide24 = 1;
        String oldssid24 = mWifiInfo.wifiDetail[0].ssid;
        String oldpwd24 = mWifiInfo.wifiDetail[0].passwd;
        String oldssid5 = null, oldpwd5 = null;

        int oldSsideHide5 = 0;
        if (mWifiInfo.wifiDetail.length == 2) {
            if (mWifiInfo.wifiDetail[1].enable == 1)
                oldEnable5b = true;
            if (mWifiInfo.wifiDetail[1].sside_hide == 1)
                oldSsideHide5 = 1;
            oldssid5 = mWifiInfo.wifiDetail[1].ssid;
            oldpwd5 = mWifiInfo.wifiDetail[1].passwd;
        }


        // 判断wifi 名字是否为空
        String[] fields24 = new String[]{ssid24};
        // The empty-name check runs only when there is no prefix, because a prefixed name can
        // never be empty.
        if (TextUtils.isEmpty(m24GPrefix) && !DetectedDataValidation.VerifyEmptyField(getApplicationContext(), new int[]{R.string.wifi_set_24g_name}, fields24))
                return;

        // 校验 wifi 名字
        if (!DetectedDataValidation.VerifySSID(ssid24, 32)) {
            CustomToast.ShowCustomToast(getString(R.string.ssid_invalid_add_num,32));
            return;
        }
        if (ssid24.contains(" ")) {
            CustomToast.ShowCustomToast(R.string.wifi_blank_err);
            return;
        }
        // 网络模式加密
        if (encryptId != 0) {
            if (!DetectedDataValidation.VerifySSIDPwd(pwd24)) {
                CustomToast.ShowCustomToast(R.string.ssid_pwd_invalid); // 错误提示
                return;
            }
        }
        if (encryptId > 0 && pwd24.isEmpty()) {
            CustomToast.ShowCustomToast(getString(R.string.wifi_settings_tip_password_no_empty_24)); // 错误提示
            return;
        }



        // The 5G checks mirror the 2.4G ones and run only when the device reported a second band.
        if (mWifiInfo.wifiDetail.length == 2) {   // 如果支持5g wifi 设备
            if (mWifiInfo.wifiDetail[1].enable == 1)
                oldEnable5b = true;
            if (mWifiInfo.wifiDetail[1].sside_hide == 1)
                oldSsideHide5 = 1;
            oldssid5 = mWifiInfo.wifiDetail[1].ssid;
            oldpwd5 = mWifiInfo.wifiDetail[1].passwd;

            //        显示wifi名字为空
            String[] fields5 = new String[]{ssid5};
            if ("".equals(m5GPrefix) && !DetectedDataValidation.VerifyEmptyField(getApplicationContext(), new int[]{R.string.wifi_set_50g_name}, fields5))
                return;

            if (!DetectedDataValidation.VerifySSID(ssid5, 32)) {
                CustomToast.ShowCustomToast(getString(R.string.ssid_invalid_add_num,32));
                return;
            }
            if (ssid5.contains(" ")) {
                CustomToast.ShowCustomToast(R.string.wifi_blank_err);
                return;
            }
            if (encrypt5gId != 0) {
                if (!DetectedDataValidation.VerifySSIDPwd(pwd5)) {
                    CustomToast.ShowCustomToast(R.string.ssid_pwd_invalid); // 错误提示
                    return;
                }
            }
            if (encrypt5gId > 0 && pwd5.isEmpty()) {
                CustomToast.ShowCustomToast(getString(R.string.wifi_setting_tip_password_no_empty_5g)); // 错误提示
                return;
            }
        }


        // With -100 in enable the switches are hidden, so their state is left out of the no-change
        // test. If nothing differs, the success toast appears and no request is sent.
        if (mWifiInfo.wifiDetail[0].enable == -100) {   /* 全部开启 */
            if (ssid24.equals(oldssid24) && pwd24.equals(oldpwd24) && ssid5.equals(oldssid5)
                    && pwd5.equals(oldpwd5) && ssideHide24 == oldSsideHide24 && ssideHide5 == oldSsideHide5 && encryptId == oldEncryptId && encrypt5gId == oldEncrypt5gId) {
                CustomToast.ShowCustomToast(R.string.save_successfully);
                return;
            }
        } else {
            if (ssid24.equals(oldssid24) && pwd24.equals(oldpwd24) && ssid5.equals(oldssid5) && pwd5.equals(oldpwd5)
                    && switch24gBtn.isChecked() == oldEnable24b && switch5gBtn.isChecked() == oldEnable5b
                    && ssideHide24 == oldSsideHide24 && ssideHide5 == oldSsideHide5 && encryptId == oldEncryptId
                    && encrypt5gId == oldEncrypt5gId) {
                CustomToast.ShowCustomToast(R.string.save_successfully);
                return;
            }
        }
        // Mode index 0 always sends an empty password, whatever the field holds.
        proto_wifi_detail wifiDetail = proto_wifi_detail.newBuilder()
                .setType(WIFI_TYPE.WIFI_2G)
                .setSsid(ssid24)
                .setPasswd(encryptId == 0 ? "" : pwd24)
                .setSsidHide(ssideHide24).build();
        if (isEncrypt) { // 是否加密
            // A known index sends the router's own option string; -1 resends the sec the router
            // reported.
            wifiDetail = encryptId != -1 ? wifiDetail.toBuilder().setSec(encryptOp.get(encryptId)).build() : wifiDetail.toBuilder().setSec(mWifiInfo.wifiDetail[0].sec).build();
        }
        // enable is omitted when the router reported -100 for it.
        if (mWifiInfo.wifiDetail[0].enable != -100)
            wifiDetail = wifiDetail.toBuilder().setEnable(enable24).build();
        proto_wifi_basic.Builder base = proto_wifi_basic.newBuilder();
        if (mWifiInfo.wifiDetail.length == 2) {
            proto_wifi_detail wifiDetail5g = proto_wifi_detail.newBuilder()
                    .setType(WIFI_TYPE.WIFI_5G)
                    .setSsid(ssid5)
                    .setPasswd(encrypt5gId == 0 ? "" : pwd5)
                    .setSsidHide(ssideHide5).build();
            if (isEncrypt) { // 是否加密
                wifiDetail5g = encrypt5gId != -1 ? wifiDetail5g.toBuilder().setSec(encryptOp.get(encrypt5gId)).build() : wifiDetail5g.toBuilder().setSec(mWifiInfo.wifiDetail[1].sec).build();
            }


            if (mWifiInfo.wifiDetail[1].enable != -100)
                wifiDetail5g = wifiDetail5g.toBuilder().setEnable(enable5).build();
            base = base.addWifiDetail(wifiDetail).addWifiDetail(wifiDetail5g);
        } else
            base = base.addWifiDetail(wifiDetail);
        final proto_wifi_basic basic = base.build();


        // Identical names on both bands need confirmation before saving; cancelling or the
        // negative button just closes the dialog.
        if (TextUtils.equals(ssid24, ssid5)) {
            NotificationUtils.showWifiSsidIsSame(WifiSettingsActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showSaveDialog();
                    ssid_24G = basic.getWifiDetail(0).getSsid();
                    ssid_5G = basic.getWifiDetail(1).getSsid();
                    ssid = ssid_24G;
                    pwd = basic.getWifiDetail(0).getPasswd();
                    presenter.saveWifiSettings(basic);
                    dialog.dismiss();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        } else {
            // Turning off every band needs confirmation, unless the switches are hidden by -100.
            if (!switch24gBtn.isChecked() && !switch5gBtn.isChecked() && mWifiInfo.wifiDetail[0].enable != -100) {
                NotificationUtils.showAllBandDisableTipsDialog(WifiSettingsActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showSaveDialog();
                        ssid_24G = basic.getWifiDetail(0).getSsid();
                        ssid_5G = basic.getWifiDetailCount() >= 2 ? basic.getWifiDetail(1).getSsid() : ssid_5G;
                        ssid = ssid_24G;
                        pwd = basic.getWifiDetail(0).getPasswd();
                        presenter.saveWifiSettings(basic);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                showSaveDialog();
                ssid_24G = basic.getWifiDetail(0).getSsid();
                ssid_5G = basic.getWifiDetailCount() >= 2 ? basic.getWifiDetail(1).getSsid() : ssid_5G;
                // Reconnects through whichever band stays on. For example, with 2.4G off and two
                // bands, both ssid and pwd come from detail 1; otherwise they come from detail 0.
                ssid = switch24gBtn.isChecked() ? ssid_24G : ssid_5G;
                pwd = basic.getWifiDetail(basic.getWifiDetailCount() >= 2 && !switch24gBtn.isChecked() ? 1 : 0).getPasswd();
                presenter.saveWifiSettings(basic);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Hides the keyboard before leaving so it does not stay open over the previous screen.
        View view = getCurrentFocus();
        if (view != null) {     // 隐藏输入盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onBackPressed();
    }

    /**
     * 加密模式adapter
     */
    class EncryptAdapter extends BaseAdapter {

        /**
         * position is the index to mark; -1 marks no row.
         */
        public EncryptAdapter(String[] encrypt, int position) {
            this.encrypt = encrypt;
            this.checkPosition = position;
        }

        private String[] encrypt; // 网络模式

        private int checkPosition; // 选中的网络模式


        @Override
        public int getCount() {
            return encrypt.length;

        }

        @Override
        public Object getItem(int position) {
            return encrypt[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Row views are recycled: a new row is inflated only when convertView is null, and its
            // ViewHolder is kept in the tag for reuse.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_encrypt_mode, null);
                vh.encryptLabel = (TextView) convertView.findViewById(R.id.encrypt_tv);
                vh.chooseIcon = (ImageView) convertView.findViewById(R.id.encrypt_iv_choose);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.encryptLabel.setText(encrypt[position]);
            // Every row resets the icon's visibility, so a recycled row never keeps a stale check
            // mark.
            vh.chooseIcon.setVisibility(position == checkPosition ? View.VISIBLE : View.GONE);
            return convertView;
        }

        public class ViewHolder {

            TextView encryptLabel; // 网络模式text
            ImageView chooseIcon; // 选中的图片

        }

    }


}
