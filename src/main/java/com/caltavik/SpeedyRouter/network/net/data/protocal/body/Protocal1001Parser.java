/*
 * Converts the hosts message into OlHostDev objects through OlHostDev.from, the same conversion
 * that Protocal1000Parser applies to its hosts message.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;

import java.util.ArrayList;

/** 1001: every device the router knows, online or not. */
public class Protocal1001Parser extends BaseProtoBufParser {
    public ArrayList<OlHostDev> allBaseInfoHosts = new ArrayList<>();

    public Protocal1001Parser(UcMSys.proto_hosts hosts) {
        allBaseInfoHosts = OlHostDev.from(hosts);
    }
}
