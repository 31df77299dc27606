/*
 * Wires ADActivity's views after its layout is set: bind looks up each required view by id, casts
 * it into the matching field, and attaches a debounced click listener that forwards back-button
 * taps to target.onClick; unbind clears the three fields again.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltavik.SpeedyRouter.R;

public class ADActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.Mesh.ADActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.web_ad, "field 'webAd'");
    target.webAd = finder.castView(view, R.id.web_ad, "field 'webAd'");
    view = finder.findRequiredView(source, R.id.tv_text_title, "field 'tvTextTitle'");
    target.tvTextTitle = finder.castView(view, R.id.tv_text_title, "field 'tvTextTitle'");
    view = finder.findRequiredView(source, R.id.web_title_layout, "field 'webTitleLayout'");
    target.webTitleLayout = finder.castView(view, R.id.web_title_layout, "field 'webTitleLayout'");
    // The back button is looked up only for its listener, so no field holds it and unbind leaves
    // it untouched.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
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
  }

  @Override
  public void unbind(T target) {
    target.webAd = null;
    target.tvTextTitle = null;
    target.webTitleLayout = null;
  }
}
