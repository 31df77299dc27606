/*
 * Binds nine view fields of a MainActivity-typed target to views found under a source object, and
 * clears them again on unbind. For each field, bind looks up the view by its resource id through
 * the Finder and casts it to the field's declared type. unbind sets the same nine fields back to
 * null. The fields handled in both methods must match the fields MainActivity marks with @Bind.
 * bind has to run before any of those fields are read.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Main;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class MainActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity>
	implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a missing id makes the Finder fail, using the
   * quoted field text in its message. castView gets the same id and text for the case where the
   * view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
	View view;
	view = finder.findRequiredView(source, R.id.main_bottom_bar_radio_group, "field 'mainBottomBarRadioGroup'");
	target.mainBottomBarRadioGroup = finder.castView(view, R.id.main_bottom_bar_radio_group, "field 'mainBottomBarRadioGroup'");
	view = finder.findRequiredView(source, R.id.main_radio_btn_collect_device, "field 'mDevices'");
	target.mDevices = finder.castView(view, R.id.main_radio_btn_collect_device, "field 'mDevices'");
	view = finder.findRequiredView(source, R.id.id_main_action, "field 'mainBottomLayout'");
	target.mainBottomLayout = finder.castView(view, R.id.id_main_action, "field 'mainBottomLayout'");
	view = finder.findRequiredView(source, R.id.id_header_title_explosion_icon, "field 'mTitleExplosionIcon'");
	target.mTitleExplosionIcon = finder.castView(view, R.id.id_header_title_explosion_icon, "field 'mTitleExplosionIcon'");
	view = finder.findRequiredView(source, R.id.id_main_fragment, "field 'pager'");
	target.pager = finder.castView(view, R.id.id_main_fragment, "field 'pager'");
	view = finder.findRequiredView(source, R.id.id_header, "field 'idHeader'");
	target.idHeader = finder.castView(view, R.id.id_header, "field 'idHeader'");
	view = finder.findRequiredView(source, R.id.id_toolbar_title, "field 'header'");
	target.header = finder.castView(view, R.id.id_toolbar_title, "field 'header'");
	view = finder.findRequiredView(source, R.id.main_radio_btn_usb, "field 'mainRadioBtnUsb'");
	target.mainRadioBtnUsb = finder.castView(view, R.id.main_radio_btn_usb, "field 'mainRadioBtnUsb'");
	view = finder.findRequiredView(source, R.id.main_radio_btn_toolbox, "field 'mainRadioBtnToolbox'");
	target.mainRadioBtnToolbox = finder.castView(view, R.id.main_radio_btn_toolbox, "field 'mainRadioBtnToolbox'");
  }

  /**
   * Clearing the fields drops the target's references to the views. Code that reads them after
   * this sees null until bind runs again.
   */
  @Override public void unbind(T target) {
	target.mainBottomBarRadioGroup = null;
	target.mDevices = null;
	target.mainBottomLayout = null;
	target.mTitleExplosionIcon = null;
	target.pager = null;
	target.idHeader = null;
	target.header = null;
	target.mainRadioBtnUsb = null;
	target.mainRadioBtnToolbox = null;
  }
}
