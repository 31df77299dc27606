/*
 * Holds the 2.4 GHz transmit power as the int it is given, with no conversion.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 0507: the 2.4 GHz transmit power. */
public class Protocal0507Parser extends BaseProtoBufParser {
    public int chan_2g_power;

    public Protocal0507Parser(int chan_2g_power) {
        this.chan_2g_power = chan_2g_power;
    }
}
