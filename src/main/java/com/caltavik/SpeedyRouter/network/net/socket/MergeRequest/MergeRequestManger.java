/*
 * Adapts the callback-style requests of an IRequestService into RxJava 1 Observables, so callers
 * can combine router queries and edits as streams. Most methods create a cold Observable whose
 * OnSubscribe sends one request when subscribed and relays the listener's outcome to the
 * subscriber: success through onNext with the result cast to the expected parser type, failure
 * through onError or, in some methods, through a null value. Many methods first ask
 * Utils.IsModleCmdAlive about a number and, when it answers false, emit an empty parser or null
 * without sending anything. All requests go through one mRequestService reference, held by a
 * lazily created singleton. Subscribing twice sends the request twice.
 */
package com.caltavik.SpeedyRouter.network.net.socket.MergeRequest;

import android.content.Context;

import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.PluginAllUnitGson;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.BaseProtoBufParser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.OlHostDev;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0502Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0503Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0509Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0510Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0902Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0905Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0907Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0908Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0909Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1000Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1001Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1101Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1200Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1201Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1300Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1302Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1700Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMHandQos;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMParentControl;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMRubNet;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;
import com.caltavik.SpeedyRouter.network.net.socket.IRequestService;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

/**
 * Callers should expect different terminal events per method. Some emit once and then complete.
 * Many emit once without onCompleted. Several emit null in place of a result, either on failure or
 * when a feature check fails. So code that merges or zips these streams must handle null values
 * and must not wait for completion.
 */
public class MergeRequestManger implements IMergeRequestService {

    /**
     * The single shared instance. It is null until the first getInstance call and is never reset
     * here.
     */
    private static MergeRequestManger mergeRequestManger;

    /**
     * Builds the instance on the first call and returns the same object afterwards. Building it
     * also runs the mRequestService field initializer, so that is when the request service is
     * fetched.
     */
    public static MergeRequestManger getInstance() {
        if (mergeRequestManger == null) {
            mergeRequestManger = new MergeRequestManger();
        }
        return mergeRequestManger;
    }

    /**
     * Read once from NetWorkUtils when the singleton is constructed and never reassigned in this
     * class. Every request made here goes through the object returned at that moment.
     */
    IRequestService mRequestService = NetWorkUtils.getInstence().getmRequestManager();

