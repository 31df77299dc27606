/*
 * Shows the devices connected to the router in a pull-to-refresh list, together with WAN up and
 * down speeds, a device count and a top bar for WAN errors. The fragment gets a presenter only
 * through setPresenter, which keeps it in pendingPresenter. onResume makes it the live presenter
 * and starts it, and onPause pauses it. The presenter pushes data back through the ContractView
 * methods, which check for views that were cleared by unbinding in onDestroyView. Tapping a host
 * opens ConnectedOneDeviceActivity with that host's details as extras.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectDevicesList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectDevices.ConnectDevicesFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectDevices.ConnectDevicesPresente;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.TroubleShootingActivity;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice.ConnectedOneDeviceActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.OlHostDev;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.NewUtils;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;
import com.caltavik.SpeedyRouter.view.TopSnackBar.TSnackbar;
import com.caltavik.SpeedyRouter.view.recycleviewUtils.New.DevicesListRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ConnectDevicesListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ConnectDevicesListContract.ContractView
{
    /**
     * Intent extra keys that the item click listener in refreshRecycleListView fills from the
     * tapped host.
     */
    public static final String bgIdTag = "bgId";
    public static final String imageKeyTag = "imageKey";
    public static final String intentTitleTag = "intentTitle";
    public static final String shareTag = "share";
    public static final String macTag = "mac";
    public static final String accessTag = "access";
    public static final String deviceType = "devType";
    @Bind(R.id.id_connect_devices_number)
    TextView devicesNumbers;
    @Bind(R.id.id_main_wan_up_speed)
    TextView wanUp;
    @Bind(R.id.id_main_wan_down_speed)
    TextView wanDown;
    @Bind(R.id.id_connect_host_list)
    RecyclerView devicesList;
    @Bind(R.id.id_devices_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.id_connect_deivices_nodevice_tip)
    LinearLayout noDevicesTips;
    @Bind(R.id.speed_layout)
    LinearLayout speedLayout;


    private DevicesListRecyclerViewAdapter mAdapter;

    /**
     * The newest list passed to refreshRecycleListView. The click listener reads from it, so a tap
     * maps onto the current list and not the one the adapter was built with.
     */
    ArrayList<OlHostDev> hosts;
    /**
     * The live presenter. It stays null until onResume copies pendingPresenter into it, and
     * onRefresh checks for that null.
     */
    ConnectDevicesListContract.ContractPrenter presenter;
    /**
     * Set only by setPresenter, and only for ConnectDevicesListListNewPresent instances; any other
     * presenter type is dropped.
     */
    ConnectDevicesListContract.ContractPrenter pendingPresenter;

    /**
     * The WAN error bar. wanErrHandle builds it lazily, and its dismiss listener resets it to
     * null.
     */
    TSnackbar snackbar;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_connected_devices_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        devicesList.setLayoutManager(new LinearLayoutManager(activity));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // How far, in pixels, the user must pull before onRefresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(300);
        super.onActivityCreated(savedInstanceState);
        // A presenter is built only while none is live. The new object is not kept here: the
        // fragment holds only what reaches setPresenter.
        if (presenter == null)
        {
            new ConnectDevicesListListNewPresent(this);
        }
        SharedPreferencesUtils.saveSharedPrefrences("SettingGuide", "sn", "");//新装载完成后清空
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=  super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come after super.onCreateView, because the @Bind fields are looked up
        // inside the root view it returns.
        ButterKnife.bind(this,root);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
        if (snackbar != null && snackbar.isShown())
        {
            snackbar.dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the live presenter with the pending one, so a presenter set while
        // paused takes over here.
        presenter = pendingPresenter;
        if (presenter != null)
        {
            presenter.start();
        }
    }

    @Override
    public void setPresenter(ConnectDevicesListContract.ContractPrenter presenter) {
        if (presenter instanceof ConnectDevicesListListNewPresent)
        {
            this.pendingPresenter = presenter;
        }
    }

    @Override
    public void onRefresh() {
        // Before the first onResume there is no presenter to ask, so a pull does nothing more.
        if (presenter == null) return;

        presenter.refreshDatas();
        LogUtil.d("ax6u","onRefresh");
        LogUtil.d("ax6u","refreshDatas");
        ((MainActivity) getActivity()) .reFreshSsid();
        // Stops the spinner on the main thread after a fixed 5 seconds, whether or not new data
        // has arrived. Timer errors are ignored.
        Observable.timer(5, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe( tick -> swipeRefreshLayout.setRefreshing(false),error -> {});

    }

    @Override
    public void refreshRecycleListView(ArrayList<OlHostDev> newDate)
    {
        // Updates that arrive after the fragment is detached are dropped.
        if (getActivity() == null)
        {
            return;
        }
        // The list is stored first so the click listener indexes the same list the adapter shows.
        hosts = newDate;
        if((noDevicesTips != null)||(devicesList != null))
        {
            // An empty list shows the no-devices tip in place of the list: size 0 makes the tip
            // VISIBLE and the list GONE.
            noDevicesTips.setVisibility(newDate.size() == 0 ? View.VISIBLE : View.GONE);
            devicesList.setVisibility(newDate.size() == 0 ? View.GONE : View.VISIBLE);
        }
        // The adapter is built once, from the first list; later lists go through update.
        if (mAdapter == null)
        {
            if (devicesList == null) return;
            mAdapter = new DevicesListRecyclerViewAdapter(newDate, activity);
            // Keeps up to 7 off-screen item views ready for reuse without rebinding.
            devicesList.setItemViewCacheSize(7);
            devicesList.setAdapter(mAdapter);
            mAdapter.setItemOnClickListener((view, position) -> {
                // Ignores a tap index past the end of the current host list, such as position 5
                // when hosts has only 4 entries.
                if (position < hosts.size())
                {
                    OlHostDev olHostDev = hosts.get(position);
                    Intent intent = new Intent(activity, ConnectedOneDeviceActivity.class);
                    intent.putExtra(macTag, olHostDev.getMac());
                    intent.putExtra(imageKeyTag, Utils.getDeviceLogoKey(olHostDev));
                    intent.putExtra(intentTitleTag, olHostDev.getHostDeviceName());
                    intent.putExtra(bgIdTag, Utils.getDeviceBg(olHostDev));
                    intent.putExtra(accessTag, olHostDev.access_type);
                    intent.putExtra(deviceType, olHostDev.getDevice_type());
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }else
        {
            if (devicesList == null) return;

            // mAdapter outlives the view, so a RecyclerView recreated after onDestroyView starts
            // without an adapter and needs it attached again.
            if (devicesList.getAdapter() == null)
            {
                devicesList.setAdapter(mAdapter);
            }
            mAdapter.update(newDate);
        }
    }

    @Override
    public void retryConnectOtherRouter() {
        // The cast requires a parent fragment, when there is one, to be a ConnectDevicesFragment.
        // Without a parent the call does nothing.
        ConnectDevicesFragment parent = (ConnectDevicesFragment) getParentFragment();
        if (parent != null)
        {
            LogUtil.d("miyako","retryConnectOtherRouter");
            parent.autoConnectRouter();
        }
    }

    @Override
	public void setDeviceCount(String count) {
		// View fields are null after onDestroyView unbinds them, so late calls are skipped.
		if (devicesNumbers != null)
			devicesNumbers.setText(count+"");
	}

    @Override
    public void setWanSpeed(int up, int down) {
        if (wanUp == null || wanDown == null) return;
        wanUp.setText(NewUtils.formatSpeed_b_To_B(up));
        wanDown.setText(NewUtils.formatSpeed_b_To_B(down));
    }

    @Override
    public void showSpeedLayout(int visability) {
        if (speedLayout == null) return;
        speedLayout.setVisibility(visability);
    }

    @Override
    public void showRouterOffline() {
        if(getActivity() != null){
            NetWorkUtils.getInstence().getOfflineTips().onClick(null);
        }
    }

    @Override
    public void ErrorHandle(int err) {
        // Codes that ErrorHandle.handleRespCode does not handle fall through to here. Of those,
        // only 9004 and 9018 open the other-login dialog, and the rest are dropped.
        if (!ErrorHandle.handleRespCode(getActivity(), err)){
            if(err==9004 || err==9018){
                CustomDialogPlus.showOtherLoginDialog(activity);
            }
        }
    }

    @Override
    public void toNextActivity(Class targetActivity){
        Intent intent = new Intent(activity,targetActivity);
        activity.startActivity(intent);
    }

    public void stopGetHosts() {
        presenter.stopGetHosts();
    }

    /**
     * Starts or pauses this list's presenter and the parent's presenter together. The parent must
     * be a ConnectDevicesFragment whose presenter is a ConnectDevicesPresente, or the casts fail.
     */
    public void canFreshList(boolean canfresh) {
        if (canfresh)
        {
            presenter.start();
            ((ConnectDevicesPresente)(((ConnectDevicesFragment) getParentFragment()).getPresenter())).start();
        }else
        {
            presenter.pause();
            ((ConnectDevicesPresente)(((ConnectDevicesFragment) getParentFragment()).getPresenter())).pause();
        }
    }

    /**
     * errorType values: -1 hides the current bar; 0, 1 and 2 show no-WAN, auth-failed and
     * no-server-response with a link to the matching help page, given the WAN mode, error code and
     * connection status that TroubleShootingActivity picks its texts by (DHCP with no cable, PPPoE
     * refused, DHCP with no answer); 3 shows a generic network error; 4 shows loading. Any other
     * value returns without showing anything. Nothing happens while the fragment is not visible.
     */
    public void wanErrHandle(int errorType) {
        LogUtil.e("conectDeviceListFragment","isVisible+no"+ isVisible());
        // Fragment.isVisible is false when the fragment is hidden or its view is not shown, so
        // errors arriving at those times show no bar.
        if (!isVisible())
        {
            return;
        }
        // The bar is built on first use and cleared by its dismiss listener, so a dismissed bar is
        // built anew on the next call.
        if (snackbar == null)
        {
            snackbar = TSnackbar.make(getRootView().findViewById(R.id.id_connects_list_contain), R.string.connectdevices_errtip_networkerr, TSnackbar.LENGTH_INDEFINITE);
            snackbar.setDismissListener(() -> snackbar = null);
        }
        switch (errorType)
        {
            case -1:
            {
                // Only a bar that is already showing is dismissed. A bar freshly built just above
                // for -1 is never shown.
                if (snackbar != null && snackbar.isShown()){
                    snackbar.dismiss();
                }
                return;
            }
            case 0:
                // Every case reconfigures the same reused bar, so the duration, icon, text and
                // click action are set again to replace whatever an earlier case left.
                snackbar.setDuration(-2).setIconRight(R.mipmap.connect_icon_err_arrow, 15).setText(R.string.connectdevices_errtip_nowan).setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), TroubleShootingActivity.class);
                    intent.putExtra("help", TroubleShootingActivity.TROUBLETYPE.NO_WAN.ordinal()).putExtra("MODE", 0).putExtra("CONN_CODE", 0);
                    startActivity(intent);
                });
                break;
            case 1:
                snackbar.setDuration(-2).setIconRight(R.mipmap.connect_icon_err_arrow, 15).setText(R.string.connectdevices_errtip_authfailed).setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), TroubleShootingActivity.class);
                    intent.putExtra("help", TroubleShootingActivity.TROUBLETYPE.VALIDATION_FAILS.ordinal()).putExtra("MODE", 2).putExtra("ERROR_CODE", 1);
                    startActivity(intent);
                });
                break;
            case 2:
                snackbar.setDuration(-2).setIconRight(R.mipmap.connect_icon_err_arrow, 15).setText(R.string.connectdevices_errtip_serverresponse).setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), TroubleShootingActivity.class);
                    intent.putExtra("help", TroubleShootingActivity.TROUBLETYPE.NO_REMOTE_RESPONSE.ordinal()).putExtra("MODE", 0).putExtra("CONN_CODE", 3);
                    startActivity(intent);
                });
                break;
            case 3:
                // The empty click listener replaces any help-page action left by cases 0 to 2.
                snackbar.setDuration(-2).setIconRight(0, 15).setText(R.string.connectdevices_errtip_networkerr).setOnClickListener(v -> {  });
                break;
            case 4:
                // Case 4 sets no text, only the loading indicator and an empty click action.
                snackbar.setDuration(-2).setIconRight(0, 15).setIsLoadingVisible().setOnClickListener(v -> { });
                break;
            default:
                return;
        }
        // Reached only from cases 0 to 4, since -1 and unknown values return earlier.
        snackbar.show();
    }
}
