/*
 * Attaches PlugInOtherNovaActivity's annotated fields to the views found by id in the source, and
 * routes taps on the back icon and the next button to the activity's onClick. Each lookup uses
 * findRequiredView, so bind has to run after the layout is set, and any missing id fails at once
 * with a message built from the description string. Both click handlers use
 * DebouncingOnClickListener, which drops rapid repeat taps. unbind nulls the seven fields but
 * leaves the listeners on the views.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.HowToAdd;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltavik.SpeedyRouter.R;

public class PlugInOtherNovaActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.Mesh.HowToAdd.PlugInOtherNovaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a failed lookup says which binding
    // needs this id.
    view = finder.findRequiredView(source, R.id.iv_gray_back, "field 'ivGrayBack' and method 'onClick'");
    target.ivGrayBack = finder.castView(view, R.id.iv_gray_back, "field 'ivGrayBack'");
    // The listener goes on the same view that was just stored in ivGrayBack, so the back icon is
    // both a held field and a click target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.tv_bar_menu, "field 'tvBarMenu'");
    target.tvBarMenu = finder.castView(view, R.id.tv_bar_menu, "field 'tvBarMenu'");
    view = finder.findRequiredView(source, R.id.iv_power_source_mw5, "field 'ivPowerMw5'");
    target.ivPowerMw5 = finder.castView(view, R.id.iv_power_source_mw5, "field 'ivPowerMw5'");
    view = finder.findRequiredView(source, R.id.rl_power_source, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.rl_power_source, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.add_other_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.add_other_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // The next button is looked up only so it can get a listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_plug_nova_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivGrayBack = null;
    target.tvTitleName = null;
    target.tvBarMenu = null;
    target.ivPowerMw5 = null;
    target.relativeLayout = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
