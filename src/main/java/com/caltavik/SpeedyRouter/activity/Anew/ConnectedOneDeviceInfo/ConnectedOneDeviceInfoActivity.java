/*
 * Hosts the detail screen for one connected device. It sets up the header, then places a
 * ConnectedOneDeviceInfoFragment in the container and builds a ConnectedOneDeviceInfoPresente for
 * it with the MAC from the intent. The fragment shows the data; this activity only owns the header
 * and where the fragment is placed.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDeviceInfo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;

/**
 * @Description:设备详情：连接-》连接的一个设备
 */

public class ConnectedOneDeviceInfoActivity extends BaseActivity<ConnectedOneDeviceInfoConstract.OneDeviceInfoPresente> {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.header_title)
    TextView headerTitle;
    @Bind(R.id.tv_save)
    TextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_connected_one_device_info);
        ButterKnife.bind(this);
        initHeader();
        initFragment();
    }

    private void initHeader() {
        headerTitle.setText(R.string.connectone_headertitle_info);
        btnBack.setOnClickListener(v -> onBackPressed());
        tvSave.setVisibility(View.GONE);
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragment under this tag,
        // so reusing it avoids adding a second copy.
        ConnectedOneDeviceInfoFragment fragment = (ConnectedOneDeviceInfoFragment) fragmentManager.findFragmentByTag("infoFragment");
        boolean isNewFragment = fragment == null;
        if (isNewFragment) {
            fragment = new ConnectedOneDeviceInfoFragment();
        }
        // A new presenter is built on every call, including for a restored fragment, and the
        // activity does not store it.
        ConnectedOneDeviceInfoPresente devicePresente = new ConnectedOneDeviceInfoPresente(fragment, getIntent().getStringExtra("mac"));
        if (isNewFragment) {
            fragmentManager.beginTransaction().add(R.id.id_connect_one_device_contain, fragment, "infoFragment").commitAllowingStateLoss();
        }
    }

    @Override
    protected void initData2() {

    }
}
