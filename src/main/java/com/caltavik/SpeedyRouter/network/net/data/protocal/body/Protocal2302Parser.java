/*
 * Keeps the port forwarding list message as received; the final field is set once in the
 * constructor, and the getter returns the same instance.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;

/** 2302: the port forwarding rules. */
public class Protocal2302Parser extends BaseProtoBufParser {
    private final Advance.PortFwdList value;

    public Protocal2302Parser(Advance.PortFwdList value) {
        this.value = value;
    }

    public Advance.PortFwdList getPortFwdList() {
        return value;
    }
}
