/*
 * Converts the hosts message into OlHostDev objects through OlHostDev.from. The no-argument
 * constructor leaves an empty list rather than null.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;

import java.util.ArrayList;

/** 1000: the devices connected now. */
public class Protocal1000Parser extends BaseProtoBufParser {
    public ArrayList<OlHostDev> olHostDevArray = new ArrayList<>();

    public Protocal1000Parser() {
    }

    public Protocal1000Parser(UcMSys.proto_hosts hosts) {
        olHostDevArray = OlHostDev.from(hosts);
    }
}
