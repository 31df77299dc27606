// Part of the router stand-in (the router is a device): its default state and the answer to each command
// of the app's IRequestService (bodies as src/main/proto gives them): a get returns the stored
// message, a set changes it.
package com.caltavik.stubs.router;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Macfilter;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMHandQos;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlHost;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlUpgrade;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMParentControl;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMRubNet;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;
import com.caltavik.SpeedyRouter.network.net.socket.RequestManager;
import com.caltavik.SpeedyRouter.util.Utils;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.caltavik.stubs.router.RouterStandIn.FAILED;
import static com.caltavik.stubs.router.RouterStandIn.fail;
import static com.caltavik.stubs.router.RouterStandIn.ok;

final class RouterCommands {

    private RouterCommands() {
    }

    static final String PC_MAC = "AA:BB:CC:00:00:01";
    static final String PHONE_MAC = "AA:BB:CC:00:00:02";

    /** The state a new router starts with (and a reset returns to). */
    static void defaults(RouterState s) {
        String ssid = s.mesh ? "Mesh-Home" : "Home-WiFi";
        s.put(501, UcMWifi.proto_wifi_basic.newBuilder()
                .addWifiDetail(wifi(UcMWifi.WIFI_TYPE.WIFI_2G, ssid, "wifi12345"))
                .addWifiDetail(wifi(UcMWifi.WIFI_TYPE.WIFI_5G, ssid + "-5G", "wifi12345"))
                .addSecOptions("none").addSecOptions("wpapsk").addSecOptions("wpa2psk").build());
        s.put(503, UcMWifi.proto_guest_info.newBuilder()
                .addGuestDetail(wifi(UcMWifi.WIFI_TYPE.WIFI_2G, ssid + "-Guest", "").toBuilder().setEnable(0).build())
                .addGuestDetail(wifi(UcMWifi.WIFI_TYPE.WIFI_5G, ssid + "-Guest-5G", "").toBuilder().setEnable(0).build())
                // rates in 1/128 Mbit/s (8, 16, 20 Mbit/s), open times in minutes, as the app shows them
                .setLimitRate(0).setLimitTime(0).addRateOptions(0).addRateOptions(1024).addRateOptions(2048).addRateOptions(2560)
                .addTimeOptions(0).addTimeOptions(120).addTimeOptions(240).addTimeOptions(480).setMaxLimit(2560).build());
        s.put(505, UcMWifi.proto_wifi_channel.newBuilder().setChan2GSta(13).build());
        s.put(507, UcMWifi.proto_wifi_power.newBuilder().setChan2GPower(1).build());
        s.put(510, UcMWifi.proto_ssid_hide_info.newBuilder().setTotalTime(0).setRemainTime(0).build());
        s.put(318, UcMSys.proto_account.newBuilder().setAccount(s.cloudAccount).build());
        s.put(324, UcMSys.proto_upgrade_info.newBuilder().setNewFwVer(s.newFirm).addDescription("Faster Wi-Fi")
                .setDownProgress(0).build());
        s.put(601, UcMSys.proto_wan_states.newBuilder()
                .addWan(UcMSys.proto_wan_state.newBuilder().setSta(2).setErr(0).setIp("10.0.0.2")).build());
        s.put(602, UcMSys.proto_wan_rate.newBuilder().setUpRate(120).setDownRate(860).build());
        s.put(806, value(1));
        s.put(905, UcMRubNet.rub_net_list.getDefaultInstance());
        s.put(909, UcMRubNet.rub_net_list.getDefaultInstance());
        s.put(907, UcMRubNet.globel_mac_filter.newBuilder().setMode(0).build());
        s.put(1001, UcMSys.proto_hosts.newBuilder()
                .addHost(host(PC_MAC, "Office-PC", "192.168.5.10", 1, 0))
                .addHost(host(PHONE_MAC, "Phone", "192.168.5.11", 1, 1))
                .addHost(host("AA:BB:CC:00:00:03", "Tablet", "192.168.5.12", 0, 1)).build());
        s.put(1100, UcMHandQos.hand_qos_list.getDefaultInstance());
        s.put(1103, value(0));
        s.put(1200, UcMParentControl.parent_control_list.getDefaultInstance());
        s.put(1302, UcMSys.proto_auto_safe.newBuilder().addState(1).addState(1).build());
        s.put(1700, Node.MeshNodeList.newBuilder().addNode(Node.MxpInfo.newBuilder().setSerialNum(s.sn)
                .setMode(s.model).setRole(1).setStatus(1).setLocation("Living room").setFwversion(s.firm)).build());
        s.put(1800, Wan.WanStatus.newBuilder().addWan(Wan.WanPortStat.newBuilder().setIdx(0).setMode(0)
                .setStatus(Wan.MESH_CONN_STA.CONNECTED).setIpaddr("10.0.0.2").setDns1("10.0.0.1").setDns2("10.0.0.3")).build());
        s.put(1802, Wan.WanCfg.newBuilder().addWan(Wan.WanPortCfg.newBuilder().setIdx(0).setMode(0)
                .setDhcp(Wan.DynamicCfg.newBuilder().setDns(Wan.WanDnsCfg.newBuilder().setAutomic(true)))).build());
        s.put(1804, Wan.nWanDiag.getDefaultInstance());
        s.put(1808, Wan.WanRate.getDefaultInstance());
        s.put(1901, Wlan.WlanCfgAll.newBuilder()
                .addWlan(Wlan.WlanCfg.newBuilder().setBand(Wlan.MESH_WIFI_TYPE.MESH_WIFI_2G).setEnable(true).setSsid(ssid).setPasswd("wifi12345"))
                .addWlan(Wlan.WlanCfg.newBuilder().setBand(Wlan.MESH_WIFI_TYPE.MESH_WIFI_5G).setEnable(true).setSsid(ssid).setPasswd("wifi12345"))
                .setDoubleBandBlend(true).build());
        s.put(2000, Onhosts.hostList.newBuilder()
                .addHosts(Onhosts.hostInfo.newBuilder().setEthaddr(PC_MAC).setName("Office-PC").setIpaddr("192.168.5.10").setOnline(true))
                .addHosts(Onhosts.hostInfo.newBuilder().setEthaddr(PHONE_MAC).setName("Phone").setIpaddr("192.168.5.11").setOnline(true)).build());
        s.put(2002, Onhosts.DeviceMarkList.getDefaultInstance());
        s.put(2100, Macfilter.mf_lists.getDefaultInstance());
        s.put(2200, Family.familyGroup.getDefaultInstance());
        s.put(2202, Family.UserGroup.getDefaultInstance());
        s.put(2302, Advance.PortFwdList.getDefaultInstance());
        s.put(2315, Advance.HighDeviceConfig.newBuilder().setStatus(0).build());
        s.put(2321, Advance.DaylightSaving.newBuilder().setAutoDaylight(true).setTimeZone(0).build());
    }

