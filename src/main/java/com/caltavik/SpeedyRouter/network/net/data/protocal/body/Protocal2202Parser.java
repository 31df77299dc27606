/*
 * Holds the user group message unchanged; the final field is assigned once in the constructor, and
 * the getter returns that same instance.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;

/** 2202: the devices of the family groups. */
public class Protocal2202Parser extends BaseProtoBufParser {
    private final Family.UserGroup value;

    public Protocal2202Parser(Family.UserGroup value) {
        this.value = value;
    }

    public Family.UserGroup getUserGroup() {
        return value;
    }
}
