/*
 * Defines the two sides of the DNS screen. The presenter is what the activity calls to load the
 * WAN configuration, fetch the live port status and save a new configuration. The view receives
 * each result, status, save outcome or error.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshDNS;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1800Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1802Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;

public class DnsContract {
    interface dnsPresenter extends BasePresenter {
        void getDnsCfg();
        void getWanStatus();
        void setDnsCfg(Wan.WanCfg wanCfg);
    }
    interface dnsView extends BaseView<dnsPresenter> {
        void showResult(Protocal1802Parser parser);
        void showWanStatus(Protocal1800Parser.WanPortStatus status);
        void showWanStatusError(int code);
        void showSaveSucc();
        void showSaveFailed();
        void showError(int code);
    }
}
