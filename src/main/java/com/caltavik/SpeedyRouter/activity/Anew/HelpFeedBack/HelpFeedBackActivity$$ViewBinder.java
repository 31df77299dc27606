/*
 * Connects HelpFeedBackActivity's eight view fields to views looked up by id in the inflated
 * layout, and clears them again on unbind.
 */
package com.caltavik.SpeedyRouter.activity.Anew.HelpFeedBack;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class HelpFeedBackActivity$$ViewBinder<T extends HelpFeedBackActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is fetched by findRequiredView, which fails with the quoted field description if
     * the id is absent. castView then casts the view to the field's declared type. The views are
     * searched in source, the activity passed to ButterKnife.bind.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
        target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
        view = finder.findRequiredView(source, R.id.tv_save, "field 'saveBtn'");
        target.saveBtn = finder.castView(view, R.id.tv_save, "field 'saveBtn'");
        view = finder.findRequiredView(source, R.id.btn_back, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.btn_back, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.help_feedback_rb_common_question, "field 'commonQuestionRb'");
        target.commonQuestionRb = finder.castView(view, R.id.help_feedback_rb_common_question, "field 'commonQuestionRb'");
        view = finder.findRequiredView(source, R.id.help_feedback_rb_feedback, "field 'feedbackRb'");
        target.feedbackRb = finder.castView(view, R.id.help_feedback_rb_feedback, "field 'feedbackRb'");
        view = finder.findRequiredView(source, R.id.question_fb_rg, "field 'mRadioGroup'");
        target.mRadioGroup = finder.castView(view, R.id.question_fb_rg, "field 'mRadioGroup'");
        view = finder.findRequiredView(source, R.id.help_feedback_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.help_feedback_viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.iv_feedback, "field 'ivFeedback'");
        target.ivFeedback = finder.castView(view, R.id.iv_feedback, "field 'ivFeedback'");
    }

    /**
     * Nulls every bound field so the target no longer references its views. A field read after
     * this is null.
     */
    @Override public void unbind(T target) {
        target.headerTitle = null;
        target.saveBtn = null;
        target.backBtn = null;
        target.commonQuestionRb = null;
        target.feedbackRb = null;
        target.mRadioGroup = null;
        target.mViewPager = null;
        target.ivFeedback = null;
    }
}
