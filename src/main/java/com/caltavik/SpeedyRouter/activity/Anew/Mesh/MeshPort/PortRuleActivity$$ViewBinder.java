/*
 * Connects the activity's view fields and callbacks to the views of its inflated layout. bind
 * looks up each id in source, casts the view to its field's type and assigns it to target. Five
 * views forward clicks to target.onClick through debouncing listeners, and both port inputs
 * forward afterTextChanged to target.afterTextChanged. unbind later clears every field that bind
 * assigned, but leaves the listeners it installed attached to the views.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshPort;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltavik.SpeedyRouter.R;

public class PortRuleActivity$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshPort.PortRuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap on back, save or modify reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClick'");
    target.btnMore = finder.castView(view, R.id.btn_more, "field 'btnMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.port_rule_modify, "field 'btnModify' and method 'onClick'");
    target.btnModify = finder.castView(view, R.id.port_rule_modify, "field 'btnModify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.port_rule_add_desc, "field 'portAddDesc'");
    target.portAddDesc = finder.castView(view, R.id.port_rule_add_desc, "field 'portAddDesc'");
    view = finder.findRequiredView(source, R.id.port_device_type, "field 'deviceType'");
    target.deviceType = finder.castView(view, R.id.port_device_type, "field 'deviceType'");
    view = finder.findRequiredView(source, R.id.port_device_name, "field 'deviceName'");
    target.deviceName = finder.castView(view, R.id.port_device_name, "field 'deviceName'");
    view = finder.findRequiredView(source, R.id.port_device_ip, "field 'deviceIP'");
    target.deviceIP = finder.castView(view, R.id.port_device_ip, "field 'deviceIP'");
    view = finder.findRequiredView(source, R.id.mesh_port_protocal_select, "field 'protocalSelect'");
    target.protocalSelect = finder.castView(view, R.id.mesh_port_protocal_select, "field 'protocalSelect'");
    view = finder.findRequiredView(source, R.id.mesh_port_inner, "field 'innerPort' and method 'afterTextChanged'");
    target.innerPort = finder.castView(view, R.id.mesh_port_inner, "field 'innerPort'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    });
    // The outer port uses the same target method as the inner one, so the handler cannot tell
    // which field changed and re-checks both.
    view = finder.findRequiredView(source, R.id.mesh_port_outer, "field 'outerPort' and method 'afterTextChanged'");
    target.outerPort = finder.castView(view, R.id.mesh_port_outer, "field 'outerPort'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.mesh_port_protocal_group, "field 'protocalGroup'");
    target.protocalGroup = finder.castView(view, R.id.mesh_port_protocal_group, "field 'protocalGroup'");
    view = finder.findRequiredView(source, R.id.dev_other_name, "field 'mOtherName'");
    target.mOtherName = finder.castView(view, R.id.dev_other_name, "field 'mOtherName'");
    // This wrap view gets a click handler but no field, since the activity only needs it to open
    // the protocol picker.
    view = finder.findRequiredView(source, R.id.port_normal_protocal_wrap, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mHeaderTitle = null;
    target.btnBack = null;
    target.tvSave = null;
    target.btnMore = null;
    target.btnModify = null;
    target.portAddDesc = null;
    target.deviceType = null;
    target.deviceName = null;
    target.deviceIP = null;
    target.protocalSelect = null;
    target.innerPort = null;
    target.outerPort = null;
    target.protocalGroup = null;
    target.mOtherName = null;
  }
}
