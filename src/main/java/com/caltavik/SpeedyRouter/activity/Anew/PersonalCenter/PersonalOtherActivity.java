/*
 * Shows one of two static info pages, contact-us or register-protocol, chosen by an intent extra.
 * Its title, heading, content and tip texts come from string resources. Tapping the content text
 * opens it in a browser as an http address.
 */
package com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.CustomToast;

public class PersonalOtherActivity extends AppCompatActivity {

    /**
     * Chosen page; callers pass VIEW_CONTRACT_US or VIEW_REGISTER_PRO under VIEW_TYPE.
     */
    private int viewType;
    /**
     * Built from the displayed content text after the page is chosen.
     */
    private String url;

    @Bind(R.id.header_title)
    TextView headerTitle;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_content_link)
    TextView mTvContent;
    @Bind(R.id.tv_tips)
    TextView mTvTips;

    public static final String VIEW_TYPE = "VIEW_TYPE";
    public static final int VIEW_CONTRACT_US = 0;
    public static final int VIEW_REGISTER_PRO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_other);
        // Binding has to come before initView(), which uses the bound fields.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        // This page has nothing to save, so the header's save button is hidden.
        tvSave.setVisibility(View.GONE);

        // With no extra, the contact-us page is shown; a value matching neither case leaves the
        // layout's own texts in place.
        viewType = getIntent().getIntExtra(VIEW_TYPE, VIEW_CONTRACT_US);
        switch (viewType) {
            case VIEW_CONTRACT_US:
                headerTitle.setText(R.string.personal_center_tv_contract_us);
                mTvTitle.setText(R.string.personal_center_tv_contract_us_title);
                mTvContent.setText(R.string.personal_center_tv_contract_us_content);
                mTvTips.setText(R.string.personal_center_tv_contract_us_tips);
                break;
            case VIEW_REGISTER_PRO:
                headerTitle.setText(R.string.personal_center_tv_register_pro);
                mTvTitle.setText(R.string.personal_center_tv_register_pro_title);
                mTvContent.setText(R.string.personal_center_tv_register_pro_content);
                mTvTips.setText(R.string.personal_center_tv_register_pro_tips);
                break;
        }

        url = "http://" + mTvContent.getText().toString();

        btnBack.setOnClickListener(v -> onBackPressed());
        mTvContent.setOnClickListener(v -> toLink());
    }

    private void toLink() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // NEW_TASK starts the browser in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app can handle the link, a toast is shown instead of crashing.
            CustomToast.ShowCustomToast(R.string.about_focus_browser_failed);
        }
    }

}
