/*
 * Binds ConnectLoadingFragment's loading image to the view with id id_connect_loading, failing if
 * that view is absent, and clears the field on unbind.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class ConnectLoadingFragment$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.ConnectLoadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_connect_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.id_connect_loading, "field 'mLoading'");
  }

  @Override
  public void unbind(T target) {
    target.mLoading = null;
  }
}
