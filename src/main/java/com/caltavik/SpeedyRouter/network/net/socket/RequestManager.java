/*
 * Turns each app action into a queued request for a router or the cloud. Router calls pass a
 * decimal command such as 1201 and an optional protobuf message, and router() converts the command
 * to the header request type and the message to bytes. Cloud calls build a JSON body, wait for
 * AuthAssignServerManager to authenticate the session in the chosen mode and queue the bytes only
 * on success; the two bind calls go to the devices server without that step. Each request that is
 * sent passes through queue(), which takes a fresh id, registers the listener under it and offers
 * the request to NetWorkUtils.mRequestDeque.
 */
package com.caltavik.SpeedyRouter.network.net.socket;

import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager.AuthMode;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.netutil.BaseRequestData;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMHandQos;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlHost;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlUpgrade;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMParentControl;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMRubNet;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;
import com.caltavik.SpeedyRouter.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.protobuf.MessageLite;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Builds each request (message type, request type, body) with a fresh id, registers its listener
 * and queues it for ConnectionService, which sends it through the socket manager that the
 * listener type and message type choose.
 */
public class RequestManager implements IRequestService {
    /** Message types: to the assign server, to the devices server, to a router (local or relayed). */
    public static final int MSG_CLOUD = 210;
    public static final int MSG_DEVICES = 211;
    public static final int MSG_ROUTER = 213;

    /** Cloud request types (module 0x20 assign server, 0x21 devices server). */
    public static final int CMD_APP_CLOUD_AUTH_Q = 0x2001;
    public static final int CMD_APP_CLOUD_AUTH_L = 0x2002;
    public static final int CMD_APP_ENCRYPT_Q = 0x2003;
    public static final int CMD_APP_ENCRYPT_L = 0x2004;
    /**
     * The cloud types go into the header as they are, not through requestType(): 0x2010 already
     * holds module 0x20 in the high byte and sub-command 0x10 in the low one.
     */
    public static final int CMD_ROUTER_LIST = 0x2010;
    public static final int CMD_APP_NEW_VER = 0x2011;
    public static final int CMD_PUSH_REGISTER = 0x2012;
    public static final int CMD_PUSH_UNREGISTER = 0x2013;
    public static final int CMD_NOTIFICATION = 0x2014;
    public static final int CMD_VA_EMAIL = 0x2015;
    public static final int CMD_PARTY_LOGIN = 0x2016;
    public static final int CMD_DEV_RENAME = 0x2017;
    public static final int CMD_SN_LIST_DEL = 0x2018;
    /**
     * SocketManagerDevicesServer checks for these two types to keep the last bind request and send
     * it again on each new connection.
     */
    public static final int CMD_BIND_ROUTE = 0x2101;
    public static final int CMD_BIND_MESH_ROUTE = 0x2102;

    /**
     * Created when the class loads, so getRequestManager() needs no locking and returns this one
     * object on every call.
     */
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getRequestManager() {
        return INSTANCE;
    }

    /**
     * Returns this same object, seen through its interface type.
     */
    public IRequestService getRequestService() {
        return this;
    }

    /** The header's request type of command MMSS: module MM in the high byte, sub-command SS low. */
    public static int requestType(int cmd) {
        // Worked example: 1201 gives (12 << 8) | 1 = 0x0C01. The remainder is at most 99, so it
        // never reaches the high byte; a module above 255 would spill past the second byte.
        return (cmd / 100) << 8 | cmd % 100;
    }

    private void queue(int messageType, int requestType, byte[] body, ICompletionListener l) {
        // The listener is registered under the id before the request is offered, so it is in place
        // by the time the request can be taken off the deque and sent.
        int id = NetWorkUtils.getInstence().nextId();
        NetWorkUtils.putListener(id, l);
        NetWorkUtils.mRequestDeque.offer(new BaseRequestData(id, messageType, requestType, body, l));
    }

    private void router(int cmd, MessageLite body, ICompletionListener l) {
        // Requests without parameters are sent with a zero-length body rather than no body.
        queue(MSG_ROUTER, requestType(cmd), body == null ? new byte[0] : body.toByteArray(), l);
    }

    private void router(int cmd, ICompletionListener l) {
        router(cmd, null, l);
    }

