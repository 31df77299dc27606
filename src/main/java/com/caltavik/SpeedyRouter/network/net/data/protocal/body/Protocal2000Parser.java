/*
 * Keeps the mesh host list message unchanged; the final field is set only by the constructor, and
 * the getter returns that same message object.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;

/** 2000: the devices of the mesh system. */
public class Protocal2000Parser extends BaseProtoBufParser {
    private final Onhosts.hostList value;

    public Protocal2000Parser(Onhosts.hostList value) {
        this.value = value;
    }

    public Onhosts.hostList getHostLists() {
        return value;
    }
}
