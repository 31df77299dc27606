/*
 * Binds the accelerate screen's layout views to the matching fields of a WifiAcclerateActivity,
 * and later clears them. ButterKnife.bind on the activity reaches bind, which resolves each id
 * against the source through the Finder and writes the view into the target field. unbind sets the
 * same fields back to null. The two methods must cover the same set of fields, so a field added to
 * one must also be added to the other.
 */
package com.caltavik.SpeedyRouter.activity.Anew.WifiAcclerate;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

/**
 * T lets a subclass of the activity reuse this binder. Every field it writes must be reachable
 * from this package, which is why the activity's bound fields are package-private rather than
 * private.
 */
public class WifiAcclerateActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.WifiAcclerate.WifiAcclerateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each pair of calls looks up one id and fails with the quoted field description if the
        // inflated layout lacks that id, then casts the view to the field's declared type. Every
        // pair writes a different field, so the pairs are independent of one another.
        View view;
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
        target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
        view = finder.findRequiredView(source, R.id.wifi_acclerate_radar_view, "field 'mRadarView'");
        target.mRadarView = finder.castView(view, R.id.wifi_acclerate_radar_view, "field 'mRadarView'");
        view = finder.findRequiredView(source, R.id.wifi_acclerate_radar_wheel_view, "field 'mRaderWheelView'");
        target.mRaderWheelView = finder.castView(view, R.id.wifi_acclerate_radar_wheel_view, "field 'mRaderWheelView'");
        view = finder.findRequiredView(source, R.id.wifi_acclerate_tv_score, "field 'scoreTv'");
        target.scoreTv = finder.castView(view, R.id.wifi_acclerate_tv_score, "field 'scoreTv'");
        view = finder.findRequiredView(source, R.id.wifi_acclerate_tv_tip, "field 'tipTv'");
        target.tipTv = finder.castView(view, R.id.wifi_acclerate_tv_tip, "field 'tipTv'");
        view = finder.findRequiredView(source, R.id.wifi_acclerate_layout_top, "field 'topLayout'");
        target.topLayout = finder.castView(view, R.id.wifi_acclerate_layout_top, "field 'topLayout'");
        view = finder.findRequiredView(source, R.id.wifi_acclerate_layout_top_1, "field 'top1Layout'");
        // top1Layout and top2Layout are declared as plain View, so the found view is stored
        // without a castView step. Changing their declared type in the activity would need a
        // castView here.
        target.top1Layout = view;
        view = finder.findRequiredView(source, R.id.wifi_acclerate_layout_top_2, "field 'top2Layout'");
        // Like top1Layout, this field is a plain View, and the lookup result is assigned as is.
        target.top2Layout = view;
        view = finder.findRequiredView(source, R.id.wifi_acclerate_lv, "field 'wifiAcclerateLv'");
        target.wifiAcclerateLv = finder.castView(view, R.id.wifi_acclerate_lv, "field 'wifiAcclerateLv'");
        view = finder.findRequiredView(source, R.id.wifi_acclerate_btn, "field 'acclerateBtn'");
        target.acclerateBtn = finder.castView(view, R.id.wifi_acclerate_btn, "field 'acclerateBtn'");
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = finder.castView(view, R.id.header, "field 'header'");
        view = finder.findRequiredView(source, R.id.wifi_acclerate_layout_animator, "field 'wifiAcclerateLayoutAnimator'");
        // This container and the optimize container below are the two panels the activity swaps
        // between when accelerate is tapped, so both ids must exist in the layout.
        target.wifiAcclerateLayoutAnimator = finder.castView(view, R.id.wifi_acclerate_layout_animator, "field 'wifiAcclerateLayoutAnimator'");
        view = finder.findRequiredView(source, R.id.wifi_acclerate_layout_acclerate, "field 'wifiAcclerateLayoutAcclerate'");
        target.wifiAcclerateLayoutAcclerate = finder.castView(view, R.id.wifi_acclerate_layout_acclerate, "field 'wifiAcclerateLayoutAcclerate'");
        view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
        target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
        view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
        target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
        view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
        target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
        view = finder.findRequiredView(source, R.id.wifi_acclerate_tv_optimze_core, "field 'optimzeCore'");
        // The optimize score text and the three image views below are used only by the optimize
        // animation, but they are still required at bind time.
        target.optimzeCore = finder.castView(view, R.id.wifi_acclerate_tv_optimze_core, "field 'optimzeCore'");
        view = finder.findRequiredView(source, R.id.wifi_optimize_tv_tip, "field 'wifiOptimizeTvTip'");
        target.wifiOptimizeTvTip = finder.castView(view, R.id.wifi_optimize_tv_tip, "field 'wifiOptimizeTvTip'");
        view = finder.findRequiredView(source, R.id.wifi_acclerate_layout_optimize, "field 'wifiAcclerateLayoutOptimize'");
        target.wifiAcclerateLayoutOptimize = finder.castView(view, R.id.wifi_acclerate_layout_optimize, "field 'wifiAcclerateLayoutOptimize'");
        view = finder.findRequiredView(source, R.id.wifi_acclerate_tv_check, "field 'mCheckTips'");
        // This is the last view bound. The activity reads it on every check tick after a null
        // test, so binding must finish before the check stream starts.
        target.mCheckTips = finder.castView(view, R.id.wifi_acclerate_tv_check, "field 'mCheckTips'");
    }

    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.headerTitle = null;
        target.mRadarView = null;
        target.mRaderWheelView = null;
        target.scoreTv = null;
        target.tipTv = null;
        target.topLayout = null;
        target.top1Layout = null;
        target.top2Layout = null;
        target.wifiAcclerateLv = null;
        target.acclerateBtn = null;
        target.header = null;
        target.wifiAcclerateLayoutAnimator = null;
        target.wifiAcclerateLayoutAcclerate = null;
        target.image1 = null;
        target.image2 = null;
        target.image3 = null;
        target.optimzeCore = null;
        target.wifiOptimizeTvTip = null;
        target.wifiAcclerateLayoutOptimize = null;
        target.mCheckTips = null;
    }
}
