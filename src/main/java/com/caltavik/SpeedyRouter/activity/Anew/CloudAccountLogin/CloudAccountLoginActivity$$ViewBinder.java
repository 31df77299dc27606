/*
 * Wires the cloud account login activity's layout views into its fields, then clears them again.
 * bind looks each id up in source through the Finder, which fails when a required view is absent,
 * and casts the view to the field's declared type. unbind nulls the same sixteen fields, so the
 * activity stops holding view references after teardown.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.CleanableEditText;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;

/**
 * The bound on T lets one binder serve CloudAccountLoginActivity and any subclass, because it only
 * touches fields declared on that activity.
 */
public class CloudAccountLoginActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin.CloudAccountLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * When the activity calls ButterKnife.bind(this), source is the activity itself, so
   * setContentView must already have run or every lookup fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes the same two steps: find the view by id, then cast it, with the quoted
    // field description used in the error message if either step fails.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.btn_back, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'saveBtn'");
    target.saveBtn = finder.castView(view, R.id.tv_save, "field 'saveBtn'");
    view = finder.findRequiredView(source, R.id.cloud_account_login_et_username, "field 'usernameEt'");
    target.usernameEt = finder.castView(view, R.id.cloud_account_login_et_username, "field 'usernameEt'");
    view = finder.findRequiredView(source, R.id.cloud_account_login_et_password, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.cloud_account_login_et_password, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.cloud_account_login_btn_login, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.cloud_account_login_btn_login, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.cloud_account_login_tv_forget_password, "field 'forgetPasswordTv'");
    target.forgetPasswordTv = finder.castView(view, R.id.cloud_account_login_tv_forget_password, "field 'forgetPasswordTv'");
    view = finder.findRequiredView(source, R.id.cloud_account_login_tv_register, "field 'registerTv'");
    target.registerTv = finder.castView(view, R.id.cloud_account_login_tv_register, "field 'registerTv'");
    // Both enLayout and chinaLayout are required here even though the activity shows only one of
    // them, so each id must exist in the layout.
    view = finder.findRequiredView(source, R.id.en_layout, "field 'enLayout'");
    target.enLayout = finder.castView(view, R.id.en_layout, "field 'enLayout'");
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'ivQq'");
    target.ivQq = finder.castView(view, R.id.iv_qq, "field 'ivQq'");
    view = finder.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin'");
    target.ivWeixin = finder.castView(view, R.id.iv_weixin, "field 'ivWeixin'");
    view = finder.findRequiredView(source, R.id.iv_sina, "field 'ivSina'");
    target.ivSina = finder.castView(view, R.id.iv_sina, "field 'ivSina'");
    view = finder.findRequiredView(source, R.id.china_layout, "field 'chinaLayout'");
    target.chinaLayout = finder.castView(view, R.id.china_layout, "field 'chinaLayout'");
    view = finder.findRequiredView(source, R.id.iv_face, "field 'ivFace'");
    target.ivFace = finder.castView(view, R.id.iv_face, "field 'ivFace'");
    view = finder.findRequiredView(source, R.id.iv_twiter, "field 'ivTwiter'");
    target.ivTwiter = finder.castView(view, R.id.iv_twiter, "field 'ivTwiter'");
    view = finder.findRequiredView(source, R.id.iv_google, "field 'ivGoogle'");
    target.ivGoogle = finder.castView(view, R.id.iv_google, "field 'ivGoogle'");
  }

  /**
   * unbind must null exactly the fields that bind sets; a field added to only one of the two
   * methods is either never filled or keeps a stale view.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.headerTitle = null;
    target.saveBtn = null;
    target.usernameEt = null;
    target.passwordEt = null;
    target.loginBtn = null;
    target.forgetPasswordTv = null;
    target.registerTv = null;
    target.enLayout = null;
    target.ivQq = null;
    target.ivWeixin = null;
    target.ivSina = null;
    target.chinaLayout = null;
    target.ivFace = null;
    target.ivTwiter = null;
    target.ivGoogle = null;
  }
}
