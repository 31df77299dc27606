/*
 * Shows a setup wizard step in the plain tools layout: the wizard title, a back button and a text
 * telling that the Internet connection is being checked. It holds no presenter and does not move
 * on by itself.
 */
package com.caltavik.SpeedyRouter.activity.Anew.SettingGuide;

import android.os.Bundle;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;

/**
 * Setup wizard: the router is checking its Internet connection.
 */
public class SettingGuideCheckingActivity extends BaseActivity<BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_plain);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.setting_guide_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.setting_guide_checking_tip);
    }

    /**
     * No data is loaded.
     */
    @Override
    protected void initData2() {
    }
}
