/*
 * Connects the fragment's toolbar, title text, menu icon, title arrow, title row, click area and
 * content container to their layout views, and detaches them again. ButterKnife calls bind once
 * the fragment's view exists. findRequiredView throws when an id is missing from the layout, and
 * castView converts the found view to each field's declared type.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectDevices;

import android.view.View;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class ConnectDevicesFragment$$ViewBinder<T extends ConnectDevicesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_toolbar_header, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.id_toolbar_header, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.id_toolbar_title, "field 'titleToolBar'");
    target.titleToolBar = finder.castView(view, R.id.id_toolbar_title, "field 'titleToolBar'");
    view = finder.findRequiredView(source, R.id.id_menu, "field 'headerMenu'");
    target.headerMenu = finder.castView(view, R.id.id_menu, "field 'headerMenu'");
    view = finder.findRequiredView(source, R.id.id_header_title_explosion_icon, "field 'mTitleExplosionIcon'");
    target.mTitleExplosionIcon = finder.castView(view, R.id.id_header_title_explosion_icon, "field 'mTitleExplosionIcon'");
    view = finder.findRequiredView(source, R.id.id_title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.id_title_line, "field 'titleLine'");
    // clickView is declared as a plain View, so it takes the found view without a cast.
    target.clickView = finder.findRequiredView(source, R.id.id_click, "field 'clickView'");
    view = finder.findRequiredView(source, R.id.id_connect_devices_fragment, "field 'fragmentcontent'");
    target.fragmentcontent = finder.castView(view, R.id.id_connect_devices_fragment, "field 'fragmentcontent'");
  }

  /**
   * Nulls every field bound above, so the fragment keeps no views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.titleToolBar = null;
    target.headerMenu = null;
    target.mTitleExplosionIcon = null;
    target.titleLine = null;
    target.clickView = null;
    target.fragmentcontent = null;
  }
}
