/*
 * Edits the router's WAN settings. onCreate shows a loading dialog and asks the presenter for the
 * WAN config. showSuccessResult then puts the first WAN port, or an empty default, into a
 * MeshStaticFragment and queries the connection state. Save calls getData on the registered
 * fragment, which replies through callBack; that opens a saving popup and sends the config, and a
 * successful save queries the state again.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet.staticFragment.MeshStaticFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.PopUtil;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1802Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.view.CustomToast;

/**
 * Internet (WAN) settings of the mesh router. It reads the first WAN port and hands it to the
 * static-IP form (MeshStaticFragment); Save asks the form for its data, which comes back through
 * callBack and is sent to the router.
 */
public class InternetSettingNewActivity extends BaseActivity<InternetSettingContract.internetSettingPresenter>
        implements InternetSettingContract.internetSettingView, FragmentCallBack {

    /**
     * The hosted form registers itself here; Save calls getData on it.
     */
    public interface NotifyFragment {
        void getData();
    }

    /**
     * Null until the form calls setmNotify; until then a tap on Save does nothing.
     */
    private NotifyFragment mNotify;
    private TextView tvSave;
    private TextView tvStatus;

    @Override
    protected void initData2() {
        // The presenter is built here; setPresenter below is left empty and never stores one.
        presenter = new InternetSettingPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_internet_setting);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.mesh_internet_setting_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        tvStatus = (TextView) findViewById(R.id.internet_status);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setVisibility(View.VISIBLE);
        // Save stays disabled until the form calls isSaveBtnEnable(true).
        tvSave.setEnabled(false);
        tvSave.setOnClickListener(v -> {
            if (mNotify != null) {
                mNotify.getData();
            }
        });
        showLoadingDialog();
        presenter.getWanCfg();
    }

    public void setmNotify(NotifyFragment notify) {
        this.mNotify = notify;
    }

    public void isSaveBtnEnable(boolean enable) {
        tvSave.setEnabled(enable);
        // The text colour follows the enabled state, so a disabled Save also looks disabled.
        tvSave.setTextColor(getResources().getColor(enable ? R.color.mesh_btn_save_color : R.color.mesh_btn_save_disabled_color));
    }

    @Override
    public void callBack(Wan.WanCfg wanCfg) {
        // The popup stays open until showSuccessSetData or showSetFailed hides it with the outcome
        // text.
        PopUtil.showSavePop(context, getWindow().getDecorView(), R.string.normal_pop_saving);
        presenter.setWanCfg(wanCfg);
    }

    @Override
    public void showSuccessResult(Protocal1802Parser data) {
        // Returns early while the activity is closing, so no fragment is committed into a
        // finishing activity.
        if (isFinishing()) return;
        hideLoadingDialog();
        Wan.WanCfg wanCfg = data.getWanCfg();
        Bundle args = new Bundle();
        // If the router reports no WAN config or no ports, the form gets an empty default port
        // config instead of null. Only port 0 is ever edited here.
        args.putSerializable("DATA", wanCfg != null && wanCfg.getWanCount() > 0 ? wanCfg.getWan(0) : Wan.WanPortCfg.getDefaultInstance());
        MeshStaticFragment fragment = new MeshStaticFragment();
        fragment.setArguments(args);
        // The reply may arrive after the state is saved, where a plain commit would throw;
        // commitAllowingStateLoss avoids that.
        getSupportFragmentManager().beginTransaction().replace(R.id.internet_fragment_contain, fragment).commitAllowingStateLoss();
        // The connection state is fetched only once the form is in place.
        presenter.checkWan();
    }

    @Override
    public void ShowErrorResult(int errorcode) {
        // The dialog is hidden before the finishing check, so it is dismissed even while closing.
        // The screen cannot work without the config, so it then toasts and finishes.
        hideLoadingDialog();
        if (isFinishing()) return;
        CustomToast.ShowCustomToast(R.string.cloud_account_login_tip_loading_failure);
        finish();
    }

    @Override
    public void showSuccessSetData() {
        PopUtil.hideSavePop(true, R.string.normal_pop_save_success);
        // A saved WAN config can change the connection, so the status line is refreshed.
        presenter.checkWan();
    }

    @Override
    public void showSetFailed(int errorcode) {
        PopUtil.hideSavePop(false, R.string.normal_pop_save_failed);
    }

    @Override
    public void showStatus(Wan.MESH_CONN_STA status) {
        tvStatus.setVisibility(View.VISIBLE);
        // Any state other than CONNECTED shows the disconnected text.
        tvStatus.setText(status == Wan.MESH_CONN_STA.CONNECTED ? R.string.mesh_internet_connected : R.string.mesh_internet_disconnected);
    }

    @Override
    public void showWlanInfo(String ssid) {
    }

    @Override
    public void setPresenter(InternetSettingContract.internetSettingPresenter presenter) {
    }

    @Override
    public void ErrorHandle(int error) {
    }

    @Override
    public void toNextActivity(Class cls) {
    }
}
