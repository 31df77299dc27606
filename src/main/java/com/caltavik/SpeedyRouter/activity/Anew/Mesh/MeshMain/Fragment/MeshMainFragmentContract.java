/*
 * Declares both sides of the mesh home page's MVP pair. ContractView lists what the page can show
 * or dismiss: device count, WAN speed and errors, router lists, dialogs, add results, mesh nodes
 * and toasts. It also lists the page state the page reports back. ContractPrenter lists the
 * requests the page can trigger, from cloud account and binding work to WAN, SSID, router
 * discovery, mesh node queries and switching routers.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.Fragment;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1700Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;

import java.util.ArrayList;

/**
 * Pairs the mesh home page (MeshMainFragment) with its presenter (MeshMainFragmentPresente).
 */
public class MeshMainFragmentContract {
    /**
     * Apart from the boolean queries, which let the presenter read the page's state, every method
     * here pushes data or a UI change to the page.
     */
    public interface ContractView extends BaseView<ContractPrenter> {
        void setDevNum(int devNum);

        /**
         * The contract fixes no unit for up and down; both are plain ints next to a status code.
         */
        void setWanSpeed(int status, int up, int down);

        /**
         * The trouble kind comes from MeshMainFragment's TROUBLETYPE enum, and the two auth codes
         * travel with it.
         */
        void wanErrHandle(MeshMainFragment.TROUBLETYPE troubletype, int authCode, int authErrCode);

        void showAllrouters(ArrayList<RouterData> deviceList, boolean showLogins);

        void stopGetHosts();

        /**
         * Receives both the raw 0100 reply and an SSID, so the page can describe the newly found
         * node.
         */
        void showFoundNewNova(Protocal0100Parser packet, String ssid);

        void addNewRouteDialog(String ssid);

        void showLoginRouterDialogPlus(String ssid);

        void showNoTendaRouteDialogPlus();

        void showNodevice();

        void showSsid(String ssid);

        void showMeshHomePage();

        boolean isContextFinish();

        boolean isShouldRefeshData();

        boolean isLocalRoutersShown();

        boolean isNoconnectShown();

        void showCloudTip();

        void showNotSupportDialog();

        void showAddSuccess();

        void showAddFailed();

        void setMeshNodeList(Protocal1700Parser packet);

        void showRealAdd();

        void showRealFailed(int responseCode);

        void dismissAllRouterDialog();

        void dismissMenuDialog();

        void dismissLoginDialog();

        void showBindToast();

        void dismissBindToast();

        void showLoadingDialog();

        void dismissLoadingDialog();

        void goToOldMain(RouterData routerData);

        void addRouterItem(RouterData router);
    }

    public interface ContractPrenter extends BasePresenter {
        void upCloudAcount();

        /**
         * Takes the password twice plus a sync flag and a first-time flag; what they check is left
         * to the implementation.
         */
        void loginAndBindNewRouter(String password, String repassword, boolean doSync, boolean isFrist);

        void getSupportType();

        void GetWanDiag();

        void initWanInfo();

        void getSsid();

        void getAllRouters();

        void checkNewRouter();

        void querryNodeResult(Node.MxpInfo info);

        void addNova(Node.MxpManageList node);

        void mThirdLogin(String account, String token);

        void unbindRouters(ArrayList<RouterData> datas, boolean isCurrentRouter);

        void autoConnnectRouter();

        void switchRouters(RouterData data, boolean shouldShowNoDevice);

        /**
         * The listener type is nested in MeshMainFragmentPresente, so the contract depends on that
         * implementation class.
         */
        void setFragmentListener(MeshMainFragmentPresente.FragmentListener fragmentListener);
    }
}
