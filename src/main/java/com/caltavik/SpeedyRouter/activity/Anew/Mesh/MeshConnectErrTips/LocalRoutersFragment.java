/*
 * Lists the routers that NetWorkUtils found on the local network. Tapping one switches the app to
 * a local link on that router's IP and stores its serial and mesh id as the last managed router. A
 * router without a mesh id then opens the classic MainActivity; a mesh router only asks
 * MeshMainActivity to close this page.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.Adapter.MeshRecyclerRoutersAdapter;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerLocal;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * Page of the mesh home shown when several routers answer on the local network: the user picks
 * the one to manage, which becomes the last managed router, and the home page connects to it.
 */
public class LocalRoutersFragment extends BaseFragment {

    @Override
    public int getLayoutID() {
        return R.layout.ms_fragment_local_routers;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The click listener captures this same list, so an adapter position indexes it directly.
        ArrayList<RouterData> routers = NetWorkUtils.getInstence().getLocalRouters();
        RecyclerView list = getRootView().findViewById(R.id.rv_local_routers);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MeshRecyclerRoutersAdapter adapter = new MeshRecyclerRoutersAdapter(routers, activity);
        adapter.setOnClickItemListener((v, position) -> selectRouter(routers.get(position)));
        list.setAdapter(adapter);
    }

    private void selectRouter(RouterData router) {
        // The link type is set to local before the socket is pointed at the chosen router's IP.
        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
        SocketManagerLocal.getInstance().resetSocket(router.getAddr().ip);
        // Serial and mesh id are both written, even when the mesh id is empty, so an empty value
        // replaces any mesh id stored earlier.
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey, router.getSn());
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageMeshIdkey, router.getMesh());
        // An empty mesh id means a router without mesh. The flag stops the mesh home from offering
        // the router picker again, and the classic main screen is started; the host activity
        // itself is not finished here.
        if (TextUtils.isEmpty(router.getMesh())) {
            MeshMainActivity.showSlectLocalRouter = false;
            startActivity(new Intent(activity, MainActivity.class));
            return;
        }
        // For a mesh router only the picker is closed; if the host is some other activity, the tap
        // changes only the link and the stored values.
        if (activity instanceof MeshMainActivity) {
            ((MeshMainActivity) activity).closeLocalRounters();
        }
    }
}
