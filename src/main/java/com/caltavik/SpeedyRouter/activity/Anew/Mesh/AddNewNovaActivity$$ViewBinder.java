/*
 * Wires AddNewNovaActivity's seven views from their ids into its fields and routes clicks on the
 * back arrow and the support text to target.onClick through debounced listeners; unbind nulls
 * every bound field. Each lookup is required, so a layout missing any of these ids fails during
 * bind with the quoted field description.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltavik.SpeedyRouter.R;

public class AddNewNovaActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.Mesh.AddNewNovaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_gray_back, "field 'ivGrayBack' and method 'onClick'");
    target.ivGrayBack = finder.castView(view, R.id.iv_gray_back, "field 'ivGrayBack'");
    // The listener goes on the same view just cast into ivGrayBack, so the field and the click
    // handler share one lookup.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          // Forwards the clicked view itself, so onClick can switch on its id to tell the back
          // arrow from the support text.
          target.onClick(clickedView
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.tv_bar_menu, "field 'tvBarMenu'");
    target.tvBarMenu = finder.castView(view, R.id.tv_bar_menu, "field 'tvBarMenu'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    // tvSupport is the second clickable view; its taps reach the same onClick.
    view = finder.findRequiredView(source, R.id.tv_support, "field 'tvSupport' and method 'onClick'");
    target.tvSupport = finder.castView(view, R.id.tv_support, "field 'tvSupport'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView
          );
        }
      });
    view = finder.findRequiredView(source, R.id.router_tip_layout, "field 'routerTipLayout'");
    target.routerTipLayout = finder.castView(view, R.id.router_tip_layout, "field 'routerTipLayout'");
    view = finder.findRequiredView(source, R.id.iv_connect_help, "field 'ivConnectHelp'");
    target.ivConnectHelp = finder.castView(view, R.id.iv_connect_help, "field 'ivConnectHelp'");
  }

  /**
   * Only fields are cleared; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.ivGrayBack = null;
    target.tvTitleName = null;
    target.tvBarMenu = null;
    target.tvTips = null;
    target.tvSupport = null;
    target.routerTipLayout = null;
    target.ivConnectHelp = null;
  }
}
