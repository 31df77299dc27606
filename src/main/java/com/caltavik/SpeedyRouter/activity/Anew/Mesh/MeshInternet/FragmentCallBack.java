/*
 * Single-method callback that passes a Wan.WanCfg to its implementer.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;

public interface FragmentCallBack {
    public void callBack(Wan.WanCfg wanCfg);
}
