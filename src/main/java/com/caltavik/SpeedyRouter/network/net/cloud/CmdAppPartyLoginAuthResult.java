package com.caltavik.SpeedyRouter.network.net.cloud;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

/**
 * Answer to a third-party login: the account's JSON text, holding "name", the cloud account name.
 */
public class CmdAppPartyLoginAuthResult extends BaseResult {
    private String json;

    public CmdAppPartyLoginAuthResult(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
