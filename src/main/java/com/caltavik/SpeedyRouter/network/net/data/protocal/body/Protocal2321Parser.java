/*
 * Keeps the daylight saving message as received; the final field is set once in the constructor,
 * and the getter returns that same instance, uncopied.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;

/** 2321: the time zone and daylight saving. */
public class Protocal2321Parser extends BaseProtoBufParser {
    private final Advance.DaylightSaving value;

    public Protocal2321Parser(Advance.DaylightSaving value) {
        this.value = value;
    }

    public Advance.DaylightSaving getDaylightSaving() {
        return value;
    }
}
