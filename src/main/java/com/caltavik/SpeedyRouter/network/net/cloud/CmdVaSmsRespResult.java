package com.caltavik.SpeedyRouter.network.net.cloud;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

/**
 * Result type with no fields beyond those inherited from BaseResult.
 */
public class CmdVaSmsRespResult extends BaseResult {
}
