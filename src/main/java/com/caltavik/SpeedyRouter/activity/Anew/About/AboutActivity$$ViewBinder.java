/*
 * Connects the About screen's annotated view fields to the views of its layout. bind looks up each
 * required view by its resource id in the source and casts it to the field's type, so the content
 * view must already be set when it runs. unbind clears the same fourteen fields, so the activity
 * drops its view references. Every field set in bind is nulled in unbind, and a field added to one
 * method needs a matching line in the other.
 */
package com.caltavik.SpeedyRouter.activity.Anew.About;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

/**
 * Typed on the activity so it can assign the activity's package-private fields directly; the
 * generic bound lets the same binder serve subclasses.
 */
public class AboutActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.About.AboutActivity> implements  butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is missing from the
   * source. castView then converts the found View to the field's declared type, such as
   * ImageButton or RotateImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup; each pair of lines finds one view and then
    // assigns the cast result before moving to the next id.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
    view = finder.findRequiredView(source, R.id.about_tv_app_old_version, "field 'aboutTvAppOldVersion'");
    target.aboutTvAppOldVersion = finder.castView(view, R.id.about_tv_app_old_version, "field 'aboutTvAppOldVersion'");
    view = finder.findRequiredView(source, R.id.about_tv_app_new_version, "field 'aboutTvAppNewVersion'");
    target.aboutTvAppNewVersion = finder.castView(view, R.id.about_tv_app_new_version, "field 'aboutTvAppNewVersion'");
    view = finder.findRequiredView(source, R.id.about_layout_app_version_update, "field 'aboutLayoutAppVersionUpdate'");
    target.aboutLayoutAppVersionUpdate = finder.castView(view, R.id.about_layout_app_version_update, "field 'aboutLayoutAppVersionUpdate'");
    view = finder.findRequiredView(source, R.id.about_layout_official_websitee, "field 'aboutLayoutOfficialWebsitee'");
    target.aboutLayoutOfficialWebsitee = finder.castView(view, R.id.about_layout_official_websitee, "field 'aboutLayoutOfficialWebsitee'");
    view = finder.findRequiredView(source, R.id.about_layout_weibo, "field 'aboutLayoutWeibo'");
    target.aboutLayoutWeibo = finder.castView(view, R.id.about_layout_weibo, "field 'aboutLayoutWeibo'");
    view = finder.findRequiredView(source, R.id.about_layout_weixing, "field 'aboutLayoutWeixing'");
    target.aboutLayoutWeixing = finder.castView(view, R.id.about_layout_weixing, "field 'aboutLayoutWeixing'");
    view = finder.findRequiredView(source, R.id.about_tv_has_new_version, "field 'hasNewVersionTv'");
    target.hasNewVersionTv = finder.castView(view, R.id.about_tv_has_new_version, "field 'hasNewVersionTv'");
    view = finder.findRequiredView(source, R.id.about_rotate_imageview, "field 'roateImageView'");
    target.roateImageView = finder.castView(view, R.id.about_rotate_imageview, "field 'roateImageView'");
    view = finder.findRequiredView(source, R.id.youTube_layout, "field 'mYouTubeLayout'");
    target.mYouTubeLayout = finder.castView(view, R.id.youTube_layout, "field 'mYouTubeLayout'");
    view = finder.findRequiredView(source, R.id.tv_rightt, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_rightt, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.privacy_layout, "field 'privacyLayout'");
    target.privacyLayout = finder.castView(view, R.id.privacy_layout, "field 'privacyLayout'");
  }

  /**
   * Only the references are cleared; listeners set on these views in the activity are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvSave = null;
    target.headerTitle = null;
    target.aboutTvAppOldVersion = null;
    target.aboutTvAppNewVersion = null;
    target.aboutLayoutAppVersionUpdate = null;
    target.aboutLayoutOfficialWebsitee = null;
    target.aboutLayoutWeibo = null;
    target.aboutLayoutWeixing = null;
    target.hasNewVersionTv = null;
    target.roateImageView = null;
    target.mYouTubeLayout = null;
    target.tvRight = null;
    target.privacyLayout = null;
  }
}
