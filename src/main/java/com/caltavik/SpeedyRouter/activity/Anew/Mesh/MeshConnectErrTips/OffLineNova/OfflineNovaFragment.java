package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.OffLineNova;

import android.view.View;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.OfflineRouterHelpFragment;

/**
 * Page of the mesh home shown while the managed mesh router is offline. Like the classic offline
 * page it retries the connection every 6 s; when the router is managed by an old app account it
 * says so instead.
 */
public class OfflineNovaFragment extends OfflineRouterHelpFragment {
    /**
     * Set by the router list when a cloud bind fails with ERR_OLD_APP_MANAGE.
     */
    public static boolean isOldAccountManage = false;

    @Override
    public int getLayoutID() {
        return R.layout.ms_fragment_offline_nova;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOldAccountManage) {
            setOldAccountManage();
        }
    }

    public void setOldAccountManage() {
        isOldAccountManage = true;
        View root = getRootView();
        if (root != null) {
            ((TextView) root.findViewById(R.id.tv_offline_tips)).setText(R.string.mesh_offline_old_account);
        }
    }
}
