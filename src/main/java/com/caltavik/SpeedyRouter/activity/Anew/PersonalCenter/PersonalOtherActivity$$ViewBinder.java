/*
 * Binds PersonalOtherActivity's six annotated view fields: bind() looks up each view by resource
 * id in the source and casts it into the matching field of the target, and unbind() sets the same
 * fields back to null.
 */
package com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class PersonalOtherActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter.PersonalOtherActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with an error naming the quoted field if the id is absent from
        // the layout, so each of these ids must exist there.
        view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
        target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
        target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.tv_content_link, "field 'mTvContent'");
        target.mTvContent = finder.castView(view, R.id.tv_content_link, "field 'mTvContent'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
        target.mTvTips = finder.castView(view, R.id.tv_tips, "field 'mTvTips'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be released once the target is unbound.
        target.headerTitle = null;
        target.btnBack = null;
        target.tvSave = null;
        target.mTvTitle = null;
        target.mTvContent = null;
        target.mTvTips = null;
    }
}
