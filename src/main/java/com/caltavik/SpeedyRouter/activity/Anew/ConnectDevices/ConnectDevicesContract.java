/*
 * Groups the two sides of the router-connection screen. ContractPrenter lists what the screen asks
 * of its presenter: checking for, binding, logging into, switching and unbinding routers, and
 * reading WAN, SSID and support data. ContractView lists the calls that update the screen:
 * dialogs, error rows, router lists, fragment swaps and toasts. setFragmentListener takes a
 * listener type that is declared on ConnectDevicesPresente.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectDevices;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;

import java.util.ArrayList;

public class ConnectDevicesContract {
    /**
     * Public, unlike ContractView, so code outside this package can hold and call the presenter.
     */
    public interface ContractPrenter extends BasePresenter {
        void checkNewRouter();

        void upCloudAcount();

        void getAllRouters();

        void initWanInfo();

        void unbindRouters(ArrayList<RouterData> routerData, boolean newRouter);

        void loginAndBindNewRouter(String pwd, boolean editPsd, boolean edtShow);

        void autoConnnectRouter();

        void switchRouters(RouterData mulDatas, boolean goToHelp);

        void getSsid();

        void mThirdLogin(String account, String token);

        void setFragmentListener(ConnectDevicesPresente.FragmentListener fragmentListener);

        void getSupportType();

    }


    /**
     * Package-private, so only types in this package can implement or call it.
     */
    interface ContractView extends BaseView<ContractPrenter> {
        void addRouterItem(RouterData base);


        void replaceFragment(BaseFragment next);


        void showSsid(String ssd);

        void goToMeshMain(int guideType);

        void showAllrouters(ArrayList<RouterData> routerList, boolean showlist);

        void dismissAllRouterDialog();


        void dismissLoadingDialog();

        void showNoTendaRouteDialogPlus();

        void showLoginRouterDialogPlus(String newRouterSsid);


        void showBindToast();

        void dismissBindToast();

        void dismissLoginDialog();

        void showLoadingDialog();

        void addNetERR();

        void addNetConnectting();

        void addNoWan();

        void addAuthFailed();

        void addServicesNoResponse();

        void showNodevice();

        void addDeviceList(boolean firstEnter);

        void addNewRouteDialog(String ssid);

        void showFoundNewNova(Protocal0100Parser p, String ssid);

        void stopGetHosts();

        void dismissMenuDialog();

        void showNotSupportDialog();

        void showF9ApMode();

        /**
         * This is the only query in the view contract; every other member is a void command.
         */
        boolean isShouldRefeshData();

        void showCloudTip();
    }
}
