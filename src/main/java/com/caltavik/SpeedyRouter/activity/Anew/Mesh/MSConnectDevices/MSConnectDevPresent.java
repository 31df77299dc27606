/*
 * Loads the router's connected hosts, drops any host whose MAC address matches a MAC filter rule,
 * and gives the rest to the view with an online/total summary. While polling is on, it repeats
 * this four seconds after each successful load. getHostList merges a host-list request and a MAC
 * filter request once both have answered. delayInfo schedules the next call and keeps only the
 * newest timer in mSubscriber. start turns polling on, and pause turns it off and cancels the
 * pending timer, so the loop continues only if start came before the load finished.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSConnectDevices;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2000Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2002Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Macfilter;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class MSConnectDevPresent extends BaseModel implements MSConnectDevContract.msConnectDevPresenter {
    /**
     * Holds the last remark list from getRemarks. It is replaced on each good response and left
     * unchanged when the response has no mark list.
     */
    private List<Onhosts.DevicMarks> marksList;
    /**
     * Holds the pending refresh timer. delayInfo and pause share it, so at most one scheduled
     * reload exists.
     */
    private Subscriber mSubscriber;
    MSConnectDevContract.msConnectDevView view;
    /**
     * Rebuilt on each merge, and the view gets this same list instance.
     */
    private List<Onhosts.hostInfo> newHosts;
    /**
     * A scratch flag, reset for each host while filtering.
     */
    private boolean isMac;
    /**
     * The polling switch: start sets it, pause clears it, and it is read after each successful
     * load.
     */
    private boolean isCountinue;

    public MSConnectDevPresent(MSConnectDevContract.msConnectDevView view) {
        this.view = view;
    }

    /**
     * Waits the given number of seconds, then calls getHostList on the main thread; for example,
     * delayInfo(4) reloads four seconds after the last result.
     */
    private void delayInfo(int second) {
        Observable.timer(second, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onStart() {
                        // onStart runs at subscribe time, before the timer fires. Cancelling the
                        // older timer here stops a pull-to-refresh load and a timed load from
                        // starting two polling loops.
                        if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
                            mSubscriber.unsubscribe();
                        }
                        mSubscriber = this;
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // An error ends polling here, because no new timer is scheduled.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        getHostList();
                    }
                });
    }


    @Override
    public void start() {
        isCountinue = true;
    }

    @Override
    public void pause() {
        // The flag is cleared first, so a load still in flight does not schedule a new timer when
        // it lands.
        isCountinue=false;
        if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
            mSubscriber.unsubscribe();
        }
    }

    //当前用户所有连接设备
    @Override
    public void getHostList() {

        // combineLatest emits only after both requests have emitted at least once. If either one
        // errors, the whole stream errors and onError below shows zero counts.
        Observable.combineLatest(requestHostList(), requestMacfilter(), new Func2<Protocal2000Parser, Protocal2100Parser, List<Onhosts.hostInfo>>() {
            @Override
            public List<Onhosts.hostInfo> call(Protocal2000Parser hostInfoParser, Protocal2100Parser macfilterParser) {
                List<Onhosts.hostInfo> hostsList = hostInfoParser.getHostLists().getHostsList();
                Macfilter.mf_lists mf_lists = macfilterParser.getMf_lists();
                newHosts = new ArrayList<>();
                // With no filter list in the response, every host is kept and shown.
                if (mf_lists != null) {
                    List<Macfilter.mf_rule> rulesList = mf_lists.getRulesList();
                    for (Onhosts.hostInfo hostInfo : hostsList) {
                        String ethaddr = hostInfo.getEthaddr();
                        isMac = false;
                        // The loop does not stop at the first match; any rule with the same MAC,
                        // compared ignoring case, excludes the host. A host in upper case matches
                        // a rule written in lower case.
                        for (Macfilter.mf_rule rule : rulesList) {
                            if (ethaddr.equalsIgnoreCase(rule.getEthaddr())) {
                                isMac = true;
                            }
                        }
                        if (!isMac) {
                            newHosts.add(hostInfo);
                        }
                    }
                } else {
                    newHosts.addAll(hostsList);
                }
                return newHosts;
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Onhosts.hostInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The summary format is filled with zero online and zero total. No timer
                        // is scheduled, so polling stays stopped until getHostList is called
                        // again.
                        view.showOnlineNum(String.format(TenApplication.getApplication().getString(R.string.connect_dev_equipment), 0, 0));
                    }

                    @Override
                    public void onNext(List<Onhosts.hostInfo> list) {
                        view.showHostList(list);
                        // Counts the online hosts for the summary; for example, five hosts with
                        // three online gives format(..., 3, 5).
                        int onlineNum = 0;
                        for (Onhosts.hostInfo hostInfo : list) {
                            if (hostInfo.getOnline()) {
                                onlineNum++;
                            }
                        }
                        if (list.size() > 0) {
                            view.showOnlineNum(String.format(mContext.getString(R.string.connect_dev_equipment), onlineNum, list.size()));
                        } else {
                            // An empty list gives the same 0/0 summary as the error path.
                            view.showOnlineNum(String.format(mContext.getString(R.string.connect_dev_equipment), 0, 0));
                        }
                        // Only a successful load schedules the next one, so with isCountinue set
                        // the screen reloads every four seconds after each result.
                        if (isCountinue){
                            delayInfo(4);
                        }

                    }
                });


    }

    /**
     * Each subscription sends one GetHostList request. Success emits the parser without completing
     * the stream. Failure raises an error whose message is the type code as text, and it also
     * passes that code to view.showError.
     */
    Observable<Protocal2000Parser> requestHostList(){
        return Observable.create(new Observable.OnSubscribe<Protocal2000Parser>() {
            @Override
            public void call(Subscriber<? super Protocal2000Parser> subscriber) {
                mRequestService.GetHostList(new ICompletionListener() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Protocal2000Parser parser = (Protocal2000Parser) result;

                        subscriber.onNext(parser);
                    }

                    @Override
                    public void onFailure(int type) {
                        subscriber.onError(new Throwable("" + type));
                        // The view is told directly as well as through the stream, so it can hide
                        // its loading dialog even though the combined onError only resets the
                        // counts.
                        view.showError(type);
                    }
                });

            }
        });
    }

    /**
     * Follows the same pattern as requestHostList, but for the MAC filter list. A failure here
     * also fails the merged host load.
     */
    Observable<Protocal2100Parser> requestMacfilter() {
        return Observable.create(new Observable.OnSubscribe<Protocal2100Parser>() {
            @Override
            public void call(Subscriber<? super Protocal2100Parser> subscriber) {
                mRequestService.GetMacfilter(new ICompletionListener() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Protocal2100Parser parser = (Protocal2100Parser) result;
                        subscriber.onNext(parser);
                    }

                    @Override
                    public void onFailure(int type) {
                        subscriber.onError(new Throwable("" + type));
                        view.showError(type);
                    }
                });

            }
        });
    }

    @Override
    public void getRemarks() {
        mRequestService.GetRemarklist(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Protocal2002Parser parser = (Protocal2002Parser) result;
                Onhosts.DeviceMarkList markList = parser.getDeviceMarkList();
                if (markList != null) {
                    marksList = markList.getMarksList();
                } else {
                    view.showRemarksFailed(-1);
                    return;
                }
                view.showRemarks(marksList);
            }

            @Override
            public void onFailure(int type) {
                view.showRemarksFailed(type);
            }
        });
    }
}
