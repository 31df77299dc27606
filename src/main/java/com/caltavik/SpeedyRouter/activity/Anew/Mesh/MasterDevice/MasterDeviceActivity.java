/*
 * Shows one mesh node received as the serializable "MxpInfo" intent extra. onCreate reads the node
 * and fills the info text with nodeText, which joins the model, the serial number and a localized
 * online or offline label.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MasterDevice;

import android.os.Bundle;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;

/**
 * Shows one mesh node tapped in the home page's topology (extra "MxpInfo"): its serial number,
 * model and whether it is online.
 */
public class MasterDeviceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_plain);
        // If the extra is missing this is null, and the info text keeps whatever the layout holds.
        Node.MxpInfo node = (Node.MxpInfo) getIntent().getSerializableExtra("MxpInfo");
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.master_device_title);
        if (node != null) {
            ((TextView) findViewById(R.id.tv_info)).setText(nodeText(this, node));
        }
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
    }

    /**
     * Example: mode "A1", serial "123" and status 1 give "A1  SN: 123  " followed by the online
     * string. Any status other than 1 shows the offline string.
     */
    public static String nodeText(BaseActivity activity, Node.MxpInfo node) {
        return node.getMode() + "  SN: " + node.getSerialNum() + "  "
                + activity.getString(node.getStatus() == 1 ? R.string.master_device_status_online : R.string.master_device_status_offline);
    }

    @Override
    protected void initData2() {
    }
}
