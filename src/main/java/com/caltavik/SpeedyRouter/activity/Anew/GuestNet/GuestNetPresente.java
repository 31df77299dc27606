/*
 * Loads the router's main Wi-Fi and guest network settings, decides whether the guest network may
 * be edited, then validates and submits the user's guest changes. getWifiAllInfo fills
 * mainWifiInfo and guestInfo and records the speed-limit values seen at load, and saveGUestSetting
 * reads all three. A save that is not a plain disable needs mainWifiInfo already loaded to get
 * through the SSID check. The same guestInfo object is handed to the view, edited in place by the
 * setters here and sent as guest_info. After a submit, the result chooses between a timed reboot
 * dialog, a toast or an error report, and the activity is finished when the save counts as
 * successful.
 */
package com.caltavik.SpeedyRouter.activity.Anew.GuestNet;

import android.os.Handler;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0503Parser;
import com.caltavik.SpeedyRouter.util.DetectedDataValidation;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 访客网络
 */
public class GuestNetPresente extends BaseModel implements GuestNetContract.GuestNetPresente {
    GuestNetContract.GuestNetView guestNetView;
    /**
     * Guest settings as last loaded or set through setGUestInfo. The view shows this object, and
     * saving mutates and submits it.
     */
    Protocal0503Parser guestInfo;
    //记录选中的访客网络限速时间和限速带宽
    private int oldLimitTime;
    private int oldLimitRate;

    /**
     * The presenter registers itself with the view at once, so the view holds it before start is
     * called.
     */
    public GuestNetPresente(GuestNetContract.GuestNetView totalView) {
        this.guestNetView = totalView;
        guestNetView.setPresenter(this);
    }


    Protocal0501Parser mainWifiInfo;

