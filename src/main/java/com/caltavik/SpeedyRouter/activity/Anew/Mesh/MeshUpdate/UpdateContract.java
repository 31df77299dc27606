/*
 * Declares the view and presenter interfaces of the node firmware screen. The presenter, as
 * implemented by UpdateControlPresenter, reads nodes, checks versions, starts the router's upgrade
 * and polls its progress. It reports each step through these view callbacks.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0324Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1700Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlUpgrade;

import java.util.List;

/**
 * Pairs the node firmware screen with its presenter: node list, version check and upgrade.
 */
public class UpdateContract {
    interface updataView extends BaseView<updatePresenter> {
        void dismissDialog();

        void hideCheckingPop();

        void showUpdateInfo(List<UcMOlUpgrade.version_info_t> versionInfos);

        /**
         * A null parser means no new version.
         */
        void showOldUpdateInfo(Protocal0324Parser upgrade);

        /**
         * In UpdateControlPresenter, progress is the router's download percent and time is the
         * estimated seconds left.
         */
        void showDownloadInfo(int progress, int time);

        void showAllNode(Protocal1700Parser parser);

        void showCheckingPop();

        void preparDownload(String tips);

        void showUpgrade();
    }

    interface updatePresenter extends BasePresenter {
        void getAllNode();

        /**
         * In UpdateControlPresenter this sends the upgrade request for the listed devices, while
         * requestUpdateInfo only checks their versions.
         */
        void getUpgradeInfo(List<UcMOlUpgrade.fw_mesh_device_info_t> devInfos);

        void requestUpdateInfo(List<UcMOlUpgrade.fw_mesh_device_info_t> devInfos);

        void download();

        /**
         * Uses the single-router version query. A reply without a new version reaches the view as
         * null.
         */
        void requestOldUpdateInfo();

        /**
         * Clears the busy flag so that another upgrade request can be sent.
         */
        void resetOp();
    }
}
