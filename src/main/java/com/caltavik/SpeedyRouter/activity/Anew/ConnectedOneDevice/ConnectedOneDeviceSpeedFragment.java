/*
 * Shows the device name from the host activity's "intentTitle" extra and lets the activity replace
 * it later through setTitle.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;

/**
 * Upper part of the one-device screen: the device's name.
 */
public class ConnectedOneDeviceSpeedFragment extends BaseFragment {
    private String title = "";

    @Override
    public int getLayoutID() {
        return R.layout.fragment_connected_one_device_speed;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(activity.getIntent().getStringExtra("intentTitle"));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // A null title is stored as "", and before the root view exists only the field changes,
        // which getTitle still returns.
        this.title = title == null ? "" : title;
        if (getRootView() != null) {
            ((TextView) getRootView().findViewById(R.id.id_connect_one_device_name)).setText(this.title);
        }
    }
}
