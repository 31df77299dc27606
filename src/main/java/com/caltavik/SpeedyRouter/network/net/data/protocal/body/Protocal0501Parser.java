/*
 * Turns the Wi-Fi basic message into a WifiDetail array, one entry per detail in message order,
 * plus a list of the offered security option strings. The no-argument constructor gives an empty
 * array and an empty list instead of nulls.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;

import java.util.ArrayList;

/** 0501: the main Wi-Fi of each band (2.4 GHz first) and the security modes the router offers. */
public class Protocal0501Parser extends BaseProtoBufParser {
    public WifiDetail[] wifiDetail = new WifiDetail[0];
    public ArrayList<String> secOptions = new ArrayList<>();

    public Protocal0501Parser() {
    }

    public Protocal0501Parser(UcMWifi.proto_wifi_basic basic) {
        wifiDetail = new WifiDetail[basic.getWifiDetailCount()];
        for (int i = 0; i < wifiDetail.length; i++) {
            wifiDetail[i] = new WifiDetail(basic.getWifiDetail(i));
        }
        // The list is copied into a new ArrayList because a protobuf repeated-field list cannot be
        // modified, and callers get a list they can change.
        secOptions = new ArrayList<>(basic.getSecOptionsList());
    }

    public static class WifiDetail {
        public String ssid;
        public String passwd;
        public int sside_hide;
        public String sec;
        public int enable;
        public String prefix;

        /**
         * The constructor is package-private, so only code in this package builds a WifiDetail,
         * each from one detail message.
         */
        WifiDetail(UcMWifi.proto_wifi_detail d) {
            ssid = d.getSsid();
            passwd = d.getPasswd();
            sside_hide = d.getSsidHide();
            sec = d.getSec();
            enable = d.getEnable();
            prefix = d.getPrefix();
        }
    }
}