    static void register(final RouterStandIn r) {
        final RouterState s = r.state;
        r.onOpen(100, (body, session) -> ok(basicInfo(r)));
        r.onOpen(400, (body, session) -> {
            UcMSys.proto_login login = UcMSys.proto_login.parseFrom(body);
            return login(session, login.getUser().equals("admin") && s.password.equals(login.getPassword()));
        });
        r.onOpen(402, (body, session) -> ok(value(s.password.isEmpty() ? 1 : 0)));
        // 0 = no password, 2 = managed by the cloud account (login with its md5), 3 = the user's password.
        r.onOpen(2400, (body, session) -> ok(value(s.password.isEmpty() ? 0 : s.cloudAccount.isEmpty() ? 3 : 2)));
        r.onOpen(2401, (body, session) -> {
            UcMSys.proto_login login = UcMSys.proto_login.parseFrom(body);
            boolean byAccount = !s.cloudAccount.isEmpty() && login.getUser().equals(Utils.convertToMd5String(s.cloudAccount));
            return login(session, byAccount || s.password.equals(login.getPassword()));
        });

        get(r, 318);
        r.on(319, (body, session) -> {
            s.cloudAccount = UcMSys.proto_account.parseFrom(body).getAccount();
            s.put(318, UcMSys.proto_account.newBuilder().setAccount(s.cloudAccount).build());
            return ok(null);
        });
        r.on(320, (body, session) -> {
            s.reboots++;
            return ok(null);
        });
        r.on(321, (body, session) -> {
            s.resets++;
            defaults(s);
            return ok(null);
        });
        get(r, 324);
        r.on(325, (body, session) -> upgrade(s));
        r.on(388, (body, session) -> {
            UcMOlUpgrade.version_info_list.Builder list = UcMOlUpgrade.version_info_list.newBuilder();
            for (UcMOlUpgrade.fw_mesh_device_info_t dev : UcMOlUpgrade.fw_mesh_device_info_list.parseFrom(body).getDevList()) {
                list.addInfo(UcMOlUpgrade.version_info_t.newBuilder().setSn(dev.getSn()).setNewestFwVer(s.newFirm)
                        .setUpdateDate("2026-12-01").addAllDescInfo(java.util.Collections.nCopies(6, // zh, en, tw, uk, ru, de
                                UcMOlUpgrade.description_info.newBuilder().addDescription("Faster Wi-Fi").build())));
            }
            return ok(list.build());
        });
        r.on(389, (body, session) -> upgrade(s));

        getSet(r, 501, 500);
        getSet(r, 503, 502);
        get(r, 505);
        r.on(506, (body, session) -> {
            s.put(505, UcMWifi.proto_wifi_channel.newBuilder().setChan2GSta(20).build());
            return ok(null);
        });
        get(r, 507);
        r.on(508, (body, session) -> {
            s.put(507, UcMWifi.proto_wifi_power.newBuilder().setChan2GPower(UcMSys.proto_int_value.parseFrom(body).getValue()).build());
            return ok(null);
        });
        getSet(r, 510, 509);
        get(r, 601);
        get(r, 602);
        getSet(r, 806, 807);

        r.on(902, (body, session) -> {
            UcMRubNet.rub_net_access_user user = UcMRubNet.rub_net_access_user.parseFrom(body);
            int opt = user.getOpt().getNumber();
            int list = opt < 2 ? 905 : 909;
            UcMRubNet.rub_net_list.Builder b = UcMRubNet.rub_net_list.newBuilder();
            for (UcMRubNet.rub_net_dev dev : s.<UcMRubNet.rub_net_list>get(list).getDevList()) {
                if (!dev.getMac().equalsIgnoreCase(user.getMac())) {
                    b.addDev(dev);
                }
            }
            if (opt % 2 == 0) {
                b.addDev(UcMRubNet.rub_net_dev.newBuilder().setMac(user.getMac()).setName(hostName(s, user.getMac())));
            }
            s.put(list, b.build());
            return ok(null);
        });
        get(r, 905);
        get(r, 909);
        getSet(r, 907, 908);

        r.on(1000, (body, session) -> {
            UcMSys.proto_hosts.Builder online = UcMSys.proto_hosts.newBuilder();
            for (UcMSys.proto_host h : s.<UcMSys.proto_hosts>get(1001).getHostList()) {
                if (h.getOnline() == 1) {
                    online.addHost(h);
                }
            }
            return ok(online.build());
        });
        get(r, 1001);
        r.on(1002, (body, session) -> {
            UcMOlHost.dev_type_set set = UcMOlHost.dev_type_set.parseFrom(body);
            return changeHost(s, set.getMac(), UcMSys.proto_host.newBuilder().setDeviceType(set.getDevType()).build());
        });
        r.on(1003, (body, session) -> {
            UcMOlHost.host_alias_set set = UcMOlHost.host_alias_set.parseFrom(body);
            return changeHost(s, set.getMac(), UcMSys.proto_host.newBuilder().setName(set.getAlias()).build());
        });

        r.on(1100, (body, session) -> {
            String mac = UcMHandQos.hand_qos_get.parseFrom(body).getMac();
            UcMHandQos.hand_qos_list.Builder b = UcMHandQos.hand_qos_list.newBuilder();
            for (UcMHandQos.hand_qos_rule rule : s.<UcMHandQos.hand_qos_list>get(1100).getRuleList()) {
                if (mac.isEmpty() || rule.getMac().equalsIgnoreCase(mac)) {
                    b.addRule(rule);
                }
            }
            return ok(b.build());
        });
        r.on(1101, (body, session) -> {
            UcMHandQos.hand_qos_set set = UcMHandQos.hand_qos_set.parseFrom(body);
            s.put(1100, rules(s.get(1100), set.getRule(), set.getOpt() == UcMHandQos.hand_qos_set_param_opt.HAND_QOS_OPT_SET_ADD));
            return ok(null);
        });
        r.on(1103, (body, session) -> {
            s.put(1103, UcMSys.proto_int_value.parseFrom(body));
            return ok(null);
        });
        r.on(1200, (body, session) -> {
            UcMParentControl.parent_control_get get = UcMParentControl.parent_control_get.parseFrom(body);
            boolean all = get.getOpt() == UcMParentControl.parent_control_get_param_opt.PARENT_CONTROL_OPT_GET_ALL;
            UcMParentControl.parent_control_list.Builder b = UcMParentControl.parent_control_list.newBuilder();
            for (UcMParentControl.parent_control_rule rule : s.<UcMParentControl.parent_control_list>get(1200).getRuleList()) {
                if (all || rule.getMac().equalsIgnoreCase(get.getMac())) {
                    b.addRule(rule);
                }
            }
            return ok(b.build());
        });
        r.on(1201, (body, session) -> {
            UcMParentControl.parent_control_set set = UcMParentControl.parent_control_set.parseFrom(body);
            s.put(1200, rules(s.get(1200), set.getRule(), set.getOpt() == UcMParentControl.parent_control_set_param_opt.PARENT_CONTROL_OPT_SET_ADD));
            return ok(null);
        });
        r.on(1300, (body, session) -> ok(safeCheck(s)));
        get(r, 1302);

        get(r, 1700);
        r.on(1701, (body, session) -> nodes(s, Node.MxpManageList.parseFrom(body), true));
        r.on(1702, (body, session) -> nodes(s, Node.MxpManageList.parseFrom(body), false));
        r.on(1705, (body, session) -> ok(null));
        get(r, 1800);
        getSet(r, 1802, 1803);
        get(r, 1804);
        get(r, 1808);
        getSet(r, 1901, 1902);
        get(r, 2000);
        get(r, 2002);
        get(r, 2100);
        // The app sends these lists whole, so a set replaces them (an empty list clears them).
        getReplace(r, 2200, 2201);
        getReplace(r, 2202, 2203);
        getReplace(r, 2302, 2303);
        get(r, 2315);
        getSet(r, 2321, 2322);
        // a get carries the router's clock (seconds since 1970)
        r.on(2321, (body, session) -> ok(s.<Advance.DaylightSaving>get(2321).toBuilder()
                .setSystime(System.currentTimeMillis() / 1000).build()));
        // The unlogin pages (mesh 1901, classic 0501) show the SSID that they read before the
        // login; the sets stay closed.
        r.onOpen(1901, (body, session) -> ok(s.<Message>get(1901)));
        r.onOpen(501, (body, session) -> ok(s.<Message>get(501)));
    }

