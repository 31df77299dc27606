package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 2400: the mesh router's password state (2: managed by a cloud account). */
public class Protocal2400Parser extends BaseProtoBufParser {
    public int sta;

    public Protocal2400Parser(int sta) {
        this.sta = sta;
    }
}
