/*
 * Defines the two sides of the personal-center MVP pair. The View, implemented by
 * PersonalCenterActivity, switches between logged-in and logged-out layouts. The Presenter holds
 * cache sizing and deletion plus the cloud-account actions the activity calls.
 */
package com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;

import java.io.File;

public interface PersonalCenterContract {
    interface View extends BaseView<Presenter> {
        /**
         * 显示云账号登陆页面
         */
        void showViewAccountLogin();

        /**
         * 显示云账户未登陆页面
         */
        void showViewAccountUnLogin();
    }

    /**
     * The activity formats the result of getCacheSize as the size label and treats false from
     * deleteFile as a failed clear.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取当前缓存大小
         * @param f ：要统计的文件对象
         */
        Long getCacheSize(File f);

        /**
         * 删除要删除的文件
         * @param f ：要删除的文件对象
         */
        boolean deleteFile(File f);

        /**
         * 自动登录云账号
         */
        void autoLoginCloudAccount();

        /**
         * 退出云账号
         */
        void logoutCloudAccount();

        /**
         * 查询密保问题
         */
        void saveQuestion();
    }
}
