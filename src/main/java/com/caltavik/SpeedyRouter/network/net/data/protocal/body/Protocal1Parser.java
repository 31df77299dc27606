package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import java.io.Serializable;

/**
 * A router's device information as the cloud reports it; WifiInfo is the value of the "wifi" and
 * "wifi-5g" features of the cloud router list.
 */
public class Protocal1Parser extends BaseProtoBufParser implements Serializable {
    public int api_level;
    public String vendor;
    public String product_name;
    public String fw_version;

    public static class WifiInfo implements Serializable {
        public String ssid;

        public WifiInfo(String ssid) {
            this.ssid = ssid;
        }
    }
}
