package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 0502: answer to a guest Wi-Fi change (the response code only). */
public class Protocal0502Parser extends BaseProtoBufParser {
}
