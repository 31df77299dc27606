/*
 * Copies the views of the toolbox fragment's layout into that fragment's package-private fields,
 * and clears them again. bind looks up each id in the given source through the ButterKnife finder,
 * which fails with the quoted field description when a required view is missing. It then casts the
 * view to the field's type and stores it on the target. unbind sets each of the same fourteen
 * fields back to null.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ToolsBox;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.MyGridView;

/**
 * The generic bound lets one binder serve ToolsBoxFragmentNew and any subclass, since it only
 * touches fields declared on that fragment.
 */
public class ToolsBoxFragmentNew$$ViewBinder<T extends ToolsBoxFragmentNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run before the fragment reads any bound field. The single view local is reused for every
   * lookup, and each assignment is independent of the others, so the order of lookups does not
   * affect the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tools_box_more_action, "field 'moreAction'");
    target.moreAction = finder.castView(view, R.id.id_tools_box_more_action, "field 'moreAction'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
    view = finder.findRequiredView(source, R.id.id_toolbox_router_setting_one_item, "field 'mToolboxRouterSettingOneItem'");
    target.mToolboxRouterSettingOneItem = finder.castView(view, R.id.id_toolbox_router_setting_one_item, "field 'mToolboxRouterSettingOneItem'");
    view = finder.findRequiredView(source, R.id.id_toolbox_router_setting_more_item, "field 'mToolboxRouterSettingMoreItem'");
    target.mToolboxRouterSettingMoreItem = finder.castView(view, R.id.id_toolbox_router_setting_more_item, "field 'mToolboxRouterSettingMoreItem'");
    view = finder.findRequiredView(source, R.id.id_tool_box_more_text, "field 'mMoreText'");
    target.mMoreText = finder.castView(view, R.id.id_tool_box_more_text, "field 'mMoreText'");
    view = finder.findRequiredView(source, R.id.id_toolbox_more_icon, "field 'mMoreIcon'");
    target.mMoreIcon = finder.castView(view, R.id.id_toolbox_more_icon, "field 'mMoreIcon'");
    view = finder.findRequiredView(source, R.id.id_toolbox_intelligent_application, "field 'mToolboxIntelligentApplication'");
    target.mToolboxIntelligentApplication = finder.castView(view, R.id.id_toolbox_intelligent_application, "field 'mToolboxIntelligentApplication'");
    view = finder.findRequiredView(source, R.id.id_toolbox_move_view, "field 'mToolboxMoveView'");
    target.mToolboxMoveView = finder.castView(view, R.id.id_toolbox_move_view, "field 'mToolboxMoveView'");
    view = finder.findRequiredView(source, R.id.id_toolbox_all, "field 'mToolboxAll'");
    target.mToolboxAll = finder.castView(view, R.id.id_toolbox_all, "field 'mToolboxAll'");
    view = finder.findRequiredView(source, R.id.id_tollbox_srco, "field 'mScrowView'");
    target.mScrowView = finder.castView(view, R.id.id_tollbox_srco, "field 'mScrowView'");
    view = finder.findRequiredView(source, R.id.text_smart_app, "field 'tvSmart'");
    target.tvSmart = finder.castView(view, R.id.text_smart_app, "field 'tvSmart'");
    // viewClick is declared as a plain View, so the found view is stored without the castView
    // step.
    view = finder.findRequiredView(source, R.id.view_click, "field 'viewClick'");
    target.viewClick = view;
  }

  /**
   * After this the fragment no longer holds the old view tree, so code reading these fields must
   * cope with null, as reFreshRouterAction, showUpdateState and setRouterCanAction do with their
   * null checks.
   */
  @Override public void unbind(T target) {
    target.moreAction = null;
    target.btnBack = null;
    target.tvSave = null;
    target.headerTitle = null;
    target.mToolboxRouterSettingOneItem = null;
    target.mToolboxRouterSettingMoreItem = null;
    target.mMoreText = null;
    target.mMoreIcon = null;
    target.mToolboxIntelligentApplication = null;
    target.mToolboxMoveView = null;
    target.mToolboxAll = null;
    target.mScrowView = null;
    target.tvSmart = null;
    target.viewClick = null;
  }
}
