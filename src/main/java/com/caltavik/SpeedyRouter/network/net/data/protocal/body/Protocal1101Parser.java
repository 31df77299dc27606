package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 1101: answer to a speed limit change (the response code only). */
public class Protocal1101Parser extends BaseProtoBufParser {
}
