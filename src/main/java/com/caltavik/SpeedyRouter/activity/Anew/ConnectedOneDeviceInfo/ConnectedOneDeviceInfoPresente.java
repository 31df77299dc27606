/*
 * Fetches the online host list on start and finds the entry whose MAC equals the given one,
 * ignoring case. It pushes that host's connection type, IP and MAC, and online time to the info
 * view it registers with. The host reply comes in two parser shapes, and an error reaches the view
 * only when its message is numeric.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDeviceInfo;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.OlHostDev;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1000Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1001Parser;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Finds the device with the given MAC in the router's host list and shows its connection type,
 * addresses and online time.
 */
public class ConnectedOneDeviceInfoPresente extends BaseModel implements ConnectedOneDeviceInfoConstract.OneDeviceInfoPresente {
    private ConnectedOneDeviceInfoConstract.onDeviceInfoView view;
    private String mac;

    public ConnectedOneDeviceInfoPresente(ConnectedOneDeviceInfoConstract.onDeviceInfoView view, String mac) {
        this.view = view;
        this.mac = mac;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mergeRequestService.getOnlineHost().observeOn(AndroidSchedulers.mainThread()).subscribe(hosts -> {
            // Any reply that is not a Protocal1000Parser is cast to Protocal1001Parser, and each
            // keeps its hosts in a differently named list.
            ArrayList<OlHostDev> list = hosts instanceof Protocal1000Parser ? ((Protocal1000Parser) hosts).olHostDevArray
                    : ((Protocal1001Parser) hosts).allBaseInfoHosts;
            for (OlHostDev host : list) {
                if (host.getMac().equalsIgnoreCase(mac)) {
                    // An offline host reports -1 instead of its access type.
                    view.setConnectType(host.getState() == CmdRouterListAResult.DevInfo.OnlineState.OFFLINE ? -1 : host.access_type);
                    view.setIPAndMac(host.getMac(), host.ip);
                    view.setOnlineTime(host.online_time);
                    // Stops at the first match; with no match the view is left unchanged.
                    return;
                }
            }
        }, this::handleError);
    }

    private void handleError(Throwable e) {
        int code;
        try {
            code = Integer.parseInt(e.getMessage());
        } catch (NumberFormatException ex) {
            // A null or non-numeric message ends here, so no error is shown for it.
            return;
        }
        view.ErrorHandle(code);
    }

    @Override
    public void pause() {
    }
}
