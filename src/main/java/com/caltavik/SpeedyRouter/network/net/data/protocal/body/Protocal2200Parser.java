/*
 * Holds the family group message as received; the final field is set once by the constructor, and
 * the getter returns that same object.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;

/** 2200: the family groups. */
public class Protocal2200Parser extends BaseProtoBufParser {
    private final Family.familyGroup value;

    public Protocal2200Parser(Family.familyGroup value) {
        this.value = value;
    }

    public Family.familyGroup getFamilyGroup() {
        return value;
    }
}
