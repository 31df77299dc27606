/*
 * Binds the nine view fields of a time-zone list row holder to the views of an inflated row, and
 * clears them again. bind looks up each view by its resource id in the source and casts it to the
 * field's type. The quoted strings name the field in ButterKnife's error when a required view is
 * missing. unbind sets every field back to null.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.Adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class TimeZoneListAdapter$TimeZoneListHolder$$ViewBinder<T extends TimeZoneListAdapter.TimeZoneListHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup. Each findRequiredView fails if the id is absent
        // from the row, so the row layout must contain all nine ids.
        View view;
        view = finder.findRequiredView(source, R.id.time_zone_item_tv, "field 'tvTimeZone'");
        target.tvTimeZone = finder.castView(view, R.id.time_zone_item_tv, "field 'tvTimeZone'");
        view = finder.findRequiredView(source, R.id.time_zone_item_check, "field 'btn'");
        target.btn = finder.castView(view, R.id.time_zone_item_check, "field 'btn'");
        view = finder.findRequiredView(source, R.id.item0_layout, "field 'item0'");
        target.item0 = finder.castView(view, R.id.item0_layout, "field 'item0'");
        view = finder.findRequiredView(source, R.id.current_time_tv, "field 'curTimeTv'");
        target.curTimeTv = finder.castView(view, R.id.current_time_tv, "field 'curTimeTv'");
        view = finder.findRequiredView(source, R.id.current_date_tv, "field 'curDateTv'");
        target.curDateTv = finder.castView(view, R.id.current_date_tv, "field 'curDateTv'");
        view = finder.findRequiredView(source, R.id.item1_layout, "field 'item1'");
        target.item1 = finder.castView(view, R.id.item1_layout, "field 'item1'");
        view = finder.findRequiredView(source, R.id.time_zone_setting_btn, "field 'toggleButton'");
        target.toggleButton = finder.castView(view, R.id.time_zone_setting_btn, "field 'toggleButton'");
        view = finder.findRequiredView(source, R.id.item2_tv, "field 'item2'");
        target.item2 = finder.castView(view, R.id.item2_tv, "field 'item2'");
        view = finder.findRequiredView(source, R.id.time_zone_item_layout, "field 'timeZoneItemLayout'");
        target.timeZoneItemLayout = finder.castView(view, R.id.time_zone_item_layout, "field 'timeZoneItemLayout'");
    }

    /**
     * Clears only the holder's references and leaves the views themselves untouched.
     */
    @Override
    public void unbind(T target) {
        target.tvTimeZone = null;
        target.btn = null;
        target.item0 = null;
        target.curTimeTv = null;
        target.curDateTv = null;
        target.item1 = null;
        target.toggleButton = null;
        target.item2 = null;
        target.timeZoneItemLayout = null;
    }
}
