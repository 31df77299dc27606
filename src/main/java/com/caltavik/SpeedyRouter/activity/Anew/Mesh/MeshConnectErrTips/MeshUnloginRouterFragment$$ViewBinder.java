/*
 * Binds the three views of MeshUnloginRouterFragment by id. bind looks up each required view in
 * the source, casts it to its field's type and assigns it.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class MeshUnloginRouterFragment$$ViewBinder<T extends MeshUnloginRouterFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.id_bind_router_ssid, "field 'ssid'");
		target.ssid = finder.castView(view, R.id.id_bind_router_ssid, "field 'ssid'");
		view = finder.findRequiredView(source,R.id.id_dialogplus_ok,"field 'btnOk'");
		target.btnOk = finder.castView(view,R.id.id_dialogplus_ok,"field 'btnOk'");
		view = finder.findRequiredView(source,R.id.iv_router_icon,"field 'iv'");
		target.iv = finder.castView(view,R.id.iv_router_icon,"field 'iv'");
	}

	/**
	 * Clears the same three fields. MeshUnloginRouterFragment.showSsid checks ssid for null, so a
	 * late reply does nothing after this runs.
	 */
	@Override
	public void unbind(T target) {
		target.ssid = null;
		target.btnOk = null;
		target.iv = null;
	}
}
