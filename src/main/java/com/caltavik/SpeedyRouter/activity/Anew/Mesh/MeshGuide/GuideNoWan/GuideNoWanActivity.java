/*
 * Plain setup-guide screen titled for the case with no WAN cable. The back icon finishes it, and
 * initData2 does nothing.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.GuideNoWan;

import android.os.Bundle;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;

/**
 * Setup guide page shown when no internet cable is plugged in.
 */
public class GuideNoWanActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the plain layout with other screens; only the title string below tells it apart.
        setContentView(R.layout.ms_activity_plain);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.mesh_guide_nowan_title);
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData2() {
    }
}
