/*
 * Shows a fixed instruction screen with the title bar's menu and title hidden. When the product
 * type contains "mw5", it swaps in a title, a tip text and a power image made for that model. The
 * back icon closes the screen, and the next button opens DetemineByLightActivity with a slide from
 * the right. onCreate must set the layout before ButterKnife.bind, because binding looks for the
 * views in that layout.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.HowToAdd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.util.Utils;

public class PlugInOtherNovaActivity extends BaseActivity {
    @Bind(R.id.iv_gray_back)
    ImageView ivGrayBack;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.tv_bar_menu)
    TextView tvBarMenu;
    @Bind(R.id.iv_power_source_mw5)
    ImageView ivPowerMw5;
    @Bind(R.id.rl_power_source)
    RelativeLayout relativeLayout;
    @Bind(R.id.add_other_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void initData2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_plus_in_nova_layout);
        ButterKnife.bind(this);
        tvBarMenu.setVisibility(View.GONE);
        tvTitleName.setVisibility(View.GONE);
        // The product type is worked out from the model and serial in the app's basic info, and
        // contains is a substring test. Any type string with "mw5" anywhere matches; for every
        // other type, the layout's default texts and power layout stay as they are.
        if (Utils.getProductType(app.getBasicInfo().model, app.getBasicInfo().sn)
                .contains("mw5")) {
            tvTitle.setText(R.string.plug_in_nova_title_mw5);
            tvContent.setText(R.string.plug_in_nova_tips_content2_mw5);
            // The model-specific image takes the place of the default power-source layout, so
            // exactly one of the two is visible.
            ivPowerMw5.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_gray_back, R.id.btn_plug_nova_next})
    public void onClick(View view) {
        // Both ids are wired to this method by the binder, and any other id falls through the
        // switch with no effect.
        switch (view.getId()) {
            case R.id.iv_gray_back:
                finish();
                break;
            case R.id.btn_plug_nova_next:
                toNextActivity();
                break;
        }
    }

    private void toNextActivity() {
        startActivity(new Intent(context, DetemineByLightActivity.class));
        // This has to follow startActivity right away, so the new screen slides in from the right
        // while this one slides out to the left.
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }
}
