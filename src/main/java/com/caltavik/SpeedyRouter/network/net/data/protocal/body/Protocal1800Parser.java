/*
 * Wraps each WAN port entry of the status message in a WanPortStatus, in message order, and
 * exposes the resulting list. Each WanPortStatus reads its DNS values from the stored port message
 * on every call.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 1800: the state of each WAN port. */
public class Protocal1800Parser extends BaseProtoBufParser {
    private final List<WanPortStatus> wan = new ArrayList<>();

    public Protocal1800Parser(Wan.WanStatus status) {
        for (Wan.WanPortStat s : status.getWanList()) {
            wan.add(new WanPortStatus(s));
        }
    }

    public List<WanPortStatus> getWan() {
        // Returns the internal list itself, not a copy, so a caller's additions or removals change
        // what this parser holds.
        return wan;
    }

    public static class WanPortStatus implements Serializable {
        private final Wan.WanPortStat stat;

        public WanPortStatus(Wan.WanPortStat stat) {
            this.stat = stat;
        }

        public String getDns1() {
            return stat.getDns1();
        }

        public String getDns2() {
            return stat.getDns2();
        }
    }
}
