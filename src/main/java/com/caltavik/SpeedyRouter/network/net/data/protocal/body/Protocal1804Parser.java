/*
 * Holds the WAN diagnosis message as received; the final field is set once in the constructor, and
 * the getter returns that same instance.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;

/** 1804: the WAN diagnosis. */
public class Protocal1804Parser extends BaseProtoBufParser {
    private final Wan.nWanDiag value;

    public Protocal1804Parser(Wan.nWanDiag value) {
        this.value = value;
    }

    public Wan.nWanDiag getnWanDiag() {
        return value;
    }
}
