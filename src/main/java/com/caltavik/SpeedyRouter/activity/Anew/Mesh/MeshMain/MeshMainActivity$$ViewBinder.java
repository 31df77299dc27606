/*
 * Looks up each of the five views that MeshMainActivity declares with @Bind and stores it, cast to
 * the field's declared type, in the matching field of the target; unbind clears the same five
 * fields, so the activity no longer holds those views.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.NoSmothViewPager;

public class MeshMainActivity$$ViewBinder<T extends MeshMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast carries the quoted field name, so a failed lookup or cast can name the
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_radio_wifi, "field 'mainRadioWifi'");
    target.mainRadioWifi = (RadioButton) finder.castView(view, R.id.main_radio_wifi, "field 'mainRadioWifi'");
    view = finder.findRequiredView(source, R.id.main_radio_setting, "field 'mainRadioSetting'");
    target.mainRadioSetting = (RadioButton) finder.castView(view, R.id.main_radio_setting, "field 'mainRadioSetting'");
    view = finder.findRequiredView(source, R.id.main_bottom_radio_group, "field 'mainBottomRadioGroup'");
    target.mainBottomRadioGroup = (RadioGroup) finder.castView(view, R.id.main_bottom_radio_group, "field 'mainBottomRadioGroup'");
    view = finder.findRequiredView(source, R.id.main_bottom_layout, "field 'mainBottomLayout'");
    target.mainBottomLayout = (RelativeLayout) finder.castView(view, R.id.main_bottom_layout, "field 'mainBottomLayout'");
    view = finder.findRequiredView(source, R.id.main_content_fragment, "field 'mainContentFragment'");
    target.mainContentFragment = (NoSmothViewPager) finder.castView(view, R.id.main_content_fragment, "field 'mainContentFragment'");
  }

  /**
   * Clears the fields in the same order as bind; after this, any use of these fields in the
   * activity sees null.
   */
  @Override public void unbind(T target) {
    target.mainRadioWifi = null;
    target.mainRadioSetting = null;
    target.mainBottomRadioGroup = null;
    target.mainBottomLayout = null;
    target.mainContentFragment = null;
  }
}
