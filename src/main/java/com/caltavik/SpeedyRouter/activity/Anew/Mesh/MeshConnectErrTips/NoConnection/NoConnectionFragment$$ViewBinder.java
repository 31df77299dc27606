/*
 * Wires the five views of NoConnectionFragment. Each view is looked up as required and cast to its
 * field's type. The support text and both connect buttons also get a click listener that forwards
 * the tapped view to onViewClicked, which branches on the view id. unbind nulls all five fields.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.NoConnection;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltavik.SpeedyRouter.R;

public class NoConnectionFragment$$ViewBinder<T extends NoConnectionFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_support, "field 'tvSupport' and method 'onViewClicked'");
		target.tvSupport = finder.castView(view, R.id.tv_support, "field 'tvSupport'");
		// The debouncing listener ignores a repeated tap that comes in at the same moment, so a
		// quick double tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.bt_manual_connec, "field 'btManualConnec' and method 'onViewClicked'");
		target.btManualConnec = finder.castView(view, R.id.bt_manual_connec, "field 'btManualConnec'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.bt_sweep_connec, "field 'btSweepConnec' and method 'onViewClicked'");
		target.btSweepConnec = finder.castView(view, R.id.bt_sweep_connec, "field 'btSweepConnec'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// tvTips and ivConnectHelp get no listener here. The fragment itself sets the tips text's
		// clickable span and the help image.
		view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
		target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
		view = finder.findRequiredView(source, R.id.iv_connect_help, "field 'ivConnectHelp'");
		target.ivConnectHelp = finder.castView(view, R.id.iv_connect_help, "field 'ivConnectHelp'");
	}

	@Override
	public void unbind(T target) {
		target.tvSupport = null;
		target.btManualConnec = null;
		target.btSweepConnec = null;
		target.tvTips = null;
		target.ivConnectHelp = null;
	}
}
