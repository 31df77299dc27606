/*
 * Shows a help screen with two pages, common questions and feedback, in a ViewPager kept in step
 * with a two-button RadioGroup. Swiping updates the checked button through the page listener.
 * Checking a button moves the pager through onCheckedChanged, with guards so the two do not keep
 * re-triggering each other. The activity also hides the soft keyboard on back and on tab change,
 * forwards permission results to the feedback page, and can open an external chat page from the
 * feedback icon. Its presenter is created in initData2, and that presenter's lifecycle methods do
 * nothing.
 */
package com.caltavik.SpeedyRouter.activity.Anew.HelpFeedBack;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Adapter.ViewPagerFragmentAdapter;
import com.caltavik.SpeedyRouter.activity.Anew.CommonQuestion.CommonQuestionFragment;
import com.caltavik.SpeedyRouter.activity.Anew.FeedBack.FeedBackFragment;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;

import java.util.ArrayList;
import java.util.Locale;

public class HelpFeedBackActivity extends BaseActivity<HelpFeedBackContract.Presenter> implements View.OnClickListener, HelpFeedBackContract.View, RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.header_title)
    TextView headerTitle;
    @Bind(R.id.tv_save)
    TextView saveBtn;
    @Bind(R.id.btn_back)
    ImageButton backBtn;
    @Bind(R.id.help_feedback_rb_common_question)
    RadioButton commonQuestionRb;
    @Bind(R.id.help_feedback_rb_feedback)
    RadioButton feedbackRb;
    @Bind(R.id.question_fb_rg)
    RadioGroup mRadioGroup;
    @Bind(R.id.help_feedback_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.iv_feedback)
    ImageView ivFeedback;

    /**
     * Page order is fixed: index 0 holds the common-question fragment and index 1 the feedback
     * fragment. onRequestPermissionsResult relies on this when it casts.
     */
    private ArrayList<BaseFragment> mViewList = new ArrayList<>();
    /**
     * Copied from the application object in initView.
     */
    private boolean mHasCustomService = false;


    @Override
    protected void initData2() {
        // setPresenter here is empty, so this assignment is what sets the field.
        presenter = new HelpFeedBackPresenter(this);
    }

    @Override
    public void setPresenter(HelpFeedBackContract.Presenter presenter) {

    }

    @Override
    public void toNextActivity(Class cls) {

    }

    @Override
    public void ErrorHandle(int nErrno) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_help_feed_back);
        // Binding must follow setContentView, because the required views are looked up in that
        // layout. initView then uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        headerTitle.setText(R.string.personal_center_tv_help_and_feed_back);
        // The submit button starts hidden and disabled. setSaveBtnEnable keeps its enabled state
        // and text colour paired.
        saveBtn.setVisibility(View.GONE);
        saveBtn.setOnClickListener(this);
        saveBtn.setText(R.string.feedback_by_email_btn_submit);
        setSaveBtnEnable(false);
        backBtn.setOnClickListener(this);
        ivFeedback.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);

        getLayoutInflater().inflate(R.layout.new_layout_feedback, null);
        mHasCustomService = app.ismHasCustomService();
        String language = Locale.getDefault().getLanguage();
        boolean isGlobalVersion = "en".equals(language);
        ivFeedback.setVisibility(isGlobalVersion && Utils.isLoginCloudAccount() && mHasCustomService ? View.VISIBLE : View.GONE);
        ivFeedback.setVisibility(View.GONE);
        // The fragments are added in the order the pager and the radio buttons use.
        CommonQuestionFragment commonQuestionFragment = new CommonQuestionFragment();
        FeedBackFragment feedBackFragment = new FeedBackFragment();
        mViewList.add(commonQuestionFragment);
        mViewList.add(feedBackFragment);
        initViewPager(mViewList);

    }

    private void initViewPager(ArrayList<BaseFragment> viewList) {
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), viewList);
        mViewPager.setAdapter(adapter);
        // Page 0, the common questions, is shown first.
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        // The button is checked only when it is not already checked. This avoids
                        // firing onCheckedChanged again, which would call setCurrentItem once
                        // more.
                        if (!commonQuestionRb.isChecked()) {
                            commonQuestionRb.setChecked(true);
                        }
                        break;
                    case 1:
                        if (!feedbackRb.isChecked()) {
                            feedbackRb.setChecked(true);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes the soft keyboard from the focused view before the default back handling runs.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Routed through onBackPressed so the header back button also closes the keyboard.
                onBackPressed();
                break;
            case R.id.iv_feedback:
                try {
                    // Opens a fixed chat page, in a new task, in whatever app handles ACTION_VIEW.
                    // If no app can, a toast reports the browser failure instead of the exception
                    // escaping.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://vs.rainbowred.com/visitor/mobile/chat.html?companyId=YOUR_COMPANY_ID&echatTag=app&lan=en"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CustomToast.ShowCustomToast(R.string.about_focus_browser_failed);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Any id other than the common-question button selects page 1. The save button is hidden
        // on page 0, and nothing here shows it again on page 1.
        if (checkedId == R.id.help_feedback_rb_common_question) {
            mViewPager.setCurrentItem(0);
            saveBtn.setVisibility(View.GONE);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((FeedBackFragment) mViewList.get(1)).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Enabled uses navigation_orange text and disabled uses navigation_light_orange.
     */
    public void setSaveBtnEnable(boolean enable) {
        saveBtn.setEnabled(enable);
        saveBtn.setTextColor(enable ? getResources().getColor(R.color.navigation_orange) : getResources().getColor(R.color.navigation_light_orange));
    }
}
