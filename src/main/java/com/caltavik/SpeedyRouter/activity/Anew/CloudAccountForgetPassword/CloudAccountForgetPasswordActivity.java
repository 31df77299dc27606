/*
 * Collects an email and a new password and checks both locally. It then asks the cloud to send a
 * reset mail carrying the new password, encrypted together with the email. The send button is
 * disabled while the request runs and re-enabled only on failure. Success shows a toast and closes
 * the screen.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountForgetPassword;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.util.DetectedDataValidation;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;

/**
 * 忘记密码：向账号邮箱发送重置邮件（邮件验证类型 2），新密码与注册时一样加密后发送。
 */
public class CloudAccountForgetPasswordActivity extends BaseActivity {
    /**
     * Verification type passed to cloudVaEmailReq to ask for the password-reset mail.
     */
    private static final int TYPE_RESET_PASSWORD = 2;
    private EditText emailEt;
    private EditText passwordEt;
    private View sendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_account_forget_password);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.cloud_account_forget_password);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        emailEt = (EditText) findViewById(R.id.forget_password_et_email);
        passwordEt = (EditText) findViewById(R.id.forget_password_et_password);
        sendBtn = findViewById(R.id.forget_password_btn_send);
        sendBtn.setOnClickListener(v -> sendResetMail());
    }

    private void sendResetMail() {
        final String email = emailEt.getText().toString().trim().toLowerCase();
        // The password is not trimmed, so leading or trailing spaces count as part of it.
        String pwd = passwordEt.getText().toString();
        if (!DetectedDataValidation.VerifyEmail(email)) {
            CustomToast.ShowCustomToast(R.string.cloud_account_tip_email_invalid);
            return;
        }
        if (!DetectedDataValidation.VerifyCloudPassword(pwd)) {
            CustomToast.ShowCustomToast(R.string.cloud_account_tip_password_invalid);
            return;
        }
        // Disabled before the request so repeated taps cannot send several mails; onFailure turns
        // it back on, while onSuccess leaves it off because the activity finishes.
        sendBtn.setEnabled(false);
        requestService.cloudVaEmailReq(email, Utils.encryptAccountPassword(email, pwd), TYPE_RESET_PASSWORD,
                Utils.getLanguageAndLocation(), new ICompletionListener() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        CustomToast.ShowCustomToast(R.string.recover_sure_send);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        sendBtn.setEnabled(true);
                        ErrorHandle.handleRespCode(CloudAccountForgetPasswordActivity.this, errorCode);
                    }
                });
    }

    @Override
    protected void initData2() {
    }
}
