/*
 * Result object carrying one Tlv in randNum, filled by the caller.
 */
package com.caltavik.SpeedyRouter.network.net.cloud;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

public class CmdAppCloudAuthAResult extends BaseResult {
    public Tlv randNum;
}
