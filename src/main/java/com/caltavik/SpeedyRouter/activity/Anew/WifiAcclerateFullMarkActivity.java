/*
 * Shows a plain result page with a fixed title, a back button routed through onBackPressed, and
 * body text from the intent extra "result". If that extra is missing, getStringExtra returns null
 * and the TextView shows empty text. The page does no loading of its own, since initData2 is
 * empty.
 */
package com.caltavik.SpeedyRouter.activity.Anew;

import android.os.Bundle;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;

/**
 * The Wi-Fi check's result at full score; shows the extra "result".
 */
public class WifiAcclerateFullMarkActivity extends BaseActivity<BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_plain);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.wifi_acclerate_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("result"));
    }

    @Override
    protected void initData2() {
    }
}
