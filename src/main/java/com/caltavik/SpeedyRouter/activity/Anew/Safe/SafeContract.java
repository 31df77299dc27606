package com.caltavik.SpeedyRouter.activity.Anew.Safe;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1300Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1302Parser;

/**
 * Contract between the safety check screen and its presenter.
 */
public interface SafeContract {

    interface safeReView extends BaseView<safeRePresente> {

        /**
         * autoState is null when the router does not support command 1302.
         */
        void showRestartCheing(Protocal1300Parser status, Protocal1302Parser autoState, boolean feedBack);
    }

    interface safeRePresente extends BasePresenter {

        void initReSafe(boolean feedBack);
    }
}
