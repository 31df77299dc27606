/*
 * Connects a ConnectedOneDeviceInfoFragment's fields to views inside source: the connection-type,
 * online-time, MAC and IP text fields, the time and IP rows, and the time label. It clears all of
 * them on unbind.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDeviceInfo;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class ConnectedOneDeviceInfoFragment$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDeviceInfo.ConnectedOneDeviceInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. The two row fields are cast to RelativeLayout and the rest to
   * TextView, so if a view's type changes in the layout but the field's does not, binding fails
   * with the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_connect_one_device_info_connect_type, "field 'mConnectType'");
    target.mConnectType = finder.castView(view, R.id.id_connect_one_device_info_connect_type, "field 'mConnectType'");
    view = finder.findRequiredView(source, R.id.id_connect_one_device_info_online_time, "field 'mOnlineTime'");
    target.mOnlineTime = finder.castView(view, R.id.id_connect_one_device_info_online_time, "field 'mOnlineTime'");
    view = finder.findRequiredView(source, R.id.id_connect_one_device_info_mac, "field 'deviceMac'");
    target.deviceMac = finder.castView(view, R.id.id_connect_one_device_info_mac, "field 'deviceMac'");
    view = finder.findRequiredView(source, R.id.id_connect_one_device_info_ip, "field 'deviceIP'");
    target.deviceIP = finder.castView(view, R.id.id_connect_one_device_info_ip, "field 'deviceIP'");
    view = finder.findRequiredView(source, R.id.id_connect_one_device_info_online_time_item, "field 'onlineTimeItem'");
    target.onlineTimeItem = finder.castView(view, R.id.id_connect_one_device_info_online_time_item, "field 'onlineTimeItem'");
    view = finder.findRequiredView(source, R.id.id_connect_one_device_ip_item, "field 'ipItem'");
    target.ipItem = finder.castView(view, R.id.id_connect_one_device_ip_item, "field 'ipItem'");
    view = finder.findRequiredView(source, R.id.id_connect_one_device_info_online_time_text, "field 'timeDes'");
    target.timeDes = finder.castView(view, R.id.id_connect_one_device_info_online_time_text, "field 'timeDes'");
  }

  /**
   * Nulling the fields after unbind lets the fragment's setters notice the missing views through
   * their null checks.
   */
  @Override public void unbind(T target) {
    target.mConnectType = null;
    target.mOnlineTime = null;
    target.deviceMac = null;
    target.deviceIP = null;
    target.onlineTimeItem = null;
    target.ipItem = null;
    target.timeDes = null;
  }
}
