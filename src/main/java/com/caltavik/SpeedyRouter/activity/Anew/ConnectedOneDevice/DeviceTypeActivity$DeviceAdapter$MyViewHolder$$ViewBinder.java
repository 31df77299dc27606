/*
 * Fills a device-type row holder's icon, name and radio button fields from the row view, and nulls
 * them on unbind.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class DeviceTypeActivity$DeviceAdapter$MyViewHolder$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice.DeviceTypeActivity.DeviceAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so binding fails with the quoted field name if a row layout lacks any
   * of these three ids or holds a view of another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_type, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_type, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_device_type, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_device_type, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.mesh_item_radio, "field 'radio'");
    target.radio = finder.castView(view, R.id.mesh_item_radio, "field 'radio'");
  }

  @Override public void unbind(T target) {
    target.ivImg = null;
    target.tvName = null;
    target.radio = null;
  }
}
