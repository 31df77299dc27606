/*
 * Binds each of the guest-network screen's widgets to the matching field of a GuestNetActivity,
 * and clears those fields again. ButterKnife calls bind when the activity binds itself, and unbind
 * when it tears the binding down. Each widget is found by its resource id in the source view tree
 * and cast to the field's type. The quoted field name is used only in the message given when a
 * lookup or cast fails.
 */
package com.caltavik.SpeedyRouter.activity.Anew.GuestNet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.CleanableEditText;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;

/**
 * Generic over T so the same binder also serves subclasses of GuestNetActivity, whose inherited
 * fields are set here directly; those fields therefore must not be private.
 */
public class GuestNetActivity$$ViewBinder<T extends GuestNetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of calls looks up the id, then casts the result to the field's declared type,
        // so a missing id or a layout widget of another type stops binding with the quoted field
        // name.
        view = finder.findRequiredView(source, R.id.id_guest_net_switch, "field 'guestSwitch'");
        target.guestSwitch = (ToggleButton) finder.castView(view, R.id.id_guest_net_switch, "field 'guestSwitch'");
        view = finder.findRequiredView(source, R.id.id_guest_net_24g_ssid, "field 'm24Gssid'");
        target.m24Gssid = (CleanableEditText) finder.castView(view, R.id.id_guest_net_24g_ssid, "field 'm24Gssid'");
        view = finder.findRequiredView(source, R.id.id_guest_net_5g_ssid, "field 'm5Gssid'");
        target.m5Gssid = (CleanableEditText) finder.castView(view, R.id.id_guest_net_5g_ssid, "field 'm5Gssid'");
        view = finder.findRequiredView(source, R.id.id_guest_net_password, "field 'mPassword'");
        target.mPassword = (DisplayPasswordEditText) finder.castView(view, R.id.id_guest_net_password, "field 'mPassword'");
        view = finder.findRequiredView(source, R.id.id_guest_net_limit_time, "field 'limitTimeItem'");
        target.limitTimeItem = (RelativeLayout) finder.castView(view, R.id.id_guest_net_limit_time, "field 'limitTimeItem'");
        view = finder.findRequiredView(source, R.id.id_guest_net_limit_text, "field 'limitTimeState'");
        target.limitTimeState = (TextView) finder.castView(view, R.id.id_guest_net_limit_text, "field 'limitTimeState'");
        view = finder.findRequiredView(source, R.id.id_guest_net_limit_speed, "field 'limitSpeedItem'");
        target.limitSpeedItem = (RelativeLayout) finder.castView(view, R.id.id_guest_net_limit_speed, "field 'limitSpeedItem'");
        view = finder.findRequiredView(source, R.id.id_guest_net_limit_speed_text, "field 'limitSpeedState'");
        target.limitSpeedState = (TextView) finder.castView(view, R.id.id_guest_net_limit_speed_text, "field 'limitSpeedState'");
        view = finder.findRequiredView(source, R.id.id_guestnet_setting_contatin, "field 'mSettingContatin'");
        target.mSettingContatin = (LinearLayout) finder.castView(view, R.id.id_guestnet_setting_contatin, "field 'mSettingContatin'");
        view = finder.findRequiredView(source, R.id.tv_24g_prefix, "field 'tv24gPrefix'");
        target.tv24gPrefix = (TextView) finder.castView(view, R.id.tv_24g_prefix, "field 'tv24gPrefix'");
        view = finder.findRequiredView(source, R.id.tv_5g_prefix, "field 'tv5gPrefix'");
        target.tv5gPrefix = (TextView) finder.castView(view, R.id.tv_5g_prefix, "field 'tv5gPrefix'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind set, so the activity no longer holds the inflated views; the
        // same eleven fields appear in both methods and must be kept in step.
        target.guestSwitch = null;
        target.m24Gssid = null;
        target.m5Gssid = null;
        target.mPassword = null;
        target.limitTimeItem = null;
        target.limitTimeState = null;
        target.limitSpeedItem = null;
        target.limitSpeedState = null;
        target.mSettingContatin=null;
        target.tv24gPrefix=null;
        target.tv5gPrefix=null;

    }
}
