package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 0908: answer to a change of the global MAC filter (the response code only). */
public class Protocal0908Parser extends BaseProtoBufParser {
}
