/*
 * Lets the user pick a time zone and toggle automatic daylight saving, then sends the choice to
 * the device. onCreate binds the views, and initView requests the current setting and fills the
 * list from a string array. A successful load stores the hour offset and toggle, shows the device
 * time and date, and highlights row offset + 15. Row taps and toggle changes update the two
 * fields. Save converts hours to seconds and, on success, closes the screen after one second.
 * presenter is created in initData2 and must exist before initView calls it.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshLightTime;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.Adapter.TimeZoneListAdapter;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.PopUtil;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DayLightTimeActivity extends BaseActivity<DayLightTimeContract.DayLightTimePresenter> implements TimeZoneListAdapter.ToggleButtonChangeListener, DayLightTimeContract.DayLightTimeView {

    @Bind(R.id.iv_gray_back)
    ImageView ivBack;
    @Bind(R.id.tv_title_name)
    TextView tvTitle;
    @Bind(R.id.tv_bar_menu)
    TextView tvBarMenu;
    @Bind(R.id.time_zone_lv)
    ListView lvTimeZone;
    private TimeZoneListAdapter timeZoneListAdapter;
    /**
     * Mirrors the adapter's toggle and is sent as autoDaylight on save.
     */
    private boolean isChecked = false;
    /**
     * Offset in whole hours; a list row index equals this value plus 15.
     */
    private int timeZone = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_time_zone_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.ms_time_zone_title);
        tvBarMenu.setText(R.string.save);
        tvBarMenu.setEnabled(true);
        // The answer arrives later in getDayLightTimeConfigSuccess or getDayLightTimeConfigFail.
        presenter.getDayLightTimeConfig();
        List<String> stringList=new ArrayList<>();
        // Copying into an ArrayList gives the adapter a resizable list instead of the fixed-size
        // view Arrays.asList returns.
        stringList.addAll(Arrays.asList(getResources().getStringArray(R.array.mesh_time_zone)));
        timeZoneListAdapter = new TimeZoneListAdapter(stringList, context, this);
        lvTimeZone.setAdapter(timeZoneListAdapter);

    }

    private void saveTimeZoneConfig() {
        // The saving popup stays up until the set-success or set-error callback hides it.
        PopUtil.showSavePop(context, getWindow().getDecorView(), R.string.normal_pop_saving);
        // Hours become seconds here. For example, timeZone 8 is sent as 28800 and timeZone -5 as
        // -18000.
        Advance.DaylightSaving mDaylightSaving = Advance.DaylightSaving.newBuilder()
                .setAutoDaylight(isChecked)
                .setTimeZone(timeZone * 3600)
                .setTimestamp(System.currentTimeMillis()).build();
        presenter.setTimeZoneConfig(mDaylightSaving);

    }

    @Override
    public void toNextActivity(Class c) {

    }

    @Override
    public void ErrorHandle(int error_code) {

    }

    @Override
    protected void initData2() {
        presenter=new DayLightTimePresenter(this);
    }

    @Override
    public void setPresenter(DayLightTimeContract.DayLightTimePresenter presenter) {

    }

    @OnClick({R.id.iv_gray_back, R.id.tv_bar_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gray_back:
                // The back icon behaves like the system back key.
                onBackPressed();
                break;
            case R.id.tv_bar_menu:
                saveTimeZoneConfig();
                break;
        }
    }

    @OnItemClick(R.id.time_zone_lv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i("skyHuang", "position=" + position);
        // Rows 0 to 2 are ignored, so taps on them change nothing. Otherwise the row maps to an
        // hour offset: position 3 gives -12, 15 gives 0 and 23 gives +8.
        if (position > 2) {
            timeZoneListAdapter.setSelectedItem(position);
            timeZone = position - 15;
        }
    }

    @Override
    public void OnCheckedChangeListener(boolean isChecked) {
        // The new state is stored only when it differs and the screen is not closing.
        if (isChecked != this.isChecked&&!isFinishing()) {
            this.isChecked=isChecked;
        }
    }

    @Override
    public void getDayLightTimeConfigSuccess(Advance.DaylightSaving saving) {
        // Re-enables save, which a failed load disables.
        tvBarMenu.setEnabled(true);
        // The device reports the zone in seconds, and integer division keeps whole hours: 28800
        // becomes 8, which then selects row 23. The raw system time is combined with that offset
        // to format the displayed time and date.
        long systemTime = saving.getSystime();
        //获取配置的时区
        timeZone = saving.getTimeZone() / 3600;
        //是否夏日节约
        isChecked = saving.getAutoDaylight();
        //时间值转时间
        String curTime = TimeUtils.getTimeString(timeZone, systemTime);
        //时间值转日期
        String curDate = TimeUtils.getDateString(timeZone, systemTime);
        LogUtil.i("skyHuang", "systime=" + systemTime + "timezone=" + timeZone + "\n -----curTime=" + curTime + "curDate=" + curDate);
        // The adapter shows the device's current time and date, computed with the loaded offset.
        timeZoneListAdapter.showCurTimeAndDate(curTime, curDate);
        //根据配置设置ListView选中状态
        timeZoneListAdapter.setSelectedItem(timeZone + 15);
        // Syncs the adapter's toggle to the loaded value so the toggle and isChecked agree.
        timeZoneListAdapter.setToggleButtonStatus(isChecked);
    }

    @Override
    public void getDayLightTimeConfigFail() {
        // Skipped while the activity is finishing, so no popup or view is touched during teardown.
        if (!isFinishing()) {
            PopUtil.hideSavePop();
            // Save stays disabled until a later load succeeds.
            tvBarMenu.setEnabled(false);
        }
    }

    @Override
    public void setDayLightTimeConfigSuccess() {
        PopUtil.hideSavePop(true, R.string.normal_pop_save_success);
        // The one-second delay keeps the success message visible; the close then runs on the main
        // thread.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                DayLightTimeActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void setDayLightTimeConfigError() {
        // Hides the popup but keeps the screen open, so the user can try saving again.
        if (!isFinishing()) {
            PopUtil.hideSavePop();
        }
    }


}
