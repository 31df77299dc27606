/*
 * Binds the fragment's five static-address inputs to its fields and sends text edits in four of
 * them to the fragment's afterTextChanged handler. bind looks up each view by id, casts it to
 * CleanableEditText, stores it on the target, and for the first four attaches a TextWatcher that
 * forwards only the after-change event. unbind clears all five fields so the fragment stops
 * referencing the views.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet.staticFragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.CleanableEditText;

public class MeshStaticFragment$$ViewBinder <T extends MeshStaticFragment> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        //对于target.editText的注入，能找到id=editText的控件，且是EditText，就注入成功，与变量名字是否相同无关
        View view;
        // The description string names the field and method and is used in the error raised when
        // the id is absent from the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.et_static_ip, "field 'etStaticIp' and method 'afterTextChanged'");
        target.etStaticIp = (CleanableEditText) finder.castView(view, R.id.et_static_ip, "field 'etStaticIp'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        });
        // Same pattern as the IP field: required lookup, typed field assignment, then a watcher
        // forwarding to the shared handler.
        view = (View) finder.findRequiredView(source, R.id.et_static_mask, "field 'etStaticMask' and method 'afterTextChanged'");
        target.etStaticMask = (CleanableEditText) finder.castView(view, R.id.et_static_mask, "field 'etStaticMask'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_static_gateway, "field 'etStaticGateway' and method 'afterTextChanged'");
        target.etStaticGateway = (CleanableEditText) finder.castView(view, R.id.et_static_gateway, "field 'etStaticGateway'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_static_dns1, "field 'etStaticDns1' and method 'afterTextChanged'");
        target.etStaticDns1 = (CleanableEditText) finder.castView(view, R.id.et_static_dns1, "field 'etStaticDns1'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        });
        // The second DNS field gets no watcher, so editing it never changes the save-button state.
        view = (View) finder.findRequiredView(source, R.id.et_static_dns2, "field 'etStaticDns2'");
        target.etStaticDns2 = (CleanableEditText) finder.castView(view, R.id.et_static_dns2, "field 'etStaticDns2'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, so fragment code touching them after its view is
        // destroyed gets null references.
        target.etStaticIp = null;
        target.etStaticMask = null;
        target.etStaticGateway = null;
        target.etStaticDns1 = null;
        target.etStaticDns2 = null;
    }
}
