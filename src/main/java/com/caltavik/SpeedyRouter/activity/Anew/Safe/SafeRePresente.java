/*
 * Fetches the router's auto-safety state and its safety check info together and hands both to the
 * view. initReSafe combines the two requests, so the view's showRestartCheing runs each time
 * either source emits once both have emitted. On an error it instead gets empty parsers with
 * feedBack false. start runs a check with feedBack true, and pause cancels the pending
 * subscription.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Safe;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1300Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1302Parser;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;

public class SafeRePresente extends BaseModel implements SafeContract.safeRePresente {
    SafeContract.safeReView view;
    private Subscription subscription;

    public SafeRePresente(SafeContract.safeReView view) {
        this.view = view;
        view.setPresenter(this);
    }


    @Override
    public void initReSafe(final boolean feedBack) {
        // Cancelling the previous subscription first stops repeated calls (from start or the
        // recheck button) from leaving several request chains reporting to the view.
        if (subscription != null) subscription.unsubscribe();
        subscription = Observable.combineLatest(mergeRequestService.getAutoSafeState(), mergeRequestService.getSafeCheckInfo(), new Func2<Protocal1302Parser, Protocal1300Parser, Object>() {
            @Override
            public Object call(Protocal1302Parser protocal1302Parser, Protocal1300Parser protocal1300Parser) {
                view.showRestartCheing(protocal1300Parser,protocal1302Parser,feedBack);
                return "";
            }
        }).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
               view.showRestartCheing(new Protocal1300Parser(),new Protocal1302Parser(),false);
            }
        });

    }


    @Override
    public void pause() {
        if (subscription != null) subscription.unsubscribe();
    }

    @Override
    public void start() {
        initReSafe(true);
    }
}
