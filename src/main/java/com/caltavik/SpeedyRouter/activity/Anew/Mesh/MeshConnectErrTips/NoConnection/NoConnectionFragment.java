/*
 * Shows the screen for a phone with no connection to the router and offers three ways out: the
 * system Wi-Fi settings, scanning a Wi-Fi QR code, or a support text popup. A scanned code is
 * parsed into an SSID and password, and the network is added through WiFiUtil.
 * delayQuerryWifiResult then polls the connection every 3 seconds. If no Wi-Fi connection comes
 * up, it shows a dialog with the scanned credentials so the user can join by hand. A presenter
 * obtained in onActivityCreated is started in onResume and paused in onPause. The fragment acts as
 * its view and reports through isDestroyView whether its views are still bound.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.NoConnection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MyClickText;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.PopUtil;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.IScanModuleCallBack;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.QrScan;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.service.ConnectionService;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.RegisterManager;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.util.WiFiUtil;
import com.caltavik.SpeedyRouter.view.CustomToast;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NoConnectionFragment extends BaseFragment implements NoconnectionContract.View
, OnClickListener{

    @Bind(R.id.bt_manual_connec)
    Button btManualConnec;
    @Bind(R.id.bt_sweep_connec)
    Button btSweepConnec;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    @Bind(R.id.tv_support)
    TextView tvSupport;
    @Bind(R.id.iv_connect_help)
    ImageView ivConnectHelp;

    private int resId;
    private DialogPlus mBreakDialog;
    /**
     * Support text from the app object. When it is empty, showSupportPop replaces it with the
     * default string resource and keeps that for later opens.
     */
    private String supportText = "";
    /**
     * SSID and password from the last scanned QR code. They are kept so the fallback dialog can
     * show them and its copy button can put the password on the clipboard.
     */
    private String mWiFiName = "";
    private String mWiFiPass = "";
    private String mLan = "";

    /**
     * Text views inside the fallback dialog. They are looked up once when showBreakDialog first
     * builds it and refilled on every show.
     */
    TextView wifiNameView;
    TextView passView;

    private MyClickText mClickText;

    /**
     * Counts Wi-Fi checks since the last scan. delayQuerryWifiResult resets it to 0 on success or
     * when it gives up, so each new scan gets the full number of retries.
     */
    private int querryNum;
    private final String TAG = "jiang3";



    /**
     * False from onCreateView until onDestroyView. isDestroyView returns it so users of the
     * contract can tell whether the views are still bound.
     */
    boolean destroyed = false;
    NoconnectionContract.Presenter presenter;

    @Override
    public void setPresenter(NoconnectionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG,"onActivityCreated");
        // Replaces any presenter passed in earlier through setPresenter with the one getInstence
        // returns for this view.
        presenter = NoconnectionPresenter.getInstence(this);
        // initValues writes to tvTips and ivConnectHelp, so it needs them bound. The fragment
        // lifecycle runs onCreateView before this callback.
        initValues();
    }

    private String tips = "";
    private String clickString = "";
    private int start = 0;
    private int end = 0;

    /**
     * Fills the tips text with a tappable span over the part that matches no_connect_tips2_click;
     * tapping that part opens the label popup.
     */
    private void initValues() {
        supportText = app.getmSupport();
        mLan = Utils.getLanguageForPlugin();

        clickString = getActivity().getResources().getString(R.string.no_connect_tips2_click);
        tips = getActivity().getResources().getString(R.string.no_connect_tips2);
        mClickText = new MyClickText(activity);
        mClickText.setItextClick(new MyClickText.ItextClick() {
            @Override
            public void myClick() {

                showLablePop();
            }
        });

        // The click text must occur inside tips. If indexOf returns -1, the span range starts
        // below 0 and setSpan throws. Example: tips 'Check the label' with click text 'label'
        // gives start 10 and end 15.
        start = tips.indexOf(clickString);
        end = start + clickString.length();

        SpannableString spanableInfo = new SpannableString(tips);
        spanableInfo.setSpan(mClickText, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(spanableInfo);
        // LinkMovementMethod makes the TextView pass taps to clickable spans. The transparent
        // highlight keeps the tapped range from being tinted.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setHighlightColor(Color.TRANSPARENT);

        // Only Chinese gets a different help image; every other language keeps the image set in
        // the layout.
        if (mLan.equals("zh")) {
            ivConnectHelp.setImageResource(R.mipmap.ic_how_connect_ch);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        LogUtil.i(TAG,"onCreateView");
        View mainView  = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this,mainView);
        // Reset here so a fragment whose view is rebuilt reports its views as bound again.
        destroyed = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.mesh_fragment_noconnection;
    }

    @Override
    public void ErrorHandle(int code) {

    }

    @Override
    public boolean isDestroyView() {
        return destroyed;
    }

    @Override
    public void onDestroyView() {
        LogUtil.i(TAG,"onDestroyView");
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Set after unbinding, so isDestroyView turns true only once the bound fields are already
        // null.
        destroyed = true;
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG,"onPause");
        super.onPause();
        // presenter stays null until onActivityCreated or setPresenter assigns it, hence the
        // checks here and in onResume.
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG,"onResume");
        if (presenter != null) {
            presenter.start();
        }
    }

    /**
     * Reached both through this annotation and through the ViewBinder's debounced listeners. The
     * support text opens its popup, and each button goes to its own case.
     */
    @OnClick({R.id.tv_support, R.id.bt_manual_connec, R.id.bt_sweep_connec})
    public void onViewClicked(View view) {
        int id = view.getId();
        if(id != R.id.tv_support) {
            switch (id) {
                case R.id.bt_manual_connec:
                    jumpToWifiSettings();
                    break;
                case R.id.bt_sweep_connec:
                    // Wi-Fi is switched on before the scanner opens. handleQrString checks again
                    // and waits if it is still off.
                    WiFiUtil wifiUtil = new WiFiUtil(activity);
                    if (!wifiUtil.mWifiManager.isWifiEnabled()) {
                        wifiUtil.openWifi();
                    }
                    final QrScan moduleCtrl = QrScan.getInstance();
                    IScanModuleCallBack iScanModuleCallBack = new IScanModuleCallBack() {
                        @Override
                        public void OnReceiveDecodeResult(final Context context, final String
                                result) {
                            // The scanner hands its decoded text here, and the join attempt starts
                            // from it.
                            handleQrString(result);
                        }
                    };

                    moduleCtrl.launchScan(activity, iScanModuleCallBack, 0);
                    break;
                default:
                    break;
            }
        } else {
            showSupportPop();
        }

        return;
    }

    /**
     * Full-screen popup with the product label image, opened from the span in the tips text.
     * Outside touches do not close it; only the close icon does.
     */
    private void showLablePop() {
        View layout_pop = LayoutInflater.from(activity).inflate(R.layout.ms_pop_lable_layout, null);
        final ImageView iv_lable = (ImageView) layout_pop.findViewById(R.id.iv_lable);
        ImageView closeView = (ImageView) layout_pop.findViewById(R.id.support_close);
        iv_lable.setImageResource(R.mipmap.ic_nova_lable);

        final PopupWindow lablePop = new PopupWindow(layout_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lablePop.setBackgroundDrawable(new BitmapDrawable());
        lablePop.setOutsideTouchable(false);
        lablePop.setAnimationStyle(R.style.mesh_pop_anime);



        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lablePop.dismiss();
            }
        });

        lablePop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0 , 0);

    }
    /**
     * Full-screen popup with the support text, closed only through its close icon, the same way as
     * the label popup.
     */
    private void showSupportPop() {
        View layout_pop = LayoutInflater.from(activity).inflate(R.layout.ms_pop_support_type, null);
        final TextView tv_support_type = (TextView) layout_pop.findViewById(R.id.tv_support_type);
        final ImageView closeView = (ImageView) layout_pop.findViewById(R.id.support_close);

        // Falls back to the default string when the app has no support text. The fallback is
        // stored, so later opens skip this step.
        if (supportText.equals("")) {
            supportText = this.getString(R.string.support_type);
        }

        tv_support_type.setText(supportText);

        final PopupWindow typePop = new PopupWindow(layout_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        typePop.setBackgroundDrawable(new BitmapDrawable());
        typePop.setOutsideTouchable(false);
        typePop.setAnimationStyle(R.style.mesh_pop_anime);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePop.dismiss();
            }
        });

        typePop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0 , 0);

    }


    /**
     * Token from RegisterManager for the current activity, exposed to users of the contract.
     */
    @Override
    public String getToken() {
        return RegisterManager.getToken(activity);
    }



    /**
     * Polls the Wi-Fi state after a scan-based join. While not connected, it rechecks every 3
     * seconds. Calls with querryNum 0 through 9 schedule another check, and the call with
     * querryNum at 10 gives up. The first check plus 10 rechecks means about 30 seconds before the
     * fallback dialog.
     */
    public void delayQuerryWifiResult() {
        // Ends the chain once the activity is finishing, because each timer callback calls back
        // into this method.
        if (activity.isFinishing()) {
            return;
        }
        if (!(Utils.isWifiConnect(activity))) {
            if (querryNum < 10) {
                querryNum++;
                Observable.timer(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {

                            @Override
                            public void call(Long arg0) {
                                delayQuerryWifiResult();
                            }
                        });
            } else {
                // On giving up, the progress popup from handleQrString is removed and the dialog
                // shows the scanned name and password for a manual join.
                PopUtil.hideSavePop();

                showBreakDialog();
                querryNum = 0;
            }
        } else {
            // Once connected, the counter is reset and the progress popup removed.
            querryNum = 0;
            PopUtil.hideSavePop();
        }
    }


    /**
     * Joins the network from a scanned Wi-Fi QR string. It first shows a progress popup, which
     * delayQuerryWifiResult or the error branch hides later.
     */
    public void handleQrString(final String result) {
        PopUtil.showSavePop(activity, activity.getWindow().getDecorView(), R.string.scan_connect_text);
        long waitForTime = 0;
        final WiFiUtil wifiUtil = new WiFiUtil(activity);
        if (!(wifiUtil.mWifiManager.isWifiEnabled())) {
            // If Wi-Fi was off, waits 2 seconds after turning it on before touching networks;
            // otherwise the timer fires at once.
            waitForTime = 2;
            wifiUtil.openWifi();
        }
        Observable.timer(waitForTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {

                    @Override
                    public void call(Long arg0) {
                        try {
                            // Reads the text after 'S:' and 'P:' up to the next ';'. Example:
                            // 'WIFI:S:Home;T:WPA;P:abc123;;' gives ssidstart 7, ssidend 11 and
                            // name 'Home', then pwdstart 20, pwdend 26 and pwd 'abc123'. With no
                            // 'P:', indexOf gives -1 and pwdstart becomes 1, so the password is
                            // empty.
                            int ssidstart = result.indexOf("S:") + 2;
                            int ssidend = result.indexOf(";", ssidstart);
                            String name = result.substring(ssidstart, ssidend);
                            mWiFiName = name;
                            int pwdstart = result.indexOf("P:") + 2;
                            int pwdend = result.indexOf(";", pwdstart);
                            String pwd = pwdstart < 2 ? "" : result.substring(pwdstart, pwdend);
                            mWiFiPass = pwd;
                            wifiUtil.startScan();
                            // Disconnects from the current network, when WiFiUtil reports one,
                            // before the scanned network is added.
                            if (wifiUtil.getWifiInfo() != null
                                    && !wifiUtil.getWifiInfo().equals("NULL")) {
                                wifiUtil.disconnectWifi(wifiUtil.getNetworkId());
                            }
                            // 3: WPA, 1: no password
                            int pwdtype = pwd.length() > 0 ? 3 : 1;
                            wifiUtil.addNetWork(wifiUtil.createWifiInfo(name, pwd, pwdtype));
                            LogUtil.d(TAG, "ssid = " + name);
                            // Polling starts right after the network is added, and the progress
                            // popup stays up until it ends.
                            delayQuerryWifiResult();
                        } catch (Exception e) {
                            PopUtil.hideSavePop();
                            CustomToast.ShowCustomToast(getString(R.string.no_conncet_data_error));
                            return;
                        }
                    }
                });
    }

    /**
     * Opens the system Wi-Fi settings. The manual-connect button uses it, and the contract exposes
     * it.
     */
    @Override
    public void jumpToWifiSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void reConnectRouter() {
        // Starts ConnectionService, then asks the host to reconnect. The cast requires the host
        // activity to be a MeshMainActivity.
        if (activity != null) {
            Intent intent = new Intent(activity, ConnectionService.class);
            activity.startService(intent);
            ((MeshMainActivity)activity).reConnectRouter();
        }
    }

    /**
     * The dialog is built once and reused. setCancelable(false) leaves its buttons, handled in
     * onClick, as the only way to close it. Name and password are refreshed on every show, because
     * a later scan may change them.
     */
    private void showBreakDialog() {
        if (mBreakDialog == null) {
            View mBreakView = LayoutInflater.from(activity).inflate(R.layout.ms_dialog_break_wifi_layout, null);
            wifiNameView = (TextView) mBreakView.findViewById(R.id.tv_dialog_wifi_name);
            passView = (TextView) mBreakView.findViewById(R.id.tv_dialog_pass);
            mBreakDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(mBreakView))
                    .setCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(R.drawable.ms_down_load_bg)
                    .setMargin(Utils.dip2px(activity, 38), 0, Utils.dip2px(activity, 38), 0)
                    .setOnClickListener(this)
                    .create();
        }
        wifiNameView.setText(mWiFiName);
        passView.setText(mWiFiPass);
        mBreakDialog.show();
    }

    @Override
    public void onClick(DialogPlus dialogPlus, View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_copy:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mWiFiPass);
                CustomToast.ShowCustomToast(activity.getString(R.string.no_conncet_copied));
                break;
            case R.id.btn_connect_wifi:
                Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                activity.startActivity(wifiSettingsIntent);
                dialogPlus.dismiss();
                break;
            case R.id.iv_dialog_cancle:
                dialogPlus.dismiss();
                break;
        }
    }

    @Override
    public void toNextActivity(Class activityClass, boolean mFinish) {
        // Does nothing while the activity is finishing. With mFinish true, the current activity is
        // closed after the next one is started.
        if (!activity.isFinishing()) {
            this.toNextActivity(activityClass);
            if (mFinish) {
                activity.finish();
            }
        }
    }

    @Override
    public void toNextActivity(final Class activityClass) {
        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
    }

}
