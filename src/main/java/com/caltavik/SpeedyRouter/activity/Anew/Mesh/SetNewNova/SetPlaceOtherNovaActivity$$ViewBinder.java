/*
 * Binds the six views of the place-node screen into SetPlaceOtherNovaActivity fields by resource
 * id, and clears them again on unbind.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class SetPlaceOtherNovaActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova.SetPlaceOtherNovaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_gray_back, "field 'ivGrayBack'");
        target.ivGrayBack = finder.castView(view, R.id.iv_gray_back, "field 'ivGrayBack'");
        view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
        target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        // The tvTitle field is filled from the add_other_title id, not from a tv_title id.
        view = finder.findRequiredView(source, R.id.add_other_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.add_other_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_place, "field 'ivPlace'");
        target.ivPlace = finder.castView(view, R.id.iv_place, "field 'ivPlace'");
        view = finder.findRequiredView(source, R.id.set_place_nova_next, "field 'setPlaceNovaNext'");
        target.setPlaceNovaNext = finder.castView(view, R.id.set_place_nova_next, "field 'setPlaceNovaNext'");
    }

    @Override
    public void unbind(T target) {
        target.ivGrayBack = null;
        target.tvTitleName = null;
        target.tvContent = null;
        target.tvTitle = null;
        target.ivPlace = null;
        target.setPlaceNovaNext = null;
    }
}
