/*
 * Binds the seven views of the plug-in screen into SetPlugInNovaActivity fields by resource id,
 * and clears them again on unbind.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class SetPlugInNovaActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova.SetPlugInNovaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_gray_back, "field 'ivGrayBack'");
    target.ivGrayBack = finder.castView(view, R.id.iv_gray_back, "field 'ivGrayBack'");
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.plug_in_next, "field 'plugInNext'");
    target.plugInNext = finder.castView(view, R.id.plug_in_next, "field 'plugInNext'");
    // ivPowerMw5 and relativeLayout hold the two power-source blocks that the activity shows or
    // hides according to product type.
    view = finder.findRequiredView(source, R.id.iv_power_source_mw5, "field 'ivPowerMw5'");
    target.ivPowerMw5 = finder.castView(view, R.id.iv_power_source_mw5, "field 'ivPowerMw5'");
    view = finder.findRequiredView(source, R.id.rl_power_source, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.rl_power_source, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override
  public void unbind(T target) {
    target.ivGrayBack = null;
    target.tvTitleName = null;
    target.plugInNext = null;
    target.ivPowerMw5 = null;
    target.relativeLayout = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