    private static UcMSys.proto_int_value value(int v) {
        // Wraps a single int for the commands whose only parameter is a number: 807, 508 and 1103.
        return UcMSys.proto_int_value.newBuilder().setValue(v).build();
    }

    /** Sends a cloud message on the session as it is (the authentication steps themselves). */
    public void sendCloud(int requestType, byte[] body, ICompletionListener l) {
        // Used by cloud() once authentication succeeds; it takes raw bytes, so the caller does the
        // encoding.
        queue(MSG_CLOUD, requestType, body, l);
    }

    /** Authenticates the session in mode if needed, then sends the JSON body. */
    private void cloud(AuthMode mode, final int requestType, JsonObject body, final ICompletionListener l) {
        // The JSON is encoded to UTF-8 before authentication starts, so the bytes sent are fixed
        // at call time whatever happens to body afterwards.
        final byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        // Nothing is queued until doAuth reports success; on failure the listener gets the
        // response code, and no id is taken and no listener registered.
        AuthAssignServerManager.getInstance().doAuth(mode, false, new AuthAssignServerManager.OnAuthSuccessListener() {
            @Override
            public void onAuthSuccess() {
                sendCloud(requestType, bytes, l);
            }

            @Override
            public void onAuthFailed(int responseCode) {
                l.onFailure(responseCode);
            }
        });
    }

