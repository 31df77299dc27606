/*
 * Binds the SettingBoxFragment's views with ButterKnife. bind looks up each required view by its
 * resource id in the source, casts it to the type of the matching field, and assigns it straight
 * onto the target fragment. unbind sets the same 42 fields back to null, so the fragment keeps no
 * view references once its view is gone. The fields are assigned directly, so each one must stay
 * non-private in the fragment and have the type named in its @Bind declaration.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SettingBox;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

/**
 * The binder works on any SettingBoxFragment subtype, so fields declared on SettingBoxFragment are
 * reachable through T. Renaming a field or id in the fragment requires the same change in both
 * bind and unbind here.
 */
public class SettingBoxFragment$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.Mesh.SettingBox.SettingBoxFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view just long enough to cast and store it; after that it is
    // reused for the next id.
    View view;
    // findRequiredView fails when the id is absent from the inflated layout rather than returning
    // null. The quoted field description is the text used in that failure message.
    view = finder.findRequiredView(source, R.id.iv_personal, "field 'ivPersonal'");
    // castView converts the found view to the field's declared type, for example ImageView here. A
    // layout that uses a different widget class for this id fails at bind time, not later at use.
    target.ivPersonal = finder.castView(view, R.id.iv_personal, "field 'ivPersonal'");
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.tv_wifi_setting, "field 'tvWifiSetting'");
    target.tvWifiSetting = finder.castView(view, R.id.tv_wifi_setting, "field 'tvWifiSetting'");
    // The layout id and field name differ here: setting_layout fills mWiFiSetting. The description
    // string names the field, so an error message points at the Java field rather than the id.
    view = finder.findRequiredView(source, R.id.setting_layout, "field 'mWiFiSetting'");
    target.mWiFiSetting = finder.castView(view, R.id.setting_layout, "field 'mWiFiSetting'");
    view = finder.findRequiredView(source, R.id.iv_guess_access, "field 'ivGuessAccess'");
    target.ivGuessAccess = finder.castView(view, R.id.iv_guess_access, "field 'ivGuessAccess'");
    view = finder.findRequiredView(source, R.id.tv_guess_access, "field 'tvGuessAccess'");
    target.tvGuessAccess = finder.castView(view, R.id.tv_guess_access, "field 'tvGuessAccess'");
    // mTimeZone is bound from time_zone_layout between the guest-access pairs, matching the field
    // order rather than the screen order. Its position has no functional effect.
    view = finder.findRequiredView(source, R.id.time_zone_layout, "field 'mTimeZone'");
    target.mTimeZone = finder.castView(view, R.id.time_zone_layout, "field 'mTimeZone'");
    view = finder.findRequiredView(source, R.id.guess_access_layout, "field 'mGuessAccess'");
    target.mGuessAccess = finder.castView(view, R.id.guess_access_layout, "field 'mGuessAccess'");
    view = finder.findRequiredView(source, R.id.iv_family_access, "field 'ivFamilyAccess'");
    target.ivFamilyAccess = finder.castView(view, R.id.iv_family_access, "field 'ivFamilyAccess'");
    view = finder.findRequiredView(source, R.id.tv_family_access, "field 'tvFamilyAccess'");
    target.tvFamilyAccess = finder.castView(view, R.id.tv_family_access, "field 'tvFamilyAccess'");
    view = finder.findRequiredView(source, R.id.family_access_layout, "field 'mFamilyAccess'");
    target.mFamilyAccess = finder.castView(view, R.id.family_access_layout, "field 'mFamilyAccess'");
    view = finder.findRequiredView(source, R.id.iv_add_nova, "field 'ivAddNova'");
    target.ivAddNova = finder.castView(view, R.id.iv_add_nova, "field 'ivAddNova'");
    view = finder.findRequiredView(source, R.id.tv_add_nova, "field 'tvAddNova'");
    target.tvAddNova = finder.castView(view, R.id.tv_add_nova, "field 'tvAddNova'");
    view = finder.findRequiredView(source, R.id.add_nova_layout, "field 'mAddNova'");
    target.mAddNova = finder.castView(view, R.id.add_nova_layout, "field 'mAddNova'");
    view = finder.findRequiredView(source, R.id.iv_port_forwarding, "field 'ivPortForwarding'");
    target.ivPortForwarding = finder.castView(view, R.id.iv_port_forwarding, "field 'ivPortForwarding'");
    view = finder.findRequiredView(source, R.id.tv_port_forwarding, "field 'tvPortForwarding'");
    target.tvPortForwarding = finder.castView(view, R.id.tv_port_forwarding, "field 'tvPortForwarding'");
    view = finder.findRequiredView(source, R.id.port_forwarding_layout, "field 'mPort'");
    target.mPort = finder.castView(view, R.id.port_forwarding_layout, "field 'mPort'");
    view = finder.findRequiredView(source, R.id.iv_upnp, "field 'ivUpnp'");
    target.ivUpnp = finder.castView(view, R.id.iv_upnp, "field 'ivUpnp'");
    view = finder.findRequiredView(source, R.id.tv_upnp, "field 'tvUpnp'");
    target.tvUpnp = finder.castView(view, R.id.tv_upnp, "field 'tvUpnp'");
    view = finder.findRequiredView(source, R.id.upnp_layout, "field 'mUpnp'");
    target.mUpnp = finder.castView(view, R.id.upnp_layout, "field 'mUpnp'");
    view = finder.findRequiredView(source, R.id.iv_system_main, "field 'ivSystemMain'");
    target.ivSystemMain = finder.castView(view, R.id.iv_system_main, "field 'ivSystemMain'");
    view = finder.findRequiredView(source, R.id.tv_system_main, "field 'tvSystemMain'");
    target.tvSystemMain = finder.castView(view, R.id.tv_system_main, "field 'tvSystemMain'");
    view = finder.findRequiredView(source, R.id.system_main_layout, "field 'mSysMain'");
    target.mSysMain = finder.castView(view, R.id.system_main_layout, "field 'mSysMain'");
    view = finder.findRequiredView(source, R.id.iv_internet_connec, "field 'ivInternetConnec'");
    target.ivInternetConnec = finder.castView(view, R.id.iv_internet_connec, "field 'ivInternetConnec'");
    view = finder.findRequiredView(source, R.id.tv_internet_connec, "field 'tvInternetConnec'");
    target.tvInternetConnec = finder.castView(view, R.id.tv_internet_connec, "field 'tvInternetConnec'");
    view = finder.findRequiredView(source, R.id.internet_connec_layout, "field 'mInterConnec'");
    target.mInterConnec = finder.castView(view, R.id.internet_connec_layout, "field 'mInterConnec'");
    view = finder.findRequiredView(source, R.id.iv_dns, "field 'ivDns'");
    target.ivDns = finder.castView(view, R.id.iv_dns, "field 'ivDns'");
    view = finder.findRequiredView(source, R.id.tv_dns, "field 'tvDns'");
    target.tvDns = finder.castView(view, R.id.tv_dns, "field 'tvDns'");
    view = finder.findRequiredView(source, R.id.dns_layout, "field 'mDns'");
    target.mDns = finder.castView(view, R.id.dns_layout, "field 'mDns'");
    view = finder.findRequiredView(source, R.id.iv_dhcp_server, "field 'ivDhcpServer'");
    target.ivDhcpServer = finder.castView(view, R.id.iv_dhcp_server, "field 'ivDhcpServer'");
    view = finder.findRequiredView(source, R.id.tv_dhcp_server, "field 'tvDhcpServer'");
    target.tvDhcpServer = finder.castView(view, R.id.tv_dhcp_server, "field 'tvDhcpServer'");
    view = finder.findRequiredView(source, R.id.dhcp_server_layout, "field 'mDhcp'");
    target.mDhcp = finder.castView(view, R.id.dhcp_server_layout, "field 'mDhcp'");
    view = finder.findRequiredView(source, R.id.iv_roaming, "field 'ivRoaming'");
    target.ivRoaming = finder.castView(view, R.id.iv_roaming, "field 'ivRoaming'");
    view = finder.findRequiredView(source, R.id.tv_roaming, "field 'tvRoaming'");
    target.tvRoaming = finder.castView(view, R.id.tv_roaming, "field 'tvRoaming'");
    view = finder.findRequiredView(source, R.id.roaming_layout, "field 'mRoaming'");
    target.mRoaming = finder.castView(view, R.id.roaming_layout, "field 'mRoaming'");
    // From here on only the row containers are bound, with no icon and text pair. The fragment
    // uses these only for click handling and visibility.
    view = finder.findRequiredView(source, R.id.up_grade_layout, "field 'upGradeLayout'");
    target.upGradeLayout = finder.castView(view, R.id.up_grade_layout, "field 'upGradeLayout'");
    view = finder.findRequiredView(source, R.id.noopsyche_layout, "field 'noopsycheLayout'");
    target.noopsycheLayout = finder.castView(view, R.id.noopsyche_layout, "field 'noopsycheLayout'");
    view = finder.findRequiredView(source, R.id.noops_helper_layout, "field 'noopsHelperLayout'");
    target.noopsHelperLayout = finder.castView(view, R.id.noops_helper_layout, "field 'noopsHelperLayout'");
    view = finder.findRequiredView(source, R.id.account_share_layout, "field 'accountShareLayout'");
    target.accountShareLayout = finder.castView(view, R.id.account_share_layout, "field 'accountShareLayout'");
    view = finder.findRequiredView(source, R.id.elink_layout, "field 'elinkLayout'");
    target.elinkLayout = finder.castView(view, R.id.elink_layout, "field 'elinkLayout'");
    view = finder.findRequiredView(source, R.id.high_device_layout, "field 'highDeviceLayout'");
    target.highDeviceLayout = finder.castView(view, R.id.high_device_layout, "field 'highDeviceLayout'");
  }

  @Override
  public void unbind(T target) {
    // Each field that bind assigns is nulled here, and nothing else. A field added to bind must
    // also be added to this list, or the fragment will keep holding that view after unbind.
    target.ivPersonal = null;
    target.tvTitleName = null;
    target.ivMenu = null;
    target.tvWifiSetting = null;
    target.mWiFiSetting = null;
    target.ivGuessAccess = null;
    target.tvGuessAccess = null;
    target.mTimeZone = null;
    target.mGuessAccess = null;
    target.ivFamilyAccess = null;
    target.tvFamilyAccess = null;
    target.mFamilyAccess = null;
    target.ivAddNova = null;
    target.tvAddNova = null;
    target.mAddNova = null;
    target.ivPortForwarding = null;
    target.tvPortForwarding = null;
    target.mPort = null;
    target.ivUpnp = null;
    target.tvUpnp = null;
    target.mUpnp = null;
    target.ivSystemMain = null;
    target.tvSystemMain = null;
    target.mSysMain = null;
    target.ivInternetConnec = null;
    target.tvInternetConnec = null;
    target.mInterConnec = null;
    target.ivDns = null;
    target.tvDns = null;
    target.mDns = null;
    target.ivDhcpServer = null;
    target.tvDhcpServer = null;
    target.mDhcp = null;
    target.ivRoaming = null;
    target.tvRoaming = null;
    target.mRoaming = null;
    target.upGradeLayout = null;
    target.noopsycheLayout = null;
    target.noopsHelperLayout = null;
    target.accountShareLayout = null;
    target.elinkLayout = null;
    target.highDeviceLayout = null;
  }
}
