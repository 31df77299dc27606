/*
 * Declares the request set that hands back RxJava Observables instead of taking completion
 * listeners, each method yielding one Observable of a parsed answer. Most answers are router
 * protocol parsers whose number is the same as a router command that RequestManager sends, such as
 * Protocal1201Parser and command 1201 in setParentControl. getAllPlugInList yields a
 * PluginAllUnitGson and getAssignCloudListInfo a cloud router list result instead.
 */
package com.caltavik.SpeedyRouter.network.net.socket.MergeRequest;

import android.content.Context;

import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.data.PluginAllUnitGson;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.BaseProtoBufParser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0502Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0503Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0509Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0510Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0902Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0905Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0907Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0908Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0909Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1001Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1101Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1200Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1201Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1300Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1302Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1700Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMRubNet;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;

import rx.Observable;

/**
 * The router and cloud requests as RxJava Observables (MergeRequestManger).
 */
public interface IMergeRequestService {
    /**
     * The returned parser carries the number of command 1201, which
     * RequestManager.setParentControl sends.
     */
    Observable<Protocal1201Parser> delectSingleParentRule(String macs);

    /**
     * Protocal1101Parser has the number of command 1101, which RequestManager.setHandQos sends.
     */
    Observable<Protocal1101Parser> delectSingleQosRule(String macs);

    /**
     * Protocal0902Parser has the number of command 902, which SetRubNetAccessUserOperate sends.
     */
    Observable<Protocal0902Parser> delectSingleTrustRule(String macs);

    Observable<Protocal1001Parser> getAllHosts();

    /**
     * The only method here whose result is a Gson model rather than a protocol parser; it takes a
     * Context and a token besides the category.
     */
    Observable<PluginAllUnitGson> getAllPlugInList(Context context, String token, String categoryId, String fristString);

    /**
     * Yields the cloud router list result, not a router parser.
     */
    Observable<CmdRouterListAResult> getAssignCloudListInfo();

    Observable<Protocal1302Parser> getAutoSafeState();

    Observable<Protocal0905Parser> getBlackList();

    Observable<Protocal0907Parser> getGlobleMacControl();

    Observable<Protocal0510Parser> getGuestHideInfo();

    Observable<Protocal0503Parser> getGuestInfo();

    Observable<Protocal1700Parser> getInstalledPluginList();

    /**
     * Needs a Context; its parser has the number of command 100, which getSysBaisicInfo sends.
     */
    Observable<Protocal0100Parser> getLocalSystemInfo(Context mContext);

    Observable<Protocal0501Parser> getMainWifiInfo();

    /**
     * Typed only as the BaseProtoBufParser base, unlike the other router queries here.
     */
    Observable<BaseProtoBufParser> getOnlineHost();

    /**
     * Shares Protocal1200Parser with getSingleOldParent, just as both getParentControl overloads
     * send command 1200.
     */
    Observable<Protocal1200Parser> getParentsRules();

    Observable<Protocal1100Parser> getQosRules();

    Observable<Protocal1300Parser> getSafeCheckInfo();

    Observable<Protocal1200Parser> getSingleOldParent(String macs);

    /**
     * Shares Protocal1100Parser with getQosRules, as getHandQos sends command 1100 with or without
     * a mac.
     */
    Observable<Protocal1100Parser> getSingleOldQos(String macs);

    Observable<Protocal0909Parser> getWhiteList();

    /**
     * Takes the same proto_guest_info message that setWifiGuestNet sends as command 502.
     */
    Observable<Protocal0502Parser> setGestInfo(UcMWifi.proto_guest_info mGuestState);

    /**
     * Takes the globel_mac_filter message that setGlobleMacControl sends as command 908.
     */
    Observable<Protocal0908Parser> setGlobleMacControl(UcMRubNet.globel_mac_filter globel_mac_filter);

    /**
     * Takes the proto_ssid_hide_info message that setHideTotalTime sends as command 509.
     */
    Observable<Protocal0509Parser> setGuestHideInfo(UcMWifi.proto_ssid_hide_info info);
}
