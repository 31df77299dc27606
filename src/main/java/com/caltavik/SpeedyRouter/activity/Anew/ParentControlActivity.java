package com.caltavik.SpeedyRouter.activity.Anew;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMParentControl;
import com.caltavik.SpeedyRouter.network.net.socket.MergeRequest.MergeRequestManger;
import com.caltavik.SpeedyRouter.util.ErrorHandle;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Parent control of one device, opened from the one-device screen with the extras "mac" and
 * "title" (the device's name): a switch that shows the device's rule (pc_flag 1 is on, read as the
 * one-device screen reads it) and turns it on or off.
 */
public class ParentControlActivity extends BaseActivity {

    /**
     * The device's rule as read; a switch changes only its pc_flag and keeps the rest.
     */
    private UcMParentControl.parent_control_rule rule = UcMParentControl.parent_control_rule.getDefaultInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_parent_control);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.header_title)).setText(R.string.connectone_text_parentcontrol);
        findViewById(R.id.tv_save).setVisibility(View.GONE);
        String mac = getIntent().getStringExtra("mac");
        ((TextView) findViewById(R.id.id_parent_control_device_name)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.id_parent_control_device_mac)).setText(mac);
        ToggleButton pcSwitch = (ToggleButton) findViewById(R.id.id_parent_control_switch);
        // Off until the rule is read, so that a switch keeps the rule's other fields.
        pcSwitch.setEnabled(false);
        MergeRequestManger.getInstance().getSingleOldParent(mac).observeOn(AndroidSchedulers.mainThread()).subscribe(parser -> {
            for (UcMParentControl.parent_control_rule r : parser.list.getRuleList()) {
                if (mac.equalsIgnoreCase(r.getMac())) {
                    rule = r;
                }
            }
            pcSwitch.setChecked(rule.getPcFlag() == 1);
            pcSwitch.setEnabled(true);
        }, e -> ErrorHandle.handleRespCode(this, Integer.parseInt(e.getMessage())));
        pcSwitch.setOnClickListener(v -> requestService.setParentControl(UcMParentControl.parent_control_set_param_opt.PARENT_CONTROL_OPT_SET_ADD,
                pcSwitch.isChecked() ? 1 : 0, mac, rule.getDays(), rule.getTimeDesc(), rule.getRestricted(), rule.getUrls(),
                rule.getUrlLimitType(), new ICompletionListener() {
                    @Override
                    public void onSuccess(BaseResult result) {
                    }

                    @Override
                    public void onFailure(int code) {
                        // The router kept its rule: the switch shows it again.
                        pcSwitch.setChecked(!pcSwitch.isChecked());
                        ErrorHandle.handleRespCode(ParentControlActivity.this, code);
                    }
                }));
    }

    @Override
    protected void initData2() {
    }
}
