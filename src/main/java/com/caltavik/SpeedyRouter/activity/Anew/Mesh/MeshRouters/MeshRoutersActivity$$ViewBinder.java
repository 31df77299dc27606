/*
 * Looks up each view the activity's layout needs by id in the given source, casts it and stores it
 * in the matching field of the activity, so those fields are usable once bind returns. Clicks on
 * the back, menu, close and ad views all go to the activity's one onClick, which tells them apart
 * by view id. unbind clears the eight stored fields, while the click listeners set on the views
 * stay attached.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltavik.SpeedyRouter.R;

public class MeshRoutersActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters.MeshRoutersActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so a missing required view
    // produces an error saying which binding failed; view is kept so the listener below goes on
    // the same view that was cast.
    view = finder.findRequiredView(source, R.id.iv_gray_back, "field 'ivGrayBack' and method 'onClick'");
    target.ivGrayBack = finder.castView(view, R.id.iv_gray_back, "field 'ivGrayBack'");
    // ButterKnife's DebouncingOnClickListener passes a click on to doClick but ignores further
    // clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitleName = finder.castView(finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'"), R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.iv_bar_menu, "field 'ivBarMenu' and method 'onClick'");
    target.ivBarMenu = finder.castView(view, R.id.iv_bar_menu, "field 'ivBarMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvRouterList = finder.castView(finder.findRequiredView(source, R.id.rv_router_list, "field 'rvRouterList'"), R.id.rv_router_list, "field 'rvRouterList'");
    target.webAd = finder.castView(finder.findRequiredView(source, R.id.wv_ad, "field 'webAd'"), R.id.wv_ad, "field 'webAd'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.adLayout = finder.castView(finder.findRequiredView(source, R.id.ad_layout, "field 'adLayout'"), R.id.ad_layout, "field 'adLayout'");
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");
    // view_click has no field in the activity, so only its click handler is bound and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.view_click, "method 'onClick'");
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
    target.ivBarMenu = null;
    target.rvRouterList = null;
    target.webAd = null;
    target.ivClose = null;
    target.adLayout = null;
    target.emptyLayout = null;
  }
}
