/*
 * Holds the WAN configuration message unchanged and returns that same instance from its getter;
 * the final field is set once, in the constructor.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;

/** 1802: the WAN configuration. */
public class Protocal1802Parser extends BaseProtoBufParser {
    private final Wan.WanCfg value;

    public Protocal1802Parser(Wan.WanCfg value) {
        this.value = value;
    }

    public Wan.WanCfg getWanCfg() {
        return value;
    }
}
