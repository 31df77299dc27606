package com.caltavik.SpeedyRouter.activity.Anew;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;

/**
 * Parent control of one device, opened from the one-device screen with the extras "mac" and
 * "title" (the device's name).
 */
public class ParentControlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_parent_control);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.header_title)).setText(R.string.connectone_text_parentcontrol);
        findViewById(R.id.tv_save).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.id_parent_control_device_name)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.id_parent_control_device_mac)).setText(getIntent().getStringExtra("mac"));
    }

    @Override
    protected void initData2() {
    }
}
