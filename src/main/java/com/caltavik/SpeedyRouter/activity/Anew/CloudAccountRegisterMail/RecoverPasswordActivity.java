/*
 * Confirmation screen opened after an email registration request succeeds. It reads the address
 * and password from the intent extras and shows the address. It turns part of two tip strings into
 * clickable spans that go back to the previous screen. The confirm text sends the same
 * registration request again and shows a toast on success. onCreate must set the layout and bind
 * the views before initValues uses them.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegisterMail;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MyClickText;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;

public class RecoverPasswordActivity extends BaseActivity {

    @Bind(R.id.iv_gray_back)
    ImageView ivGrayBack;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.tv_bar_menu)
    TextView tvBarMenu;
    @Bind(R.id.tv_email_address)
    TextView tvEmailAddress;
    @Bind(R.id.tv_email_normal)
    TextView mTvEmailNormal;
    @Bind(R.id.tv_mail_register_again)
    TextView mTvRegisterAgain;
    @Bind(R.id.tv_mail_make_sure)
    TextView mTvMakeSure;

    /**
     * Filled from the "EMAIL" and "PASS" extras in initValues and reused when the request is
     * resent.
     */
    private String mEmailAddr = "";
    private String mPass = "";
    private String mClickStr = "", mTip = "";
    private int start = 0, end = 0;

    @Override
    protected void initData2() {
    }

    private void initValues() {
        tvTitleName.setText(R.string.cloudregist_headertitle_newregist);
        // Both extras are set by the sign-up fragment's toNextActivity. getStringExtra yields null
        // when a key is absent.
        mEmailAddr = getIntent().getStringExtra("EMAIL");
        mPass = getIntent().getStringExtra("PASS");
        tvBarMenu.setVisibility(View.GONE);
        tvEmailAddress.setText(mEmailAddr);
        String tip = getString(R.string.recover_register_user_normal_mail);
        String clickStr = getString(R.string.recover_register_user_normal_mail_click);
        MyClickText clickText = new MyClickText(RecoverPasswordActivity.this.context);
        // no underline
        clickText.setUnderline(false);
        // Tapping the clickable part returns to the previous screen through onBackPressed, which
        // is the sign-up form when opened from there.
        clickText.setItextClick(new MyClickText.ItextClick() {
            @Override
            public void myClick() {
                RecoverPasswordActivity.this.onBackPressed();
            }
        });
        SpannableString spannableString= new SpannableString(tip);
        // The span runs from the first occurrence of clickStr for clickStr's length. For example,
        // with clickStr at index 10 and 5 characters long, it covers 10 to 15. clickStr must occur
        // in tip.
        int clickStart = tip.indexOf(clickStr);
        spannableString.setSpan(clickText, clickStart, clickStr.length() + clickStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvEmailNormal.setText(spannableString);
        // to make LinkMovementMethod work
        mTvEmailNormal.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is fully transparent, so tapping the span leaves no visible
        // highlight.
        mTvEmailNormal.setHighlightColor(0);

        String tip2 = getString(R.string.recover_register_mail_correct);
        String clickStr2 = getString(R.string.recover_register_mail_correct_click);
        MyClickText clickText2 = new MyClickText(RecoverPasswordActivity.this.context);
        // no underline
        clickText2.setUnderline(false);
        // The second tip behaves the same way, also going back rather than resending.
        clickText2.setItextClick(new MyClickText.ItextClick() {
            @Override
            public void myClick() {
                RecoverPasswordActivity.this.onBackPressed();
            }
        });
        SpannableString spannableString2= new SpannableString(tip2);
        int clickStart2 = tip2.indexOf(clickStr2);
        spannableString2.setSpan(clickText2, clickStart2, clickStr2.length() + clickStart2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvRegisterAgain.setText(spannableString2);
        // to make LinkMovementMethod work
        mTvRegisterAgain.setMovementMethod(LinkMovementMethod.getInstance());
        mTvRegisterAgain.setHighlightColor(0);
    }

    private void registerAccount(String emailAddress, String mpassStr) {
        String info = Utils.getLanguageAndLocation();
        LogUtil.e("系统语言：", info);
        // Sends the same request as the presenter, with the stored address and password, and shows
        // a confirmation toast when the server accepts it.
        requestService.cloudVaEmailReq(emailAddress, Utils.encryptAccountPassword(emailAddress, mpassStr), 1, info, new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {

            }

            @Override
            public void onSuccess(BaseResult response) {
                CustomToast.ShowCustomToast(R.string.recover_sure_send);
            }
        });
    }

    @OnClick({R.id.iv_gray_back, R.id.tv_mail_make_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon finishes this activity directly, while the spans use onBackPressed.
            case R.id.iv_gray_back:
                finish();
                break;
            case R.id.tv_mail_make_sure:
                registerAccount(mEmailAddr, mPass);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);
        // Binding must follow setContentView so the ids resolve, and initValues needs the bound
        // views.
        ButterKnife.bind(this);
        initValues();
    }
}
