/*
 * Chooses a title from an error type set through the constructor or setErrtype, and adds a button
 * only for the lost Wi-Fi case. onResume rebuilds the view each time the fragment comes to the
 * front. It hides the content text and the button, then shows what the current type needs, so a
 * type changed while hidden takes effect on return.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;

/**
 * Error page shown after the setup guide: no WAN cable, no answer from the provider, failed
 * PPPoE authentication, or the phone lost the guide's Wi-Fi (whose button opens the Wi-Fi
 * settings).
 */
public class SetGuideErrorFragment extends BaseFragment {
    public enum ERRTYPE {
        NO_WAN, NO_REMOTE_RESPONSE, VALIDATION_FAILS, WIFI_BREAK
    }

    /**
     * NO_WAN is the default when the fragment is made with the no-argument constructor, as the
     * system does on recreation, so a restored fragment falls back to this type.
     */
    private ERRTYPE errtype = ERRTYPE.NO_WAN;

    public SetGuideErrorFragment() {
    }

    public SetGuideErrorFragment(ERRTYPE errtype) {
        this.errtype = errtype;
    }

    public void setErrtype(ERRTYPE errtype) {
        this.errtype = errtype;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_set_guide_err_set_error;
    }

    @Override
    public void onResume() {
        super.onResume();
        View root = getRootView();
        TextView title = root.findViewById(R.id.set_guide_error_tv_title);
        Button button = root.findViewById(R.id.set_guide_error_btn);
        // Reset first so a button shown for WIFI_BREAK does not stay visible after the type
        // changes to another case.
        root.findViewById(R.id.set_guide_error_tv_content).setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        switch (errtype) {
            case NO_WAN:
                title.setText(R.string.mesh_trouble_nowan_title);
                break;
            case NO_REMOTE_RESPONSE:
                title.setText(R.string.mesh_trouble_title);
                break;
            case VALIDATION_FAILS:
                title.setText(R.string.mesh_trouble_pppoe_auth_failed);
                break;
            case WIFI_BREAK:
                title.setText(R.string.connecterr_errtip_nowifi);
                button.setVisibility(View.VISIBLE);
                button.setText(R.string.guideerr_btn_wifibreak);
                button.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
                break;
        }
    }
}
