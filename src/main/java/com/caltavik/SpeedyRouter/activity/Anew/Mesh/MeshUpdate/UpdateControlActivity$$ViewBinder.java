/*
 * Binds the update screen's views into an UpdateControlActivity. bind looks up the back icon,
 * title, menu label, version list and upgrade button, stores them in the target's fields and gives
 * the two buttons click listeners. unbind clears the same five fields.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltavik.SpeedyRouter.R;

public class UpdateControlActivity$$ViewBinder<T extends UpdateControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing from the layout, and
    // castView checks the view against the field's type. The same view is then reused to attach
    // the listener.
    view = finder.findRequiredView(source, R.id.iv_gray_back, "field 'ivGrayBack' and method 'onClick'");
    target.ivGrayBack = finder.castView(view, R.id.iv_gray_back, "field 'ivGrayBack'");
    // ButterKnife's debouncing listener forwards the click to the activity's shared onClick, which
    // tells the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = finder.castView(finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'"), R.id.tv_title_name, "field 'tvTitleName'");
    target.tvBarMenu = finder.castView(finder.findRequiredView(source, R.id.tv_bar_menu, "field 'tvBarMenu'"), R.id.tv_bar_menu, "field 'tvBarMenu'");
    target.rvDevVersionList = finder.castView(finder.findRequiredView(source, R.id.rv_dev_version_list, "field 'rvDevVersionList'"), R.id.rv_dev_version_list, "field 'rvDevVersionList'");
    view = finder.findRequiredView(source, R.id.btn_upgrade, "field 'btnUpgrade' and method 'onClick'");
    target.btnUpgrade = finder.castView(view, R.id.btn_upgrade, "field 'btnUpgrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Drops the view references. The listeners set in bind are left in place.
    target.ivGrayBack = null;
    target.tvTitleName = null;
    target.tvBarMenu = null;
    target.rvDevVersionList = null;
    target.btnUpgrade = null;
  }
}
