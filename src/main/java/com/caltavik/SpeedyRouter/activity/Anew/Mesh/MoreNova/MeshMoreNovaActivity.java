/*
 * Reads a serializable list of mesh nodes from the "MxpInfos" extra. It shows them as text in one
 * TextView, one MasterDeviceActivity.nodeText line per node, under the master device title.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MoreNova;

import android.os.Bundle;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MasterDevice.MasterDeviceActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;

import java.util.List;

/**
 * Lists the mesh nodes that do not fit in the home page's topology (extra "MxpInfos").
 */
public class MeshMoreNovaActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_plain);
        // The cast is unchecked. If the extra is missing the list is null, which leaves the text
        // empty.
        List<Node.MxpInfo> nodes = (List<Node.MxpInfo>) getIntent().getSerializableExtra("MxpInfos");
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.master_device_title);
        StringBuilder text = new StringBuilder();
        if (nodes != null) {
            for (Node.MxpInfo node : nodes) {
                // Every line, including the last, ends with a newline.
                text.append(MasterDeviceActivity.nodeText(this, node)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_info)).setText(text);
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData2() {
    }
}
