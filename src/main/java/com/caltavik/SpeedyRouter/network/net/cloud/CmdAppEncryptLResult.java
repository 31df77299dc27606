/*
 * Result with encrypt and compress flags, both false by default.
 */
package com.caltavik.SpeedyRouter.network.net.cloud;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

public class CmdAppEncryptLResult extends BaseResult {
    public boolean encrypt;
    public boolean compress;
}
