package com.caltavik.SpeedyRouter.activity.Anew.base;

/**
 * BasePrensenter的接口，对应activity的 onResume 和 onPause
 */
public interface BasePresenter {
    /**
     * BaseActivity calls start from onResume and pause from onPause, only when its presenter is
     * non-null.
     */
    void start();

    void pause();


}
