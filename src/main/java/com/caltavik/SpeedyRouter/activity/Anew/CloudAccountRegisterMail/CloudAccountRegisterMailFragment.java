/*
 * Screen for signing up with an email address and password. The fields are bound by ButterKnife in
 * onCreateView, and listeners, filters and dialogs are wired in onActivityCreated. The sign button
 * stays disabled until the form passes a local length check. Clicking it hands the trimmed,
 * lowercased address and the raw password to the presenter. The presenter calls back to toggle the
 * button, show or dismiss dialogs, report errors and open the next activity. The agreement text
 * opens a language-specific privacy page in ADActivity.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegisterMail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.ADActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CleanableEditText;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;
import com.caltavik.SpeedyRouter.view.LoadingDialog;
import com.caltavik.SpeedyRouter.view.MeshEditTextWatcher;

/**
 * Serves as the View half of the contract. The presenter is assigned through setPresenter during
 * construction.
 */
public class CloudAccountRegisterMailFragment extends BaseFragment implements View.OnClickListener, CloudAccountRegisterMailContract.View{
    @Bind(R.id.cloud_account_register_et_email)
    CleanableEditText emailEt;

    @Bind(R.id.cloud_account_register_et_email_password)
    DisplayPasswordEditText emailPwdEt;

    @Bind(R.id.cloud_account_register_btn_email_sign)
    Button emailSignBtn;
    @Bind(R.id.cloud_account_register_tv_login)
    TextView cloudAccountRegisterTvLogin;

    /**
     * Created once in onActivityCreated and reused by showLoadingDialog and dismissLoadingDialog.
     */
    private Dialog mLoginDialog;
    /**
     * Replaced by a new dialog on each showRegisterDialog call.
     */
    private Dialog mRegisterDialog;
    private final String URL_TAG = "AD_URL";
    /**
     * Set in onActivityCreated to a bundled asset page chosen by language, and sent to ADActivity
     * under URL_TAG.
     */
    private String URL_VALUE;
    private final String SHOW_TITLE_FLAG = "isShow";
    private boolean isEn;
    private String mUserAgree = "";
    private String languge;
    CloudAccountRegisterMailContract.Presenter presenter;

    /**
     * The presenter's constructor calls setPresenter(this) back, so the presenter field is set as
     * soon as this constructor returns.
     */
    public CloudAccountRegisterMailFragment(){
        new CloudAccountRegisterMailPresenter(this);
    }

    private void isBtnEnable() {
        boolean isEnable = false;
        if (TextUtils.isEmpty(emailEt.getText().toString())) {
            isEnable = false;
        } else {
            isEnable = emailPwdEt.getText().toString().length() >= 6;
        }
        emailSignBtn.setEnabled(isEnable);
    }

