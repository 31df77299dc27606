package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 0320: answer to a reboot (the response code only). */
public class Protocal0320Parser extends BaseProtoBufParser {
}
