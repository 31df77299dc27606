/*
 * Keeps the mesh Wi-Fi configuration message as received; the final field is set once, and the
 * getter returns that same instance without any copy.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;

/** 1901: the Wi-Fi of the mesh system. */
public class Protocal1901Parser extends BaseProtoBufParser {
    private final Wlan.WlanCfgAll value;

    public Protocal1901Parser(Wlan.WlanCfgAll value) {
        this.value = value;
    }

    public Wlan.WlanCfgAll getWlanCfgAll() {
        return value;
    }
}
