/*
 * Binds each view field of MeshMainFragment to its view in the inflated layout, and clears those
 * fields again. bind looks up every id under source through the finder and casts the result to the
 * field's declared type. unbind nulls the same twenty fields. ButterKnife runs bind from the
 * fragment's onCreateView and unbind from its onDestroyView, so the fields hold views only between
 * those two calls.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.Fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.TopologicalView;

/**
 * The type bound lets this one binder fill the fields of MeshMainFragment or of any subclass of
 * it.
 */
@SuppressWarnings("UnusedParameters")
public class MeshMainFragment$$ViewBinder<T extends MeshMainFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps. findRequiredView finds the id under source and fails, quoting
     * the description, when the id is absent. castView then converts the view to the field's
     * declared type and names the field again if the cast fails. Source is the root view handed to
     * ButterKnife.bind, which here is the fragment's inflated layout.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_toolbar_header, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.id_toolbar_header, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.id_toolbar_title, "field 'titleToolBar'");
        target.titleToolBar = finder.castView(view, R.id.id_toolbar_title, "field 'titleToolBar'");
        view = finder.findRequiredView(source, R.id.id_menu, "field 'headerMenu'");
        target.headerMenu = finder.castView(view, R.id.id_menu, "field 'headerMenu'");
        target.mTitleExplosionIcon = finder.castView(finder.findRequiredView(source, R.id
                .id_header_title_explosion_icon, "field 'mTitleExplosionIcon'"), R.id
                .id_header_title_explosion_icon, "field 'mTitleExplosionIcon'");
        target.titleLine = finder.castView(finder.findRequiredView(source, R.id.id_title_line,
                "field 'titleLine'"), R.id.id_title_line, "field 'titleLine'");
        // clickView, meshPageTroubleLayout and mesh_home_page_layout are declared as plain View,
        // so their lookup result is assigned without castView.
        target.clickView = finder.findRequiredView(source, R.id.id_click, "field 'clickView'");
        target.fragmentcontent = finder.castView(finder.findRequiredView(source, R.id
                .id_connect_devices_fragment, "field 'fragmentcontent'"), R.id
                .id_connect_devices_fragment, "field 'fragmentcontent'");
        target.mShowDevNum = finder.castView(finder.findRequiredView(source, R.id.show_connect_dev_layout, "field 'mShowDevNum'"), R.id.show_connect_dev_layout, "field 'mShowDevNum'");
        target.meshPageDevNum = finder.castView(finder.findRequiredView(source, R.id.mesh_page_dev_num, "field 'meshPageDevNum'"), R.id.mesh_page_dev_num, "field 'meshPageDevNum'");
        target.meshPageUpRoate = finder.castView(finder.findRequiredView(source, R.id.mesh_page_up_roate, "field 'meshPageUpRoate'"), R.id.mesh_page_up_roate,
                "field 'meshPageUpRoate'");
        target.meshPageDownRoate = finder.castView(finder.findRequiredView(source, R.id.mesh_page_down_roate, "field 'meshPageDownRoate'"), R.id.mesh_page_down_roate,
                "field 'meshPageDownRoate'");
        target.tvMeshSpeedUpUnit = finder.castView(finder.findRequiredView(source, R.id.tv_mesh_speed_up_unit, "field 'tvMeshSpeedUpUnit'"), R.id.tv_mesh_speed_up_unit,
                "field 'tvMeshSpeedUpUnit'");
        target.tvMeshSpeedDownUnit = finder.castView(finder.findRequiredView(source, R.id.tv_mesh_speed_down_unit, "field 'tvMeshSpeedDownUnit'"), R.id.tv_mesh_speed_down_unit,
                "field 'tvMeshSpeedDownUnit'");
        target.meshPageNetStatus = finder.castView(finder.findRequiredView(source, R.id.mesh_page_net_status, "field 'meshPageNetStatus'"), R.id.mesh_page_net_status,
                "field 'meshPageNetStatus'");
        target.meshPageErrorImg = finder.castView(finder.findRequiredView(source, R.id.mesh_page_error_img, "field 'meshPageErrorImg'"), R.id.mesh_page_error_img,
                "field 'meshPageErrorImg'");
        target.meshPageErrorInfo = finder.castView(finder.findRequiredView(source, R.id
                .mesh_page_error_info, "field 'meshPageErrorInfo'"), R.id.mesh_page_error_info,
                "field 'meshPageErrorInfo'");
        target.meshPageTroubleNext = finder.castView(finder.findRequiredView(source, R.id.mesh_page_trouble_next, "field 'meshPageTroubleNext'"), R.id.mesh_page_trouble_next,
                "field 'meshPageTroubleNext'");
        target.meshPageTroubleLayout = finder.findRequiredView(source, R.id.mesh_page_trouble_layout, "field 'meshPageTroubleLayout'");
        target.meshTopologicalNotes = finder.castView(finder.findRequiredView(source, R.id.mesh_topological_notes, "field 'meshTopologicalNotes'"), R.id.mesh_topological_notes,
                "field 'meshTopologicalNotes'");
        target.mesh_home_page_layout = finder.findRequiredView(source, R.id.mesh_home_page_layout, "field 'mesh_home_page_layout'");
    }

    /**
     * Nulls exactly the twenty fields that bind set, so the fragment keeps no view references
     * after its view is destroyed. The fragment's null checks on these fields depend on this,
     * because callbacks that arrive late find null instead of a stale view.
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
        target.mShowDevNum = null;
        target.meshPageDevNum = null;
        target.meshPageUpRoate = null;
        target.meshPageDownRoate = null;
        target.tvMeshSpeedUpUnit = null;
        target.tvMeshSpeedDownUnit = null;
        target.meshPageNetStatus = null;
        target.meshPageErrorImg = null;
        target.meshPageErrorInfo = null;
        target.meshPageTroubleNext = null;
        target.meshPageTroubleLayout = null;
        target.meshTopologicalNotes = null;
        target.mesh_home_page_layout = null;

    }
}
