package com.caltavik.SpeedyRouter.network.net.cloud;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class CmdSharedAccountsResult extends BaseResult{
    /**
     * Starts as an empty list, never null by default.
     */
    public List<String> accounts = new ArrayList<>();
}
