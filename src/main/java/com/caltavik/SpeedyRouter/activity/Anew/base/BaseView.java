package com.caltavik.SpeedyRouter.activity.Anew.base;

/**
 * T is the presenter type given to setPresenter. ErrorHandle receives an int error code.
 */
public interface BaseView<T> {
    /**
     * 为v设置 p
     * @param presenter
     */
    void setPresenter(T presenter);

    /**
     * 根据错误码 提示用户或者做出对应的处理
     * @param error
     */
    void ErrorHandle(int error);

    void toNextActivity(Class cls);

}
