package com.caltavik.SpeedyRouter.network.net.data;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

/**
 * Callback of one request: the parsed answer, or a response / transport error code.
 */
public interface ICompletionListener {
    void onSuccess(BaseResult result);

    void onFailure(int responseCode);
}
