/*
 * Connects the seven view fields of a managed-router row holder to the child views of its row, and
 * releases them again. bind runs with the row as source, finds each id with findRequiredView and
 * casts the result to the field's declared type. unbind sets the same seven fields back to null so
 * the holder no longer refers to the row's views.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class RouterListAdapter$RouterHolder$$ViewBinder<T extends RouterListAdapter.RouterHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup uses findRequiredView, so a row layout without one of these ids fails here, naming
   * the quoted field, instead of leaving a null field for onBindViewHolder to hit later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_iv_icon, "field 'itemIvIcon'");
    target.itemIvIcon = finder.castView(view, R.id.item_iv_icon, "field 'itemIvIcon'");
    view = finder.findRequiredView(source, R.id.iv_item_menu, "field 'itemMenu'");
    target.itemMenu = finder.castView(view, R.id.iv_item_menu, "field 'itemMenu'");
    view = finder.findRequiredView(source, R.id.item_tv_status, "field 'itemTvStatus'");
    target.itemTvStatus = finder.castView(view, R.id.item_tv_status, "field 'itemTvStatus'");
    view = finder.findRequiredView(source, R.id.item_tv_name, "field 'itemTvName'");
    target.itemTvName = finder.castView(view, R.id.item_tv_name, "field 'itemTvName'");
    view = finder.findRequiredView(source, R.id.tv_item_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_item_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.item_guide_layout, "field 'itemGuideLayout'");
    target.itemGuideLayout = finder.castView(view, R.id.item_guide_layout, "field 'itemGuideLayout'");
    view = finder.findRequiredView(source, R.id.icon_layout, "field 'iconLayout'");
    target.iconLayout = finder.castView(view, R.id.icon_layout, "field 'iconLayout'");
  }

  /**
   * Clears exactly the fields assigned in bind; listeners that the holder's constructor put on
   * those views are not touched here.
   */
  @Override public void unbind(T target) {
    target.itemIvIcon = null;
    target.itemMenu = null;
    target.itemTvStatus = null;
    target.itemTvName = null;
    target.tvRemark = null;
    target.itemGuideLayout = null;
    target.iconLayout = null;
  }
}
