/*
 * Wires the header back button, save label, title and type list fields of a DeviceTypeActivity to
 * the views in its content. It clears those fields again on unbind.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class DeviceTypeActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice.DeviceTypeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view by its id in source and casts it to the field's type. ButterKnife fails
   * with the quoted field description if a view is missing or has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
    view = finder.findRequiredView(source, R.id.rv_type_list, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rv_type_list, "field 'rvList'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvSave = null;
    target.headerTitle = null;
    target.rvList = null;
  }
}
