package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;

/** 0510: how long the SSID stays hidden, and the time left. */
public class Protocal0510Parser extends BaseProtoBufParser {
    public UcMWifi.proto_ssid_hide_info info;

    public Protocal0510Parser(UcMWifi.proto_ssid_hide_info info) {
        this.info = info;
    }
}
