/*
 * Shows the Wi-Fi power level read from the device and lets the user pick a new one on a slider,
 * acting as the view half of a presenter pair. onCreate binds the views and asks the presenter for
 * the current power. handleSignalStrength decodes the reply into a mode count (mChannelCnt) and a
 * slider position (mLastProgress), and initStrengthView applies both. Slider moves snap to fixed
 * positions and are shown through showWheelView, and the modify button is enabled only while the
 * snapped position differs from mLastProgress. Saving maps the slider back to a power code for the
 * mode; on a local link the success path waits and then rejoins the saved network.
 */
package com.caltavik.SpeedyRouter.activity.Anew.SignalStrength;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0507Parser;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.WiFiUtil;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.LoadingDialog;
import com.caltavik.SpeedyRouter.view.wheelView;

public class SignalStrengthActivity extends BaseActivity<SignalStrengthContract.Presenter>
        implements SignalStrengthContract.View,View.OnClickListener {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.header_title)
    TextView headerTitle;
    @Bind(R.id.signal_strength_wheelview)
    wheelView mWheelview;
    @Bind(R.id.signal_strength_tv_mode)
    TextView   modeTv;
    @Bind(R.id.signal_strength_tv_mode_tip)
    TextView   modeTipTv;
    @Bind(R.id.wheel_view_layout)
    RelativeLayout wheelViewLayout;
    @Bind(R.id.signal_strength_seekBar)
    SeekBar       mSeekBar;
    @Bind(R.id.signal_strength_btn_modify)
    Button             modifyBtn;
    @Bind(R.id.signal_strength_tv_auto_link)
    TextView           autoLinkTv;
    @Bind(R.id.header)
    RelativeLayout     header;
    @Bind(R.id.tips)
    TextView        tips;
    @Bind(R.id.power_wrap)
    LinearLayout    powerWrap;
    @Bind(R.id.signal_tv_high)
    TextView        highTv;
    @Bind(R.id.signal_tv_medium)
    TextView        mediumTv;
    @Bind(R.id.signal_tv_low)
    TextView        lowTv;
    /**
     * Four colour values per level, handed to the wheel view: purple for the high level, blue for
     * medium and green for low.
     */
    private int[] purpleColors = new int[]{
            -10408802, -8037451, -4875308, -396034};

    private int[] blueColors = new int[]{
            -12345903, -11360811, -7289115, -1772291};

    private int[] greenColors = new int[]{
            -15353493, -82068625, -215236743, -514995570};

    /**
     * Snapped slider position, which is 0, 50 or 100 once the user has moved the slider. It stays
     * 5 until then, so onStopTrackingTouch leaves the slider alone.
     */
    private int nowProgress = 5;//5:没改变进度条
    /**
     * Upper 16 bits of the power value from the device. 0 and 7 give a three-level scale and 6
     * gives a two-level one; any other value leaves the slider buckets and save codes unused.
     */
    private int mChannelCnt = 0;
    /**
     * Raw slider value from the last change, read by saveStrength and handleSetStrengthSuccess to
     * pick the level.
     */
    private int mProgress;
    // 上一页设置和当前设置信号的大小
    private int mLastProgress;
    /**
     * Shown while the Wi-Fi restarts after a save over a local link; it is created once in
     * initView and dismissed in onDestroy if still up.
     */
    private Dialog mWiFiRebootWaiting;
    private WiFiUtil wiFiUtil;
    /**
     * Network ID read at start-up, used after a save to rejoin the same Wi-Fi network.
     */
    private int networkId;

    private void initView() {
        btnBack.setOnClickListener(this);
        headerTitle.setText(R.string.signalstreng_headertitle_signalstrength);
        modifyBtn.setOnClickListener(this);
        autoLinkTv.setOnClickListener(this);
        // The loading dialog stays up until handleSignalStrength or ErrorHandle hides it.
        // presenter must already exist at this point, and initData2 is where this class creates
        // it.
        showLoadingDialog();
        presenter.getSignalStrength();
        mWiFiRebootWaiting = LoadingDialog.CreateLoadingDialog(this, getString(R.string.wifi_rebooting_wait));
        // Each change buckets the raw value by mode and snaps nowProgress. For example, with
        // mChannelCnt 0, progress 60 falls in 25..74, so nowProgress becomes 50 and the blue
        // medium view is shown.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (mChannelCnt) {
                    case 0:
                        if (progress < 25) {
                            mProgress = progress;
                            nowProgress = 0;
                            showWheelView(greenColors, getString(R.string.signalstrength_title_low), getString(R.string.signalstrength_content_low), R.drawable.signal_green_bg);
                        } else if (progress >= 25 && progress < 75) {
                            mProgress = progress;
                            nowProgress = 50;
                            showWheelView(blueColors, getString(R.string.signalstrength_title_medium), getString(R.string.signalstrength_content_medium), R.drawable.signal_blue_bg);
                        } else if (progress >= 75) {
                            mProgress = progress;
                            nowProgress = 100;
                            showWheelView(purpleColors, getString(R.string.signalstrength_title_high), getString(R.string.signalstrength_content_high), R.drawable.signal_purple_bg);
                        }
                        break;
                    // Two-level mode: below 50 shows the medium look at position 0, and anything
                    // else shows high at 100.
                    case 6:
                        if (progress < 50) {
                            mProgress = progress;
                            nowProgress = 0;
                            showWheelView(blueColors, getString(R.string.signalstrength_title_medium), getString(R.string.signalstrength_content_medium), R.drawable.signal_blue_bg);
                        } else {
                            mProgress = progress;
                            nowProgress = 100;
                            showWheelView(purpleColors, getString(R.string.signalstrength_title_high), getString(R.string.signalstrength_content_high), R.drawable.signal_purple_bg);
                        }
                        break;
                    case 7:
                        if (progress < 25) {
                            mProgress = progress;
                            nowProgress = 0;
                            showWheelView(greenColors, getString(R.string.signalstrength_title_low), getString(R.string.signalstrength_content_low), R.drawable.signal_green_bg);
                        } else if (progress >= 25 && progress < 75) {
                            mProgress = progress;
                            nowProgress = 50;
                            showWheelView(blueColors, getString(R.string.signalstrength_title_medium), getString(R.string.signalstrength_content_medium), R.drawable.signal_blue_bg);
                        } else if (progress >= 75) {
                            mProgress = progress;
                            nowProgress = 100;
                            showWheelView(purpleColors, getString(R.string.signalstrength_title_high), getString(R.string.signalstrength_content_high), R.drawable.signal_purple_bg);
                        }
                        break;
                    // Unknown mode counts change neither nowProgress nor the wheel, but the button
                    // state below is still recomputed.
                    default:
                }
                // Enabling the button only when the snapped level differs from the saved one keeps
                // the user from resending the current setting.
                if (nowProgress != mLastProgress) {
                    modifyBtn.setEnabled(true);
                    modifyBtn.setTextColor(getResources().getColor(R.color.basic_orange_bg));
                } else {
                    modifyBtn.setEnabled(false);
                    modifyBtn.setTextColor(getResources().getColor(R.color.light_s_gray));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the thumb to 0, 50 or 100 on release. That setProgress call runs
                // onProgressChanged again with the snapped value, which lands in the same bucket
                // for every mode.
                if (nowProgress != 5) {
                    seekBar.setProgress(nowProgress);
                }
            }
        });
    }

    /**
     * 信号强度显示
     *
     * @param colors  颜色值数组
     * @param title   标题
     * @param content 文字内容
     */
    @Override
    public void showWheelView(int[] colors, String title, String content, int resId) {
        // Does nothing while the wheel field is null, as it is after unbind clears it. Otherwise
        // it restarts the wheel with the new colours and swaps the texts and background together.
        if (mWheelview != null) {
            mWheelview.setColors(colors);
            mWheelview.start();
            modeTv.setText(title);
            modeTipTv.setText(content);
            wheelViewLayout.setBackgroundResource(resId);
        }
    }

    /**
     * 返回Int以2为底的对数，
     */
    private int intTwo(int arg0) {
        // Counts halvings until zero, skipping the final step from 1, which gives floor of log2
        // for positive input: 1 gives 0, 2 gives 1, 4 gives 2, and 0 gives 0.
        int n = 0;
        while (arg0 != 0) {
            if (arg0 != 1) {
                n++;
            }
            arg0 = arg0 / 2;
        }
        return n;
    }

    @Override
    public void handleSignalStrength(Protocal0507Parser result) {
        hideLoadingDialog();
        // The upper 16 bits select the mode; for modes 6 and 7 the lower 16 bits carry the level.
        mChannelCnt = (result.chan_2g_power & 0xFFFF0000) >> 16;
        switch (mChannelCnt) {
            case 0:
                // Mode 0 codes run from 3 for low to 1 for high, so 3 gives 0, 2 gives 50 and 1
                // gives 100, the same codes saveStrength sends.
                mLastProgress = (3 - result.chan_2g_power) * 50;
                break;
            case 6:
                // Low bits 2 give intTwo 1 and position 0, and low bits 4 give intTwo 2 and
                // position 100. For example, 393220 is 6 in the upper half and 4 in the lower, so
                // it reads back as 100.
                mLastProgress = (intTwo(result.chan_2g_power & 0x0000FFFF) * 100) - 100;
                break;
            case 7:
                // Low bits 1, 2 and 4 give positions 0, 50 and 100; for example, 458754 has lower
                // half 2, so intTwo is 1 and the position is 50.
                mLastProgress = intTwo(result.chan_2g_power & 0x0000FFFF) * 50;
                break;
            // Other mode counts keep whatever mLastProgress already held.
            default:
        }
        initStrengthView();
    }

    @Override
    public void ErrorHandle(int retCode) {
        hideLoadingDialog();
        // Falls back to a default position, 0 in two-level mode and 50 otherwise, so the slider is
        // still shown after a failed read.
        mLastProgress = (mChannelCnt == 6) ? 0 : 50;
        initStrengthView();
        // The shared handler gets the first chance at the code; the other-login dialog below is
        // shown for 9004 or 9018 only when that handler did not handle them.
        boolean handled = ErrorHandle.handleRespCode((Activity) context, retCode);
        // Code 82 hides the slider and level labels and shows the tips text, overriding what
        // initStrengthView just made visible.
        if (retCode == 82) {
            mSeekBar.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
            powerWrap.setVisibility(View.GONE);
        }
        if (!handled) {
            if (retCode == 9004 || retCode == 9018) {
                CustomDialogPlus.showOtherLoginDialog(context);
            }
        }

    }

    /**
     * Left empty because the presenter is built in initData2 rather than passed in.
     */
    @Override
    public void setPresenter(SignalStrengthContract.Presenter presenter) {
    }

    @Override
    protected void initData2() {
        presenter = new SignalStrengthPresenter(this);
    }

    @Override
    public void toNextActivity(Class nextActivity) {

    }


    /**
     * The views must be bound before initView wires listeners, and networkId is captured here so a
     * later save can rejoin this network.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_strength);
        ButterKnife.bind(this);
        initView();
        wiFiUtil = new WiFiUtil(context);
        wiFiUtil.startScan();

        networkId = wiFiUtil.getNetworkId();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back://在头部，返回上一级目录
                onBackPressed();
                break;

            case  R.id.signal_strength_btn_modify: //修改
                // Disables the button until a result arrives; among the result handlers here, only
                // the failure path turns it back on.
                showSaveDialog();
                saveStrength();
                modifyBtn.setEnabled(false);
                modifyBtn.setTextColor(getResources().getColor(R.color.light_s_gray));
                break;
            case R.id.signal_strength_tv_auto_link: //更多，跳转浏览器购买
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("http://api1.cloud.example/app/purchase_link/wireless_signal_amplifier/v1");
                    intent.setData(uri);
                    // NEW_TASK lets the browser open in its own task. If no app can handle the
                    // URI, the catch shows a toast instead of crashing.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CustomToast.ShowCustomToast(R.string.about_focus_browser_failed);
                }
                break;
        }
    }

    /**
     * Maps the raw slider value to the power code for the current mode, using the same thresholds
     * as onProgressChanged. Mode 0 sends 3, 2 or 1 for low, medium and high. Modes 6 and 7 send
     * the mode in the upper 16 bits and a level bit below it; for example, 458756 is 7 in the
     * upper half with 4 below.
     */
    private void saveStrength() {
        switch (mChannelCnt) {
            case 0:
                if (mProgress < 25) {
                    presenter.setSignalStrength(3);
                } else if (mProgress >= 25 && mProgress < 75) {
                    presenter.setSignalStrength(2);
                } else if (mProgress >= 75) {
                    presenter.setSignalStrength(1);
                }
                break;
            case 6:
                if (mProgress < 50) {
                    presenter.setSignalStrength(393218);
                } else {
                    presenter.setSignalStrength(393220);
                }
                break;
            case 7:
                if (mProgress < 25) {
                    presenter.setSignalStrength(458753);
                } else if (mProgress >= 25 && mProgress < 75) {
                    presenter.setSignalStrength(458754);
                } else if (mProgress >= 75) {
                    presenter.setSignalStrength(458756);
                }
                break;
            // Other mode counts send no request.
            default:
        }
    }

    @Override
    public void handleWifiInfo(Protocal0501Parser result) {
        if (mSeekBar != null) {
            // Only the first wifiDetail entry is checked. enable 0 hides the slider and shows the
            // tips text; otherwise the current power is fetched.
            if (result.wifiDetail[0].enable == 0) {
                mSeekBar.setVisibility(View.GONE);
                powerWrap.setVisibility(View.GONE);
                tips.setVisibility(View.VISIBLE);
            } else {
                 presenter.getSignalStrength();
            }
        }
    }

    @Override
    public void initStrengthView() {
        if (mSeekBar == null) {
            return;
        }
        switch (mChannelCnt){
            case 0:
                break;
            case 6://只有强力、普通两种模式
                lowTv.setText(R.string.signal_strengthen_norm_power);
                mediumTv.setVisibility(View.GONE);
                mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_indicator));
                break;
            case 7:
                break;
        }
        mSeekBar.setVisibility(View.VISIBLE);
        powerWrap.setVisibility(View.VISIBLE);
        if(mSeekBar != null) {
            mSeekBar.setProgress(mLastProgress);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog is not left showing for a destroyed activity.
        if (mWiFiRebootWaiting != null && mWiFiRebootWaiting.isShowing()) {
            mWiFiRebootWaiting.dismiss();
        }
    }

    @Override
    public void handleSetStrengthSuccess() {//设置成功
        hideSaveDialog();
        // Records the new level as saved, applying the three-level thresholds to the raw slider
        // value.
        if (mProgress < 25) {
            mLastProgress = 0;
        } else if (mProgress >= 25 && mProgress < 75) {
            mLastProgress = 50;
        } else if (mProgress >= 75) {
            mLastProgress = 100;
        }
        // On a local link the dialog stays up for 12 seconds, then networkId is rejoined on a new
        // thread. Other link types just get a toast.
        if (NetWorkUtils.getmLinkType().equals(Constants.LinkType.LOCAL_LINK)) {
            if (mWiFiRebootWaiting != null && !mWiFiRebootWaiting.isShowing() && !isFinishing()) {
                mWiFiRebootWaiting.show();
            }
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Reconnects only if the activity is still alive and the dialog is still up,
                    // so a screen closed during the wait does nothing.
                    if (SignalStrengthActivity.this != null && !SignalStrengthActivity.this.isFinishing() && mWiFiRebootWaiting != null
                            && mWiFiRebootWaiting.isShowing()) {
                        mWiFiRebootWaiting.dismiss();
                        new Thread(new Runnable() {
                            public void run() {
                                wiFiUtil.connectConfiguration(networkId);

                            }
                        }).start();

                    }
                }
            }, 12000L);

        } else {
            CustomToast.ShowCustomToast(R.string.save_successfully);
        }

    }

    @Override
    public void handleSetStrengthFailur(int retCode) {//设置失败
        // 84, 85 and 86 are treated as success here and run the same path as a real success.
        if (retCode == 84 || retCode == 86 || retCode == 85) {
            handleSetStrengthSuccess();
        } else {
            hideSaveDialog();
            // Re-enables the button and moves the slider back to the last saved position before
            // telling the user the save failed.
            try {
                modifyBtn.setEnabled(true);
                modifyBtn.setTextColor(getResources().getColor(R.color.basic_orange_bg));
                mSeekBar.setProgress(mLastProgress);
                CustomToast.ShowCustomToast(R.string.save_failed);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
