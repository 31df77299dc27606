package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;

/** 0601: the connection state and address of each WAN port. */
public class Protocal0601Parser extends BaseProtoBufParser {
    private final UcMSys.proto_wan_states states;

    public Protocal0601Parser(UcMSys.proto_wan_states states) {
        this.states = states;
    }

    public int getWanCount() {
        return states.getWanCount();
    }

    /** sta: connection state, err: error code of port i. */
    public UcMSys.proto_wan_state getWanState(int i) {
        return states.getWan(i);
    }

    public String getWanIp(int i) {
        return states.getWan(i).getIp();
    }
}
