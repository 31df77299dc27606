/*
 * Keeps the protection states from the message as a list read by position. Without a message the
 * list is empty, so every lookup reads 0.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;

import java.util.ArrayList;
import java.util.List;

/** 1302: the automatic safety protections, one state each (non-zero: on). */
public class Protocal1302Parser extends BaseProtoBufParser {
    private List<Integer> states = new ArrayList<>();

    public Protocal1302Parser() {
    }

    public Protocal1302Parser(UcMSys.proto_auto_safe s) {
        states = s.getStateList();
    }

    /**
     * An index past the end returns 0, the same as an off state; on a three-entry list, index 5
     * reads as off.
     */
    public int getAutoState(int index) {
        return index < states.size() ? states.get(index) : 0;
    }
}
