/*
 * Shows the step that asks the user to plug in the new node, then picks the next step. After the
 * layout is inflated and bound, initValues adapts the text and power picture for mw5 products. The
 * next button opens either the QR capture screen or the automatic search screen, depending on
 * Utils.IsModleCmdAlive(1707).
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.capture.CaptureActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova.AutoAdd.LookingForNovaActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.util.Utils;

public class SetPlugInNovaActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_gray_back)
    ImageView ivGrayBack;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.plug_in_next)
    Button plugInNext;
    @Bind(R.id.iv_power_source_mw5)
    ImageView ivPowerMw5;
    @Bind(R.id.rl_power_source)
    RelativeLayout relativeLayout;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;



    private String sn = "";


    @Override
    protected void initData2() {

    }


    /**
     * Sets the title and click listeners. When the product type contains "mw5", the title, tips and
     * power image switch to their mw5 versions, and the default power-source block is hidden.
     */
    private void initValues() {
        tvTitleName.setText(R.string.look_for_title2);
        ivGrayBack.setOnClickListener(this);
        plugInNext.setOnClickListener(this);
        if (Utils.getProductType(app.getmProduct(), app.getMppSn()).contains("mw5")) {
            tvTitle.setText(R.string.plug_in_nova_title_mw5);
            tvContent.setText(R.string.plug_in_nova_tips_content2_mw5);
            ivPowerMw5.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default close animation with a single slide-out to the right.
        overridePendingTransition(0, R.anim.slide_out_right);
    }


    private void toNextActivity(Class c) {
        Intent intent = new Intent(context, c);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gray_back:
                // Finishing and then overriding the transition gives the back arrow the same
                // animation as the system back key.
                finish();
                overridePendingTransition(0, R.anim.slide_out_right);
                break;
            case R.id.plug_in_next:
                // When this check is true, the capture screen opens with argument 2 and no
                // transition override. Otherwise the search screen slides in from the right.
                if (Utils.IsModleCmdAlive(1707)) {
                    CaptureActivity.launch(context, 2);
                } else {
                    toNextActivity(LookingForNovaActivity.class);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_set_plug_in_nova);
        // Has to come before initValues, since initValues uses the bound fields.
        ButterKnife.bind(this);
        initValues();

    }




}
