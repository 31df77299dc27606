/*
 * Holds the WAN rate message unchanged; the final field is assigned only in the constructor, and
 * the getter hands back that same object.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;

/** 1808: the traffic rate of each WAN port. */
public class Protocal1808Parser extends BaseProtoBufParser {
    private final Wan.WanRate value;

    public Protocal1808Parser(Wan.WanRate value) {
        this.value = value;
    }

    public Wan.WanRate getWanRate() {
        return value;
    }
}
