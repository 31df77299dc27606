/*
 * Shows a plain tools page whose header carries the admin password title and whose back button
 * acts like the system back key; it loads no data.
 */
package com.caltavik.SpeedyRouter.activity.Anew.AdminPassword;

import android.os.Bundle;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;

/**
 * The router's admin password screen, opened from the safety check's login item.
 */
public class AdminPasswordActivity extends BaseActivity<BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_plain);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.admin_password_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Left empty because the page has nothing to load beyond its header.
     */
    @Override
    protected void initData2() {
    }
}
