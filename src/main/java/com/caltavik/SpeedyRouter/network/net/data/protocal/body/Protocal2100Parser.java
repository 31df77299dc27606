/*
 * Holds the MAC filter lists message unchanged; the final field is set once in the constructor,
 * and the getter returns that same instance.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Macfilter;

/** 2100: the MAC filter rules. */
public class Protocal2100Parser extends BaseProtoBufParser {
    private final Macfilter.mf_lists value;

    public Protocal2100Parser(Macfilter.mf_lists value) {
        this.value = value;
    }

    public Macfilter.mf_lists getMf_lists() {
        return value;
    }
}
