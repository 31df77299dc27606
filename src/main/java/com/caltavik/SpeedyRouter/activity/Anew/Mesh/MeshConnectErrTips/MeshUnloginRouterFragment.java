/*
 * Shows the router the phone reached but is not logged into. The screen has a product icon chosen
 * from the model and serial number, the router's Wi-Fi name, and an OK button that asks
 * MeshMainActivity to show its no-login tips. The name is requested from the router through
 * GetWlanCfg and cached in the app object. onResume shows that cached value at once, so the screen
 * has a name before the reply arrives. showSsid is the only method that writes the name text, and
 * both paths go through it.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1901Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;

public class MeshUnloginRouterFragment extends BaseFragment {
    @Bind(R.id.id_bind_router_ssid)
    TextView ssid;
    @Bind(R.id.id_dialogplus_ok)
    Button btnOk;
    /**
     * Set in onCreateView from the product type, then applied to iv.
     */
    int iconResId;//icon id
    @Bind(R.id.iv_router_icon)
    ImageView iv;
    @Override
    public int getLayoutID() {
        return R.layout.mesh_fragment_un_login_router;
    }

    /**
     * Reads the router's Wi-Fi settings and shows the first network's SSID. An empty list or a
     * failure leaves the shown text and the cached name unchanged.
     */
    public void getSsid() {
        requestService.GetWlanCfg(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult arg0) {
                // The reply to this request is cast to Protocal1901Parser, and only index 0 of its
                // WLAN list is read.
                Protocal1901Parser parser = (Protocal1901Parser) arg0;
                Wlan.WlanCfgAll infos = parser.getWlanCfgAll();
                if(infos != null && infos.getWlanCount() > 0) {
                    String ssidstr = infos.getWlan(0).getSsid();
                    showSsid(ssidstr);
                    // Cached so onResume can show the name again without a new request.
                    app.setmSsid(ssidstr);
                }
            }

            @Override
            public void onFailure(int errCode) {

            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View mainView = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this, mainView);
        final MeshMainActivity activity = (MeshMainActivity)getActivity();
        String model = app.getBasicInfo().model;
        String sn = app.getBasicInfo().sn;
        String type = Utils.getProductType(model,sn);
        LogUtil.i("skyHuang MeshUnloginRouterFragment","type="+type + "sn="+sn+"model="+model);
        // 'nova' and any type not listed share the same icon; only 'mw5' and 'mw5s' get their own.
        switch (type) {
            case "nova":
                iconResId = R.mipmap.ic_look_for;
                break;
            case "mw5":
                iconResId = R.mipmap.ic_icon_big_mw5v20;
                break;
            case "mw5s":
                iconResId = R.mipmap.ic_icon_big_mw5sv20;
                break;
            default:
                iconResId = R.mipmap.ic_look_for;
                break;
        }
        iv.setImageResource(iconResId);
        btnOk.setOnClickListener(v -> {
            activity.showNoLoginTips();
        });
        // Requested after ButterKnife.bind, because the reply writes to ssid through showSsid.
        getSsid();
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    /**
     * Shows the cached name on every resume, so the text is filled before or without a new reply.
     */
    @Override
    public void onResume() {
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir,CommonKeyValue.lastManageSnkey,"");
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir,CommonKeyValue.lastManageMeshIdkey,"");
        //清空上一次管理的sn和meshId
        showSsid(app.getmSsid());
        super.onResume();
    }

    /**
     * Empty or null names are skipped, so a blank value never replaces one already shown. The null
     * check on ssid covers a reply that arrives after onDestroyView, once unbind has cleared the
     * field.
     */
    public void showSsid(String ssidstr) {
        if (TextUtils.isEmpty(ssidstr)) {
            return;
        }
        if (ssid != null) {
            ssid.setText(ssidstr);
        }
    }
}
