/*
 * Fills the view fields of a SignalStrengthActivity from its layout and clears them again,
 * following ButterKnife's ViewBinder contract. bind goes through the fields in a fixed sequence.
 * For each field it asks the finder for the required view by resource ID, casts it to the field's
 * type and stores it on the target. unbind sets the same fifteen fields back to null, so any
 * activity code that runs after unbinding must check for null before touching them.
 */
package com.caltavik.SpeedyRouter.activity.Anew.SignalStrength;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.wheelView;

public class SignalStrengthActivity$$ViewBinder<T extends SignalStrengthActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * source is the root given to ButterKnife.bind; the activity passes itself, so every lookup
     * runs against its content view.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it only carries the found view into the cast that
        // follows.
        View view;
        view =
                /**是先在前面先将资源找出来然后单独在底下强转**/
        (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        // The field description is passed so that ButterKnife can name the field in the exception
        // it throws when a view is missing or has the wrong type. A layout without any one of
        // these IDs makes bind fail instead of leaving that field null.
        target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");

        view =
        (View) finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
        target.headerTitle = (TextView) finder.castView(view, R.id.header_title, "field 'headerTitle'");

        view =
        (View) finder.findRequiredView(source, R.id.signal_strength_wheelview,
                "field 'mWheelview'");
        // wheelView is the app's own view class, so the element behind signal_strength_wheelview
        // must be of that type for this cast to succeed.
        target.mWheelview = (wheelView) finder.castView(view, R.id.signal_strength_wheelview,
                "field 'mWheelview'");

        view =
        (View) finder.findRequiredView(source, R.id.signal_strength_tv_mode, "field 'modeTv'");
        target.modeTv = (TextView) finder.castView(view, R.id.signal_strength_tv_mode, "field 'modeTv'");

        view =
        (View) finder.findRequiredView(source, R.id.signal_strength_tv_mode_tip,
                "field 'modeTipTv'");
        target.modeTipTv = (TextView) finder.castView(view, R.id.signal_strength_tv_mode_tip,
                "field 'modeTipTv'");

        view =
        (View) finder.findRequiredView(source, R.id.wheel_view_layout, "field 'wheelViewLayout'");
        target.wheelViewLayout = (RelativeLayout) finder.castView(view, R.id.wheel_view_layout,
                "field 'wheelViewLayout'");

        view =
        (View) finder.findRequiredView(source, R.id.signal_strength_seekBar, "field 'mSeekBar'");
        target.mSeekBar = (SeekBar) finder.castView(view, R.id.signal_strength_seekBar, "field 'mSeekBar'");

        view =
        (View) finder.findRequiredView(source, R.id.signal_strength_btn_modify,
                "field 'modifyBtn'");
        target.modifyBtn = (Button) finder.castView(view, R.id.signal_strength_btn_modify,
                "field 'modifyBtn'");

        view =
        (View) finder.findRequiredView(source, R.id.signal_strength_tv_auto_link,
                "field 'autoLinkTv'");
        target.autoLinkTv = (TextView) finder.castView(view, R.id.signal_strength_tv_auto_link,
                "field 'autoLinkTv'");

        view =
        (View) finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = (RelativeLayout) finder.castView(view, R.id.header, "field 'header'");

        view =
        (View) finder.findRequiredView(source, R.id.tips, "field 'tips'");
        target.tips = (TextView) finder.castView(view, R.id.tips, "field 'tips'");

        view =
        (View) finder.findRequiredView(source, R.id.power_wrap,
                "field 'powerWrap'");
        target.powerWrap = (LinearLayout) finder.castView(view, R.id.power_wrap,
                "field 'powerWrap'");

        view =
        (View) finder.findRequiredView(source, R.id.signal_tv_high, "field 'highTv'");
        target.highTv = (TextView) finder.castView(view, R.id.signal_tv_high, "field 'highTv'");

        view =
        (View) finder.findRequiredView(source, R.id.signal_tv_medium, "field 'mediumTv'");
        target.mediumTv = (TextView) finder.castView(view, R.id.signal_tv_medium, "field 'mediumTv'");

        view =
        (View) finder.findRequiredView(source, R.id.signal_tv_low, "field 'lowTv'");
        target.lowTv = (TextView) finder.castView(view, R.id.signal_tv_low, "field 'lowTv'");
    }

    /**
     * Drops every reference taken in bind so the activity no longer holds its views; the order
     * does not matter because each line only writes null.
     */
    @Override
    public void unbind(final T target) {
        target.btnBack = null;
        target.headerTitle = null;
        target.mWheelview = null;
        target.modeTv = null;
        target.modeTipTv = null;
        target.wheelViewLayout = null;
        target.mSeekBar = null;
        target.modifyBtn = null;
        target.autoLinkTv = null;
        target.header = null;
        target.tips = null;
        target.powerWrap = null;
        target.highTv = null;
        target.mediumTv = null;
        target.lowTv = null;
    }
}
