/*
 * Loads and changes the state of one device, keyed by its MAC, for the action list view it
 * registers with on construction. start reads the speed limit rule and the parent control rules on
 * the main thread and marks the black list item. Each setter sends one request, updates the view
 * on success, and passes the error code to ErrorHandle on failure. readQos and showLimit are
 * shared by start, initQosInfo and setLimit.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice;

import android.text.TextUtils;
import android.view.View;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMHandQos;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMParentControl;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMRubNet;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter of one connected device's actions: its speed limit, parent control state, online
 * notice, alias and the black list, all keyed by the device's MAC.
 */
public class ConnectedOneDevicePresente extends BaseModel implements ConnectedOneDeviceConstract.ConnectedOneDevActionListPresente {
    private ConnectedOneDeviceConstract.ConnectedOneDevBottomView view;
    private String mac;

    public ConnectedOneDevicePresente(ConnectedOneDeviceConstract.ConnectedOneDevBottomView view, String mac) {
        this.view = view;
        this.mac = mac;
        // The activity discards the new instance, so this hand-over to the view is what keeps the
        // presenter reachable.
        view.setPresenter(this);
    }

    /**
     * The device's speed limit rule, or null when it has none.
     */
    private void readQos(rx.functions.Action1<UcMHandQos.hand_qos_rule> action) {
        mergeRequestService.getSingleOldQos(mac).observeOn(AndroidSchedulers.mainThread()).subscribe(parser -> {
            UcMHandQos.hand_qos_rule found = null;
            // The loop does not break, so if several rules carry the MAC in any letter case the
            // last one wins; found stays null when none matches.
            for (UcMHandQos.hand_qos_rule rule : parser.list.getRuleList()) {
                if (mac.equalsIgnoreCase(rule.getMac())) {
                    found = rule;
                }
            }
            action.call(found);
        }, e -> view.ErrorHandle(code(e)));
    }

    /**
     * Reads the error's message as a response code; "12" gives 12, while a null or non-numeric
     * message such as "timeout" gives -1.
     */
    private static int code(Throwable e) {
        try {
            return Integer.parseInt(e.getMessage());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    private void showLimit(UcMHandQos.hand_qos_rule rule) {
        // Only an existing rule with enable 1 counts as limited; for a missing or disabled rule
        // both rates go out as 0, which showLimitRateInfo treats as no limit.
        boolean on = rule != null && rule.getEnable() == 1;
        view.showSpeedStateVisible(on ? View.VISIBLE : View.GONE);
        view.showLimitRateInfo(on ? rule.getUpLimit() : 0, on ? rule.getDownLimit() : 0);
    }

    @Override
    public void start() {
        readQos(rule -> {
            showLimit(rule);
            // Tied to the speed rule only; the parent control reply may still be pending when the
            // dialog closes.
            view.hideLoadingDialog(true);
        });
        mergeRequestService.getSingleOldParent(mac).observeOn(AndroidSchedulers.mainThread()).subscribe(parser -> {
            boolean on = false;
            for (UcMParentControl.parent_control_rule rule : parser.list.getRuleList()) {
                // Any matching rule with pcFlag 1 turns the state on, and later rules cannot turn
                // it off again.
                on |= mac.equalsIgnoreCase(rule.getMac()) && rule.getPcFlag() == 1;
            }
            view.showPcStateVisible(on ? View.VISIBLE : View.GONE);
        }, e -> view.ErrorHandle(code(e)));
        // Set without a request, always as a black list member.
        view.initBlackItem(true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void initOnlineTipSwitch(boolean checked) {
        mRequestService.SetRubNetAccessUserOperate(mac, checked ? UcMRubNet.rub_net_opt.RUB_NET_OPT_ADD_TO_TRUSTLIST
                : UcMRubNet.rub_net_opt.RUB_NET_OPT_RM_FROM_TRUSTLIST, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.showOnlineTipsSwitch(checked);
            }

            @Override
            public void onFailure(int code) {
                // On failure the switch is set to the opposite of the requested state, undoing the
                // user's toggle.
                view.showOnlineTipsSwitch(!checked);
                view.ErrorHandle(code);
            }
        });
    }

    @Override
    public void initQosInfo() {
        readQos(rule -> {
            if (rule == null) {
                // With no rule, showQosInfo gets 0 for all three values, which blanks both rate
                // fields.
                view.showQosInfo(0, 0, 0);
            } else {
                view.showQosInfo(rule.getEnable(), rule.getUpLimit(), rule.getDownLimit());
            }
        });
    }

    /**
     * Rates are typed in KB/s; an empty field means no limit.
     */
    @Override
    public void setLimit(int enable, String upRate, String downRate) {
        // An empty field is sent as 0; "" and "512" give up 0 and down 512 KB/s.
        float up = TextUtils.isEmpty(upRate) ? 0 : Float.parseFloat(upRate);
        float down = TextUtils.isEmpty(downRate) ? 0 : Float.parseFloat(downRate);
        mRequestService.setHandQos(UcMHandQos.hand_qos_set_param_opt.HAND_QOS_OPT_SET_ADD, enable, mac, up, down, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.dissmissDialogPlus();
                // Rebuilds a rule from the values just sent instead of reading it back, so the
                // shown limit matches the request rather than a fresh read from the router.
                showLimit(UcMHandQos.hand_qos_rule.newBuilder().setMac(mac).setEnable(enable).setUpLimit(up).setDownLimit(down).build());
            }

            @Override
            public void onFailure(int code) {
                view.ErrorHandle(code);
            }
        });
    }

    @Override
    public void addBlackList() {
        mRequestService.SetRubNetAccessUserOperate(mac, UcMRubNet.rub_net_opt.RUB_NET_OPT_ADD_TO_BLACKLIST, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.dissmissDialogPlus();
                view.finish();
            }

            @Override
            public void onFailure(int code) {
                view.ErrorHandle(code);
            }
        });
    }

    @Override
    public void modifyAlias(String alias, boolean byHand) {
        mRequestService.setHostAlias(mac, alias, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                view.dissmissDialogPlus();
                // byHand chooses between the view's own success handling for a typed alias and
                // setting the title straight to the new alias.
                if (byHand) {
                    view.modifyNameSuc();
                } else {
                    view.setTitle(alias);
                }
            }

            @Override
            public void onFailure(int code) {
                view.ErrorHandle(code);
            }
        });
    }
}
