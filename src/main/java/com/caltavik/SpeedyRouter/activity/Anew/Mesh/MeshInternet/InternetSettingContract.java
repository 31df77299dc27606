/*
 * Pairs a view interface with a presenter interface for WAN settings: the presenter's methods
 * fetch, set and check the WAN configuration or fetch WLAN info, and the view's methods take back
 * results, int error codes and a mesh connection status.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1802Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;

public class InternetSettingContract {
    /**
     * Typed on the presenter interface through BaseView's type parameter.
     */
    interface internetSettingView extends BaseView<internetSettingPresenter> {
        void showSuccessResult(Protocal1802Parser data);
        void ShowErrorResult(int errorcode);
        void showSuccessSetData();
        void showSetFailed(int errorcode);
        void showStatus(Wan.MESH_CONN_STA status);
        void showWlanInfo(String success);
    }

    interface internetSettingPresenter extends BasePresenter {
        void getWanCfg();
        void setWanCfg(Wan.WanCfg wanCfg);
        void checkWan();
        void getWlanInfo();
    }

}
