// Part of the router stand-in (the router is a device): everything the router holds, in memory. Tests
// read and change it directly (e.g. state.password, state.get(501)).
package com.caltavik.stubs.router;

import com.caltavik.SpeedyRouter.network.net.data.protocal.ProtocolHeader;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RouterState {

    /** A mesh system (mesh id, module 15 sub 1) rather than a classic router. */
    public boolean mesh;
    public String sn = "SN1000000001";
    public String meshId = "";
    public String model = "R10";
    public String firm = "V1.0.0";
    /** The firmware that an upgrade (0325 / 0389) installs. */
    public String newFirm = "V1.1.0";
    /** The login password of user "admin"; "" = none set. */
    public String password = "admin123";
    /** dev_mode 1 = AP mode; wifi_mode other than 0 = a bridge mode. */
    public int devMode, wifiMode;
    /** The cloud account that manages the router ("" = none); a mesh system then logs in with its md5. */
    public String cloudAccount = "";
    /** The header version of the router's frames: a newer one than ProtocolHeader.VERSION is a firmware that needs a newer app. */
    public int frameVersion = ProtocolHeader.VERSION;
    /** 0 while the router's setup guide is not done. */
    public int guideDone = 1;
    public int reboots;
    public int resets;

    /** The folder whose sub-folders are the USB devices (RouterUsbApi); null = no USB storage. */
    public File usbFolder;
    public final Set<String> usbEjected = ConcurrentHashMap.newKeySet();
    public final Set<String> usbSessions = ConcurrentHashMap.newKeySet();

    /** The answer of each get command (decimal MMSS), which its set command changes. */
    private final Map<Integer, Message> store = new ConcurrentHashMap<>();

    public static RouterState classic() {
        RouterState s = new RouterState();
        RouterCommands.defaults(s);
        return s;
    }

    public static RouterState mesh() {
        RouterState s = new RouterState();
        s.mesh = true;
        s.sn = "SN2000000001";
        s.meshId = "MESH2000000001";
        s.model = "MW5";
        RouterCommands.defaults(s);
        return s;
    }

    /** Makes it a router with one Wi-Fi band (2.4G): its Wi-Fi (0501, mesh 1901) and guest (0503) lists keep their first entry. */
    public RouterState oneBand() {
        put(501, this.<UcMWifi.proto_wifi_basic>get(501).toBuilder().removeWifiDetail(1).build());
        put(503, this.<UcMWifi.proto_guest_info>get(503).toBuilder().removeGuestDetail(1).build());
        put(1901, this.<Wlan.WlanCfgAll>get(1901).toBuilder().removeWlan(1).clearDoubleBandBlend().build());
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Message> T get(int cmd) {
        return (T) store.get(cmd);
    }

    public void put(int cmd, Message value) {
        store.put(cmd, value);
    }

    /** A set: each field that the request carries replaces the stored one (lists whole), the rest stays. */
    public void update(int cmd, Message request) {
        Message.Builder b = store.get(cmd).toBuilder();
        for (Map.Entry<Descriptors.FieldDescriptor, Object> f : request.getAllFields().entrySet()) {
            b.setField(f.getKey(), f.getValue());
        }
        store.put(cmd, b.build());
    }
}
