/*
 * Connects the four view fields of an unmanaged-router row holder to the child views of its row,
 * and later clears them. bind finds each id with findRequiredView and casts it to the field's
 * type; unbind nulls the same four fields.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class RouterListAdapter$UnmanageRouterHolder$$ViewBinder<T extends RouterListAdapter.UnmanageRouterHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * The holder constructor calls this through ButterKnife.bind and then sets a listener on
   * itemBtnManage, so that button has to be assigned here first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_iv_new, "field 'itemIvNew'");
    target.itemIvNew = finder.castView(view, R.id.item_iv_new, "field 'itemIvNew'");
    view = finder.findRequiredView(source, R.id.item_iv_icon, "field 'itemIvIcon'");
    target.itemIvIcon = finder.castView(view, R.id.item_iv_icon, "field 'itemIvIcon'");
    view = finder.findRequiredView(source, R.id.item_tv_name, "field 'itemTvName'");
    target.itemTvName = finder.castView(view, R.id.item_tv_name, "field 'itemTvName'");
    view = finder.findRequiredView(source, R.id.item_btn_manage, "field 'itemBtnManage'");
    target.itemBtnManage = finder.castView(view, R.id.item_btn_manage, "field 'itemBtnManage'");
  }

  @Override public void unbind(T target) {
    target.itemIvNew = null;
    target.itemIvIcon = null;
    target.itemTvName = null;
    target.itemBtnManage = null;
  }
}
