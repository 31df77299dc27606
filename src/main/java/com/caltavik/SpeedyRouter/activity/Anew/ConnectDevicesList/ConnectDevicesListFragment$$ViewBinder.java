/*
 * Links the seven view fields of ConnectDevicesListFragment to their layout views and clears them
 * again. bind looks up each id in the source with findRequiredView and casts the view to the
 * field's type. The quoted field description is what ButterKnife puts in its error message. unbind
 * sets all seven fields back to null, so the fragment holds no views once its view is gone.
 * ButterKnife.bind in the fragment's onCreateView and ButterKnife.unbind in its onDestroyView lead
 * to these two methods.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectDevicesList;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class ConnectDevicesListFragment$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.ConnectDevicesList.ConnectDevicesListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail instead of leaving a field null, so every field is
   * set once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_connect_devices_number, "field 'devicesNumbers'");
    target.devicesNumbers = finder.castView(view, R.id.id_connect_devices_number, "field 'devicesNumbers'");
    view = finder.findRequiredView(source, R.id.id_main_wan_up_speed, "field 'wanUp'");
    target.wanUp = finder.castView(view, R.id.id_main_wan_up_speed, "field 'wanUp'");
    view = finder.findRequiredView(source, R.id.id_main_wan_down_speed, "field 'wanDown'");
    target.wanDown = finder.castView(view, R.id.id_main_wan_down_speed, "field 'wanDown'");
    view = finder.findRequiredView(source, R.id.id_connect_host_list, "field 'devicesList'");
    target.devicesList = finder.castView(view, R.id.id_connect_host_list, "field 'devicesList'");
    view = finder.findRequiredView(source, R.id.id_devices_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.id_devices_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.id_connect_deivices_nodevice_tip, "field 'noDevicesTips'");
    target.noDevicesTips = finder.castView(view, R.id.id_connect_deivices_nodevice_tip, "field 'noDevicesTips'");
    view = finder.findRequiredView(source, R.id.speed_layout, "field 'speedLayout'");
    target.speedLayout = finder.castView(view, R.id.speed_layout, "field 'speedLayout'");
  }

  @Override public void unbind(T target) {
    target.devicesNumbers = null;
    target.wanUp = null;
    target.wanDown = null;
    target.devicesList = null;
    target.swipeRefreshLayout = null;
    target.noDevicesTips = null;
    target.speedLayout = null;
  }
}
