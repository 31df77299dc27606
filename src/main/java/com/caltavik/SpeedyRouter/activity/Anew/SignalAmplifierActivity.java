/*
 * Shows the signal amplifier screen with its title and a back button, loading no data.
 */
package com.caltavik.SpeedyRouter.activity.Anew;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;

/**
 * Signal amplifier screen, opened from the add menu.
 */
public class SignalAmplifierActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_signal_amplifier);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.header_title)).setText(R.string.signal_amplifier_title);
        // The header's Save button is hidden, as this screen sends no setting to the router.
        findViewById(R.id.tv_save).setVisibility(View.GONE);
    }

    /**
     * Left empty: nothing is requested.
     */
    @Override
    protected void initData2() {
    }
}
