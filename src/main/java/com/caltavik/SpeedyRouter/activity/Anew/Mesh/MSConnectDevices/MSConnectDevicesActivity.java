/*
 * Shows the connected hosts with per-device remarks, an online/total summary, pull-to-refresh, a
 * link to the blacklist screen and a detail screen for each device. initData2 creates
 * MSConnectDevPresent with this activity as its view. onResume asks it for the host list once each
 * time the screen comes back, guarded by isContinue, which onPause sets. Host results arrive in
 * showHostList, which fetches remarks only when the app holds no cached list. Remarks, or an empty
 * list after a failure, are stored in the app so later visits reuse them.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSConnectDevices;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.Adapter.ConnectDeviceListAdapter;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSDevBlackNames.DevBlackNamesActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSOneDeviceInfo.OneDeviceInfoActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MSConnectDevicesActivity extends BaseActivity<MSConnectDevContract.msConnectDevPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MSConnectDevContract.msConnectDevView {

    @Bind(R.id.dev_tv_equipment_count)
    TextView devTvEquipmentCount;
    @Bind(R.id.dev_connect_list)
    RecyclerView devConnectList;
    @Bind(R.id.dev_refresh)
    SwipeRefreshLayout devRefresh;
    @Bind(R.id.dev_black_name)
    ImageView devBlackName;
    @Bind(R.id.iv_gray_back)
    ImageView ivGrayBack;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.tv_bar_menu)
    TextView tvBarMenu;
    private ConnectDeviceListAdapter mDevListAdapter;
    /**
     * A null value means remarks were never fetched or cached, while an empty list means the last
     * fetch failed.
     */
    private List<Onhosts.DevicMarks> remarks;
    /**
     * The last list passed to showHostList; item clicks index into it, so it must stay in step
     * with what the adapter shows.
     */
    private List<Onhosts.hostInfo> mHostInfos;
    private boolean isContinue = true;//当页面从后台切换到前台，是否需要重新刷新设备列表

    @Override
    protected void initData2() {
        presenter = new MSConnectDevPresent(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting the flag here makes the next onResume reload the list.
        isContinue = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_connect_devices);
        ButterKnife.bind(this);
        initValues();
        // showHostList or showError hides the dialog once the first load answers.
        showLoadingDialog();
    }

    private void initValues() {
        remarks = app.getMarksList();//缓存，当此前获取数据失败，将remarks置空赋值并且存储起来，再次进来直接获取
        tvBarMenu.setVisibility(View.INVISIBLE);
        tvTitleName.setText(R.string.connect_dev_title);

        ivGrayBack.setOnClickListener(this);
        devBlackName.setOnClickListener(this);
        devRefresh.setOnRefreshListener(this);
        devRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light
                , android.R.color.holo_orange_light, android.R.color.holo_red_light);
        devRefresh.setDistanceToTriggerSync(300);
        mDevListAdapter = new ConnectDeviceListAdapter(context);
        devConnectList.setLayoutManager(new LinearLayoutManager(context));
        devConnectList.setAdapter(mDevListAdapter);
        mDevListAdapter.upMarks(remarks);
        mDevListAdapter.setmItemClick(new ConnectDeviceListAdapter.RecyclerItemClick() {
            @Override
            public void onClick(View view, int position) {
                // The tapped row's host from the last loaded list goes to the detail screen under
                // the "INFO" extra key.
                Onhosts.hostInfo hostInfo = mHostInfos.get(position);
                Intent intent = new Intent(context, OneDeviceInfoActivity.class);
                intent.putExtra("INFO", hostInfo);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onRefresh() {
        // Starts a new load right away; the result arrives through showHostList.
        presenter.getHostList();
        // The spinner is hidden after a fixed three seconds, whether or not the load has answered;
        // timer errors are ignored.
        Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        devRefresh.setRefreshing(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dev_black_name:
                toNextActivity(DevBlackNamesActivity.class);
                break;
            case R.id.iv_gray_back:
                finish();
                break;
        }
    }

    /**
     * Left empty because initData2 assigns the presenter directly.
     */
    @Override
    public void setPresenter(MSConnectDevContract.msConnectDevPresenter presenter) {

    }

    @Override
    public void toNextActivity(Class activity) {
        startActivity(new Intent(context, activity));
    }

    @Override
    public void showHostList(List<Onhosts.hostInfo> hosts) {
        // Stored before the isFinishing check, so position lookups still match the newest data.
        mHostInfos = hosts;
        if (isFinishing()) {
            return;
        }
        mDevListAdapter.updata(hosts);
        // With no remarks at all, one request is made. Otherwise the app's cache is read again, so
        // remarks stored elsewhere in the meantime are applied.
        if (remarks == null) {
            presenter.getRemarks();
        } else {
            remarks = app.getMarksList();
            mDevListAdapter.upMarks(remarks);

        }
        hideLoadingDialog();
    }

    @Override
    public void showError(int code) {
        hideLoadingDialog();
    }

    @Override
    public void showRemarks(List<Onhosts.DevicMarks> marksList) {
        if (isFinishing()) {
            return;
        }
        // Copies into a new list, so the adapter and the app cache share this copy rather than the
        // presenter's list.
        remarks = new ArrayList<>();
        remarks.addAll(marksList);
        mDevListAdapter.upMarks(remarks);
        app.setMarksList(remarks);
    }

    @Override
    public void showRemarksFailed(int code) {
        // An empty list is cached after a failure, so later host loads read the cache instead of
        // asking for remarks again.
        remarks = new ArrayList<>();
        app.setMarksList(remarks);
    }

    @Override
    public void showOnlineNum(String s) {
        // The summary is written into the equipment count view. The null check only skips the update once
        // views are unbound.
        if (devTvEquipmentCount != null) {

            devTvEquipmentCount.setText(s);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isContinue) {
            presenter.getHostList();
            isContinue=false;
        }
    }

    @Override
    public void ErrorHandle(int type) {

    }
}
