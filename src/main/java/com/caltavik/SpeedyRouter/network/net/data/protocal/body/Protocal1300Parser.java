/*
 * Copies the three password-state values from the safety check message into int fields. The
 * no-argument constructor leaves all three at zero.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;

/** 1300: password strength of the router login and of each Wi-Fi band. */
public class Protocal1300Parser extends BaseProtoBufParser {
    public int auth_pwd_sta;
    public int wifi_24_pwd_sta;
    public int wifi_50_pwd_sta;

    public Protocal1300Parser() {
    }

    public Protocal1300Parser(UcMSys.proto_safe_check c) {
        auth_pwd_sta = c.getAuthPwdSta();
        wifi_24_pwd_sta = c.getWifi24PwdSta();
        wifi_50_pwd_sta = c.getWifi50PwdSta();
    }
}
