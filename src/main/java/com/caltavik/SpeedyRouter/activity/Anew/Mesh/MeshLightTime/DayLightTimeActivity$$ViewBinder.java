/*
 * Binds the back icon, title, save menu text and time-zone list to the activity's fields and
 * routes their events to it. Back and menu clicks go to target.onClick through a debouncing
 * listener, and list item taps go to target.onItemClick with the arguments unchanged. unbind
 * clears the four fields.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshLightTime;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltavik.SpeedyRouter.R;

public class DayLightTimeActivity$$ViewBinder <T extends DayLightTimeActivity> implements ButterKnife.ViewBinder<T>  {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_gray_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_gray_back, "field 'ivBack'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap runs onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The title is looked up only to be stored; it receives no listener.
        view = (View) finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title_name, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_bar_menu, "field 'tvBarMenu' and method 'onClick'");
        target.tvBarMenu = (TextView) finder.castView(view, R.id.tv_bar_menu, "field 'tvBarMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.time_zone_lv, "field 'lvTimeZone' and method 'onItemClick'");
        target.lvTimeZone = (ListView) finder.castView(view, R.id.time_zone_lv, "field 'lvTimeZone'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the views once it is unbound.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvBarMenu = null;
        target.lvTimeZone = null;
    }
}
