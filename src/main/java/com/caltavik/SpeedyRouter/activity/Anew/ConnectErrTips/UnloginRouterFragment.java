package com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;

/**
 * Page of the classic home shown when the router answers but the app is not logged in. It shows
 * the router's SSID; its button opens the host's login dialog.
 */
public class UnloginRouterFragment extends BaseFragment {
    private String ssid = "";

    @Override
    public int getLayoutID() {
        return R.layout.mesh_fragment_un_login_router;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showSsid(app.getmSsid());
        getRootView().findViewById(R.id.id_dialogplus_ok).setOnClickListener(v -> {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showNoLoginTips(ssid);
            }
        });
    }

    public void showSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        this.ssid = ssid;
        if (getRootView() != null) {
            ((TextView) getRootView().findViewById(R.id.id_bind_router_ssid)).setText(ssid);
        }
    }
}
