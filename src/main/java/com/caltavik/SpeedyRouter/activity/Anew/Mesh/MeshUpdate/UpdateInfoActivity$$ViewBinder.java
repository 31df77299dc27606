/*
 * Binds the views of the upgrade info screen to the activity's fields and routes taps on the back
 * icon to the activity's onClick. The unbind method clears those same fields. Each view is looked
 * up with findRequiredView, so a layout that lacks any of these ids fails during bind rather than
 * later, when a field is used.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltavik.SpeedyRouter.R;

public class UpdateInfoActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate.UpdateInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_gray_back, "field 'ivGrayBack' and method 'onClick'");
        target.ivGrayBack = finder.castView(view, R.id.iv_gray_back, "field 'ivGrayBack'");
        // The debouncing listener drops taps that arrive in quick succession, so a double tap on
        // the back icon does not call onBackPressed twice in one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // A single local view variable is reused for each lookup; it holds the current lookup
        // before it is cast into its typed field.
        view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
        target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
        view = finder.findRequiredView(source, R.id.tv_bar_menu, "field 'tvBarMenu'");
        target.tvBarMenu = finder.castView(view, R.id.tv_bar_menu, "field 'tvBarMenu'");
        view = finder.findRequiredView(source, R.id.tv_new_version, "field 'tvNewVersion'");
        target.tvNewVersion = finder.castView(view, R.id.tv_new_version, "field 'tvNewVersion'");
        view = finder.findRequiredView(source, R.id.tv_version_time, "field 'tvVersionTime'");
        target.tvVersionTime = finder.castView(view, R.id.tv_version_time, "field 'tvVersionTime'");
        view = finder.findRequiredView(source, R.id.lv_description, "field 'lvDescription'");
        target.lvDescription = finder.castView(view, R.id.lv_description, "field 'lvDescription'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field stops the activity from holding on to the view hierarchy
        // after unbinding.
        target.ivGrayBack = null;
        target.tvTitleName = null;
        target.tvBarMenu = null;
        target.tvNewVersion = null;
        target.tvVersionTime = null;
        target.lvDescription = null;
    }
}
