/*
 * Declares the requests the app sends to the router and the cloud, each taking an
 * ICompletionListener as its last argument. A router request's answer type is the parser named in
 * its comment, whose constructor takes the matching protobuf message. Reads and writes often sit
 * on neighbouring commands, such as 0501 reading and 0500 writing a proto_wifi_basic, or 1802 and
 * 1803 for WanCfg, so a change usually reads the message, edits a copy and sends it back. Command
 * 1700 serves two methods, and 1200 two overloads, one of which narrows the request to a mac.
 * Assign-server calls carry an AuthMode; devices-server calls do not.
 */
package com.caltavik.SpeedyRouter.network.net.socket;

import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager.AuthMode;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMHandQos;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlHost;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlUpgrade;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMParentControl;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMRubNet;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;

import org.json.JSONObject;

import java.util.List;

/**
 * Every request to the router and the cloud. All are asynchronous: the answer (a
 * Protocal&lt;MMSS&gt;Parser of the router, a Cmd*Result of the cloud) or an error code reaches
 * the listener on the main thread. The comment before each router request names its command
 * MMSS (module MM, sub-command SS).
 */
public interface IRequestService {
    // ---- router: system, login, account (modules 1, 3, 4, 8, 24) ----
    /** 0100 → Protocal0100Parser */
    void getSysBaisicInfo(ICompletionListener l);

    /** 0318 → Protocal0318Parser */
    void requestCloudAccount(ICompletionListener l);

    /** 0319 */
    void requestUpdateCloudAccount(String account, ICompletionListener l);

    /** 0320 (the router restarts) */
    void rebootRouter(ICompletionListener l);

    /** 0321 */
    void resetRouter(ICompletionListener l);

    /** 0324 → Protocal0324Parser */
    void getRouterUpdateInfo(ICompletionListener l);

    /** 0325 */
    void startRouterUpgrade(ICompletionListener l);

    /** 0388 → Protocal0388Parser */
    void GetMeshUpgradeInfo(List<UcMOlUpgrade.fw_mesh_device_info_t> devs, ICompletionListener l);

    /** 0389 */
    void MeshUpgrade(List<UcMOlUpgrade.fw_mesh_device_info_t> devs, ICompletionListener l);

    /** 0400 */
    void requestLoginRouter(String user, String password, ICompletionListener l);

    /** 0402 → Protocal0402Parser */
    void requestPwdSta(ICompletionListener l);

    /** 0806 → Protocal0806Parser */
    void getCloudEnable(ICompletionListener l);

    /** 0807 */
    void setCloudEnable(int enable, ICompletionListener l);

    /** 2400 → Protocal2400Parser */
    void requestMeshPwdSta(ICompletionListener l);

    /** 2401 */
    void requestMeshLoginRouter(String account, String password, ICompletionListener l);

    // ---- router: Wi-Fi (module 5) ----
    /** 0500 */
    void setWifiBasic(UcMWifi.proto_wifi_basic basic, ICompletionListener l);

    /** 0501 → Protocal0501Parser */
    void getWifiBasic(ICompletionListener l);

    /** 0502 → Protocal0502Parser */
    void setWifiGuestNet(UcMWifi.proto_guest_info info, ICompletionListener l);

    /** 0503 → Protocal0503Parser */
    void getWifiGuestNet(ICompletionListener l);

    /** 0505 → Protocal0505Parser */
    void getWifiChannelStatus(ICompletionListener l);

    /** 0506 */
    void optimizeWifiChannel(ICompletionListener l);

    /** 0507 → Protocal0507Parser */
    void getWifiPower(ICompletionListener l);

    /** 0508 */
    void setWifiPower(int power, ICompletionListener l);

    /** 0509 → Protocal0509Parser */
    void setHideTotalTime(UcMWifi.proto_ssid_hide_info info, ICompletionListener l);

    /** 0510 → Protocal0510Parser */
    void getHideTotalAndRemainTime(ICompletionListener l);

    // ---- router: WAN (module 6) ----
    /** 0601 → Protocal0601Parser */
    void getWanConnectType(ICompletionListener l);

    /** 0602 → Protocal0602Parser */
    void getWanSpeedRate(ICompletionListener l);

    // ---- router: access lists (module 9) ----
    /** 0902 → Protocal0902Parser */
    void SetRubNetAccessUserOperate(String mac, UcMRubNet.rub_net_opt opt, ICompletionListener l);

    /** 0905 → Protocal0905Parser */
    void requestRubBlackList(ICompletionListener l);

    /** 0907 → Protocal0907Parser */
    void getGlobleMacControl(ICompletionListener l);

    /** 0908 → Protocal0908Parser */
    void setGlobleMacControl(UcMRubNet.globel_mac_filter filter, ICompletionListener l);

    /** 0909 → Protocal0909Parser */
    void requestRubWitheList(ICompletionListener l);

    // ---- router: hosts, speed limits, parental control, safety (modules 10 - 13) ----
    /** 1000 → Protocal1000Parser */
    void getOlHosts(ICompletionListener l);

    /** 1001 → Protocal1001Parser */
    void getAllHosts(ICompletionListener l);

    /** 1002 */
    void setDeviceType(UcMOlHost.dev_type_set setting, ICompletionListener l);

    /** 1003 */
    void setHostAlias(String mac, String alias, ICompletionListener l);

    /** 1100 → Protocal1100Parser; mac null: every rule */
    void getHandQos(String mac, ICompletionListener l);

    /** 1101 → Protocal1101Parser */
    void setHandQos(UcMHandQos.hand_qos_set_param_opt opt, int enable, String mac, float upLimit, float downLimit, ICompletionListener l);

