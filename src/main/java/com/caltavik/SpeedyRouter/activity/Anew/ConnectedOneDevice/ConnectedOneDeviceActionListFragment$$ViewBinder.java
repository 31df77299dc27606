/*
 * Copies views from an inflated layout into the view fields of
 * ConnectedOneDeviceActionListFragment, and clears them again. bind looks up each view by resource
 * ID and casts it to the field's declared type, seven RelativeLayouts, three TextViews and one
 * ToggleButton. unbind sets the same eleven fields back to null, so the fragment no longer holds
 * views once they are released. The fields are package-visible in the fragment, which is what lets
 * this class, in the same package, assign them directly.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class ConnectedOneDeviceActionListFragment$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice.ConnectedOneDeviceActionListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fetches the view from source, and castView casts
   * it to the field type. The quoted "field '...'" string is only the label ButterKnife uses in
   * its error message when the ID is missing or the cast fails. That means a layout lacking any of
   * these IDs fails here, before the fragment can use a half-bound view. To add a field, add a
   * matching pair of lines and a null assignment in unbind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is cast and stored in its field
    // straight away.
    View view;
    view = (View) finder.findRequiredView(source, R.id.id_connect_one_device_Qos_item, "field 'mQosItem'");
    target.mQosItem = (RelativeLayout) finder.castView(view, R.id.id_connect_one_device_Qos_item, "field 'mQosItem'");
    view = (View) finder.findRequiredView(source, R.id.id_connect_one_device_parent_item, "field 'mParentItem'");
    target.mParentItem = (RelativeLayout) finder.castView(view, R.id.id_connect_one_device_parent_item, "field 'mParentItem'");
    view = (View) finder.findRequiredView(source, R.id.id_connect_one_device_online_tip_item, "field 'mOnlineTipItem'");
    target.mOnlineTipItem = (RelativeLayout) finder.castView(view, R.id.id_connect_one_device_online_tip_item, "field 'mOnlineTipItem'");
    view = (View) finder.findRequiredView(source, R.id.id_connect_one_device_modify_alias_item, "field 'mModifyAlias'");
    target.mModifyAlias = (RelativeLayout) finder.castView(view, R.id.id_connect_one_device_modify_alias_item, "field 'mModifyAlias'");
    view = (View) finder.findRequiredView(source, R.id.id_connect_one_device_internet_info_item, "field 'mInternetInfoItem'");
    target.mInternetInfoItem = (RelativeLayout) finder.castView(view, R.id.id_connect_one_device_internet_info_item, "field 'mInternetInfoItem'");
    view = (View) finder.findRequiredView(source, R.id.id_connect_one_device_add_black_list_item, "field 'mAddBlacklistItem'");
    target.mAddBlacklistItem = (RelativeLayout) finder.castView(view, R.id.id_connect_one_device_add_black_list_item, "field 'mAddBlacklistItem'");
    view = (View) finder.findRequiredView(source, R.id.id_connect_one_device_online_tips_swtich, "field 'onlineTipSwitch'");
    target.onlineTipSwitch = (ToggleButton) finder.castView(view, R.id.id_connect_one_device_online_tips_swtich, "field 'onlineTipSwitch'");
    view = (View) finder.findRequiredView(source, R.id.parent_control_state, "field 'pcState'");
    target.pcState = (TextView) finder.castView(view, R.id.parent_control_state, "field 'pcState'");
    view = (View) finder.findRequiredView(source, R.id.speed_limit_state, "field 'spLimitState'");
    target.spLimitState = (TextView) finder.castView(view, R.id.speed_limit_state, "field 'spLimitState'");
    view = (View) finder.findRequiredView(source, R.id.id_connect_one_device_type, "field 'mDeviceType'");
    target.mDeviceType = (RelativeLayout) finder.castView(view, R.id.id_connect_one_device_type, "field 'mDeviceType'");
    view = (View) finder.findRequiredView(source, R.id.id_device_one_limit_rate_display, "field 'mLimitRateDisplay'");
    target.mLimitRateDisplay = (TextView) finder.castView(view, R.id.id_device_one_limit_rate_display, "field 'mLimitRateDisplay'");
  }

  /**
   * Nulls exactly the eleven fields that bind assigns. After this call the fragment's own null
   * checks, such as setActionEnable testing mQosItem, return early instead of touching released
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mQosItem = null;
    target.mParentItem = null;
    target.mOnlineTipItem = null;
    target.mModifyAlias = null;
    target.mInternetInfoItem = null;
    target.mAddBlacklistItem = null;
    target.onlineTipSwitch = null;
    target.pcState = null;
    target.spLimitState = null;
    target.mDeviceType = null;
    target.mLimitRateDisplay = null;
  }
}
