/*
 * Connects the personal-center screen's fields to its views in two steps. bind looks up each of
 * nineteen required views by resource id within source, casts it to the field's declared type and
 * stores it on the target. unbind writes null back into the same nineteen fields.
 * PersonalCenterActivity runs bind through ButterKnife.bind(this) in onCreate before initView
 * touches any of these fields, so that call order matters. The ids and field names here mirror the
 * @Bind annotations on the activity and must change together with them.
 */
package com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

/**
 * Declared for any T that extends PersonalCenterActivity, so the same binder fills the fields
 * through a subclass reference. Because the fields are assigned directly, they cannot be private
 * on the activity.
 */
public class PersonalCenterActivity$$ViewBinder<T extends PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how source is searched for views; when the activity binds itself, source is
   * that same activity. The lookups run one after another, so an exception at one view leaves
   * every later field unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair follows the same pattern. findRequiredView refuses a missing view and puts the
    // quoted field description in its error. castView then converts the found view to the field's
    // type, a RelativeLayout here.
    view = finder.findRequiredView(source, R.id.personal_center_about_layout, "field 'aboutLayout'");
    target.aboutLayout = finder.castView(view, R.id.personal_center_about_layout, "field 'aboutLayout'");
    view = finder.findRequiredView(source, R.id.personal_center_notification_layout, "field 'notificationLayout'");
    target.notificationLayout = finder.castView(view, R.id.personal_center_notification_layout, "field 'notificationLayout'");
    view = finder.findRequiredView(source, R.id.personal_center_feedback_layout, "field 'feedbackLayout'");
    target.feedbackLayout = finder.castView(view, R.id.personal_center_feedback_layout, "field 'feedbackLayout'");
    view = finder.findRequiredView(source, R.id.personal_center_contract_layout, "field 'contractUsLayout'");
    target.contractUsLayout = finder.castView(view, R.id.personal_center_contract_layout, "field 'contractUsLayout'");
    view = finder.findRequiredView(source, R.id.personal_center_register_layout, "field 'registerProLayout'");
    target.registerProLayout = finder.castView(view, R.id.personal_center_register_layout, "field 'registerProLayout'");
    view = finder.findRequiredView(source, R.id.personal_center_clear_cache_layout, "field 'clearCacheLayout'");
    target.clearCacheLayout = finder.castView(view, R.id.personal_center_clear_cache_layout, "field 'clearCacheLayout'");
    view = finder.findRequiredView(source, R.id.personal_center_tv_cache_size, "field 'cacheSizeTv'");
    target.cacheSizeTv = finder.castView(view, R.id.personal_center_tv_cache_size, "field 'cacheSizeTv'");
    view = finder.findRequiredView(source, R.id.personal_center_btn_logout, "field 'accountLogoutBtn'");
    target.accountLogoutBtn = finder.castView(view, R.id.personal_center_btn_logout, "field 'accountLogoutBtn'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.personal_center_login_layout, "field 'loginLayout'");
    target.loginLayout = finder.castView(view, R.id.personal_center_login_layout, "field 'loginLayout'");
    view = finder.findRequiredView(source, R.id.personal_center_unlogin_layout, "field 'unLoginLayout'");
    target.unLoginLayout = finder.castView(view, R.id.personal_center_unlogin_layout, "field 'unLoginLayout'");
    view = finder.findRequiredView(source, R.id.personal_center_ig_user, "field 'userImage'");
    target.userImage = finder.castView(view, R.id.personal_center_ig_user, "field 'userImage'");
    view = finder.findRequiredView(source, R.id.personal_center_tx_account, "field 'accountTx'");
    target.accountTx = finder.castView(view, R.id.personal_center_tx_account, "field 'accountTx'");
    view = finder.findRequiredView(source, R.id.personal_center_bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.personal_center_bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.personal_center_btn_cloud_login, "field 'accountLoginBtn'");
    target.accountLoginBtn = finder.castView(view, R.id.personal_center_btn_cloud_login, "field 'accountLoginBtn'");
    view = finder.findRequiredView(source, R.id.personal_center_btn_cloud_register, "field 'registerBtn'");
    target.registerBtn = finder.castView(view, R.id.personal_center_btn_cloud_register, "field 'registerBtn'");
    view = finder.findRequiredView(source, R.id.tv_support_type, "field 'tvSupportType'");
    target.tvSupportType = finder.castView(view, R.id.tv_support_type, "field 'tvSupportType'");
    view = finder.findRequiredView(source, R.id.personal_center_tx_id, "field 'personalCenterTxId'");
    target.personalCenterTxId = finder.castView(view, R.id.personal_center_tx_id, "field 'personalCenterTxId'");
  }

  /**
   * Drops every view reference set in bind, in the same order, so the target stops holding the
   * view tree. Any of these fields read after this call is null.
   */
  @Override public void unbind(T target) {
    target.aboutLayout = null;
    target.notificationLayout = null;
    target.feedbackLayout = null;
    target.contractUsLayout = null;
    target.registerProLayout = null;
    target.clearCacheLayout = null;
    target.cacheSizeTv = null;
    target.accountLogoutBtn = null;
    target.headerTitle = null;
    target.btnBack = null;
    target.loginLayout = null;
    target.unLoginLayout = null;
    target.userImage = null;
    target.accountTx = null;
    target.bottomLayout = null;
    target.accountLoginBtn = null;
    target.registerBtn = null;
    target.tvSupportType = null;
    target.personalCenterTxId = null;
  }
}
