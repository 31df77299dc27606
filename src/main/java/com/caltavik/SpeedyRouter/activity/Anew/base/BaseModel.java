/*
 * Abstract base for models. When an instance is built, it takes the application's request service,
 * the merge-request singleton, and the application object itself, used as both TenApplication and
 * Context.
 */
package com.caltavik.SpeedyRouter.activity.Anew.base;

import android.content.Context;

import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.socket.IRequestService;
import com.caltavik.SpeedyRouter.network.net.socket.MergeRequest.IMergeRequestService;
import com.caltavik.SpeedyRouter.network.net.socket.MergeRequest.MergeRequestManger;

/**
 * 对应提供普通网络请求服务、合并请求服务单例
 */
public abstract class BaseModel {

    public IRequestService mRequestService = TenApplication.getApplication().getRequestService();

    public IMergeRequestService mergeRequestService = MergeRequestManger.getInstance();

    public TenApplication mApp = TenApplication.getApplication();

    /**
     * The application, not an Activity, serves as context here.
     */
    public Context mContext = TenApplication.getApplication();

    protected final String simpleName = this.getClass().getSimpleName();
}