    /**
     * Returning "" drops the inserted text when Utils.isChinese matches it, and null keeps the
     * input unchanged.
     */
    InputFilter chineseFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source,
                                   int start,
                                   int end,
                                   Spanned dest,
                                   int dstart,
                                   int dend) {
            if (Utils.isChinese(source.toString())) {
                return "";
            }
            return null;
        }
    };


    @Override
    public void ErrorHandle(int respCode) {
        if(getActivity() == null){
            return;
        }
        // ErrorHandle.handleRespCode is given the first chance to handle the code. The generic
        // registration-failed toast appears only when it returns false.
        if(!ErrorHandle.handleRespCode(getActivity(), respCode)) {
            CustomToast.ShowCustomToast(R.string.cloud_account_tip_register_failed);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if(mLoginDialog != null && mLoginDialog.isShowing()) {
            // The activity is checked first so that a dialog is not dismissed while its window is
            // being torn down.
            if(!getActivity().isFinishing()) {
                mLoginDialog.dismiss();
            }
        }
    }

    @Override
    public void dismissRegisterDialog() {
        // Unlike dismissLoadingDialog, this does not check isShowing. It does nothing when no
        // register dialog has been created yet.
        if(mRegisterDialog != null) {
            if(!getActivity().isFinishing()) {
                mRegisterDialog.dismiss();
            }
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.new_layout_cloud_account_register_mail;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        emailSignBtn.setOnClickListener(this);
        cloudAccountRegisterTvLogin.setOnClickListener(this);
        languge = Utils.getLanguageForPlugin();
        String lang;
        switch (languge) {
            case "de":
                lang = "de";
                break;
            case "en":
                lang = "en";
                break;
            case "fr":
                lang = "fr";
                break;
            case "ja":
                lang = "ja";
                break;
            case "sp":
                lang = "sp";
                break;
            case "zh":
                lang = "zh";
                break;
            default:
                lang = "en";
                break;
        }
        URL_VALUE = "file:///android_asset/privacy_" + lang + ".htm";
        mUserAgree = getActivity().getResources().getString(R.string.recover_user_aggre);
        String mClickStr = getActivity().getResources().getString(R.string.recover_user_aggre_color_text);
        SpannableString spannableString= new SpannableString(mUserAgree);
        // Colours only the mClickStr substring inside the agreement text. This needs mClickStr to
        // occur in mUserAgree, because indexOf returns -1 otherwise.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4A90E2")), mUserAgree.indexOf(mClickStr), mUserAgree.indexOf(mClickStr)+mClickStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cloudAccountRegisterTvLogin.setText(spannableString);
        // setFilters replaces the field's existing filter array with just the Chinese-character
        // filter.
        emailPwdEt.setFilters(new InputFilter[]{chineseFilter});
        // Both watchers call isBtnEnable on text changes, so the button state follows either
        // field.
        emailPwdEt.addTextChangedListener(new MeshEditTextWatcher(emailPwdEt, 16, 20, new MeshEditTextWatcher.Callback() {
            @Override
            public void isLogin() {
                isBtnEnable();
            }
        }));
        emailEt.addTextChangedListener(new MeshEditTextWatcher(emailEt, 16, 20, new MeshEditTextWatcher.Callback() {
            @Override
            public void isLogin() {
                isBtnEnable();
            }
        }));
        mLoginDialog = LoadingDialog.CreateLoadingDialog(activity, getString(R.string.cloud_account_login_tip_loading));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_account_register_btn_email_sign:
                // The address is trimmed and lowercased before validation, while the password is
                // passed exactly as typed.
                presenter.registerAccount(emailEt.getEditableText().toString().trim().toLowerCase(), emailPwdEt.getEditableText().toString());
                break;
            case R.id.cloud_account_register_tv_login:
                // ADActivity receives the privacy page URL and the title flag set to true.
                Intent intent = new Intent(activity, ADActivity.class);
                intent.putExtra(URL_TAG, URL_VALUE);
                intent.putExtra(SHOW_TITLE_FLAG, true);
                startActivity(intent);
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // super.onCreateView inflates the layout, so binding must come after it for the field ids
        // to resolve.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void setPresenter(CloudAccountRegisterMailContract.Presenter presenter) {
         this.presenter=presenter;
    }

    @Override
    public void setSignBtnEnable(boolean b) {
        emailSignBtn.setEnabled(b);
    }

    @Override
    public void showLoadingDialog() {
        if(mLoginDialog != null && !mLoginDialog.isShowing()) {
            if(!getActivity().isFinishing()) {
                mLoginDialog.show();
            }
        }
    }

    @Override
    public void showRegisterDialog() {
        // A fresh dialog is created and shown each time. The earlier reference is overwritten, so
        // dismissRegisterDialog only reaches the latest one.
        mRegisterDialog = LoadingDialog.CreateLoadingDialog(activity, getString(R.string.cloud_account_tip_registering_wait));
        mRegisterDialog.show();
    }

    @Override
    public void toNextActivity(Class activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        // The extras "EMAIL" and "PASS" are read by RecoverPasswordActivity. The email is
        // lowercased here but not trimmed.
        intent.putExtra("EMAIL", emailEt.getEditableText().toString().toLowerCase());
        intent.putExtra("PASS", emailPwdEt.getEditableText().toString());
        startActivity(intent);
    }

    @Override
    public void toNextActivityAndFinish(Class activityClass) {
        // The next activity is started before this one is finished, so the fields are still
        // readable while the extras are built.
        toNextActivity(activityClass);
        getActivity().finish();
    }
}