    /** 1103 */
    void setSpeedControlGlobal(int enable, ICompletionListener l);

    /** 1200 → Protocal1200Parser */
    void getParentControl(UcMParentControl.parent_control_get_param_opt opt, ICompletionListener l);

    /** 1200 → Protocal1200Parser */
    void getParentControl(UcMParentControl.parent_control_get_param_opt opt, String mac, ICompletionListener l);

    /** 1201 → Protocal1201Parser */
    void setParentControl(UcMParentControl.parent_control_set_param_opt opt, int pcFlag, String mac, String days,
                          String timeDesc, int restricted, String urls, int urlLimitType, ICompletionListener l);

    /** 1300 → Protocal1300Parser */
    void getSafeCheckStatus(ICompletionListener l);

    /** 1302 → Protocal1302Parser */
    void getAutoSafeStates(ICompletionListener l);

    // ---- router: mesh (modules 17 - 23) ----
    /** 1700 → Protocal1700Parser */
    void getInstallPlugins(ICompletionListener l);

    /** 1700 → Protocal1700Parser */
    void GetNodeStatus(ICompletionListener l);

    /** 1701 */
    void GrantNodeAdd(Node.MxpManageList list, ICompletionListener l);

    /** 1702 */
    void GrantNodeDel(Node.MxpManageList list, ICompletionListener l);

    /** 1705 → Protocal1705Parser */
    void QuerryNodeRslt(Node.MxpInfo info, ICompletionListener l);

    /** 1800 → Protocal1800Parser */
    void GetWanStatus(ICompletionListener l);

    /** 1802 → Protocal1802Parser */
    void GetWanCfg(ICompletionListener l);

    /** 1803 */
    void SetWanCfg(Wan.WanCfg cfg, ICompletionListener l);

    /** 1804 → Protocal1804Parser */
    void GetWanDiag(ICompletionListener l);

    /** 1808 → Protocal1808Parser */
    void GetTrafficInfo(ICompletionListener l);

    /** 1901 → Protocal1901Parser */
    void GetWlanCfg(ICompletionListener l);

    /** 1902 */
    void SetWlanCfg(Wlan.WlanCfgAll cfg, ICompletionListener l);

    /** 2000 → Protocal2000Parser */
    void GetHostList(ICompletionListener l);

    /** 2002 → Protocal2002Parser */
    void GetRemarklist(ICompletionListener l);

    /** 2100 → Protocal2100Parser */
    void GetMacfilter(ICompletionListener l);

    /** 2200 → Protocal2200Parser */
    void GetFmlyGrp(ICompletionListener l);

    /** 2201 */
    void SetFmlyGrp(Family.familyGroup group, ICompletionListener l);

    /** 2202 → Protocal2202Parser */
    void GetUsrGrp(ICompletionListener l);

    /** 2203 */
    void SetUsrGrp(Family.UserGroup group, ICompletionListener l);

    /** 2302 → Protocal2302Parser */
    void GetPortFwdCfg(ICompletionListener l);

    /** 2303 */
    void SetPortFwdCfg(Advance.PortFwdList list, ICompletionListener l);

    /** 2315 → Protocal2315Parser */
    void GetHighDeviceConfig(ICompletionListener l);

    /** 2321 → Protocal2321Parser */
    void GetDaylightConfig(ICompletionListener l);

    /** 2322 */
    void SetDaylightConfig(Advance.DaylightSaving saving, ICompletionListener l);

    // ---- cloud: assign server ----
    /** → CmdRouterListAResult */
    void cloudRouterList(AuthMode mode, Object[] args, ICompletionListener l);

    /** → CmdAppNewVerAResult; fails with 9016 when the app is the newest */
    void cloudAppNewVerQ(AuthMode mode, ICompletionListener l);

    /**
     * An assign-server call carrying an AuthMode, like cloudRouterList. Its arguments match
     * pushUnRegister's in the same order, plus a trailing flag string before the listener.
     */
    void pushRegister(AuthMode mode, String user, String token, String os, String languageAndLocation, String flag, ICompletionListener l);

    /**
     * Takes the same user, token, os and languageAndLocation arguments as pushRegister, without
     * the flag.
     */
    void pushUnRegister(AuthMode mode, String user, String token, String os, String languageAndLocation, ICompletionListener l);

    /** → CmdNotificatonResult */
    void requestNotification(ICompletionListener l);

    /** Registers an account by e-mail (password = Utils.encryptAccountPassword). */
    void cloudVaEmailReq(String email, String password, int type, String info, ICompletionListener l);

    /** → CmdAppPartyLoginAuthResult */
    void cloudPartyLogin(String platform, JSONObject info, ICompletionListener l);

    /**
     * Takes sn before mesh, the reverse of cloudBindMeshRouteQ's mesh-then-sn order. Both are
     * plain Strings, so a swapped call still compiles.
     */
    void cloudDevRename(String sn, String mesh, String name, ICompletionListener l);

    /**
     * Takes mesh ids and serial numbers as two separate String arrays, so the signature ties
     * neither their lengths nor their positions together.
     */
    void cloudSnListDelQ(String[] meshes, String[] sns, ICompletionListener l);

    // ---- cloud: devices server ----
    /** Opens the relay to the classic router sn. */
    void cloudBindRouteQ(String sn, ICompletionListener l);

    /** Opens the relay to the mesh system mesh (node sn). */
    void cloudBindMeshRouteQ(String mesh, String sn, ICompletionListener l);
}
