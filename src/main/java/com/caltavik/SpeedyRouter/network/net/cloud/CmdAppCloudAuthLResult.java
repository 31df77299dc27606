/*
 * Result holding two flags, encrypt and compress, both false until set.
 */
package com.caltavik.SpeedyRouter.network.net.cloud;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

public class CmdAppCloudAuthLResult extends BaseResult {
    public boolean encrypt;
    public boolean compress;
}
