/*
 * Binds ConnectErrTipsFragment's tips text view and action button to the views with matching ids
 * in the given source, and clears both fields on unbind.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class ConnectErrTipsFragment$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.ConnectErrTipsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the string names the field in that error.
    view = finder.findRequiredView(source, R.id.error_tv_tip, "field 'tips'");
    target.tips = finder.castView(view, R.id.error_tv_tip, "field 'tips'");
    view = finder.findRequiredView(source, R.id.id_connect_err_tips_action_button, "field 'actionButton'");
    target.actionButton = finder.castView(view, R.id.id_connect_err_tips_action_button, "field 'actionButton'");
  }

  @Override
  public void unbind(T target) {
    target.tips = null;
    target.actionButton = null;
  }
}
