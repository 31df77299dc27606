/*
 * Binds the four views of one device row in the upgrade version list to the row holder's fields,
 * using required lookups so a missing id fails at bind time. The unbind method nulls the same four
 * fields.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

public class UpdateVersionAdapter$VersionHolder$$ViewBinder<T extends com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate.UpdateVersionAdapter.VersionHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single view variable is reused; each lookup is cast straight into the holder field
        // with the same id.
        view = finder.findRequiredView(source, R.id.iv_dev_icon, "field 'ivDevIcon'");
        target.ivDevIcon = finder.castView(view, R.id.iv_dev_icon, "field 'ivDevIcon'");
        view = finder.findRequiredView(source, R.id.tv_nova_location, "field 'tvNovaLocation'");
        target.tvNovaLocation = finder.castView(view, R.id.tv_nova_location, "field 'tvNovaLocation'");
        view = finder.findRequiredView(source, R.id.tv_nova_version, "field 'tvNovaVersion'");
        target.tvNovaVersion = finder.castView(view, R.id.tv_nova_version, "field 'tvNovaVersion'");
        view = finder.findRequiredView(source, R.id.iv_new_version, "field 'ivNewVersion'");
        target.ivNewVersion = finder.castView(view, R.id.iv_new_version, "field 'ivNewVersion'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row views.
        target.ivDevIcon = null;
        target.tvNovaLocation = null;
        target.tvNovaVersion = null;
        target.ivNewVersion = null;
    }
}
