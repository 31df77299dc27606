/*
 * Wraps three router requests for the DNS screen. getDnsCfg passes the WAN config parser to the
 * view, and getWanStatus passes only the first WAN port's status. setDnsCfg sends a whole WanCfg
 * and reports success or failure. Results go straight to the view with no check of its lifecycle;
 * start and pause do nothing.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshDNS;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1800Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1802Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;

import java.util.List;

/**
 * Reads the WAN config and WAN status, and saves the WAN config with the new DNS part.
 */
public class DnsPresenter extends BaseModel implements DnsContract.dnsPresenter {
    /**
     * Set once in the constructor and never cleared.
     */
    private DnsContract.dnsView view;

    DnsPresenter(DnsContract.dnsView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void getDnsCfg() {
        // The result is cast to Protocal1802Parser, the WAN config reply that the view reads the
        // DNS fields from.
        mRequestService.GetWanCfg(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.showResult((Protocal1802Parser) result);
            }

            @Override
            public void onFailure(int errorCode) {
                view.showError(errorCode);
            }
        });
    }

    @Override
    public void getWanStatus() {
        mRequestService.GetWanStatus(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                List<Protocal1800Parser.WanPortStatus> wan = ((Protocal1800Parser) result).getWan();
                // Only the first port's status is shown. A null or empty port list goes to
                // showWanStatusError with code 0, the same method a failed request uses with its
                // own code.
                if (wan != null && !wan.isEmpty()) {
                    view.showWanStatus(wan.get(0));
                } else {
                    view.showWanStatusError(0);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                view.showWanStatusError(errorCode);
            }
        });
    }

    @Override
    public void setDnsCfg(Wan.WanCfg wanCfg) {
        // The config object is sent as passed. On failure the view gets showSaveFailed without the
        // error code.
        mRequestService.SetWanCfg(wanCfg, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.showSaveSucc();
            }

            @Override
            public void onFailure(int errorCode) {
                view.showSaveFailed();
            }
        });
    }
}
