package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshElink;

import android.os.Bundle;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;

/**
 * E-link screen of the mesh Settings tab (header only: no e-link setting is named by the app's code).
 */
public class ElinkActivity extends BaseActivity {

    @Override
    protected void initData2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_plain);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.ms_setting_elink);
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
    }
}
