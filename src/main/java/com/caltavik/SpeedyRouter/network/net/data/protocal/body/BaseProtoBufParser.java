package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

/**
 * Base of the router answers: the response code from the frame header (0 and 14 mean success).
 */
public class BaseProtoBufParser extends BaseResult {
    public short resp_code;
}
