/*
 * Validates the sign-up form and sends the registration request, reporting progress back through
 * the view. registerAccount stops at the first failing check, in this order: network, empty
 * fields, email format, password rule. Each failed check shows a toast and stops there. When all
 * checks pass, it disables the sign button and shows the registering dialog before the
 * asynchronous request. Both outcomes re-enable the button and close the dialog before the error
 * is reported or the next screen opens.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegisterMail;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.util.DetectedDataValidation;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CloudAccountRegisterMailPresenter extends BaseModel implements CloudAccountRegisterMailContract.Presenter {

    final CloudAccountRegisterMailContract.View view;

    /**
     * Registers itself with the view right away, which is how the fragment gets its presenter.
     */
    public CloudAccountRegisterMailPresenter(CloudAccountRegisterMailContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    private void delayShow() {
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                view.showLoadingDialog();
            }
        });
    }

    @Override
    public void mFacebookLogin() {

    }

    @Override
    public void mQQLogin() {

    }

    @Override
    public void mSinaLogin() {

    }

    @Override
    public void mThirdLogin(String accessToken, String bindType) {

    }

    @Override
    public void mTwitterLogin() {

    }

    @Override
    public void mWeixinLogin() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void registerAccount(String emailAddress, String mpassStr) {
        if (!Utils.isNetworkAvailable(mContext)) {
            CustomToast.ShowCustomToast(R.string.network_not_available);
            return;
        }
        int[] strResIDs = {R.string.email, R.string.password};
        String[] fieldContents = {emailAddress, mpassStr};
        boolean emptyValues = DetectedDataValidation.VerifyEmptyField(mContext, strResIDs, fieldContents);
        // The flow continues only when VerifyEmptyField returns true for both labelled fields.
        if (!emptyValues) return;
        // verify the email address
        if (!DetectedDataValidation.VerifyEmail(emailAddress)) {
            CustomToast.ShowCustomToast(R.string.cloud_account_tip_email_invalid);
            return;
        }
        // verify the password
        if (!DetectedDataValidation.VerifyCloudPassword(mpassStr)) {
            CustomToast.ShowCustomToast(R.string.cloud_account_tip_password_invalid);
            return;
        }
        // The button is disabled while the request is in flight so a second tap cannot send a
        // duplicate request.
        view.setSignBtnEnable(false);
        view.showRegisterDialog();
        String info = Utils.getLanguageAndLocation();
        LogUtil.e("系统语言：", info);
        // The password is sent only after being passed through Utils.encryptAccountPassword
        // together with the email address. The same request is reused by RecoverPasswordActivity
        // to resend.
        mRequestService.cloudVaEmailReq(emailAddress, Utils.encryptAccountPassword(emailAddress, mpassStr), 1, info, new ICompletionListener() {
            @Override
            public void onFailure(int errorCode) {
                view.setSignBtnEnable(true);
                view.dismissRegisterDialog();
                view.ErrorHandle(errorCode);
            }

            @Override
            public void onSuccess(BaseResult response) {
                // The current screen is not finished on success, so going back returns to the
                // filled-in form.
                view.setSignBtnEnable(true);
                view.dismissRegisterDialog();
                view.toNextActivity(RecoverPasswordActivity.class);
            }
        });
    }

    @Override
    public void start() {

    }
}
