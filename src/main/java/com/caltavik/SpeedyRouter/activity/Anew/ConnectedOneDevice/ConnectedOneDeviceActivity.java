package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;

/**
 * One connected device: its name above, the actions (speed limit, type, parent control, alias,
 * internet info, black list) below. Opened from the device list with the extras "mac",
 * "intentTitle", "access" and "devType".
 */
public class ConnectedOneDeviceActivity extends BaseActivity<ConnectedOneDeviceConstract.ConnectedOneDevActionListPresente> {
    private String mac;
    private int access;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_connected_one_device);
        mac = getIntent().getStringExtra("mac");
        access = getIntent().getIntExtra("access", 0);
        ImageButton back = (ImageButton) findViewById(R.id.btn_back);
        back.setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.header_title)).setText(R.string.connectone_headertitle_device);
        findViewById(R.id.tv_save).setVisibility(View.GONE);
        ConnectedOneDeviceActionListFragment actionList = (ConnectedOneDeviceActionListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.id_connect_one_device_contain);
        boolean isNew = actionList == null;
        if (isNew) {
            actionList = new ConnectedOneDeviceActionListFragment();
        }
        new ConnectedOneDevicePresente(actionList, mac);
        if (isNew) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.id_connect_one_device_up_contain, new ConnectedOneDeviceSpeedFragment())
                    .add(R.id.id_connect_one_device_contain, actionList)
                    .commitAllowingStateLoss();
        }
        showLoadingDialog();
    }

    @Override
    protected void initData2() {
    }

    /**
     * The device type chosen in DeviceTypeActivity.
     */
    public void a(int devType) {
        getIntent().putExtra("devType", devType);
    }

    /**
     * The device's MAC.
     */
    public String b() {
        return mac;
    }

    /**
     * The device's access type.
     */
    public int d() {
        return access;
    }
}
