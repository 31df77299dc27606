package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 0806: whether the router's cloud management is on. */
public class Protocal0806Parser extends BaseProtoBufParser {
    public int cloud_enable;

    public Protocal0806Parser(int cloud_enable) {
        this.cloud_enable = cloud_enable;
    }
}
