/*
 * Holds one device (host) seen by a router, including its parental-control settings. from converts
 * a protobuf host list into these objects, and the sort order puts online devices first.
 * getHostDeviceName supplies a display name that falls back to the MAC address.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import android.text.TextUtils;

import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One device (host) of a classic router, with its parental-control settings. Online devices sort
 * first.
 */
public class OlHostDev implements Serializable, Comparable<OlHostDev> {
    public int type;
    public String mac;
    public String name;
    public String ip;
    public int online;
    public int access_type;
    public int device_type;
    public int online_time;
    public String host_alias;
    public int pc_flag;
    public String days;
    public String time_desc;
    public int restricted;
    public String urls;
    public int url_limit_type;

    /**
     * from passes 0 as the type.
     */
    public OlHostDev(int type) {
        this.type = type;
    }

    /**
     * Only the seven link fields are copied. The parental-control fields stay null or 0, and the
     * list keeps the order of the protobuf hosts.
     */
    static ArrayList<OlHostDev> from(UcMSys.proto_hosts hosts) {
        ArrayList<OlHostDev> list = new ArrayList<>();
        for (UcMSys.proto_host h : hosts.getHostList()) {
            OlHostDev dev = new OlHostDev(0);
            dev.mac = h.getMac();
            dev.name = h.getName();
            dev.ip = h.getIp();
            dev.online = h.getOnline();
            dev.access_type = h.getAccessType();
            dev.device_type = h.getDeviceType();
            dev.online_time = h.getOnlineTime();
            list.add(dev);
        }
        return list;
    }

    public String getMac() {
        return mac;
    }

    /** The name, or the MAC address when the device has none. */
    public String getHostDeviceName() {
        // TextUtils.isEmpty treats both null and "" as empty, so an unnamed device shows its MAC
        // address.
        return TextUtils.isEmpty(name) ? mac : name;
    }

    public int getDevice_type() {
        return device_type;
    }

    public CmdRouterListAResult.DevInfo.OnlineState getState() {
        // Only the value 1 counts as online; 0 or any other value gives OFFLINE.
        return online == 1 ? CmdRouterListAResult.DevInfo.OnlineState.ONLINE
                : CmdRouterListAResult.DevInfo.OnlineState.OFFLINE;
    }

    @Override
    public int compareTo(OlHostDev o) {
        // Sorts by online in descending order: a.online 1 and b.online 0 give Integer.compare(0,
        // 1) = -1, so a sorts first. Devices with equal values compare as 0.
        return Integer.compare(o.online, online);
    }
}
