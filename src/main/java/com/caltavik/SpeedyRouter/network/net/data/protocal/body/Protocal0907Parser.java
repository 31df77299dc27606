/*
 * Wraps the global MAC filter message and reads back only its mode.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMRubNet;

/** 0907: the global MAC filter mode (1: the blacklist applies). */
public class Protocal0907Parser extends BaseProtoBufParser {
    private final UcMRubNet.globel_mac_filter filter;

    public Protocal0907Parser(UcMRubNet.globel_mac_filter filter) {
        this.filter = filter;
    }

    /**
     * Reads the mode straight from the stored message on each call; nothing is copied or cached.
     */
    public int getMacMode() {
        return filter.getMode();
    }
}
