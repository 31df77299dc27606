/*
 * Polls the router for its connected-device list and WAN speed, and pushes the results to the
 * view. initInfo combines four requests into one host list: WAN speed, online hosts, blacklist and
 * global MAC control. On success it updates the list, the online/total count and the speed, then
 * schedules the next poll 18 seconds later through delayInitInfo. On failure it either reports the
 * router offline at once or retries after 3 seconds, tracked by retryCount. The shared
 * subscription field holds the single pending timer, which delayInitInfo replaces and stopGetHosts
 * cancels.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectDevicesList;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.BaseProtoBufParser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.OlHostDev;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0602Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0905Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0907Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1000Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1001Parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func4;

public class ConnectDevicesListListNewPresent extends ConnectDevicesListBasePresente
        implements ConnectDevicesListContract.ContractPrenter {
    /**
     * Counts consecutive failed polls. It starts at 1 and is reset to 1 after a successful
     * emission or once the offline or reconnect view has been shown.
     */
    int retryCount =1;
    /**
     * Number of hosts in the last emitted list whose state is OFFLINE; it is recounted from zero
     * on each emission.
     */
    int offlineCount;
    public ConnectDevicesListListNewPresent(ConnectDevicesListContract.ContractView view) {
        super(view);
        // Registers this presenter with the view so the view can call back into it.
        this.view.setPresenter(this);
    }

    /**
     * Schedules one initInfo call after delayTime seconds, and does nothing when the presenter is
     * not started. When the timer fires, started and visibility are checked again, so a presenter
     * that was stopped or hidden during the wait does not refresh.
     */
    private void delayInitInfo(int delayTime) {
        if (!started)
            return;
        Observable.timer(delayTime, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (started && isVisible())
                            initInfo();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Cancels any earlier pending timer before storing this one, so at most
                        // one delayed refresh is outstanding and stopGetHosts can reach it through
                        // the shared field.
                        if (subscription != null && !subscription.isUnsubscribed()) {
                            subscription.unsubscribe();
                        }
                        subscription = this;
                    }
                });
    }



    @Override
    public void initInfo() {
        // combineLatest emits only after all four sources have emitted at least once. The combiner
        // stores the speed result for onNext and returns the host list with blacklisted hosts
        // removed.
        Observable
                .combineLatest(getWanSpeed(),
                        mergeRequestService.getOnlineHost(),
                        mergeRequestService.getBlackList(),
                        mergeRequestService.getGlobleMacControl(),
                        (Func4<Protocal0602Parser,
                                BaseProtoBufParser,
                                Protocal0905Parser,
                                Protocal0907Parser,
                                ArrayList<OlHostDev>>) (speedTestResult, hostsList, blackListParser, parser) -> {
                            wanSpeedResult = speedTestResult;
                            ArrayList<OlHostDev> olHostDevArray;
                            // The online-host source can yield either parser type, and each keeps
                            // its host list in a different field.
                            olHostDevArray = hostsList instanceof Protocal1000Parser ?
                                    ((Protocal1000Parser) hostsList).olHostDevArray :
                                    ((Protocal1001Parser) hostsList).allBaseInfoHosts;
                            // Blacklist filtering runs when there is no MAC control result or its
                            // mode is 1; otherwise the list is returned unfiltered.
                            if (parser == null || parser.getMacMode() == 1) {
                                for (Map.Entry<String, OlHostDev> stringOlHostDevEntry : blackListParser.blackListHash.entrySet()) {
                                    for (OlHostDev olHostDev : olHostDevArray) {
                                        if (olHostDev.mac.equalsIgnoreCase(stringOlHostDevEntry.getKey())) {
                                            olHostDevArray.remove(olHostDev);
                                            // Leaving the inner loop right after remove avoids
                                            // iterating over a modified list, which would throw
                                            // ConcurrentModificationException. As a result, each
                                            // blacklist key removes at most the first host whose
                                            // MAC matches it case-insensitively.
                                            break;
                                        }
                                    }
                                }
                            }
                            return olHostDevArray;
                        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<OlHostDev>>() {
                    @Override
                    public void onCompleted() {
                        delayInitInfo(18);
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // The error message is read as a numeric response code. A null or
                            // non-numeric message throws, is caught below, and falls through to
                            // the retry path.
                            if (Integer.valueOf(e.getMessage().toString()) == Constants.ResponseCode.ERR_ROUTER_IS_OFFLINE.ordinal()
                                    || Integer.valueOf(e.getMessage().toString()) == 4097) {
                                // On a local link the view is asked to try another router;
                                // otherwise it shows the router as offline. No retry is scheduled
                                // in this branch.
                                if (NetWorkUtils.getInstence().getmLinkType() == Constants.LinkType.LOCAL_LINK)
                                    view.retryConnectOtherRouter();
                                else
                                    view.showRouterOffline();
                                return;
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        // Trace from retryCount 1: the first failure schedules a retry in 3
                        // seconds and raises the count to 2. The second failure schedules another
                        // retry, raises the count to 3, then resets it to 1 and shows the
                        // reconnect or offline view.
                        if (retryCount<=3){
                            delayInitInfo(3);
                        }
                        retryCount++;
                        if(retryCount>=3){
                            retryCount = 1;
                            if (NetWorkUtils.getInstence().getmLinkType() == Constants.LinkType.LOCAL_LINK)
                                view.retryConnectOtherRouter();
                            else
                                view.showRouterOffline();
                        }
                    }

                    @Override
                    public void onNext(ArrayList<OlHostDev> olHostDevs) {
                        Collections.sort(olHostDevs);
                        offlineCount=0;
                        for (OlHostDev olHostDev:olHostDevs){
                            if (olHostDev.getState() == CmdRouterListAResult.DevInfo.OnlineState.OFFLINE)
                                offlineCount++;
                        }
                        view.refreshRecycleListView(olHostDevs);
                        // Example: 5 hosts with 2 OFFLINE gives the format arguments 3 and 5.
                        view.setDeviceCount(mApp.getResources().getString(
                                R.string.connected_devices_count,
                                olHostDevs.size()-offlineCount,olHostDevs.size()));
                        if(wanSpeedResult!=null)
                        view.setWanSpeed(wanSpeedResult.getAllUpRate(),
                                wanSpeedResult.getAllDownRate());
                        // Calling onCompleted here schedules the next poll 18 seconds after each
                        // successful emission.
                        onCompleted();
                        retryCount = 1;
                    }
                });
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void refreshDatas() {
        reFreshDatas();
    }

    @Override
    public void start() {
        super.start();
        initInfo();
    }

    @Override
    public void stopGetHosts() {
        // Cancels the pending delayed-refresh timer held in subscription.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
