/*
 * Shows an error screen with an exclamation icon and the bridge_content_bridgetip text filled with
 * a Wi-Fi mode label, while the title and button are hidden. The label is taken from the wifi_mode
 * string array, indexed by values in the app's basic info. Views are bound by hand after the base
 * view is created, and unbound after the base view is torn down.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.util.LogUtil;

public class ConnectErrorBridgeFragment extends BaseFragment {

    @Bind(R.id.set_guide_error_image)
    ImageView mErrorImage;
    @Bind(R.id.set_guide_error_tv_title)
    TextView mTitle;
    @Bind(R.id.set_guide_error_tv_content)
    TextView mContent;
    @Bind(R.id.set_guide_error_btn)
    Button mBtn;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_set_guide_err_set_error;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        mErrorImage.setImageResource(R.mipmap.error_icon_exclamation_mark);
        mTitle.setVisibility(View.INVISIBLE);
        mBtn.setVisibility(View.INVISIBLE);
        String[] wifimode = activity.getResources().getStringArray(R.array.wifi_mode);
        // When dev_mode is 1 the first label (index 0) is used; otherwise wifi_mode is used
        // directly as the array index, so it must lie within the array's bounds.
        int mode = (app.getBasicInfo().dev_mode == 1 ? 0 : app.getBasicInfo().wifi_mode);
        LogUtil.e("ap", getString(R.string.bridge_content_bridgetip, wifimode[mode]) + "" + mode);
        mContent.setText(getString(R.string.bridge_content_bridgetip, wifimode[mode]));
        return view;
    }

    @Override
    public void onDestroyView() {
        mTitle.setVisibility(View.VISIBLE);
        mBtn.setVisibility(View.VISIBLE);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
