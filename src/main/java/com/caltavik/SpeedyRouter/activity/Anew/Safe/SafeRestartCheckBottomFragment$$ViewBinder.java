/*
 * Binds the fragment's check list and bottom button to their views by id; bind needs both views to
 * exist, and unbind clears the two fields.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Safe;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class SafeRestartCheckBottomFragment$$ViewBinder<T extends SafeRestartCheckBottomFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView puts the field description in its error when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.id_safe_check_checking_list, "field 'mCheckingList'");
    target.mCheckingList = finder.castView(view, R.id.id_safe_check_checking_list, "field 'mCheckingList'");
    view = finder.findRequiredView(source, R.id.id_safe_check_checking_cancle, "field 'mCheckingCancle'");
    target.mCheckingCancle = finder.castView(view, R.id.id_safe_check_checking_cancle, "field 'mCheckingCancle'");
  }

  @Override
  public void unbind(T target) {
    target.mCheckingList = null;
    target.mCheckingCancle = null;
  }
}
