/*
 * Declares the view and presenter interfaces of the router list screen's MVP pairing. The
 * presenter loads local and cloud routers and acts on one RouterData. The view gets lists,
 * dialogs, success notices and navigation targets back.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;

import java.util.List;

import rx.Subscriber;

/**
 * Pairs the router list screen (MeshRoutersActivity) with its presenter (MeshRoutersPresenter).
 */
public class MeshRoutersContract {
    /**
     * The screen implements this. Calls arrive from the presenter after its requests answer.
     */
    public interface meshRouterView extends BaseView<meshRouterPresenter> {
        void showHandDialog();

        void showFindingPop();

        void showNoLoginRouterTips(RouterData target);

        void toMain(RouterData target);

        void refreshRouterList(int menuType);

        void showUnbindSuccess();

        void showRemarkSuccess();

        void hidePop();

        void addCloudRouters(List<RouterData> routerDatas);

        void addLocalRouters(List<RouterData> routerDatas, boolean showManual);

        void showRouters(List<RouterData> routerDatas);

        void showNoRouter();

        void showWeb(String adUrl, String url, String isSet);
    }

    /**
     * Every method that takes a RouterData acts on that one router. The getAll and getCloud calls
     * fill the list through the view's add and show callbacks.
     */
    public interface meshRouterPresenter extends BasePresenter {
        void getAllLocalRouter(Subscriber subscriber, boolean isAdd);

        void getCloudList();

        void connectCloudRouter(RouterData router);

        void switchRouter(RouterData routerData);

        void getWebInfo();

        void renameRouter(RouterData routerData, String name);

        void unbindRouter(RouterData router);
    }
}
