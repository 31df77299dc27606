package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 0602: the router's current upload and download rate. */
public class Protocal0602Parser extends BaseProtoBufParser {
    private int upRate;
    private int downRate;

    /** Both rates set to rate (0 when the router cannot measure them). */
    public Protocal0602Parser(int rate) {
        this(rate, rate);
    }

    public Protocal0602Parser(int upRate, int downRate) {
        this.upRate = upRate;
        this.downRate = downRate;
    }

    public int getAllUpRate() {
        return upRate;
    }

    public int getAllDownRate() {
        return downRate;
    }
}
