package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

/** 1705: result of adding a mesh node (the response code only). */
public class Protocal1705Parser extends BaseProtoBufParser {
}
