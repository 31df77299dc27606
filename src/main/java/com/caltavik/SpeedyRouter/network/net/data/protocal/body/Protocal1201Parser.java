package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 1201: answer to a parental control change (the response code only). */
public class Protocal1201Parser extends BaseProtoBufParser {
}
