/*
 * Holds the 2.4 GHz channel state exactly as the int it is given.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 0505: the 2.4 GHz channel state. */
public class Protocal0505Parser extends BaseProtoBufParser {
    public int chan_2g_sta;

    public Protocal0505Parser(int chan_2g_sta) {
        this.chan_2g_sta = chan_2g_sta;
    }
}
