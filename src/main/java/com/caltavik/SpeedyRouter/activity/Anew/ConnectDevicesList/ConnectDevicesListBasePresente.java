/*
 * Base for the connected-devices list presenters. It keeps the view, a started flag, a visibility
 * flag and one active RxJava subscription, and subclasses load their data in initInfo. start and
 * pause mark the screen's active period, and pause cancels the subscription. reFreshDatas cancels
 * the subscription and then reloads. getWanSpeed wraps the router's WAN speed request in an
 * Observable, and a failed request is reported both to the subscriber and to the view's
 * ErrorHandle.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectDevicesList;

import android.view.View;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0601Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0602Parser;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;

import rx.Observable;
import rx.Subscriber;

public abstract class ConnectDevicesListBasePresente extends BaseModel {
    ConnectDevicesListContract.ContractView view;
    boolean started;
    boolean visible = true;
    /**
     * The current data chain. pause and reFreshDatas cancel it, and only when it is non-null and
     * still subscribed.
     */
    Subscriber subscription;
    Protocal0602Parser wanSpeedResult;

    public ConnectDevicesListBasePresente(ConnectDevicesListContract.ContractView view) {
        this.view = view;
    }

    public abstract void initInfo();

    void start() {
        // A second start while already started does nothing, so repeated resumes do not restart
        // anything.
        if (started) {
            return;
        }
        started = true;
    }

    void pause() {
        started = false;
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }


    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    /**
     * Cancelling before initInfo stops the old chain from delivering results alongside the new
     * one.
     */
    public void reFreshDatas() {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        initInfo();
    }

    /**
     * Passes the WAN connection type result to the given subscriber. On failure the error code
     * becomes the Throwable message, so 12 becomes "12".
     */
    private void getWanState(Subscriber subscriber) {
        mRequestService.getWanConnectType(new ICompletionListener() {
            @Override
            public void onFailure(int err) {
                subscriber.onError(new Throwable(err + ""));
                view.ErrorHandle(err);
            }

            @Override
            public void onSuccess(BaseResult result) {
                subscriber.onNext((Protocal0601Parser) result);
            }
        });

    }


    Observable<Protocal0602Parser> getWanSpeed() {
        return Observable.create(subscriber -> {
            // If command 602 is not alive, no request is sent: the stream emits a
            // Protocal0602Parser built from 0, and the speed row is hidden.
            if (!Utils.IsModleCmdAlive(602)) {
                subscriber.onNext(new Protocal0602Parser(0));
                view.showSpeedLayout(View.GONE);
                return;
            }
            mRequestService.getWanSpeedRate(new ICompletionListener() {
                @Override
                public void onFailure(int err) {
                    LogUtil.i("----------", "获取速度失败");
                    subscriber.onError(new Throwable(err + ""));
                    view.ErrorHandle(err);
                }

                @Override
                public void onSuccess(BaseResult result) {
                    subscriber.onNext((Protocal0602Parser) result);
                }
            });
        });
    }

}
