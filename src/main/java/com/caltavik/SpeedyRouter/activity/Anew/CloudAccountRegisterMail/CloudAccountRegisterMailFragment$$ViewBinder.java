/*
 * Connects the fragment's four view fields to the views with matching ids in the inflated layout,
 * and clears them again. bind looks up each id in source with findRequiredView, then castView
 * turns the result into the field's declared type. The quoted field text only feeds ButterKnife's
 * error message when a required view is missing.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegisterMail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.CleanableEditText;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;

public class CloudAccountRegisterMailFragment$$ViewBinder<T extends CloudAccountRegisterMailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same find-then-cast pair repeats for each field, so adding a bound view means one
        // more pair here and one more null in unbind.
        view = (View) finder.findRequiredView(source, R.id.cloud_account_register_et_email, "field 'emailEt'");
        target.emailEt = finder.castView(view, R.id.cloud_account_register_et_email, "field 'emailEt'");
        view = (View) finder.findRequiredView(source, R.id.cloud_account_register_et_email_password, "field 'emailPwdEt'");
        target.emailPwdEt = finder.castView(view, R.id.cloud_account_register_et_email_password, "field 'emailPwdEt'");
        view = (View) finder.findRequiredView(source, R.id.cloud_account_register_btn_email_sign, "field 'emailSignBtn'");
        target.emailSignBtn = finder.castView(view, R.id.cloud_account_register_btn_email_sign, "field 'emailSignBtn'");
        view = (View) finder.findRequiredView(source, R.id.cloud_account_register_tv_login, "field 'cloudAccountRegisterTvLogin'");
        target.cloudAccountRegisterTvLogin = finder.castView(view, R.id.cloud_account_register_tv_login, "field 'cloudAccountRegisterTvLogin'");
    }

    @Override
    public void unbind(T target) {
        // After unbind every bound field is null, so fragment code must not touch these views
        // between onDestroyView and the next bind.
        target.emailEt = null;
        target.emailPwdEt = null;
        target.emailSignBtn = null;
        target.cloudAccountRegisterTvLogin = null;
    }
}
