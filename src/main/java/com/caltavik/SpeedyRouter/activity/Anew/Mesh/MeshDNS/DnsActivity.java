/*
 * Lets the user switch the first WAN port between automatic and manually entered DNS servers, and
 * saves the choice. showResult reads the port's mode and DNS settings into fields and checks the
 * matching radio button, and changeItem then swaps the visible pane. In automatic mode the
 * presenter is also asked for the live port status, whose addresses fill the read-only fields. On
 * save, submitData rebuilds the port configuration from the fields showResult kept, so a save
 * before any result fails.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshDNS;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.PopUtil;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1800Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1802Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.util.DetectedDataValidation;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CleanableEditText;
import com.caltavik.SpeedyRouter.view.CustomToast;

import java.util.List;

public class DnsActivity extends BaseActivity<DnsContract.dnsPresenter> implements DnsContract.dnsView {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.header_title)
    TextView headerTitle;
    @Bind(R.id.mesh_dns_auto_icon)
    RadioButton autoRadio;
    @Bind(R.id.mesh_dns_manual_icon)
    RadioButton manualRadio;
    @Bind(R.id.mesh_dns_child_auto)
    LinearLayout autoWrap;
    @Bind(R.id.mesh_dns_child_manual)
    LinearLayout manualWrap;
    @Bind(R.id.mesh_auto_dns1)
    TextView autoDns1;
    @Bind(R.id.mesh_auto_dns2)
    TextView autoDns2;
    @Bind(R.id.mesh_manual_dns1)
    CleanableEditText manualDns1;
    @Bind(R.id.mesh_manual_dns2)
    CleanableEditText manualDns2;
    @Bind(R.id.auto_layout)
    RelativeLayout autoLayout;
    @Bind(R.id.manual_layout)
    RelativeLayout manualLayout;

    /**
     * Connection mode codes compared with the port's getMode() value; each code picks the
     * sub-configuration that holds the DNS settings.
     */
    private final static int DHCP = 0x00;
    private final static int STATIC = 0x01;
    private final static int PPPOE = 0x02;
    private final static int REPEATER = 0x10;
    private final static int RUSSIA_PPPOE = 0x03;
    private final static int RUSSIA_PPTP = 0x04;
    private final static int RUSSIA_L2TP = 0x05;
    private final static boolean AUTO = true;
    private final static boolean MANUAL = false;
    /**
     * Stays -1 until showResult reads a port, and submitData treats -1 like any unknown code, as a
     * failed save.
     */
    private int currentMode = -1;
    /**
     * Objects that submitData builds for the outgoing request. The Russian-mode ones and mNetCfg
     * are instead filled by showResult from the received port and copied later.
     */
    private Wan.WanCfg mWanCfg;
    private Wan.WanDnsCfg mDns;
    private Wan.DynamicCfg mDhcp;
    private Wan.StaticCfg mStaticInfo;
    private Wan.AdslCfg mAdsl;
    private Wan.RussiaAdslCfg mRsaAdsl;
    private Wan.RussiaPPTPCfg mRsaPPTP;
    private Wan.RussiaL2tpCfg mRsaL2tp;
    private Wan.IpnetCfg mNetCfg;
    private Wan.WanPortCfg mWanPortCfg;

    private Wan.WanCfg wanCfg;
    private Wan.WanDnsCfg dns;
    private Wan.DynamicCfg dhcp;
    private Wan.StaticCfg staticInfo;
    private Wan.AdslCfg adsl;
    private Wan.RussiaAdslCfg rsaAdsl;
    private Wan.RussiaPPTPCfg rsaPPTP;
    private Wan.RussiaL2tpCfg rsaL2tp;
    private Wan.IpnetCfg netCfg;
    private Wan.WanPortCfg wanPortCfg;

    private List<Wan.WanPortCfg> wanList;

    /**
     * Whether automatic DNS is selected. It is loaded from the received config and then changed by
     * changeItem whenever a radio button becomes checked.
     */
    private boolean autoMic;
    /**
     * Whether a Russian-mode port obtains its IP automatically; isAutoDisable allows automatic DNS
     * only when this is true.
     */
    private boolean autoIp;
    private String dns1;
    private String dns2;

    /**
     * Last DNS addresses reported by the port status, kept so showWanStatusError can show them
     * again; they are empty until a status arrives.
     */
    private String portDns1 = "";
    private String portDns2 = "";
    private Protocal1800Parser.WanPortStatus mPortStatus;
    /**
     * Interface language code. showResult reads Russian-mode manual DNS from the net config only
     * when this is "ru".
     */
    private String mLan = "";

    @Override
    protected void initData2() {
        presenter = new DnsPresenter(this);
    }

    @Override
    public void setPresenter(DnsContract.dnsPresenter presenter) {

    }

    @Override
    public void ErrorHandle(int errorCode) {

    }

    @Override
    public void showResult(Protocal1802Parser parser) {
        // A result that arrives after the screen has started closing is dropped, so no views of a
        // finishing activity are touched.
        if (isFinishing()) return;
        wanCfg = parser.getWanCfg();
        if (wanCfg == null) {
            return;
        }
        // Only the first port in the list is shown and edited, and get(0) needs the list to hold
        // at least one port.
        wanList = wanCfg.getWanList();
        wanPortCfg = wanList.get(0);
        currentMode = wanPortCfg.getMode();
        // The three plain modes keep DNS in a WanDnsCfg under their own config. The Russian modes
        // keep it in an IpnetCfg and also carry autoIp. An unknown mode sets nothing, so autoMic
        // keeps its previous value.
        switch (currentMode) {
            case DHCP:
                dhcp = wanPortCfg.getDhcp();
                dns = dhcp.getDns();
                autoMic = dns.getAutomic();
                break;
            case STATIC:
                staticInfo = wanPortCfg.getStaticInfo();
                dns = staticInfo.getDns();
                autoMic = dns.getAutomic();
                break;
            case PPPOE:
                adsl = wanPortCfg.getAdsl();
                dns = adsl.getDns();
                autoMic = dns.getAutomic();
                break;
            case RUSSIA_PPPOE:
                mRsaAdsl = wanPortCfg.getRsadsl();
                mNetCfg = mRsaAdsl.getNetcfg();
                autoIp = mRsaAdsl.getAutoIp();
                autoMic = mNetCfg.getAutomic();
                break;
            case RUSSIA_PPTP:
                mRsaPPTP = wanPortCfg.getRsapptp();
                mNetCfg = mRsaPPTP.getNetcfg();
                autoIp = mRsaPPTP.getAutoIp();
                autoMic = mNetCfg.getAutomic();
                break;
            case RUSSIA_L2TP:
                mRsaL2tp = wanPortCfg.getRsal2Tp();
                mNetCfg = mRsaL2tp.getNetcfg();
                autoIp = mRsaL2tp.getAutoIp();
                autoMic = mNetCfg.getAutomic();
                break;
        }
        if (autoMic) {
            // Checking the radio fires onCheckedChanged, which shows the automatic pane; its
            // values come later from the status request.
            autoRadio.setChecked(true);
            presenter.getWanStatus();
        } else {

            manualRadio.setChecked(true);
            autoDns1.setText("");
            autoDns2.setText("");
            // For Russian modes, the manual values come from mNetCfg only when the language is
            // "ru". Otherwise dns is used, which this method fills only for the three plain modes,
            // and a null source leaves both fields empty.
            if (mLan.equals("ru")
                    && (currentMode == RUSSIA_PPPOE || currentMode == RUSSIA_PPTP || currentMode == RUSSIA_L2TP)) {
                if (mNetCfg == null) {
                    manualDns1.setText("");
                    manualDns2.setText("");
                } else {
                    manualDns1.setText(mNetCfg.getDns1());
                    manualDns2.setText(mNetCfg.getDns2());
                }
            } else if (dns != null) {
                manualDns1.setText(dns.getDns1());
                manualDns2.setText(dns.getDns2());
            } else {
                manualDns1.setText("");
                manualDns2.setText("");
            }
        }
        // Runs after the radios are set, so a forced switch to manual overrides the choice made
        // above.
        isAutoDisable(currentMode);

    }

    @Override
    public void showWanStatus(Protocal1800Parser.WanPortStatus status) {
        // Clears the manual fields, shows the reported servers as the automatic ones, and caches
        // them in portDns1 and portDns2.
        if (!isFinishing()) {
            manualDns1.setText("");
            manualDns2.setText("");
            this.mPortStatus = status;
            portDns1 = mPortStatus.getDns1();
            portDns2 = mPortStatus.getDns2();
            autoDns1.setText(portDns1);
            autoDns2.setText(portDns2);
        }
    }


    @Override
    public void showWanStatusError(int code) {
        // On failure the last cached servers are shown again, or blanks if none has ever been
        // received.
        if (!isFinishing()) {
            autoDns1.setText(portDns1);
            autoDns2.setText(portDns2);
        }
    }

    @Override
    public void showSaveSucc() {
        PopUtil.hideSavePop(true, R.string.normal_pop_save_success);
    }

    @Override
    public void showSaveFailed() {
        // Closes the saving popup with the success flag cleared; submitData also calls this for an
        // unknown mode.
        PopUtil.hideSavePop(false, R.string.normal_pop_save_success);
    }

    @Override
    public void showError(int code) {

    }

    @Override
    public void toNextActivity(Class Activity) {

    }

    @OnCheckedChanged({R.id.mesh_dns_auto_icon, R.id.mesh_dns_manual_icon})
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Unchecking a button also fires this listener, so only the button that became checked is
        // acted on and each switch runs changeItem once.
        if (checked) {
            changeItem(button.getId());
        }
    }

    /**
     * Unchecks the other button explicitly; the false event that produces is ignored by
     * onCheckedChanged.
     */
    private void changeItem(int id) {
        switch (id) {
            case R.id.mesh_dns_auto_icon:
                manualWrap.setVisibility(View.GONE);
                autoWrap.setVisibility(View.VISIBLE);
                manualRadio.setChecked(false);
                autoMic = AUTO;
                // Save is enabled at once for automatic DNS, but isBtnEnable then rechecks it,
                // turning it off again while no port config is loaded.
                tvSave.setEnabled(true);
                break;
            case R.id.mesh_dns_manual_icon:
                autoWrap.setVisibility(View.GONE);
                manualWrap.setVisibility(View.VISIBLE);
                autoRadio.setChecked(false);
                autoMic = MANUAL;
                break;
            default:
                return;
        }
        isBtnEnable();
    }

    @OnClick({R.id.btn_back, R.id.tv_save, R.id.auto_layout, R.id.manual_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_save:
                // The values come from whichever pane is checked; in automatic mode these are the
                // addresses shown from the port status.
                Utils.hideSoftInput(manualDns1);
                if (autoRadio.isChecked()) {
                    dns1 = autoDns1.getText().toString();
                    dns2 = autoDns2.getText().toString();
                } else {
                    dns1 = manualDns1.getText().toString();
                    dns2 = manualDns2.getText().toString();
                }
                // Only manual input is validated, since submitData sends no server addresses in
                // automatic mode.
                if (autoMic == MANUAL) {
                    if (!checkDNS(dns1, dns2)) {
                        return;
                    }
                }

                // The popup is opened before the request so that showSaveSucc or showSaveFailed
                // has a popup to close.
                PopUtil.showSavePop(context, getWindow().getDecorView(), R.string.normal_pop_saving);
                submitData();
                break;
            case R.id.auto_layout:
                // Tapping a row checks its radio button, which runs changeItem through the change
                // listener; tapping an already checked row does nothing.
                if (autoRadio.isChecked()) {
                    return;
                } else {
                    autoRadio.setChecked(true);
                }
                break;
            case R.id.manual_layout:
                if (manualRadio.isChecked()) {
                    return;
                } else {
                    manualRadio.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    private boolean checkDNS(String dns1, String dns2) {
        int resId;
        if (TextUtils.isEmpty(dns1) || !DetectedDataValidation.VerifyIP(dns1)) {
            resId = R.string.dns1_invalid;
        } else if (!TextUtils.isEmpty(dns2) && !DetectedDataValidation.VerifyIP(dns2)) {
            resId = R.string.dns2_invalid;
        } else if (!TextUtils.isEmpty(dns2) && dns2.equals(dns1)) {
            resId = R.string.dns_not_same;
        } else {
            return true;//验证通过，返回true
        }
        CustomToast.ShowCustomToast(resId);
        return false;
    }


    /**
     * Builds a one-port WanCfg. The plain modes build their sub-config afresh, copying only the
     * fields named below plus the port's index and mode (0 if no port was loaded). The Russian
     * modes copy the received objects with toBuilder and replace only the net config.
     */
    private void submitData() {
        if (autoMic) {
            mDns = Wan.WanDnsCfg.newBuilder().setAutomic(autoMic).build();
        } else {
            mDns = Wan.WanDnsCfg.newBuilder().setDns1(dns1).setDns2(dns2).setAutomic(autoMic).build();
        }
        // The Russian modes store DNS in the net config kept by showResult rather than in a
        // WanDnsCfg.
        if (currentMode == RUSSIA_PPPOE || currentMode == RUSSIA_PPTP || currentMode == RUSSIA_L2TP) {
            if (autoMic) {
                netCfg = mNetCfg.toBuilder().setAutomic(autoMic).build();
            } else {
                netCfg = mNetCfg.toBuilder().setAutomic(autoMic).setDns1(dns1).setDns2(dns2).build();
            }
        }
        switch (currentMode) {
            case DHCP:
                mDhcp = Wan.DynamicCfg.newBuilder().setDns(mDns).build();
                mWanPortCfg = Wan.WanPortCfg.newBuilder().setDhcp(mDhcp).setIdx(wanPortCfg != null ? wanPortCfg.getIdx() : 0).setMode(wanPortCfg != null ? wanPortCfg.getMode() : 0).build();
                break;
            case STATIC:
                mStaticInfo = Wan.StaticCfg.newBuilder().setDns(mDns).setGateway(staticInfo.getGateway()).setIpaddr(staticInfo.getIpaddr()).setMask(staticInfo.getMask()).build();
                mWanPortCfg = Wan.WanPortCfg.newBuilder().setStaticInfo(mStaticInfo).setIdx(wanPortCfg != null ? wanPortCfg.getIdx() : 0).setMode(wanPortCfg != null ? wanPortCfg.getMode() : 0).build();
                break;
            case PPPOE:
                mAdsl = Wan.AdslCfg.newBuilder().setDns(mDns).setMode(adsl.getMode()).setUname(adsl.getUname()).setPasswd(adsl.getPasswd()).build();
                mWanPortCfg = Wan.WanPortCfg.newBuilder().setAdsl(mAdsl).setIdx(wanPortCfg != null ? wanPortCfg.getIdx() : 0).setMode(wanPortCfg != null ? wanPortCfg.getMode() : 0).build();
                break;
            case RUSSIA_PPPOE:
                rsaAdsl = mRsaAdsl.toBuilder().setNetcfg(netCfg).build();
                mWanPortCfg = wanPortCfg.toBuilder().setRsadsl(rsaAdsl).build();
                break;
            case RUSSIA_PPTP:
                rsaPPTP = mRsaPPTP.toBuilder().setNetcfg(netCfg).build();
                mWanPortCfg = wanPortCfg.toBuilder().setRsapptp(rsaPPTP).build();
                break;
            case RUSSIA_L2TP:
                rsaL2tp = mRsaL2tp.toBuilder().setNetcfg(netCfg).build();
                mWanPortCfg = wanPortCfg.toBuilder().setRsal2Tp(rsaL2tp).build();
                break;
            // Any other mode, including -1 before a config arrives, closes the popup as failed and
            // sends nothing.
            default:
                showSaveFailed();
                return;

        }
        mWanCfg = Wan.WanCfg.newBuilder().addWan(mWanPortCfg).setTimestamp(System.currentTimeMillis()).build();
        presenter.setDnsCfg(mWanCfg);
    }

    private void isBtnEnable() {
        // Enabled only when a port is loaded and either automatic DNS is selected or the first
        // manual server is non-empty. For example, manual mode with dns1 blank shows the disabled
        // colour and the button cannot be tapped.
        if ((wanPortCfg != null) ? (autoMic ? true : (!TextUtils.isEmpty(manualDns1.getText().toString()))) : false) {
            tvSave.setTextColor(getResources().getColor(R.color.mesh_btn_save_color));
            tvSave.setEnabled(true);
        } else {
            tvSave.setTextColor(getResources().getColor(R.color.mesh_btn_save_disabled_color));
            tvSave.setEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.mesh_manual_dns1, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        isBtnEnable();
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        tvSave.setVisibility(View.VISIBLE);
        headerTitle.setText(R.string.mesh_dns_title);
        mLan = Utils.getLanguageForPlugin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mesh_activity_dnssetting);
        // Views are bound before the config request so that showResult has views to update.
        ButterKnife.bind(this);
        presenter.getDnsCfg();
        initView();
    }

    /**
     * For example, a STATIC port saved with automatic DNS gets its automatic row disabled and
     * manual checked, which switches the pane through changeItem.
     */
    public void isAutoDisable(int mode) {
        // Static mode never allows automatic DNS; the Russian modes allow it only with an automatic IP
        if (mode == STATIC || mode == RUSSIA_PPPOE || mode == RUSSIA_PPTP || mode == RUSSIA_L2TP) {
            if (mode != STATIC && autoIp) {
                autoLayout.setEnabled(true);
            } else {
                autoLayout.setEnabled(false);
                manualRadio.setChecked(true);
            }
        } else {
            autoLayout.setEnabled(true);
        }
    }
}
