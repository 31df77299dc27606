/*
 * Result holding an IP string and a port, both set by the constructor. It is Serializable, so it
 * can be written with Java object serialization.
 */
package com.caltavik.SpeedyRouter.network.net.cloud;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

import java.io.Serializable;

public class CmdWhereRouteAResult extends BaseResult implements Serializable{
    public CmdWhereRouteAResult(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
    public String ip;
    public int port;
}
