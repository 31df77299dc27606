/*
 * Pairs the view and presenter interfaces of the connected-devices screen. The presenter's
 * getHostList and getRemarks report back only through these view callbacks: lists on success, an
 * int code on failure, and a ready-made online/total summary string.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSConnectDevices;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;

import java.util.List;

public class MSConnectDevContract {
    interface msConnectDevView extends BaseView<msConnectDevPresenter> {
        void showHostList(List<Onhosts.hostInfo> list);

        void showError(int code);

        void showRemarks(List<Onhosts.DevicMarks> marksList);

        void showRemarksFailed(int code);

        void showOnlineNum(String s);
    }

    interface msConnectDevPresenter extends BasePresenter {
        void getHostList();
        void getRemarks();
    }
}
