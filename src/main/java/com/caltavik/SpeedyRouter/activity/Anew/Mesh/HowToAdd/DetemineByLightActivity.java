/*
 * A fixed screen that sets its title and instruction text from string resources and closes on the
 * back arrow; it sends no requests.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.HowToAdd;

import android.os.Bundle;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;

/**
 * "Check the light" step after plugging in another unit (title and instruction text).
 */
public class DetemineByLightActivity extends BaseActivity {

    /**
     * Nothing to load, because the screen shows only fixed text.
     */
    @Override
    protected void initData2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_plain);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.how_to_add_light_title);
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_info)).setText(R.string.how_to_add_light_content);
    }
}
