/*
 * Binds five views of the add-group screen to the activity's fields. It also attaches a text
 * watcher that passes each finished edit of the group-name field to the activity's
 * afterTextChanged, and unbind nulls the five fields.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.ConnectDevGroup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class AddNewGroupActivity$$ViewBinder<T extends AddNewGroupActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_gray_back, "field 'ivGrayBack'");
        target.ivGrayBack = finder.castView(view, R.id.iv_gray_back, "field 'ivGrayBack'");
        view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
        target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
        view = finder.findRequiredView(source, R.id.tv_bar_menu, "field 'tvBarMenu'");
        target.tvBarMenu = finder.castView(view, R.id.tv_bar_menu, "field 'tvBarMenu'");
        view = finder.findRequiredView(source, R.id.btn_save_new_group, "field 'btnSaveNewGroup'");
        target.btnSaveNewGroup = finder.castView(view, R.id.btn_save_new_group, "field 'btnSaveNewGroup'");
        // The lookup fails if the name field is missing. Its view is reused below to attach the
        // watcher.
        view = finder.findRequiredView(source, R.id.et_set_group_name, "field 'mSetName' and method 'afterTextChanged'");
        target.mSetName = finder.castView(view, R.id.et_set_group_name, "field 'mSetName'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivGrayBack = null;
        target.tvTitleName = null;
        target.tvBarMenu = null;
        target.btnSaveNewGroup = null;
        target.mSetName = null;
    }
}
