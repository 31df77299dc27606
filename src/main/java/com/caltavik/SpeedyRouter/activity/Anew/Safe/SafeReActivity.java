package com.caltavik.SpeedyRouter.activity.Anew.Safe;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1300Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1302Parser;
import com.caltavik.SpeedyRouter.util.ErrorHandle;

/**
 * The safety check screen: the score on top, the checked items below. Every resume (and the
 * re-check button) asks the router again.
 */
public class SafeReActivity extends BaseActivity<SafeContract.safeRePresente> implements SafeContract.safeReView {

    /** Read by SafeRestartCheckBottomFragment for the re-check. */
    SafeContract.safeRePresente presenter;
    private SafeRestartCheckBottomFragment bottomFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_re);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.toolbox_item_safe);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.id_safe_up_contain, new SafeUpRestartCheckUpFragment(), "safeUpRestartCheckUpFragment")
                    .commitNow();
        } else {
            // The system rebuilt both fragments; the rebuilt list is refreshed by the first result.
            bottomFragment = (SafeRestartCheckBottomFragment) getSupportFragmentManager().findFragmentByTag("safeRestartCheckBottomFragment");
        }
    }

    @Override
    protected void initData2() {
        new SafeRePresente(this);
    }

    @Override
    public void setPresenter(SafeContract.safeRePresente presenter) {
        this.presenter = presenter;
        super.presenter = presenter;
    }

    /**
     * The first result starts the animated check; later ones, and the first one for a list that the
     * system recreated, refresh the list at once.
     */
    @Override
    public void showRestartCheing(Protocal1300Parser status, Protocal1302Parser autoState, boolean feedBack) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (bottomFragment == null) {
                bottomFragment = new SafeRestartCheckBottomFragment(status, autoState);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.id_safe_bottom_contain, bottomFragment, "safeRestartCheckBottomFragment")
                        .commitAllowingStateLoss();
            } else {
                bottomFragment.refreshResult(status, autoState);
            }
        });
    }

    /**
     * Colours the screen by the score: green when safe, orange when fair, red when at risk.
     */
    public void changeBg(int percent) {
        int color = percent >= 80 ? R.color.safe_bg_safe : percent >= 60 ? R.color.safe_bg_fair : R.color.safe_bg_risk;
        findViewById(R.id.id_safe_root).setBackgroundResource(color);
        SafeUpRestartCheckUpFragment up = (SafeUpRestartCheckUpFragment) getSupportFragmentManager().findFragmentByTag("safeUpRestartCheckUpFragment");
        up.showScore(percent);
    }

    @Override
    public void ErrorHandle(int code) {
        ErrorHandle.handleRespCode(this, code);
    }

    @Override
    public void toNextActivity(Class cls) {
        startActivity(new Intent(this, cls));
    }
}
