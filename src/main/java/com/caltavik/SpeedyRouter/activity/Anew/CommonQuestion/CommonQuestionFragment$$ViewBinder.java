/*
 * Binds the fragment's expandable question list and FAQ link text view to their layout views by id
 * when bind runs, and sets both fields back to null in unbind.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CommonQuestion;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class CommonQuestionFragment$$ViewBinder<T extends CommonQuestionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text the finder uses in its error if the view is missing or of
    // another type.
    view = (View) finder.findRequiredView(source, R.id.help_feedback_expandable_list_view, "field 'mQuestionLv'");
    target.mQuestionLv = (ExpandableListView) finder.castView(view, R.id.help_feedback_expandable_list_view, "field 'mQuestionLv'");
    view = (View) finder.findRequiredView(source, R.id.tv_faq_link, "field 'mTvFaqLink'");
    target.mTvFaqLink = (TextView) finder.castView(view, R.id.tv_faq_link, "field 'mTvFaqLink'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields lets the fragment drop its view references.
    target.mQuestionLv = null;
    target.mTvFaqLink = null;
  }
}