    /**
     * combineLatest waits until both requests have emitted, then runs the combiner on the latest
     * pair. All view updates happen inside the combiner. The subscriber ignores the returned empty
     * string and only reports errors, always with code 0.
     */
    private void getWifiAllInfo() {
        Observable.combineLatest(
                mergeRequestService.getMainWifiInfo(),
                mergeRequestService.getGuestInfo(),
                (Protocal0501Parser mainWifi, Protocal0503Parser guest) -> {
                    mainWifiInfo = mainWifi;
                    guestInfo = guest;
                    // A null guest result stops here with no view update, so nothing is shown.
                    if (guestInfo == null) return "";
                    if (guest.getRatetToptions().size() > 0) {
                        oldLimitRate = guest.getLimitRate();
                        oldLimitTime = guest.getLimitTime();
                    }
                    if (mainWifiInfo == null) return "";
                    //主wifi全部关闭时不允许设置访客网络
                    boolean flag = false;
                    // Editing is forbidden only when the first band's enable is neither -100 nor 1
                    // and, if a second band exists, its enable is also neither. Example: band 0
                    // enable 0 with band 1 enable 1 sets flag to true and then back to false, so
                    // the guest info is shown.
                    if (mainWifiInfo.wifiDetail[0].enable != -100 && mainWifiInfo.wifiDetail[0].enable != 1) {
                        flag = true;
                    }
                    if (mainWifiInfo.wifiDetail.length == 2) {
                        if (mainWifiInfo.wifiDetail[1].enable == -100 || mainWifiInfo.wifiDetail[1].enable == 1) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        guestNetView.showForbidGuestNet();
                    } else {
                        guestNetView.initGuestNetInfo(guestInfo);
                    }
                    return "";
                }
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(next -> {
        }, error -> {
            guestNetView.ErrorHandle(0);
        });
    }


    @Override
    public void start() {
        getWifiAllInfo();
    }


    @Override
    public Protocal0503Parser getGUestInfo() {
        return guestInfo;
    }

    /**
     * Replaces the object that the next save mutates and submits. The limit values recorded at
     * load are not refreshed.
     */
    @Override
    public void setGUestInfo(Protocal0503Parser guestInfo) {
        this.guestInfo = guestInfo;
    }

    @Override
    public void saveGUestSetting(int enableState, String ssid24g, String ssid5g, String passwd) {
        // Disabling skips all validation: both bands are set to 0 and the rest of the loaded
        // settings are submitted unchanged.
        if (enableState == 0 && guestInfo != null) {//关闭访客网络
            guestInfo.setEnable(true, 0).setEnable(false, 0);
        } else {
            //保存之前先验证参数合法性
            int[] errno = {R.string.guest_wifi_name_24g, R.string.guest_wifi_name_5g};
            String[] values = {ssid24g, ssid5g};
            //第一步 验证是否为空输入框
            if (!DetectedDataValidation.VerifyEmptyField(mContext, errno, values)) {
                return;
            }
            //第二步  验证ssid和密码的合法性
            if (!Utils.verifyWifi(mContext, ssid24g, 32, passwd)) {
                return;
            }
            if (ssid24g.contains(" ")) {
                CustomToast.ShowCustomToast(R.string.wifi_blank_err);
                return;
            }

            if (!Utils.verifyWifi(mContext, ssid5g, 32, passwd)) {
                return;
            }
            if (ssid5g.contains(" ")) {
                CustomToast.ShowCustomToast(R.string.wifi_blank_err);
                return;
            }

            //主wifi和访客网络如果名字相同则不允许保存
            if (!Utils.verifyWifiSSIDAndGuestSSID(mContext, mainWifiInfo.wifiDetail[0].ssid, ssid24g,
                    mainWifiInfo.wifiDetail.length > 1 ? mainWifiInfo.wifiDetail[1].ssid : null, ssid5g))
                return;
            //检查访客网络的设置是否发生了改变,如果发生了改变,则提交改变后的设置信息,否则直接返回上一个页面
            if (guestInfo != null &&
                    enableState == guestInfo.getEnable(true) &&
                    enableState == guestInfo.getEnable(false) &&
                    ssid24g.equals(guestInfo.getSsid(true)) &&
                    ssid5g.equals(guestInfo.getSsid(false)) &&
                    passwd.equals(guestInfo.getPasswd(true)) &&
                    passwd.equals(guestInfo.getPasswd(false))) {
                if (guestInfo.getRatetToptions().size() == 0) {//说明不支持路由器限速
                    CustomToast.ShowCustomToast(R.string.save_successfully);
                    guestNetView.finishActivity();
                    return;
                }
                if (guestInfo.getLimitRate() == oldLimitRate &&
                        guestInfo.getLimitTime() == oldLimitTime) {
                    CustomToast.ShowCustomToast(R.string.save_successfully);
                    guestNetView.finishActivity();
                    return;
                }
            }
            // Writes the edits into the shared object, giving both bands the same enable state and
            // password.
            if (guestInfo != null) {
                guestInfo
                        .setEnable(true, enableState)
                        .setEnable(false, enableState)
                        .setSsid(true, ssid24g)
                        .setSsid(false, ssid5g)
                        .setPasswd(true, passwd)
                        .setPasswd(false, passwd);
            }
        }
        //提交访客网络设置信息
        if (guestInfo == null) return;
        guestNetView.showSaveingDialog();
        LogUtil.e("protocal0503", guestInfo.guest_info.toString());
        mRequestService.setWifiGuestNet(guestInfo.guest_info, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // The speed-control request is not waited for: the saving dialog closes and the
                // page may finish before it answers. Only its failure is reported.
                if (Utils.IsModleCmdAlive(1103)) {
                    if (guestInfo != null && guestInfo.getRatetToptions().size() > 0)
                        mRequestService.setSpeedControlGlobal(1, new ICompletionListener() {
                            @Override
                            public void onSuccess(BaseResult result) {

                            }

                            @Override
                            public void onFailure(int errNo) {
                                guestNetView.ErrorHandle(errNo);
                            }
                        });
                }
                guestNetView.hideSaveingDialog();
                Constants.LinkType linkType = NetWorkUtils.getmLinkType();
                // On a local link the reboot dialog stays up for 12000 ms (12 s), then closes and
                // the activity finishes. On any other link success is shown at once.
                if (linkType.equals(Constants.LinkType.LOCAL_LINK)) {
                    guestNetView.showWifiRebootDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            guestNetView.hideWifiRebootDialog();
                            guestNetView.finishActivity();
                        }
                    }, 12000L);
                } else {
                    CustomToast.ShowCustomToast(R.string.save_successfully);
                    guestNetView.finishActivity();
                }

            }

            @Override
            public void onFailure(int errNo) {
                guestNetView.hideSaveingDialog();
                // Errors 0x54, 0x55 and 0x56 take the same closing path as success, but without
                // the speed-control request. 0x52 shows only the main-network tip and leaves the
                // page open. Any other code shows save_failed and goes to ErrorHandle.
                if (errNo == 0x54 || errNo == 0x56 || errNo == 0x55) {
                    Constants.LinkType linkType = NetWorkUtils.getmLinkType();
                    if (linkType.equals(Constants.LinkType.LOCAL_LINK)) {//说明是本地连接
                        guestNetView.showWifiRebootDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                guestNetView.hideWifiRebootDialog();
                                guestNetView.finishActivity();
                            }
                        }, 12000L);
                    } else {
                        CustomToast.ShowCustomToast(R.string.save_successfully);
                        guestNetView.finishActivity();
                    }
                } else if (errNo == 0x52) {
                    CustomToast.ShowCustomToast(R.string.guestnet_tip_mainnet_isclose);
                } else {
                    CustomToast.ShowCustomToast(R.string.save_failed);
                    guestNetView.ErrorHandle(errNo);
                }
            }
        });
    }

    @Override
    public void pause() {

    }
}