    private static JsonObject json(String... keyValues) {
        JsonObject o = new JsonObject();
        // Reads the arguments as key, value pairs; with an odd count the i + 1 < length test drops
        // the last unpaired key, so json("a", "1", "b") holds only a.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    /**
     * values must not be null, or the for-each loop throws NullPointerException.
     */
    private static JsonArray array(String[] values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    @Override
    public void getSysBaisicInfo(ICompletionListener l) {
        // Command 100 becomes request type (1 << 8) | 0 = 0x0100, with an empty body.
        router(100, l);
    }

    @Override
    public void requestCloudAccount(ICompletionListener l) {
        // 318 becomes (3 << 8) | 18 = 0x0312.
        router(318, l);
    }

    @Override
    public void requestUpdateCloudAccount(String account, ICompletionListener l) {
        // Generated protobuf setters throw NullPointerException on null, so a null account is sent
        // as the empty string.
        router(319, UcMSys.proto_account.newBuilder().setAccount(account == null ? "" : account).build(), l);
    }

    @Override
    public void rebootRouter(ICompletionListener l) {
        router(320, l);
    }

    @Override
    public void resetRouter(ICompletionListener l) {
        router(321, l);
    }

    @Override
    public void getRouterUpdateInfo(ICompletionListener l) {
        router(324, l);
    }

    @Override
    public void startRouterUpgrade(ICompletionListener l) {
        router(325, l);
    }

    @Override
    public void GetMeshUpgradeInfo(List<UcMOlUpgrade.fw_mesh_device_info_t> devs, ICompletionListener l) {
        // devs and its elements must not be null, since protobuf rejects nulls in repeated fields.
        router(388, UcMOlUpgrade.fw_mesh_device_info_list.newBuilder().addAllDev(devs).build(), l);
    }

    @Override
    public void MeshUpgrade(List<UcMOlUpgrade.fw_mesh_device_info_t> devs, ICompletionListener l) {
        // Same message as GetMeshUpgradeInfo, sent as command 389 instead of 388.
        router(389, UcMOlUpgrade.fw_mesh_device_info_list.newBuilder().addAllDev(devs).build(), l);
    }

    @Override
    public void requestLoginRouter(String user, String password, ICompletionListener l) {
        // User and password are both turned from null to empty for the same protobuf reason as in
        // requestUpdateCloudAccount.
        router(400, UcMSys.proto_login.newBuilder().setUser(user == null ? "" : user)
                .setPassword(password == null ? "" : password).build(), l);
    }

    @Override
    public void requestPwdSta(ICompletionListener l) {
        router(402, l);
    }

    @Override
    public void getCloudEnable(ICompletionListener l) {
        router(806, l);
    }

    @Override
    public void setCloudEnable(int enable, ICompletionListener l) {
        router(807, value(enable), l);
    }

    @Override
    public void requestMeshPwdSta(ICompletionListener l) {
        // 2400 becomes (24 << 8) | 0 = 0x1800.
        router(2400, l);
    }

    @Override
    public void requestMeshLoginRouter(String account, String password, ICompletionListener l) {
        // Same proto_login message as requestLoginRouter, sent as command 2401, request type
        // 0x1801.
        router(2401, UcMSys.proto_login.newBuilder().setUser(account == null ? "" : account)
                .setPassword(password == null ? "" : password).build(), l);
    }

    @Override
    public void setWifiBasic(UcMWifi.proto_wifi_basic basic, ICompletionListener l) {
        router(500, basic, l);
    }

    @Override
    public void getWifiBasic(ICompletionListener l) {
        router(501, l);
    }

    @Override
    public void setWifiGuestNet(UcMWifi.proto_guest_info info, ICompletionListener l) {
        router(502, info, l);
    }

    @Override
    public void getWifiGuestNet(ICompletionListener l) {
        router(503, l);
    }

    @Override
    public void getWifiChannelStatus(ICompletionListener l) {
        router(505, l);
    }

    @Override
    public void optimizeWifiChannel(ICompletionListener l) {
        router(506, l);
    }

    @Override
    public void getWifiPower(ICompletionListener l) {
        router(507, l);
    }

    @Override
    public void setWifiPower(int power, ICompletionListener l) {
        router(508, value(power), l);
    }

    @Override
    public void setHideTotalTime(UcMWifi.proto_ssid_hide_info info, ICompletionListener l) {
        router(509, info, l);
    }

    @Override
    public void getHideTotalAndRemainTime(ICompletionListener l) {
        router(510, l);
    }

    @Override
    public void getWanConnectType(ICompletionListener l) {
        router(601, l);
    }

    @Override
    public void getWanSpeedRate(ICompletionListener l) {
        router(602, l);
    }

    @Override
    public void SetRubNetAccessUserOperate(String mac, UcMRubNet.rub_net_opt opt, ICompletionListener l) {
        // mac is set without a null check, so it must not be null here.
        router(902, UcMRubNet.rub_net_access_user.newBuilder().setMac(mac).setOpt(opt).build(), l);
    }

    @Override
    public void requestRubBlackList(ICompletionListener l) {
        router(905, l);
    }

    @Override
    public void getGlobleMacControl(ICompletionListener l) {
        router(907, l);
    }

    @Override
    public void setGlobleMacControl(UcMRubNet.globel_mac_filter filter, ICompletionListener l) {
        router(908, filter, l);
    }

    @Override
    public void requestRubWitheList(ICompletionListener l) {
        router(909, l);
    }

    @Override
    public void getOlHosts(ICompletionListener l) {
        router(1000, l);
    }

    @Override
    public void getAllHosts(ICompletionListener l) {
        router(1001, l);
    }

    @Override
    public void setDeviceType(UcMOlHost.dev_type_set setting, ICompletionListener l) {
        router(1002, setting, l);
    }

    @Override
    public void setHostAlias(String mac, String alias, ICompletionListener l) {
        // Neither mac nor alias is null-checked; both must be non-null.
        router(1003, UcMOlHost.host_alias_set.newBuilder().setMac(mac).setAlias(alias).build(), l);
    }

    @Override
    public void getHandQos(String mac, ICompletionListener l) {
        UcMHandQos.hand_qos_get.Builder b = UcMHandQos.hand_qos_get.newBuilder();
        // Without a mac the field is left unset rather than set to empty.
        if (mac != null) {
            b.setMac(mac);
        }
        router(1100, b.build(), l);
    }

    @Override
    public void setHandQos(UcMHandQos.hand_qos_set_param_opt opt, int enable, String mac, float upLimit, float downLimit, ICompletionListener l) {
        // mac must not be null; the rule is passed as a builder, which setRule builds into the
        // message.
        router(1101, UcMHandQos.hand_qos_set.newBuilder().setOpt(opt).setRule(UcMHandQos.hand_qos_rule.newBuilder()
                .setMac(mac).setEnable(enable).setUpLimit(upLimit).setDownLimit(downLimit)).build(), l);
    }

    @Override
    public void setSpeedControlGlobal(int enable, ICompletionListener l) {
        router(1103, value(enable), l);
    }

    @Override
    public void getParentControl(UcMParentControl.parent_control_get_param_opt opt, ICompletionListener l) {
        router(1200, UcMParentControl.parent_control_get.newBuilder().setOpt(opt).build(), l);
    }

    @Override
    public void getParentControl(UcMParentControl.parent_control_get_param_opt opt, String mac, ICompletionListener l) {
        // Same command as the overload above with mac added; here mac must not be null.
        router(1200, UcMParentControl.parent_control_get.newBuilder().setOpt(opt).setMac(mac).build(), l);
    }

    @Override
    public void setParentControl(UcMParentControl.parent_control_set_param_opt opt, int pcFlag, String mac, String days,
                                 String timeDesc, int restricted, String urls, int urlLimitType, ICompletionListener l) {
        // mac must not be null, while days, timeDesc and urls below are optional and stay unset
        // when null.
        UcMParentControl.parent_control_rule.Builder rule = UcMParentControl.parent_control_rule.newBuilder()
                .setMac(mac).setPcFlag(pcFlag).setRestricted(restricted).setUrlLimitType(urlLimitType);
        if (days != null) {
            rule.setDays(days);
        }
        if (timeDesc != null) {
            rule.setTimeDesc(timeDesc);
        }
        if (urls != null) {
            rule.setUrls(urls);
        }
        router(1201, UcMParentControl.parent_control_set.newBuilder().setOpt(opt).setRule(rule).build(), l);
    }

    @Override
    public void getSafeCheckStatus(ICompletionListener l) {
        router(1300, l);
    }

    @Override
    public void getAutoSafeStates(ICompletionListener l) {
        router(1302, l);
    }

    @Override
    public void getInstallPlugins(ICompletionListener l) {
        router(1700, l);
    }

    @Override
    public void GetNodeStatus(ICompletionListener l) {
        // Sends the same command 1700 as getInstallPlugins, so both use request type 0x1100.
        router(1700, l);
    }

    @Override
    public void GrantNodeAdd(Node.MxpManageList list, ICompletionListener l) {
        router(1701, list, l);
    }

    @Override
    public void GrantNodeDel(Node.MxpManageList list, ICompletionListener l) {
        router(1702, list, l);
    }

    @Override
    public void QuerryNodeRslt(Node.MxpInfo info, ICompletionListener l) {
        router(1705, info, l);
    }

    @Override
    public void GetWanStatus(ICompletionListener l) {
        router(1800, l);
    }

    @Override
    public void GetWanCfg(ICompletionListener l) {
        router(1802, l);
    }

    @Override
    public void SetWanCfg(Wan.WanCfg cfg, ICompletionListener l) {
        router(1803, cfg, l);
    }

    @Override
    public void GetWanDiag(ICompletionListener l) {
        router(1804, l);
    }

    @Override
    public void GetTrafficInfo(ICompletionListener l) {
        router(1808, l);
    }

    @Override
    public void GetWlanCfg(ICompletionListener l) {
        router(1901, l);
    }

    @Override
    public void SetWlanCfg(Wlan.WlanCfgAll cfg, ICompletionListener l) {
        router(1902, cfg, l);
    }

    @Override
    public void GetHostList(ICompletionListener l) {
        // 2000 becomes (20 << 8) | 0 = 0x1400.
        router(2000, l);
    }

    @Override
    public void GetRemarklist(ICompletionListener l) {
        router(2002, l);
    }

    @Override
    public void GetMacfilter(ICompletionListener l) {
        router(2100, l);
    }

    @Override
    public void GetFmlyGrp(ICompletionListener l) {
        router(2200, l);
    }

    @Override
    public void SetFmlyGrp(Family.familyGroup group, ICompletionListener l) {
        router(2201, group, l);
    }

    @Override
    public void GetUsrGrp(ICompletionListener l) {
        router(2202, l);
    }

    @Override
    public void SetUsrGrp(Family.UserGroup group, ICompletionListener l) {
        router(2203, group, l);
    }

    @Override
    public void GetPortFwdCfg(ICompletionListener l) {
        router(2302, l);
    }

    @Override
    public void SetPortFwdCfg(Advance.PortFwdList list, ICompletionListener l) {
        router(2303, list, l);
    }

    @Override
    public void GetHighDeviceConfig(ICompletionListener l) {
        router(2315, l);
    }

    @Override
    public void GetDaylightConfig(ICompletionListener l) {
        router(2321, l);
    }

    @Override
    public void SetDaylightConfig(Advance.DaylightSaving saving, ICompletionListener l) {
        router(2322, saving, l);
    }

    @Override
    public void cloudRouterList(AuthMode mode, Object[] args, ICompletionListener l) {
        // Sends an empty JSON object once the session is authenticated in mode.
        cloud(mode, CMD_ROUTER_LIST, new JsonObject(), l);
    }

    @Override
    public void cloudAppNewVerQ(AuthMode mode, ICompletionListener l) {
        // Reports the app's version name and a fixed os value of Android.
        cloud(mode, CMD_APP_NEW_VER, json("ver", Utils.getPackageVersionName(), "os", "Android"), l);
    }

    @Override
    public void pushRegister(AuthMode mode, String user, String token, String os, String languageAndLocation, String flag, ICompletionListener l) {
        // All five values are strings; a null one becomes a JSON null member of the body.
        cloud(mode, CMD_PUSH_REGISTER, json("user", user, "token", token, "os", os, "lang", languageAndLocation, "flag", flag), l);
    }

    @Override
    public void pushUnRegister(AuthMode mode, String user, String token, String os, String languageAndLocation, ICompletionListener l) {
        cloud(mode, CMD_PUSH_UNREGISTER, json("user", user, "token", token, "os", os, "lang", languageAndLocation), l);
    }

    @Override
    public void requestNotification(ICompletionListener l) {
        // Authenticates with the cloud account mode whatever the caller passes elsewhere.
        cloud(AuthMode.CLOUD_ACCOUNT_AUTH, CMD_NOTIFICATION, new JsonObject(), l);
    }

    @Override
    public void cloudVaEmailReq(String email, String password, int type, String info, ICompletionListener l) {
        JsonObject body = json("email", email, "password", password, "info", info);
        // type is added as a JSON number because json() only takes strings.
        body.addProperty("type", type);
        cloud(AuthMode.VERSION_AUTH, CMD_VA_EMAIL, body, l);
    }

    @Override
    public void cloudPartyLogin(String platform, JSONObject info, ICompletionListener l) {
        // info goes in as its string form, not as a nested object; String.valueOf turns a null
        // info into the text null.
        cloud(AuthMode.VERSION_AUTH, CMD_PARTY_LOGIN, json("platform", platform, "info", String.valueOf(info)), l);
    }

    @Override
    public void cloudDevRename(String sn, String mesh, String name, ICompletionListener l) {
        cloud(AuthMode.CLOUD_ACCOUNT_AUTH, CMD_DEV_RENAME, json("sn", sn, "mesh", mesh, "name", name), l);
    }

    @Override
    public void cloudSnListDelQ(String[] meshes, String[] sns, ICompletionListener l) {
        JsonObject body = new JsonObject();
        // Both lists become JSON arrays of strings; neither may be null.
        body.add("sn", array(sns));
        body.add("mesh", array(meshes));
        cloud(AuthMode.CLOUD_ACCOUNT_AUTH, CMD_SN_LIST_DEL, body, l);
    }

    /** The devices server checks the account (as in the cloud authentication) before it relays. */
    private JsonObject bindBody(String sn, String mesh) {
        // Reads the stored user name and password on each call, so a bind uses whatever account
        // NetWorkUtils holds at that moment.
        String user = NetWorkUtils.getInstence().getUserName();
        String pwd = NetWorkUtils.getInstence().getPassWord();
        user = user == null ? "" : user;
        // The password is passed through Utils.encryptAccountPassword with the user rather than
        // sent as stored; null user and password are made empty first.
        return json("user", user, "password", Utils.encryptAccountPassword(user, pwd == null ? "" : pwd),
                "sn", sn, "mesh", mesh);
    }

    @Override
    public void cloudBindRouteQ(String sn, ICompletionListener l) {
        // Goes straight to queue() with MSG_DEVICES and no doAuth; mesh is null here, so the
        // body's mesh member is a JSON null.
        queue(MSG_DEVICES, CMD_BIND_ROUTE, bindBody(sn, null).toString().getBytes(StandardCharsets.UTF_8), l);
    }

    @Override
    public void cloudBindMeshRouteQ(String mesh, String sn, ICompletionListener l) {
        // The devices server manager keeps this request and resends it, with id 0, whenever it
        // opens a new connection.
        queue(MSG_DEVICES, CMD_BIND_MESH_ROUTE, bindBody(sn, mesh).toString().getBytes(StandardCharsets.UTF_8), l);
    }
}
