/*
 * Shows the notification screen as a header page with its title and a back button, and loads no
 * data.
 */
package com.caltavik.SpeedyRouter.activity.Anew.NotificationSwitch;

import android.os.Bundle;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;

/**
 * 消息推送开关界面（只有页头）
 */
public class NotificationSwitchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cloud_header_page);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.personal_center_notification);
        // The back button goes through onBackPressed, so it behaves like the system back key.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initData2() {
    }
}
