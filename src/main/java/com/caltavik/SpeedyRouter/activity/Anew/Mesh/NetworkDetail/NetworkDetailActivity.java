/*
 * Shows a screen with the network detail title and a back icon that closes it. No network data is
 * read or displayed here.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.NetworkDetail;

import android.os.Bundle;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;

/**
 * Details of the mesh network's internet connection, opened from the home page's status icon.
 */
public class NetworkDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_plain);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.mesh_network_detail_title);
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
    }

    /**
     * No presenter or data loading is set up for this screen.
     */
    @Override
    protected void initData2() {
    }
}
