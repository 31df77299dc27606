/*
 * Shows the step that asks the user to place the new node, then moves on to the plug-in step.
 * onCreate inflates the layout and binds the views, and only then calls initValues, which reads
 * the bound fields. For mw5 products the title, tips and picture are swapped for their mw5
 * versions.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.util.Utils;

public class SetPlaceOtherNovaActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.iv_gray_back)
    ImageView ivGrayBack;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.set_place_nova_next)
    Button setPlaceNovaNext;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.add_other_title)
    TextView tvTitle;
    @Bind(R.id.iv_place)
    ImageView ivPlace;



    @Override
    protected void initData2() {

    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Plays only a slide-out animation for the closing screen, the same one the back-arrow
        // path in onClick uses.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    private void initValues(){
        tvTitleName.setText(R.string.look_for_title2);
        ivGrayBack.setOnClickListener(this);
        setPlaceNovaNext.setOnClickListener(this);
        // Any other product type keeps the text and image set in the layout.
        if (Utils.getProductType(app.getmProduct(),app.getMppSn()).contains("mw5")) {
            tvTitle.setText(R.string.place_other_nova_title1_mw5);
            tvContent.setText(R.string.place_other_nova_tips_content_mw5);
            ivPlace.setImageResource(R.mipmap.ic_set_location_mw5_mw5s);
        }
    }

    private void toNextActivity(Class c){
        Intent intent = new Intent(context, c);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_gray_back:
                finish();
                overridePendingTransition(0, R.anim.slide_out_right);
                break;
            case R.id.set_place_nova_next:
                // Starts the plug-in step without finishing this one, so pressing back returns
                // here.
                toNextActivity(SetPlugInNovaActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_set_place_other_nova);
        // Must run before initValues, which dereferences the bound fields.
        ButterKnife.bind(this);
        initValues();
    }
}
