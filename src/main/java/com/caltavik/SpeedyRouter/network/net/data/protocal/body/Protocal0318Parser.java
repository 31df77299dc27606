package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 0318: the cloud account bound to the router ("" when none). */
public class Protocal0318Parser extends BaseProtoBufParser {
    public String account = "";

    public Protocal0318Parser(String account) {
        this.account = account;
    }
}
