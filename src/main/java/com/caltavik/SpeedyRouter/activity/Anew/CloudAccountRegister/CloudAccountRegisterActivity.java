/*
 * Hosts the email registration fragment under a header whose back button acts as the system back
 * key.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegister;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegisterMail.CloudAccountRegisterMailFragment;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;

/**
 * 云账号注册：承载邮箱注册页面
 */
public class CloudAccountRegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_account_register);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.cloud_account_register);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Added only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cloud_account_register_container, new CloudAccountRegisterMailFragment()).commit();
        }
    }

    /**
     * Nothing to load here; the fragment does the work.
     */
    @Override
    protected void initData2() {
    }
}
