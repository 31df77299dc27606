package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 0402: whether the router's login password is empty (1). */
public class Protocal0402Parser extends BaseProtoBufParser {
    public int is_none;

    public Protocal0402Parser(int is_none) {
        this.is_none = is_none;
    }
}
