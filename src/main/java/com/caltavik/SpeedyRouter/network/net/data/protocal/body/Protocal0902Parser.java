package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 0902: answer to a change of the black or trust list (the response code only). */
public class Protocal0902Parser extends BaseProtoBufParser {
}
