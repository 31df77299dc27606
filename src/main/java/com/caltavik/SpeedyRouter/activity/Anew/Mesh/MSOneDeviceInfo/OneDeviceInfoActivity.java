/*
 * Shows one device and the family group it is in. A device passed in the intent replaces the
 * application's current device, so the screen also works when reopened without the extra. The
 * group comes from FamilyAccessActivity.loadFamily: the device's MAC is matched to a device ID,
 * and then a rule that lists that ID is found. The lookup runs on create and again on each
 * restart, so returning from AddNewGroupActivity shows the updated group.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSOneDeviceInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.ConnectDevGroup.AddNewGroupActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.FamilyAccess.FamilyControl.FamilyAccessActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;

import java.util.List;

/**
 * One connected device: name, IP, MAC and the family group it belongs to. The device comes in the
 * "INFO" extra, or, without it, is the application's current device. "New group" opens
 * AddNewGroupActivity, which moves the device out of its present group (GROUP_FLAG, POSITION).
 */
public class OneDeviceInfoActivity extends BaseActivity {
    private Onhosts.hostInfo mInfo;
    private TextView tvGroup;
    /**
     * Index in app.getFamilyRules() of the device's group, or -1 when it has none; passed to
     * AddNewGroupActivity as POSITION.
     */
    private int mGroupPosition = -1;

    @Override
    protected void initData2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_one_device_info);
        Onhosts.hostInfo info = (Onhosts.hostInfo) getIntent().getSerializableExtra("INFO");
        if (info != null) {
            app.setmCurrDev(info);
        }
        mInfo = app.getmCurrDev();
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.connect_dev_info_title);
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_bar_menu).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.dev_info_name)).setText(TextUtils.isEmpty(mInfo.getName()) ? getString(R.string.connect_dev_unknow) : mInfo.getName());
        ((TextView) findViewById(R.id.dev_info_ip)).setText(mInfo.getIpaddr());
        ((TextView) findViewById(R.id.dev_info_mac)).setText(mInfo.getEthaddr());
        tvGroup = (TextView) findViewById(R.id.dev_info_group);
        findViewById(R.id.btn_new_group).setOnClickListener(v -> {
            Intent intent = new Intent(context, AddNewGroupActivity.class);
            // GROUP_FLAG is true exactly when the device currently has a group.
            intent.putExtra("GROUP_FLAG", mGroupPosition != -1);
            intent.putExtra("POSITION", mGroupPosition);
            startActivity(intent);
        });
        FamilyAccessActivity.loadFamily(requestService, app, this::showGroup);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FamilyAccessActivity.loadFamily(requestService, app, this::showGroup);
    }

    private void showGroup() {
        if (isFinishing()) return;
        // Reset before each lookup, so a device that has left its group shows no group.
        mGroupPosition = -1;
        int devId = -1;
        // Every entry is scanned, so if several share the MAC the last one's ID is used.
        for (Family.DeviceInfo dev : app.getAllDev()) {
            if (dev.getEthaddr().equals(mInfo.getEthaddr())) {
                devId = dev.getId();
            }
        }
        List<Family.familyRule> rules = app.getFamilyRules();
        // Skips the rule scan when the device was not found. If several rules list the ID, the
        // last index wins.
        for (int i = 0; i < rules.size() && devId != -1; i++) {
            if (rules.get(i).getRefUsrIdList().contains(devId)) {
                mGroupPosition = i;
            }
        }
        tvGroup.setText(mGroupPosition == -1 ? getString(R.string.connect_dev_no_group) : rules.get(mGroupPosition).getName());
    }
}
