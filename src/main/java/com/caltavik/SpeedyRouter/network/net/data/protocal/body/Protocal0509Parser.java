package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 0509: answer to a change of the hidden SSID time (the response code only). */
public class Protocal0509Parser extends BaseProtoBufParser {
}
