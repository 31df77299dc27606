/*
 * Result carrying one Tlv in randNum, declared with its fully qualified type name.
 */
package com.caltavik.SpeedyRouter.network.net.cloud;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

public class CmdAppEncryptAResult extends BaseResult {
    public com.caltavik.SpeedyRouter.network.net.cloud.Tlv randNum;
}