    /** 0100: the router and, as its modes, every command registered here (plus 1501 for a mesh system). */
    static UcMSys.proto_sys_basic_info basicInfo(RouterStandIn r) {
        RouterState s = r.state;
        Map<Integer, List<Integer>> modules = new TreeMap<>();
        List<Integer> types = r.requestTypes();
        if (s.mesh) {
            types.add(RequestManager.requestType(1501));
        }
        for (int type : types) {
            modules.computeIfAbsent(type >> 8, k -> new ArrayList<>()).add(type & 0xff);
        }
        UcMSys.proto_sys_basic_info.Builder b = UcMSys.proto_sys_basic_info.newBuilder().setSn(s.sn)
                .setMeshId(s.meshId).setFirm(s.firm).setModel(s.model).setSoftVer(s.firm).setGuideDone(s.guideDone)
                .setDevMode(s.devMode).setWifiMode(s.wifiMode);
        for (Map.Entry<Integer, List<Integer>> m : modules.entrySet()) {
            b.addModes(UcMSys.proto_module.newBuilder().setModuleId(m.getKey()).addAllCmd(m.getValue()));
        }
        return b.build();
    }

    private static void get(RouterStandIn r, final int cmd) {
        r.on(cmd, (body, session) -> ok(r.state.<Message>get(cmd)));
    }

