/*
 * Fragment shown when connecting fails. Its type selects the tip text, and its button opens the
 * system Wi-Fi settings. The type is set through the constructor or setmType, and onResume applies
 * it to the views each time the fragment resumes.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectDevices.ConnectDevicesPresente;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;

public class ConnectErrTipsFragment extends BaseFragment {
    private ConnectDevicesPresente.FragmentListener mListener;
    @Bind(R.id.error_tv_tip)
    TextView tips;
    @Bind(R.id.id_connect_err_tips_action_button)
    Button actionButton;

    /**
     * Stays NO_WIFI when the no-argument constructor is used and setmType is never called.
     */
    protected ERRTYPE type = ERRTYPE.NO_WIFI;

    public ERRTYPE getmType() {
        return type;
    }

    public enum ERRTYPE {
        NO_WIFI, NO_TENDA
    }

    public ConnectErrTipsFragment(ERRTYPE type) {
        this.type = type;
    }

    public ConnectErrTipsFragment() {
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_connect_err_tips;
    }

    public void setMainListenr(ConnectDevicesPresente.FragmentListener listener) {
        this.mListener = listener;
    }

    public void setmType(ERRTYPE type) {
        this.type = type;
    }

    @Override
    public void onResume() {
        tips.setText((type == ERRTYPE.NO_WIFI ? R.string.connecterr_errtip_nowifi : R.string.connecterr_errtip_notenda));
        // The tip text is set but then hidden, so only the button is visible.
        tips.setVisibility(View.GONE);
        actionButton.setText(R.string.guideerr_btn_wifibreak);
        actionButton.setOnClickListener(view -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
        super.onResume();
    }
}
