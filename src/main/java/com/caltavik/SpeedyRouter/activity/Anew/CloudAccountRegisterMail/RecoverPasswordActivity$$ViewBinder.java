/*
 * Connects RecoverPasswordActivity's seven view fields to the views with matching ids and clears
 * them in unbind. bind finds each id with findRequiredView and casts it to the field type. For the
 * back icon and the confirm text it also installs a click listener that forwards to the activity's
 * onClick. That listener is the route by which the activity's @OnClick method actually receives
 * clicks.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegisterMail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltavik.SpeedyRouter.R;

public class RecoverPasswordActivity$$ViewBinder<T extends RecoverPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_gray_back, "field 'ivGrayBack' and method 'onClick'");
        target.ivGrayBack = finder.castView(view, R.id.iv_gray_back, "field 'ivGrayBack'");
        // DebouncingOnClickListener ignores a click that arrives while a previous debounced click
        // is still pending. Quick repeated taps therefore reach onClick only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
        target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
        view = (View) finder.findRequiredView(source, R.id.tv_bar_menu, "field 'tvBarMenu'");
        target.tvBarMenu = finder.castView(view, R.id.tv_bar_menu, "field 'tvBarMenu'");
        view = (View) finder.findRequiredView(source, R.id.tv_email_address, "field 'tvEmailAddress'");
        target.tvEmailAddress = finder.castView(view, R.id.tv_email_address, "field 'tvEmailAddress'");
        view = (View) finder.findRequiredView(source, R.id.tv_email_normal, "field 'mTvEmailNormal'");
        target.mTvEmailNormal = finder.castView(view, R.id.tv_email_normal, "field 'mTvEmailNormal'");
        view = (View) finder.findRequiredView(source, R.id.tv_mail_register_again, "field 'mTvRegisterAgain'");
        target.mTvRegisterAgain = finder.castView(view, R.id.tv_mail_register_again, "field 'mTvRegisterAgain'");
        // Like the back icon, this view feeds both a field and onClick. onClick tells the two
        // apart by view id.
        view = (View) finder.findRequiredView(source, R.id.tv_mail_make_sure, "field 'mTvMakeSure' and method 'onClick'");
        target.mTvMakeSure = finder.castView(view, R.id.tv_mail_make_sure, "field 'mTvMakeSure'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. The listeners stay on the views themselves.
        target.ivGrayBack = null;
        target.tvTitleName = null;
        target.tvBarMenu = null;
        target.tvEmailAddress = null;
        target.mTvEmailNormal = null;
        target.mTvRegisterAgain = null;
        target.mTvMakeSure = null;
    }
}