    private static void getSet(RouterStandIn r, final int getCmd, int setCmd) {
        get(r, getCmd);
        r.on(setCmd, (body, session) -> {
            Message stored = r.state.get(getCmd);
            r.state.update(getCmd, stored.getParserForType().parseFrom(body));
            return ok(null);
        });
    }

    private static void getReplace(RouterStandIn r, final int getCmd, int setCmd) {
        get(r, getCmd);
        r.on(setCmd, (body, session) -> {
            r.state.put(getCmd, r.state.<Message>get(getCmd).getParserForType().parseFrom(body));
            return ok(null);
        });
    }

    private static RouterStandIn.Answer login(RouterStandIn.Session session, boolean right) {
        session.loggedIn = right;
        return right ? ok(null) : fail(FAILED);
    }

    private static RouterStandIn.Answer upgrade(RouterState s) {
        s.firm = s.newFirm;
        s.put(324, s.<UcMSys.proto_upgrade_info>get(324).toBuilder().setDownProgress(100).build());
        Node.MeshNodeList.Builder nodes = s.<Node.MeshNodeList>get(1700).toBuilder();
        for (Node.MxpInfo.Builder node : nodes.getNodeBuilderList()) {
            node.setFwversion(s.firm);
        }
        s.put(1700, nodes.build());
        return ok(null);
    }

