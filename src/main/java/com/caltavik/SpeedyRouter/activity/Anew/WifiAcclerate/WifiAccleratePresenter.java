/*
 * Passes the two View requests to mRequestService, inherited from BaseModel, each with its own
 * ICompletionListener. A successful status request casts the result to Protocal0505Parser and
 * hands it to handleWifiStatus. A successful optimisation does nothing here, so the view gets no
 * callback for it. Either failure sends its code to the view's ErrorHandle. start and pause have
 * no body.
 */
package com.caltavik.SpeedyRouter.activity.Anew.WifiAcclerate;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0505Parser;

/**
 * Asks the router for its channel status and for a channel optimisation.
 */
public class WifiAccleratePresenter extends BaseModel implements WifiAcclerateContract.Presenter {

    private final WifiAcclerateContract.View mView;

    public WifiAccleratePresenter(WifiAcclerateContract.View view) {
        mView = view;
    }

    @Override
    public void getWifiChanelStatus() {
        mRequestService.getWifiChannelStatus(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // The cast expects this request to return that parser type; any other BaseResult
                // would throw ClassCastException.
                mView.handleWifiStatus((Protocal0505Parser) result);
            }

            @Override
            public void onFailure(int code) {
                mView.ErrorHandle(code);
            }
        });
    }

    @Override
    public void optimzeChanel() {
        mRequestService.optimizeWifiChannel(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
            }

            @Override
            public void onFailure(int code) {
                mView.ErrorHandle(code);
            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }
}
