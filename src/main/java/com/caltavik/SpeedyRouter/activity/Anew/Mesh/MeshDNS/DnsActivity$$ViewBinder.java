/*
 * Connects each widget of the DNS screen to its field on the activity and sends widget events back
 * to it. bind looks each id up under the given source, casts it to the field's type and stores it.
 * For interactive widgets it also attaches a listener that forwards to the activity's onClick,
 * onCheckedChanged or afterTextChanged handler. unbind clears the same thirteen fields, so the
 * activity no longer holds the views.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshDNS;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.CleanableEditText;

public class DnsActivity$$ViewBinder<T extends DnsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder resolves each id against source, and findRequiredView throws when a view is
     * absent, naming the field from the quoted description. So every id here must exist in the
     * layout already set on the activity.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap on
        // back or save is handled as a single click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Save shares onClick with back and the two row layouts, and the activity tells them apart
        // by view id.
        view = (View) finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = (TextView) finder.castView(view, R.id.tv_save, "field 'tvSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.headerTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'"), R.id.header_title, "field 'headerTitle'");
        // Both radio buttons forward to one onCheckedChanged handler, which acts only on the
        // button that became checked.
        view = (View) finder.findRequiredView(source, R.id.mesh_dns_auto_icon, "field 'autoRadio' and method 'onCheckedChanged'");
        target.autoRadio = (RadioButton) finder.castView(view, R.id.mesh_dns_auto_icon, "field 'autoRadio'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCheckedChanged(button, checked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mesh_dns_manual_icon, "field 'manualRadio' and method 'onCheckedChanged'");
        target.manualRadio = (RadioButton) finder.castView(view, R.id.mesh_dns_manual_icon, "field 'manualRadio'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCheckedChanged(button, checked);
            }
        });
        target.autoWrap = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.mesh_dns_child_auto, "field 'autoWrap'"), R.id.mesh_dns_child_auto, "field 'autoWrap'");
        target.manualWrap = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.mesh_dns_child_manual, "field 'manualWrap'"), R.id.mesh_dns_child_manual, "field 'manualWrap'");
        target.autoDns1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mesh_auto_dns1, "field 'autoDns1'"), R.id.mesh_auto_dns1, "field 'autoDns1'");
        target.autoDns2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mesh_auto_dns2, "field 'autoDns2'"), R.id.mesh_auto_dns2, "field 'autoDns2'");
        // Only the first manual DNS field gets a text watcher, because the save button's state
        // depends on it alone; the second field is bound without a listener.
        view = (View) finder.findRequiredView(source, R.id.mesh_manual_dns1, "field 'manualDns1' and method 'afterTextChanged'");
        target.manualDns1 = (CleanableEditText) finder.castView(view, R.id.mesh_manual_dns1, "field 'manualDns1'");
                ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }

            // TextWatcher requires the before-change and during-change callbacks, but the activity
            // handles only the after-change event.
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }
        });
        target.manualDns2 = (CleanableEditText) finder.castView((View) finder.findRequiredView(source, R.id.mesh_manual_dns2, "field 'manualDns2'"), R.id.mesh_manual_dns2, "field 'manualDns2'");
        // The row layout around each radio button is clickable too, so a tap anywhere on a row
        // selects its option.
        view = (View) finder.findRequiredView(source, R.id.auto_layout, "field 'autoLayout' and method 'onClick'");
        target.autoLayout = (RelativeLayout) finder.castView(view, R.id.auto_layout, "field 'autoLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.manual_layout, "field 'manualLayout' and method 'onClick'");
        target.manualLayout = (RelativeLayout) finder.castView(view, R.id.manual_layout, "field 'manualLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Nulls each field assigned in bind so the activity drops its references to the views.
     */
    public void unbind(T target) {
        target.btnBack = null;
        target.tvSave = null;
        target.headerTitle = null;
        target.autoRadio = null;
        target.manualRadio = null;
        target.autoWrap = null;
        target.manualWrap = null;
        target.autoDns1 = null;
        target.autoDns2 = null;
        target.manualDns1 = null;
        target.manualDns2 = null;
        target.autoLayout = null;
        target.manualLayout = null;
    }
}
