/*
 * Looks up ConnectErrorBridgeFragment's error image, title, content text and button by id in the
 * given source, and casts each view to its field's type; a lookup fails if its view is missing.
 * unbind nulls all four fields, and ButterKnife.unbind in the fragment's onDestroyView leads to
 * that call.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class ConnectErrorBridgeFragment$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.ConnectErrorBridgeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set_guide_error_image, "field 'mErrorImage'");
    target.mErrorImage = finder.castView(view, R.id.set_guide_error_image, "field 'mErrorImage'");
    view = finder.findRequiredView(source, R.id.set_guide_error_tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.set_guide_error_tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.set_guide_error_tv_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.set_guide_error_tv_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.set_guide_error_btn, "field 'mBtn'");
    target.mBtn = finder.castView(view, R.id.set_guide_error_btn, "field 'mBtn'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the old view hierarchy.
    target.mErrorImage = null;
    target.mTitle = null;
    target.mContent = null;
    target.mBtn = null;
  }
}
