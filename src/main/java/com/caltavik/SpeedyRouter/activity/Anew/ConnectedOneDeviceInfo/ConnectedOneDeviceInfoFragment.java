/*
 * Displays one connected device's connection type, its MAC and IP address, and how long it has
 * been online or offline. A presenter is handed in through setPresenter and is started again on
 * every onResume; the three setters of the view contract then write into the bound text views.
 * Each setter returns without touching any view when the fragment is detached or its views are
 * unbound, so late calls are ignored.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDeviceInfo;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;

import java.util.ArrayList;
import java.util.Arrays;

public class ConnectedOneDeviceInfoFragment extends BaseFragment implements ConnectedOneDeviceInfoConstract.onDeviceInfoView {
    @Bind(R.id.id_connect_one_device_info_connect_type)
    TextView mConnectType;
    @Bind(R.id.id_connect_one_device_info_online_time)
    TextView mOnlineTime;
    @Bind(R.id.id_connect_one_device_info_mac)
    TextView deviceMac;
    @Bind(R.id.id_connect_one_device_info_ip)
    TextView deviceIP;
    @Bind(R.id.id_connect_one_device_info_online_time_item)
    RelativeLayout onlineTimeItem;
    @Bind(R.id.id_connect_one_device_ip_item)
    RelativeLayout ipItem;
    @Bind(R.id.id_connect_one_device_info_online_time_text)
    TextView timeDes;

    /**
     * Null until setPresenter runs; onResume skips start while it is null.
     */
    ConnectedOneDeviceInfoConstract.OneDeviceInfoPresente presenter;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_connected_one_device_info;
    }

    @Override
    public void setPresenter(ConnectedOneDeviceInfoConstract.OneDeviceInfoPresente presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void ErrorHandle(int code) {
        // Shared handling runs first. Only codes it leaves unhandled reach the check for 9004 and
        // 9018, which open the dialog from showOtherLoginDialog.
        if (!ErrorHandle.handleRespCode(getActivity(), code)) {
            if (code == 9004 || code == 9018) {
                CustomDialogPlus.showOtherLoginDialog(activity);
            }
        }
    }

    @Override
    public void setConnectType(int type) {
        if (getActivity() == null) {
            return;
        }
        String tpyeText = "";
        if (timeDes != null) {
            // Type -1 switches the duration label to the offline wording; every other type uses
            // the online wording.
            timeDes.setText(getResources().getString(type == -1 ? R.string.connected_one_device_info_tv_offline_time : R.string.connected_one_device_info_tv_online_time));
        }

        // A type not listed here leaves the text empty.
        switch (type) {
            case 0://有线
                tpyeText = app.getString(R.string.connect_text_wiredaccess);
                break;
            case -1://离线
                tpyeText = app.getString(R.string.connect_text_offlineaccess);
                break;
            case 1://无线
                tpyeText = app.getString(R.string.connect_text_wirelessacces);
                break;
            case 10://2.4g
                tpyeText = app.getString(R.string.connect_text_24gaccess);
                break;
            case 11://5.0g
                tpyeText = app.getString(R.string.connect_text_50gaccess);
                break;
            case 12://guest mode_24g
                tpyeText = app.getString(R.string.connect_text_guestaccess24g);
                break;
            case 13://guest mode_50g
                tpyeText = app.getString(R.string.connect_text_guestaccess_50);
                break;
        }
        if (mConnectType != null && getActivity() != null && isAdded()) {
            mConnectType.setText(tpyeText);
        }
    }

    @Override
    public void setIPAndMac(String mac, String ip) {
        if (deviceMac != null && getActivity() != null && isAdded()) {
            // The MAC is shown in upper case. Only deviceMac is null-checked, so deviceIP is
            // expected to be bound along with it.
            deviceMac.setText(mac.toUpperCase());
            deviceIP.setText(ip);
        }
    }

    @Override
    public void setOnlineTime(int time) {
        if (mOnlineTime != null && getActivity() != null && isAdded()) {
            // The seconds are split into parts and then formatted. For example, 3661 becomes [0,
            // 1, 1] and uses the hours-and-minutes format.
            mOnlineTime.setText(initOnlineTimeFormat(formatTime(time)));
        }
    }

    @Override
    public void toNextActivity(Class clazz) {

    }

    private ArrayList<Integer> formatTime(int time) {
        // For 90061 seconds, 90061 / 86400 gives 1 day, 3661 / 3600 gives 1 hour, and (90061 %
        // 3600) / 60 = 61 / 60 gives 1 minute. Leftover seconds are dropped.
        int day = time / (60 * 60 * 24);
        int hours = (time % (60 * 60 * 24)) / 3600;
        int minutes = (time % 3600) / 60;
        return new ArrayList<>(Arrays.asList(day, hours, minutes));
    }

    private String initOnlineTimeFormat(ArrayList<Integer> time) {
        String timeFormat;
        // The largest nonzero unit picks the format. Any number of days shows all three values,
        // even when hours are zero. Under one hour only minutes are shown, so 59 seconds shows 0
        // minutes.
        if (time.get(0) != 0) {   //有天
            timeFormat = String.format(getResources().getString(R.string.connect_one_device_time_format_level_4), time.get(0), time.get(1), time.get(2));
        } else if (time.get(1) != 0) {//有时分
            timeFormat = String.format(getResources().getString(R.string.connect_one_device_time_format_level_3), time.get(1), time.get(2));
        } else {//只有分
            timeFormat = String.format(getResources().getString(R.string.connect_one_device_time_format_level_2), time.get(2));
        }
        return timeFormat;
    }
}
