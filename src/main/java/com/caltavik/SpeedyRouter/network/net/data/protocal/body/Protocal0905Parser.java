/*
 * Builds a map from MAC to OlHostDev out of the blacklist message, keeping each entry's MAC and
 * name; the no-argument constructor leaves the map empty.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMRubNet;

import java.util.HashMap;

/** 0905: the blacklist, by MAC address. */
public class Protocal0905Parser extends BaseProtoBufParser {
    public HashMap<String, OlHostDev> blackListHash = new HashMap<>();

    public Protocal0905Parser() {
    }

    public Protocal0905Parser(UcMRubNet.rub_net_list list) {
        for (UcMRubNet.rub_net_dev d : list.getDevList()) {
            OlHostDev dev = new OlHostDev(0);
            dev.mac = d.getMac();
            dev.host_alias = d.getName();
            // put replaces the value for a key that is already present, so when a MAC repeats, the
            // later entry wins.
            blackListHash.put(d.getMac(), dev);
        }
    }
}