    /** 1300: the login and Wi-Fi passwords as the safety check reads them: 0 = empty, 1 = weak, 2 = strong. */
    private static UcMSys.proto_safe_check safeCheck(RouterState s) {
        UcMSys.proto_safe_check.Builder b = UcMSys.proto_safe_check.newBuilder().setAuthPwdSta(strength(s.password));
        for (UcMWifi.proto_wifi_detail wifi : s.<UcMWifi.proto_wifi_basic>get(501).getWifiDetailList()) {
            if (wifi.getType() == UcMWifi.WIFI_TYPE.WIFI_2G) {
                b.setWifi24PwdSta(strength(wifi.getPasswd()));
            } else {
                b.setWifi50PwdSta(strength(wifi.getPasswd()));
            }
        }
        return b.build();
    }

    /** Weak: shorter than 8 or with fewer than three of lower case, upper case, digits and other characters. */
    private static int strength(String password) {
        int kinds = 0;
        for (String kind : new String[]{"[a-z]", "[A-Z]", "[0-9]", "[^a-zA-Z0-9]"}) {
            kinds += password.matches(".*" + kind + ".*") ? 1 : 0;
        }
        return password.isEmpty() ? 0 : password.length() < 8 || kinds < 3 ? 1 : 2;
    }

    private static RouterStandIn.Answer changeHost(RouterState s, String mac, UcMSys.proto_host change) {
        UcMSys.proto_hosts.Builder b = s.<UcMSys.proto_hosts>get(1001).toBuilder();
        for (int i = 0; i < b.getHostCount(); i++) {
            if (b.getHost(i).getMac().equalsIgnoreCase(mac)) {
                b.setHost(i, b.getHost(i).toBuilder().mergeFrom(change));
                s.put(1001, b.build());
                return ok(null);
            }
        }
        return fail(FAILED);
    }

    private static String hostName(RouterState s, String mac) {
        for (UcMSys.proto_host h : s.<UcMSys.proto_hosts>get(1001).getHostList()) {
            if (h.getMac().equalsIgnoreCase(mac)) {
                return h.getName();
            }
        }
        return "";
    }

    /** A rule list (field "rule", keyed by "mac") with rule added or replaced, or removed. */
    private static Message rules(Message list, Message rule, boolean add) {
        com.google.protobuf.Descriptors.FieldDescriptor rules = list.getDescriptorForType().findFieldByName("rule");
        com.google.protobuf.Descriptors.FieldDescriptor mac = rule.getDescriptorForType().findFieldByName("mac");
        Message.Builder b = list.toBuilder().clearField(rules);
        for (int i = 0; i < list.getRepeatedFieldCount(rules); i++) {
            Message old = (Message) list.getRepeatedField(rules, i);
            if (!((String) old.getField(mac)).equalsIgnoreCase((String) rule.getField(mac))) {
                b.addRepeatedField(rules, old);
            }
        }
        if (add) {
            b.addRepeatedField(rules, rule);
        }
        return b.build();
    }

    private static RouterStandIn.Answer nodes(RouterState s, Node.MxpManageList manage, boolean add) {
        Node.MeshNodeList.Builder b = s.<Node.MeshNodeList>get(1700).toBuilder();
        for (Node.MxpManage m : manage.getMxpList()) {
            for (int i = b.getNodeCount() - 1; i >= 0; i--) {
                if (b.getNode(i).getSerialNum().equals(m.getSerialNum())) {
                    b.removeNode(i);
                }
            }
            if (add) {
                // role 1 = master, 2 = waiting to be added, 0 = an added node
                b.addNode(Node.MxpInfo.newBuilder().setSerialNum(m.getSerialNum()).setMode(s.model).setRole(0)
                        .setStatus(1).setFwversion(s.firm));
            }
        }
        s.put(1700, b.build());
        return ok(null);
    }

    private static UcMWifi.proto_wifi_detail wifi(UcMWifi.WIFI_TYPE type, String ssid, String passwd) {
        return UcMWifi.proto_wifi_detail.newBuilder().setType(type).setSsid(ssid).setPasswd(passwd).setSsidHide(0)
                .setSec(passwd.isEmpty() ? "none" : "wpa2psk").setEnable(1).build();
    }

    private static UcMSys.proto_host host(String mac, String name, String ip, int online, int type) {
        return UcMSys.proto_host.newBuilder().setMac(mac).setName(name).setIp(ip).setOnline(online)
                .setAccessType(type).setDeviceType(type).setOnlineTime(3600).build();
    }

    private static UcMSys.proto_int_value value(int v) {
        return UcMSys.proto_int_value.newBuilder().setValue(v).build();
    }
}
