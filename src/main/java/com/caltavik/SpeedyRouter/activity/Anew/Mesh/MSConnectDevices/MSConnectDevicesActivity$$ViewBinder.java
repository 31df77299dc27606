/*
 * Attaches MSConnectDevicesActivity's seven annotated fields to the views found by id in the
 * source. No click listeners are set here, because the activity adds its own in initValues. Each
 * lookup is required and each cast is checked, so a missing id or a view of the wrong type fails
 * at bind time with a message naming the field. unbind nulls all seven fields, and the activity's
 * showOnlineNum relies on this when it checks for null.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSConnectDevices;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class MSConnectDevicesActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSConnectDevices.MSConnectDevicesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dev_tv_equipment_count, "field 'devTvEquipmentCount'");
    target.devTvEquipmentCount = finder.castView(view, R.id.dev_tv_equipment_count, "field 'devTvEquipmentCount'");
    // castView checks the found view against the field's type, here RecyclerView, and reports
    // devConnectList by name if it doesn't match.
    view = finder.findRequiredView(source, R.id.dev_connect_list, "field 'devConnectList'");
    target.devConnectList = finder.castView(view, R.id.dev_connect_list, "field 'devConnectList'");
    view = finder.findRequiredView(source, R.id.dev_refresh, "field 'devRefresh'");
    target.devRefresh = finder.castView(view, R.id.dev_refresh, "field 'devRefresh'");
    view = finder.findRequiredView(source, R.id.dev_black_name, "field 'devBlackName'");
    target.devBlackName = finder.castView(view, R.id.dev_black_name, "field 'devBlackName'");
    view = finder.findRequiredView(source, R.id.iv_gray_back, "field 'ivGrayBack'");
    target.ivGrayBack = finder.castView(view, R.id.iv_gray_back, "field 'ivGrayBack'");
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.tv_bar_menu, "field 'tvBarMenu'");
    target.tvBarMenu = finder.castView(view, R.id.tv_bar_menu, "field 'tvBarMenu'");
  }

  /**
   * After this runs, any callback that arrives late sees null fields, so code that touches these
   * views afterwards needs a null check.
   */
  @Override
  public void unbind(T target) {
    target.devTvEquipmentCount = null;
    target.devConnectList = null;
    target.devRefresh = null;
    target.devBlackName = null;
    target.ivGrayBack = null;
    target.tvTitleName = null;
    target.tvBarMenu = null;
  }
}
