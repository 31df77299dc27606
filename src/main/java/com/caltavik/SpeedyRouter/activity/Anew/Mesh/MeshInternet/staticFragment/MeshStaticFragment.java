/*
 * Collects a static WAN address (IP, mask, gateway and two DNS servers) and hands it to the host
 * activity as a WAN configuration. onCreateView binds the inputs, and onActivityCreated then
 * stores the host as both activity and callback before initView fills the inputs from the port
 * config passed in the "DATA" argument. initView also registers a hook that the activity calls on
 * save. That hook runs getSumitData, which validates the input and builds a DNS block, a static
 * block, a copy of the port config and a single-entry WanCfg, in that order. Edits to the first
 * four inputs re-check whether the activity's save button should be enabled.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet.staticFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet.FragmentCallBack;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet.InternetSettingNewActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.util.DetectedDataValidation;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

public class MeshStaticFragment extends BaseFragment {


    @Bind(R.id.et_static_ip)
    CleanableEditText etStaticIp;
    @Bind(R.id.et_static_mask)
    CleanableEditText etStaticMask;
    @Bind(R.id.et_static_gateway)
    CleanableEditText etStaticGateway;
    @Bind(R.id.et_static_dns1)
    CleanableEditText etStaticDns1;
    @Bind(R.id.et_static_dns2)
    CleanableEditText etStaticDns2;
    private Wan.WanDnsCfg dnsCfg;
    private Wan.StaticCfg staticCfg;
    private Wan.WanCfg mWanCfg;
    private Wan.WanPortCfg mWanPortCfg;
    /**
     * Fixed mode value written into the port config on every submit, replacing whatever mode the
     * incoming config had.
     */
    private final int mode = 1;
    private List<Wan.WanPortCfg> mWanList;
    private FragmentCallBack mCallBack;
    private InternetSettingNewActivity activity;

    /**
     * Cached input strings, empty until setData or getSumitData overwrites them; they are fields,
     * not locals, so setData and getSumitData both use them.
     */
    private String ip = "", mask = "", gateway = "", dns1 = "",dns2="";

    /**
     * 获取输入的内容
     */
    private void getSumitData() {
        LogUtil.i("----------MeshStaticFragment", "MeshStaticFragment");
        // All five inputs are read, including the optional second DNS.
        ip = etStaticIp.getText().toString();
        mask = etStaticMask.getText().toString();
        gateway = etStaticGateway.getText().toString();
        dns1 = etStaticDns1.getText().toString();
        dns2=etStaticDns2.getText().toString();
        // The label ids and values are parallel arrays: entry i of id names the field whose text
        // is str[i]. The second DNS is left out of both, so it may be empty.
        int[] id = {R.string.ip_addr, R.string.mask, R.string.gateway,R.string.ms_net_setting_russia_primary_dns};
        String[] str = {ip, mask, gateway, dns1};

        //判断非空
        if (!DetectedDataValidation.VerifyEmptyField(context, id, str)) {
            // Stop without calling back; nothing is sent to the activity.
            return;
        }

        // The address values, including the optional second DNS, get further checking here; a
        // false result again ends the submit silently.
        if (!Utils.msVerifyWanIP(context, ip, mask, gateway, dns1, dns2)) {
            return;
        }

        // The DNS block carries automic false and both entered servers; dns2 may be the empty
        // string.
        dnsCfg = Wan.WanDnsCfg.newBuilder().setAutomic(false).setDns1(dns1).setDns2(dns2).build();

        staticCfg = Wan.StaticCfg.newBuilder().setIpaddr(ip).setMask(mask).setGateway(gateway).setDns(dnsCfg).build();

        // toBuilder keeps every other setting of the port config received in the arguments and
        // replaces only mode and static info. This relies on mWanPortCfg having been set in
        // initView.
        Wan.WanPortCfg mCfg = mWanPortCfg.toBuilder().setMode(mode).setStaticInfo(staticCfg).build();
        // A new list on each submit keeps repeated saves from piling up entries; the resulting
        // WanCfg always holds exactly one port.
        mWanList = new ArrayList<>();
        mWanList.add(mCfg);

        mWanCfg = Wan.WanCfg.newBuilder().addAllWan(mWanList).setTimestamp(System.currentTimeMillis()).build();

        // The finished configuration goes to the host activity through the callback assigned in
        // onActivityCreated.
        mCallBack.callBack(mWanCfg);

    }


    private void initView() {
        // The argument may yield null, which setData tolerates by leaving the inputs empty.
        mWanPortCfg = (Wan.WanPortCfg) getArguments().getSerializable("DATA");
        setData(mWanPortCfg);
        // The activity invokes getData when the user saves; the keyboard is hidden first, then the
        // input is collected and submitted.
        activity.setmNotify(new InternetSettingNewActivity.NotifyFragment() {
            @Override
            public void getData() {
                Utils.hideSofe(getActivity());
                getSumitData();
            }
        });
    }

    /**
     * 判断是否可点击
     */

    private void isBtnEnable() {
        boolean enable;
        // The save button is enabled only when IP, mask, gateway and first DNS are all non-empty.
        // For example, three filled and dns1 blank gives false; dns2 never matters.
        enable = !TextUtils.isEmpty(etStaticIp.getText())
                && !TextUtils.isEmpty(etStaticMask.getText())
                && !TextUtils.isEmpty(etStaticGateway.getText())
                && !TextUtils.isEmpty(etStaticDns1.getText());

        // Skipped while no host activity is assigned.
        if (activity != null) {
            activity.isSaveBtnEnable(enable);
        }
    }


    private void setData(Wan.WanPortCfg wanPortCfg) {
        // A null port config or static block leaves both the inputs and the cached strings
        // unchanged.
        if (wanPortCfg != null) {
            Wan.StaticCfg staticCfg = wanPortCfg.getStaticInfo();
            if (staticCfg != null) {
                ip = staticCfg.getIpaddr();
                mask = staticCfg.getMask();
                gateway = staticCfg.getGateway();
                Wan.WanDnsCfg dnsCfg = staticCfg.getDns();
                // Without a DNS block, dns1 and dns2 keep their previous values, which are empty
                // on first load.
                if (dnsCfg != null) {
                    dns1 = dnsCfg.getDns1();
                    dns2=dnsCfg.getDns2();
                }
                // setText fires the watchers on the first four inputs, so loading saved values
                // also updates the save-button state.
                etStaticIp.setText(ip);
                etStaticMask.setText(mask);
                etStaticGateway.setText(gateway);
                etStaticDns1.setText(dns1);
                etStaticDns2.setText(dns2);
            }
        }
    }


    @Override
    public int getLayoutID() {
        return R.layout.ms_fragment_static_layout;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen here, before onActivityCreated, because initView writes into the
        // bound inputs.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * These four ids match the watchers attached by the generated binder; the second DNS input is
     * deliberately absent.
     */
    @OnTextChanged(value = {
            R.id.et_static_ip,
            R.id.et_static_mask,
            R.id.et_static_gateway,
            R.id.et_static_dns1
    }, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        isBtnEnable();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound input references once the view hierarchy is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws if the fragment is hosted by any other activity type. The same object
        // serves as the submit callback, and it must be set before initView registers the save
        // hook.
        activity = (InternetSettingNewActivity) getActivity();
        mCallBack = activity;
        initView();
    }


}
