/*
 * Reads a RouterData from the "ROUTER" extra and shows its display name and serial number under
 * the router manage title. Without the extra only the title appears.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;

/**
 * Shows a router that could not be logged in to (extra "ROUTER"): its name and serial number.
 */
public class RouterManageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_plain);
        RouterData router = (RouterData) getIntent().getSerializableExtra("ROUTER");
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.router_manage_title);
        if (router != null) {
            // The SSID is shown when present. When it is null or empty, the firm value is used
            // instead.
            String name = TextUtils.isEmpty(router.getSsid()) ? router.getFirm() : router.getSsid();
            ((TextView) findViewById(R.id.tv_info)).setText(name + "\nSN: " + router.getSn());
        }
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData2() {
    }
}
