/*
 * Connects the feedback fragment's six widget fields to views found by resource id in the given
 * source, and clears them again on unbind. Each lookup goes through the finder's required-view
 * call, so an id missing from the layout fails with a message naming the field. The found view is
 * then cast to the field's declared type.
 */
package com.caltavik.SpeedyRouter.activity.Anew.FeedBack;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class FeedBackFragment$$ViewBinder<T extends FeedBackFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every lookup passes both the id and a field description, so any error message names the
        // field that could not be bound.
        target.fbContentEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.help_feedback_et_content, "field 'fbContentEt'"), R.id.help_feedback_et_content, "field 'fbContentEt'");
        target.fbContactEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.help_feedback_et_contact, "field 'fbContactEt'"), R.id.help_feedback_et_contact, "field 'fbContactEt'");
        target.pictureLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.picture_layout, "field 'pictureLayout'"), R.id.picture_layout, "field 'pictureLayout'");
        target.mBtnSubmit = (Button) finder.castView((View) finder.findRequiredView(source, R.id.help_feedback_btn_submit, "field 'mBtnSubmit'"), R.id.help_feedback_btn_submit, "field 'mBtnSubmit'");
        target.checkBox = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'"), R.id.checkBox, "field 'checkBox'");

        target.tvLeftNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_left_num, "field 'tvLeftNum'"), R.id.tv_left_num, "field 'tvLeftNum'");

    }
    /**
     * The fragment calls this through ButterKnife.unbind in onDestroyView, so code that reads
     * these fields after that point sees null.
     */
    @Override public void unbind(T target) {
        target.fbContentEt = null;
        target.fbContactEt = null;
        target.pictureLayout = null;
        target.mBtnSubmit = null;
        target.checkBox = null;
        target.tvLeftNum = null;
    }
}
