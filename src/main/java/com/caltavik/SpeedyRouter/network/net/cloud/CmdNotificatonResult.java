/*
 * Result with two int settings that start at 1 and 0 until overwritten.
 */
package com.caltavik.SpeedyRouter.network.net.cloud;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

public class CmdNotificatonResult extends BaseResult {
    public int notificationEnable  = 1;
    public int notificationTimeEnable = 0;
}
