/*
 * Keeps the device remark list message as received; the final field is assigned once in the
 * constructor, and the getter returns that same instance uncopied.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;

/** 2002: the remarks given to devices. */
public class Protocal2002Parser extends BaseProtoBufParser {
    private final Onhosts.DeviceMarkList value;

    public Protocal2002Parser(Onhosts.DeviceMarkList value) {
        this.value = value;
    }

    public Onhosts.DeviceMarkList getDeviceMarkList() {
        return value;
    }
}
