/*
 * Keeps the high-density device configuration message unchanged; the final field is assigned only
 * in the constructor, and the getter returns that same message object.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;

/** 2315: the high-density device mode. */
public class Protocal2315Parser extends BaseProtoBufParser {
    private final Advance.HighDeviceConfig value;

    public Protocal2315Parser(Advance.HighDeviceConfig value) {
        this.value = value;
    }

    public Advance.HighDeviceConfig getHighDeviceConfig() {
        return value;
    }
}
