/*
 * Assigns the back button, save label and header title fields of a ConnectedOneDeviceInfoActivity
 * from its content views, and nulls them on unbind.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDeviceInfo;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class ConnectedOneDeviceInfoActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDeviceInfo.ConnectedOneDeviceInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required and is cast to its field's type. A missing id or a view of another type
   * stops binding with the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvSave = null;
    target.headerTitle = null;
  }
}
