/*
 * Connects TroubleShootingActivity's six annotated fields to their views. bind looks each one up
 * by id and casts it to the field's type, and unbind sets those same fields back to null.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

/**
 * T is bounded by TroubleShootingActivity, so the binder works on any subclass that inherits these
 * package-visible fields.
 */
public class TroubleShootingActivity$$ViewBinder<T extends TroubleShootingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is missing from the
        // inflated layout, and castView does the same when the view is not of the field's type, so
        // a layout mismatch shows up at bind time rather than later.
        view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = (View) finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
        target.headerTitle = (TextView) finder.castView(view, R.id.header_title, "field 'headerTitle'");
        view = (View) finder.findRequiredView(source, R.id.mesh_trouble_title, "field 'meshTroubleTitle'");
        target.meshTroubleTitle = (TextView) finder.castView(view, R.id.mesh_trouble_title, "field 'meshTroubleTitle'");
        view = (View) finder.findRequiredView(source, R.id.trouble_reason, "field 'troubleReason'");
        target.troubleReason = (TextView) finder.castView(view, R.id.trouble_reason, "field 'troubleReason'");
        view = (View) finder.findRequiredView(source, R.id.trouble_suggestion, "field 'troubleSuggestion'");
        target.troubleSuggestion = (TextView) finder.castView(view, R.id.trouble_suggestion, "field 'troubleSuggestion'");
        view = (View) finder.findRequiredView(source, R.id.mesh_guide_trouble_try, "field 'meshGuideTroubleTry'");
        target.meshGuideTroubleTry = (Button) finder.castView(view, R.id.mesh_guide_trouble_try, "field 'meshGuideTroubleTry'");
    }
    @Override
    public void unbind(final T target) {
        target.btnBack = null;
        target.headerTitle = null;
        target.meshTroubleTitle = null;
        target.troubleReason = null;
        target.troubleSuggestion = null;
        target.meshGuideTroubleTry = null;
    }
}
