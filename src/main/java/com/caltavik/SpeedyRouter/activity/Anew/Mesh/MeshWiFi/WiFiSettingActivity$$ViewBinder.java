/*
 * Binds each view of the WiFi settings screen to the target activity's fields and routes the
 * views' events back to the activity's handlers. bind looks up every view by resource id through
 * the finder, casts it to the field's type and stores it. Where the activity handles an event,
 * bind also attaches a debounced click listener, a text watcher or a checked-change listener.
 * Clicks go to onClick, edits of the SSID and password fields go to afterTextChanged, and the
 * three toggles go to onCheckedChanged. unbind clears the same fields again.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshWiFi;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.CleanableEditText;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;

/**
 * The binder sits in the activity's package, so it can assign the activity's package-private view
 * fields and call its package-private afterTextChanged directly. T is bounded to the activity so
 * that those members resolve.
 */
public class WiFiSettingActivity$$ViewBinder<T extends WiFiSettingActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // One local is reused for each view that gets a handler, so the listener is attached to the
    // very instance just stored in the field.
    View view;
    // A layout without this id makes findRequiredView fail with the quoted description, and
    // binding stops at that view.
    view = (View)finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = ((ImageButton)finder.castView(view, R.id.btn_back, "field 'btnBack'"));
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a fast double tap reaches onClick once. Every clickable view here forwards to
    // the same onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = ((TextView)finder.castView(view, R.id.tv_save, "field 'tvSave'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    // Views without a handler are looked up and cast in one expression, without going through the
    // shared local.
    target.headerTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'"), R.id.header_title, "field 'headerTitle'"));
    view = (View)finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = ((ImageButton)finder.castView(view, R.id.btn_add, "field 'btnAdd'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    // Each SSID and password field gets a watcher whose only working callback forwards
    // afterTextChanged. Every change therefore reruns the activity's save-button check, including
    // setText calls made while loaded values are filled in.
    view = (View)finder.findRequiredView(source, R.id.mesh_setting_wifi_ssid, "field 'mWifiSsid' and method 'afterTextChanged'");
    target.mWifiSsid = ((CleanableEditText)finder.castView(view, R.id.mesh_setting_wifi_ssid, "field 'mWifiSsid'"));
    ((TextView)view).addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        target.afterTextChanged(editable);
      }
      
      // Left empty because the activity listens only for the after-change callback.
      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    });
    view = (View)finder.findRequiredView(source, R.id.mesh_setting_wifi_pwd, "field 'mWifiPwd' and method 'afterTextChanged'");
    target.mWifiPwd = ((DisplayPasswordEditText)finder.castView(view, R.id.mesh_setting_wifi_pwd, "field 'mWifiPwd'"));
    ((TextView)view).addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        target.afterTextChanged(editable);
      }
      
      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    });
    view = (View)finder.findRequiredView(source, R.id.mesh_setting_wifi_share, "field 'btnWiFiSave' and method 'onClick'");
    target.btnWiFiSave = ((Button)finder.castView(view, R.id.mesh_setting_wifi_share, "field 'btnWiFiSave'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    // This listener fires on user taps. It also fires when the activity calls setChecked with a
    // state different from the current one, so loading a config can run onCheckedChanged as well.
    view = (View)finder.findRequiredView(source, R.id.tlb_dual_btn, "field 'tlbDualBtn' and method 'onCheckedChanged'");
    target.tlbDualBtn = ((ToggleButton)finder.castView(view, R.id.tlb_dual_btn, "field 'tlbDualBtn'"));
    ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked)
      {
        target.onCheckedChanged(button, isChecked);
      }
    });
    // Layouts are only stored; the activity flips their visibility to switch between the combined
    // form and the per-band form.
    target.dualFrequencyLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.dual_frequency_layout, "field 'dualFrequencyLayout'"), R.id.dual_frequency_layout, "field 'dualFrequencyLayout'"));
    target.oldWifiLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.old_wifi_layout, "field 'oldWifiLayout'"), R.id.old_wifi_layout, "field 'oldWifiLayout'"));
    view = (View)finder.findRequiredView(source, R.id.tlb_24g_btn, "field 'tlb24gBtn' and method 'onCheckedChanged'");
    target.tlb24gBtn = ((ToggleButton)finder.castView(view, R.id.tlb_24g_btn, "field 'tlb24gBtn'"));
    ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked)
      {
        target.onCheckedChanged(button, isChecked);
      }
    });
    // The switch rows for each band are stored here, but the shown activity code never changes
    // their visibility.
    target.wifi24gSwitchLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.wifi24g_switch_layout, "field 'wifi24gSwitchLayout'"), R.id.wifi24g_switch_layout, "field 'wifi24gSwitchLayout'"));
    view = (View)finder.findRequiredView(source, R.id.mesh_wifi_24g_ssid, "field 'meshWifi24gSsid' and method 'afterTextChanged'");
    target.meshWifi24gSsid = ((CleanableEditText)finder.castView(view, R.id.mesh_wifi_24g_ssid, "field 'meshWifi24gSsid'"));
    ((TextView)view).addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        target.afterTextChanged(editable);
      }
      
      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    });
    view = (View)finder.findRequiredView(source, R.id.mesh_wifi_24g_pwd, "field 'meshWifi24gPwd' and method 'afterTextChanged'");
    target.meshWifi24gPwd = ((DisplayPasswordEditText)finder.castView(view, R.id.mesh_wifi_24g_pwd, "field 'meshWifi24gPwd'"));
    ((TextView)view).addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        target.afterTextChanged(editable);
      }
      
      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    });
    target.wifi24gContentLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.wifi_24g_content_layout, "field 'wifi24gContentLayout'"), R.id.wifi_24g_content_layout, "field 'wifi24gContentLayout'"));
    view = (View)finder.findRequiredView(source, R.id.tlb_5g_btn, "field 'tlb5gBtn' and method 'onCheckedChanged'");
    target.tlb5gBtn = ((ToggleButton)finder.castView(view, R.id.tlb_5g_btn, "field 'tlb5gBtn'"));
    ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked)
      {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.wifi5gSwitchLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.wifi5g_switch_layout, "field 'wifi5gSwitchLayout'"), R.id.wifi5g_switch_layout, "field 'wifi5gSwitchLayout'"));
    view = (View)finder.findRequiredView(source, R.id.mesh_wifi_5g_ssid, "field 'meshWifi5gSsid' and method 'afterTextChanged'");
    target.meshWifi5gSsid = ((CleanableEditText)finder.castView(view, R.id.mesh_wifi_5g_ssid, "field 'meshWifi5gSsid'"));
    ((TextView)view).addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        target.afterTextChanged(editable);
      }
      
      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    });
    view = (View)finder.findRequiredView(source, R.id.mesh_wifi_5g_pwd, "field 'meshWifi5gPwd' and method 'afterTextChanged'");
    target.meshWifi5gPwd = ((DisplayPasswordEditText)finder.castView(view, R.id.mesh_wifi_5g_pwd, "field 'meshWifi5gPwd'"));
    ((TextView)view).addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        target.afterTextChanged(editable);
      }
      
      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    });
    target.wifi5gContentLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.wifi_5g_content_layout, "field 'wifi5gContentLayout'"), R.id.wifi_5g_content_layout, "field 'wifi5gContentLayout'"));
    target.newWifiLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.new_wifi_layout, "field 'newWifiLayout'"), R.id.new_wifi_layout, "field 'newWifiLayout'"));
  }
  
  @Override
  public void unbind(T target)
  {
    target.btnBack = null;
    target.tvSave = null;
    target.headerTitle = null;
    target.btnAdd = null;
    target.mWifiSsid = null;
    target.mWifiPwd = null;
    target.btnWiFiSave = null;
    target.tlbDualBtn = null;
    target.dualFrequencyLayout = null;
    target.oldWifiLayout = null;
    target.tlb24gBtn = null;
    target.wifi24gSwitchLayout = null;
    target.meshWifi24gSsid = null;
    target.meshWifi24gPwd = null;
    target.wifi24gContentLayout = null;
    target.tlb5gBtn = null;
    target.wifi5gSwitchLayout = null;
    target.meshWifi5gSsid = null;
    target.meshWifi5gPwd = null;
    target.wifi5gContentLayout = null;
    target.newWifiLayout = null;
  }
}
