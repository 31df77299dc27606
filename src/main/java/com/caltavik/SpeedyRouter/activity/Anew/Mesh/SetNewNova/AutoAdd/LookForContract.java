/*
 * Declares the MVP contract for finding and adding a mesh node. The view interface receives the
 * outcomes of searching, checking a serial, querying the result and adding, and the presenter
 * interface sends the matching requests.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova.AutoAdd;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;

import java.util.List;

public class LookForContract {

    /**
     * Failure callbacks take an int code, which the presenter fills either from a transport
     * failure or from a field in a reply.
     */
    interface lookView extends BaseView<lookPresenter> {

        //搜索不到nova
        void showNotFound();

        //搜到nova显示新的列表
        void showFoundSuccess(List<Node.MxpInfo> nodes);

        void showCheckResult(Node.MxpInfo info);

        void showCheckError(int code);

        void showRealAdd();

        void showRealFailed(int code);

        void showAddSuccess();

        void showAddFailed();
    }

    interface lookPresenter extends BasePresenter {

        void checkNewNova();

        void querryNodeResult(Node.MxpInfo info);

        void checkNodeBySN(String sn);

        void addNova(Node.MxpManageList manageList);

        void delNode(Node.MxpManageList manageList);
    }
}