    @Override
    public Observable<Protocal1201Parser> delectSingleParentRule(final String macs) {
        return Observable.create(new Observable.OnSubscribe<Protocal1201Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal1201Parser> subscriber) {
                // When the check for 1201 fails, an empty Protocal1201Parser is emitted and
                // nothing is sent. Merged streams then get a placeholder instead of an error. No
                // onCompleted follows.
                if (!Utils.IsModleCmdAlive(1201)) {
                    subscriber.onNext(new Protocal1201Parser());
                    return;
                }

                // Only mac varies between calls. Every other field is a fixed default that is sent
                // along with the delete operation. host_alias is set but not passed to
                // setParentControl below.
                OlHostDev olHostDev = new OlHostDev(7);
                olHostDev.days = "1#2#3#4#5#6#7";
                olHostDev.restricted = 0;
                olHostDev.urls = "";
                olHostDev.mac = macs;
                olHostDev.pc_flag = 0;
                olHostDev.time_desc = "19:00-21:00";
                olHostDev.url_limit_type = 0;
                olHostDev.host_alias = "unKonw";
                // The operation code makes this a delete. The remaining arguments repeat the fixed
                // OlHostDev values in the order the service method takes them.
                mRequestService.setParentControl(UcMParentControl.parent_control_set_param_opt.PARENT_CONTROL_OPT_SET_DELETE,
                        olHostDev.pc_flag,
                        macs,
                        olHostDev.days,
                        olHostDev.time_desc,
                        olHostDev.restricted,
                        olHostDev.urls,
                        olHostDev.url_limit_type,
                        new ICompletionListener() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // The cast assumes the service hands back a Protocal1201Parser. Any other
                        // BaseResult subtype would throw ClassCastException inside this callback.
                        subscriber.onNext((Protocal1201Parser) baseResult);
                    }

                    @Override
                    public void onFailure(int errcode) {
                        // The errcode is dropped. The fixed message "ParentFail" lets a subscriber
                        // of a merged stream tell which of the delete calls failed.
                        subscriber.onError(new Throwable("ParentFail"));
                    }

                });

            }
        });
    }

    @Override
    public Observable<Protocal1101Parser> delectSingleQosRule(final String macs) {
        return Observable.create(new Observable.OnSubscribe<Protocal1101Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal1101Parser> subscriber) {

                // If the check for 1101 fails, an empty Protocal1101Parser stands in for the reply
                // and no request goes out.
                if (!Utils.IsModleCmdAlive(
                        1101)) {
                    subscriber.onNext(new Protocal1101Parser());
                    return;
                }

                // Sends the delete operation for macs. The integer and the two float arguments are
                // passed as zero.
                mRequestService.setHandQos(UcMHandQos.hand_qos_set_param_opt.HAND_QOS_OPT_SET_DELETE, 0, macs, 0.0f, 0.0f, new ICompletionListener() {
                            @Override
                            public void onFailure(int errcode) {
                                LogUtil.v("verbose", "Qos删除失败");
                                // Fails with the fixed message "QosFail" rather than the errcode,
                                // matching the style of the other delete methods.
                                subscriber.onError(new Throwable("QosFail"));
                            }

                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                subscriber.onNext((Protocal1101Parser) baseResult);
                            }

                        }


                );
            }
        });

    }

    /**
     * Removes one MAC from the trust list of the rub-net feature. The Observable emits a
     * Protocal0902Parser on success.
     */
    @Override
    public Observable<Protocal0902Parser> delectSingleTrustRule(final String macs) {

        return Observable.create(new Observable.OnSubscribe<Protocal0902Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal0902Parser> subscriber) {
                // Unlike the other two delete methods, this fallback also calls onCompleted after
                // emitting the empty parser.
                if (!Utils.IsModleCmdAlive(902)) {
                    subscriber.onNext(new Protocal0902Parser());
                    subscriber.onCompleted();
                    return;
                }

                // The MAC comes first and the operation code second, which is the reverse of the
                // setHandQos argument order above.
                mRequestService.SetRubNetAccessUserOperate(macs, UcMRubNet.rub_net_opt.RUB_NET_OPT_RM_FROM_TRUSTLIST,
                        new ICompletionListener() {

                    @Override
                    public void onFailure(int errcode) {
                        subscriber.onError(new Throwable("TrustFail"));
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // baseResult is ignored and a fresh empty Protocal0902Parser is emitted.
                        // No cast happens, so any reply type counts as success.
                        subscriber.onNext(new Protocal0902Parser());

                    }

                });

            }
        });
    }


    @Override
    public Observable<Protocal1001Parser> getAllHosts() {
        return Observable.create(new Observable.OnSubscribe<Protocal1001Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal1001Parser> subscriber) {
                mRequestService.getAllHosts(new ICompletionListener() {


                    @Override
                    public void onFailure(int errcode) {
                        subscriber.onError(new Throwable("" + errcode));
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        subscriber.onNext((Protocal1001Parser) baseResult);
                        // This is one of the few paths that completes after its value, so
                        // operators waiting for completion will finish here.
                        subscriber.onCompleted();

                    }

                });
            }
        });
    }

    @Override
    public Observable<PluginAllUnitGson> getAllPlugInList(Context context, String token, String categoryId, String fristString) {
        return Observable.create(new Observable.OnSubscribe<PluginAllUnitGson>() {
            @Override
            public void call(final Subscriber<? super PluginAllUnitGson> subscriber) {
                context.getSharedPreferences("PluginIP", Context.MODE_PRIVATE)
                        .getString("ip", "https://plugin.cloud.example");
            }
        });
    }

    /**
     * Fetches the router list from the cloud assign server. It never calls onError: every outcome
     * is a single onNext.
     */
    @Override
    public Observable<CmdRouterListAResult> getAssignCloudListInfo() {

        return Observable.create(subscriber -> {
            // Without a logged-in cloud account, null is emitted at once and no socket work
            // happens.
            if (Utils.isLoginCloudAccount()) {
                // The assign-server socket is reset before the list request is issued. Keep this
                // order so the request starts on the reset socket.
                SocketManagerAssignServer.getInstance().resetSocket();
                // The second argument is an empty Object array, built from a new empty ArrayList.
                mRequestService.cloudRouterList(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, new ArrayList<>().toArray(), new CloudICompletionListener() {


                    @Override
                    public void onSuccess(BaseResult result) {
                        // Logs the push token from NetWorkUtils. The token plays no part in the
                        // emitted value.
                        LogUtil.e(" NetWorkUtils.getInstence().getPushToken()", NetWorkUtils.getInstence().getPushToken());
                        subscriber.onNext((CmdRouterListAResult) result);
                    }

                    @Override
                    public void onFailure(int errcode) {
                        // The errcode is handled against the topmost activity, and then null is
                        // emitted. Subscribers therefore see null both when not logged in and when
                        // the request fails, and must check for it.
                        ErrorHandle.handleRespCode(ActivityStackManager.getTheLastActvity(), errcode);
                        subscriber.onNext(null);
                    }

                });
            } else {
                subscriber.onNext(null);
            }
        });
    }



    @Override
    public Observable<Protocal1302Parser> getAutoSafeState() {

        return Observable.create(new Observable.OnSubscribe<Protocal1302Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal1302Parser> subscriber) {

                // When the check for 1302 fails, null is emitted rather than an empty parser, so
                // callers must null-check the value.
                if (!Utils.IsModleCmdAlive(1302)) {

                    subscriber.onNext(null);
                } else {
                    mRequestService.getAutoSafeStates(new ICompletionListener() {

                        @Override
                        public void onFailure(int errcode) {
                            if (subscriber != null) {
                                // The unsubscribe check keeps a late reply from reaching a
                                // subscriber that left while the request was still pending. The
                                // same guard appears in onSuccess below.
                                if (!subscriber.isUnsubscribed())
                                    subscriber.onError(new Throwable("" + errcode));
                            }

                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            if (subscriber != null) {
                                if (!subscriber.isUnsubscribed())
                                    subscriber.onNext((Protocal1302Parser) baseResult);
                            }

                        }

                    });
                }

            }

        });

    }

    /**
     * Reads the rub-net black list. An empty Protocal0905Parser is returned when the check for 905
     * fails.
     */
    @Override
    public Observable<Protocal0905Parser> getBlackList() {
        return Observable.create(new Observable.OnSubscribe<Protocal0905Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal0905Parser> subscriber) {
                if (!Utils.IsModleCmdAlive(905)) {
                    subscriber.onNext(new Protocal0905Parser());
                    return;
                }

                mRequestService.requestRubBlackList(new ICompletionListener() {


                    @Override
                    public void onFailure(int errcode) {
                        LogUtil.i("----------", "获取黑名单失败");
                        // Logs the failure and passes the errcode on as the message of the error.
                        subscriber.onError(new Throwable("" + errcode));
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        subscriber.onNext((Protocal0905Parser) baseResult);
                    }

                });
            }
        });
    }

    /**
     * Reads the global MAC filter setting. This method never calls onError.
     */
    @Override
    public Observable<Protocal0907Parser> getGlobleMacControl() {
        return Observable.create(subscriber -> {
            // Only when the check for 907 passes is the request sent. Otherwise null is emitted
            // immediately.
            if (Utils.IsModleCmdAlive(907)) {
                mRequestService.getGlobleMacControl(new ICompletionListener() {

                    @Override
                    public void onFailure(int errcode) {
                        // A failed request also emits null, so a subscriber cannot tell a failure
                        // apart from the feature being unavailable.
                        subscriber.onNext(null);
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        subscriber.onNext((Protocal0907Parser) baseResult);
                    }

                });


            } else {
                subscriber.onNext(null);
            }
        });
    }
    /**
     * Reads the hidden-SSID total and remaining time for the guest network.
     */
    @Override
    public Observable<Protocal0510Parser> getGuestHideInfo() {

        return Observable.create(new Observable.OnSubscribe<Protocal0510Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal0510Parser> subscriber) {

                // The existing comment says null is returned when the feature is absent. Here the
                // null is also followed by onCompleted, so operators waiting for completion still
                // finish.
                if (!Utils.IsModleCmdAlive(510)) {

                    //如果不存在..返回null
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } else {
                    mRequestService.getHideTotalAndRemainTime(new ICompletionListener() {
                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            // On the request path, success emits without completing and failure
                            // raises onError with the errcode as text.
                            subscriber.onNext((Protocal0510Parser) baseResult);
                        }

                        @Override
                        public void onFailure(int errcode) {
                            subscriber.onError(new Throwable("" + errcode));
                        }

                    });
                }
            }
        });


    }



    /**
     * Reads guest Wi-Fi settings with no feature check. The unsubscribe guards drop results that
     * arrive after the subscriber has left.
     */
    @Override
    public Observable<Protocal0503Parser> getGuestInfo() {

        return Observable.create(new Observable.OnSubscribe<Protocal0503Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal0503Parser> subscriber) {
                mRequestService.getWifiGuestNet(new ICompletionListener() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        if (subscriber != null) {
                            if (!subscriber.isUnsubscribed())
                                subscriber.onNext((Protocal0503Parser) baseResult);
                        }

                    }

                    @Override
                    public void onFailure(int errcode) {
                        if (subscriber != null) {
                            if (!subscriber.isUnsubscribed())
                                subscriber.onError(new Throwable("" + errcode));
                        }

                    }

                });

            }

        });
    }

    /**
     * Lists installed plugins with no feature check. Success emits the cast result, and failure
     * passes the errcode as the error message.
     */
    @Override
    public Observable<Protocal1700Parser> getInstalledPluginList() {

        return Observable.create(new Observable.OnSubscribe<Protocal1700Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal1700Parser> subscriber) {
                mRequestService.getInstallPlugins(new ICompletionListener() {


                    @Override
                    public void onFailure(int errcode) {
                        subscriber.onError(new Throwable("" + errcode));
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        subscriber.onNext((Protocal1700Parser) baseResult);
                    }

                });
            }
        });
    }

    /**
     * Reads basic system info over the local connection, using a LocalICompletionListener instead
     * of the plain listener.
     */
    @Override
    public Observable<Protocal0100Parser> getLocalSystemInfo(final Context mContext) {

        return Observable.create(new Observable.OnSubscribe<Protocal0100Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal0100Parser> subscriber) {
                // The request is sent only on Wi-Fi with mobile data not in use. For example, a
                // phone using only mobile data gets null at once, without any request.
                if (Utils.isWifiConnect(mContext) && !Utils.isUseMobileData(mContext)) {

                    mRequestService.getSysBaisicInfo(new LocalICompletionListener() {
                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            subscriber.onNext((Protocal0100Parser) baseResult);
                        }

                        @Override
                        public void onFailure(int errcode) {
                            // A failure is reported as null rather than an error, the same value
                            // the network check produces, so both cases reach the subscriber
                            // identically.
                            subscriber.onNext(null);
                        }

                    });
                } else {
                    subscriber.onNext(null);
                }


            }

        });


    }

    /**
     * Reads the main Wi-Fi basic settings with no feature check. Its guards match getGuestInfo:
     * the subscriber is checked before both onNext and onError.
     */
    @Override
    public Observable<Protocal0501Parser> getMainWifiInfo() {

        return Observable.create(new Observable.OnSubscribe<Protocal0501Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal0501Parser> subscriber) {
                mRequestService.getWifiBasic(new ICompletionListener() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        if (subscriber != null) {
                            if (!subscriber.isUnsubscribed())
                                subscriber.onNext((Protocal0501Parser) baseResult);
                        }

                    }

                    @Override
                    public void onFailure(int errcode) {
                        if (subscriber != null) {
                            if (!subscriber.isUnsubscribed())
                                subscriber.onError(new Throwable("" + errcode));
                        }
                    }

                });

            }

        });
    }

    /**
     * Returns online hosts as a BaseProtoBufParser so that either of two reply types can flow
     * through one stream. Callers tell them apart with instanceof.
     */
    @Override
    public Observable<BaseProtoBufParser> getOnlineHost() {

        return Observable.create(new Observable.OnSubscribe<BaseProtoBufParser>() {
            @Override
            public void call(final Subscriber<? super BaseProtoBufParser> subscriber) {
                // The check for 1000 is tried first and uses getOlHosts. If it fails but 1001
                // passes, getAllHosts is used instead. For example, a device answering false for
                // 1000 and true for 1001 yields a Protocal1001Parser.
                if (Utils.IsModleCmdAlive(1000)) {
                    mRequestService.getOlHosts(new ICompletionListener() {


                        @Override
                        public void onFailure(int errcode) {
                            LogUtil.i("----------", "获取设备失败");
                            subscriber.onError(new Throwable(String.valueOf(errcode)));
                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            // A reply of any other type is silently skipped: nothing is emitted
                            // and no error is raised.
                            if (baseResult instanceof Protocal1000Parser) {
                                Protocal1000Parser olhostresult = (Protocal1000Parser) baseResult;
                                subscriber.onNext(olhostresult);
                            }
                        }

                    });

                } else if (Utils.IsModleCmdAlive(1001)) {
                    mRequestService.getAllHosts(new ICompletionListener() {

                        @Override
                        public void onFailure(int errcode) {
                            subscriber.onError(new Throwable(String.valueOf(errcode)));
                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            if (baseResult instanceof Protocal1001Parser) {
                                Protocal1001Parser olhostresult = (Protocal1001Parser) baseResult;
                                subscriber.onNext(olhostresult);
                            }
                        }

                    });
                } else {
                    // If neither check passes, an empty Protocal1000Parser is emitted and the
                    // stream completes. Callers therefore always get the 1000 type in this case.
                    subscriber.onNext(new Protocal1000Parser());
                    subscriber.onCompleted();
                }


            }

        });
    }

    /**
     * Reads every parent-control rule. The same service call, with the SPEC operation, serves
     * getSingleOldParent.
     */
    @Override
    public Observable<Protocal1200Parser> getParentsRules() {
        return Observable.create(new Observable.OnSubscribe<Protocal1200Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal1200Parser> subscriber) {
                if (Utils.IsModleCmdAlive(1200)) {
                    mRequestService.getParentControl(UcMParentControl.parent_control_get_param_opt.PARENT_CONTROL_OPT_GET_ALL, new ICompletionListener() {

                        @Override
                        public void onFailure(int errcode) {
                            subscriber.onError(new Throwable(String.valueOf(errcode)));
                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            subscriber.onNext((Protocal1200Parser) baseResult);
                        }

                    });


                } else {
                    // Without support for 1200, an empty Protocal1200Parser replaces the reply,
                    // mirroring getSingleOldParent.
                    subscriber.onNext(new Protocal1200Parser());
                }
            }
        });
    }

    /**
     * Reads all manual QoS rules by passing null where getSingleOldQos passes a MAC string. Both
     * methods use the same service call.
     */
    @Override
    public Observable<Protocal1100Parser> getQosRules() {

        return Observable.create(new Observable.OnSubscribe<Protocal1100Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal1100Parser> subscriber) {


                if (Utils.IsModleCmdAlive(1100)) {

                    mRequestService.getHandQos(null, new ICompletionListener() {

                        @Override
                        public void onFailure(int errcode) {
                            subscriber.onError(new Throwable(String.valueOf(errcode)));
                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            subscriber.onNext((Protocal1100Parser) baseResult);
                        }

                    });


                } else {
                    // Without support for 1100, an empty Protocal1100Parser is emitted and no
                    // request is sent.
                    subscriber.onNext(new Protocal1100Parser());
                }
            }
        });


    }


    /**
     * Reads the safety-check status with no feature check, guarding both callbacks against a
     * subscriber that has unsubscribed.
     */
    @Override
    public Observable<Protocal1300Parser> getSafeCheckInfo() {

        return Observable.create(new Observable.OnSubscribe<Protocal1300Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal1300Parser> subscriber) {
                mRequestService.getSafeCheckStatus(new ICompletionListener() {


                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        if (subscriber != null) {
                            if (!subscriber.isUnsubscribed())
                                subscriber.onNext((Protocal1300Parser) baseResult);
                        }

                    }

                    @Override
                    public void onFailure(int errcode) {
                        if (subscriber != null) {
                            if (!subscriber.isUnsubscribed())
                                subscriber.onError(new Throwable("" + errcode));
                        }

                    }

                });

            }

        });
    }

    /**
     * Reads the parent-control rule for one MAC by using the SPEC operation and passing macs. Both
     * outcomes emit a Protocal1200Parser, the same type getParentsRules uses.
     */
    @Override
    public Observable<Protocal1200Parser> getSingleOldParent(final String macs) {

        return Observable.create(new Observable.OnSubscribe<Protocal1200Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal1200Parser> subscriber) {

                // When the check for 1200 fails, an empty parser is emitted and the method returns
                // before building a request.
                if (!Utils.IsModleCmdAlive(1200)) {
                    subscriber.onNext(new Protocal1200Parser());
                    return;
                }
                mRequestService.getParentControl(UcMParentControl.parent_control_get_param_opt.PARENT_CONTROL_OPT_GET_SPEC,
                        macs, new ICompletionListener() {

                    @Override
                    public void onFailure(int errcode) {
                        subscriber.onError(new Throwable("" + errcode));
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        subscriber.onNext((Protocal1200Parser) baseResult);
                    }

                });

            }

        });

    }

    /**
     * Reads the QoS rule for one MAC. On the fallback and success paths, the emitted type is the
     * same Protocal1100Parser that getQosRules uses.
     */
    @Override
    public Observable<Protocal1100Parser> getSingleOldQos(final String macs) {

        return Observable.create(new Observable.OnSubscribe<Protocal1100Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal1100Parser> subscriber) {


                // Without support for 1100, an empty parser replaces the reply.
                if (!Utils.IsModleCmdAlive(1100)) {
                    subscriber.onNext(new Protocal1100Parser());
                    return;
                }
                mRequestService.getHandQos(macs, new ICompletionListener() {


                    @Override
                    public void onFailure(int errcode) {
                        subscriber.onError(new Throwable("" + errcode));
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        subscriber.onNext((Protocal1100Parser) baseResult);
                    }

                });

            }


        });
    }

    /**
     * Reads the rub-net white list. Unlike getBlackList, there is no feature check, so the request
     * is always sent on subscribe.
     */
    @Override
    public Observable<Protocal0909Parser> getWhiteList() {


        return Observable.create(subscriber -> mRequestService.requestRubWitheList(new ICompletionListener() {


            @Override
            public void onFailure(int errcode) {
                subscriber.onError(new Throwable("" + errcode));
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                subscriber.onNext((Protocal0909Parser) baseResult);
            }


        }));


    }

    /**
     * Writes guest Wi-Fi settings by forwarding the given proto_guest_info to the service. Success
     * emits the cast reply; failure passes the errcode as the error message.
     */
    @Override
    public Observable<Protocal0502Parser> setGestInfo(final UcMWifi.proto_guest_info mGuestState) {
        return Observable.create(new Observable.OnSubscribe<Protocal0502Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal0502Parser> subscriber) {
                mRequestService.setWifiGuestNet(mGuestState, new ICompletionListener() {

                    @Override
                    public void onFailure(int errcode) {
                        subscriber.onError(new Throwable("" + errcode));
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        subscriber.onNext((Protocal0502Parser) baseResult);
                    }

                });

            }

        });
    }

    /**
     * Writes the global MAC filter with no feature check, whereas getGlobleMacControl checks 907
     * first. Failures here arrive as onError, not as null.
     */
    @Override
    public Observable<Protocal0908Parser> setGlobleMacControl(final UcMRubNet.globel_mac_filter globel_mac_filter) {


        return Observable.create(subscriber -> mRequestService.setGlobleMacControl(globel_mac_filter, new ICompletionListener() {


            @Override
            public void onFailure(int errcode) {
                subscriber.onError(new Throwable("" + errcode));
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                subscriber.onNext((Protocal0908Parser) baseResult);
            }


        }));

    }

    /**
     * Writes the hidden-SSID total time for the guest network.
     */
    @Override
    public Observable<Protocal0509Parser> setGuestHideInfo(final UcMWifi.proto_ssid_hide_info info) {
        return Observable.create(new Observable.OnSubscribe<Protocal0509Parser>() {
            @Override
            public void call(final Subscriber<? super Protocal0509Parser> subscriber) {

                // When the check for 509 fails, null is emitted and the stream completes, matching
                // getGuestHideInfo. The existing comment notes the null return.
                if (!Utils.IsModleCmdAlive(509)) {

                    //如果不存在..返回null
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } else {
                    mRequestService.setHideTotalTime(info, new ICompletionListener() {


                        @Override
                        public void onFailure(int errcode) {
                            subscriber.onError(new Throwable("" + errcode));
                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            // Success emits without onCompleted, so only the fallback path above
                            // finishes the stream.
                            subscriber.onNext((Protocal0509Parser) baseResult);
                        }

                    });
                }

            }

        });


    }

}
