/*
 * Feeds a ListView in which rows 0 to 2 are fixed and every later row is a time zone from the
 * supplied list. Row 0 shows the current time and date, row 1 a daylight-saving toggle, and row 2
 * a label. One layout holds all four kinds of row, and getView shows one part and hides the other
 * three, so a recycled view can serve any position. The selected row, the toggle state and the
 * time and date strings are kept in fields. Each setter updates its field and invalidates the list
 * so it redraws, and toggle flips are passed to the listener.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;

import java.util.List;

public class TimeZoneListAdapter extends BaseAdapter {

    private List<String> timeZoneList;
    private Context context;
    /**
     * Holds a list position, not an index into timeZoneList, so the zone at index k is selected
     * with the value k + 3. It starts at 0, which is a fixed row, so no zone is highlighted until
     * a selection is set.
     */
    private int mSelected;
    /**
     * Toggle state for row 1. Both setToggleButtonStatus and the user's own flips write it.
     */
    private boolean isChecked;
    private String curTime;
    private String curDate;
    private ToggleButtonChangeListener toggleButtonChangeListener;

    public TimeZoneListAdapter(List<String> timeZoneList, Context context, ToggleButtonChangeListener toggleButtonChangeListener) {
        this.timeZoneList = timeZoneList;
        this.context = context;
        this.toggleButtonChangeListener = toggleButtonChangeListener;
    }

    @Override
    public int getCount() {
        // Three fixed rows plus one per zone. For example, five zones give 8 rows, and a null list
        // gives only the 3 fixed rows.
        return timeZoneList != null ? 3 + timeZoneList.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        // Fixed rows have no item. Position 4 maps to timeZoneList.get(1).
        return position > 2 ? timeZoneList.get(position - 3) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeZoneListHolder holder;
        // The holder constructor stores itself as the view's tag, which is how the else branch
        // gets it back from a recycled view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ms_time_zone_item, parent, false);
            holder = new TimeZoneListHolder(convertView);
        } else {
            holder = (TimeZoneListHolder) convertView.getTag();
        }

        //0 item0 当前时间时区
        //1 item1 自动切换夏令时
        //2 item2 标签
        //大于2   选择对应时区
        if (position == 0) {
            //当前时间时区
            holder.item0.setVisibility(View.VISIBLE);
            holder.item1.setVisibility(View.GONE);
            holder.item2.setVisibility(View.GONE);
            holder.timeZoneItemLayout.setVisibility(View.GONE);
            holder.curTimeTv.setText(parent.getResources()
                    .getString(R.string.ms_time_zone_cur_time, curTime));
            holder.curDateTv.setText(parent.getResources()
                    .getString(R.string.ms_time_zone_cur_date, curDate));
        } else if (position == 1) {
            //自动切换夏令时
            holder.item0.setVisibility(View.GONE);
            holder.item1.setVisibility(View.VISIBLE);
            holder.item2.setVisibility(View.GONE);
            holder.timeZoneItemLayout.setVisibility(View.GONE);
            // The old listener is removed before setChecked. Otherwise restoring the stored state
            // on a recycled toggle would fire that listener and report a change the user never
            // made.
            holder.toggleButton.setOnCheckedChangeListener(null);
            holder.toggleButton.setChecked(isChecked);
            // A new listener is attached on each bind. It keeps the user's choice in isChecked, so
            // a later rebind shows it, and forwards the toggle's new state.
            holder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    TimeZoneListAdapter.this.isChecked = isChecked;
                    if (toggleButtonChangeListener != null) {
                        toggleButtonChangeListener.OnCheckedChangeListener(isChecked);
                    }
                }
            });
        } else if (position == 2) {
            //标签
            holder.item0.setVisibility(View.GONE);
            holder.item1.setVisibility(View.GONE);
            holder.item2.setVisibility(View.VISIBLE);
            holder.timeZoneItemLayout.setVisibility(View.GONE);
        } else {
            //时区列表
            String timeZone = timeZoneList.get(position - 3);
            holder.tvTimeZone.setText(timeZone);

            holder.item0.setVisibility(View.GONE);
            holder.item1.setVisibility(View.GONE);
            holder.item2.setVisibility(View.GONE);
            holder.timeZoneItemLayout.setVisibility(View.VISIBLE);

            // Compares against the row position, matching what setSelectedItem stores.
            if (mSelected == position) {
                holder.tvTimeZone.setTextColor(parent.getResources().getColor(R.color.basic_orange_bg));
                holder.btn.setChecked(true);
            } else {
                holder.tvTimeZone.setTextColor(parent.getResources().getColor(R.color.text_black));
                holder.btn.setChecked(false);
            }
        }
        return convertView;
    }

    /**
     * Expects a list position, with zones starting at 3.
     */
    public void setSelectedItem(int selectedItem) {
        mSelected = selectedItem;
        notifyDataSetInvalidated();
    }

    public void setToggleButtonStatus(boolean isCheck) {
        this.isChecked = isCheck;
        notifyDataSetInvalidated();
    }

    public void showCurTimeAndDate(String curTime, String curDate) {
        this.curTime = curTime;
        this.curDate = curDate;
        notifyDataSetInvalidated();
    }

    /**
     * Caches the row's views so they are looked up once per inflated row rather than on every
     * bind.
     */
    class TimeZoneListHolder {
        @Bind(R.id.time_zone_item_tv)
        TextView tvTimeZone;

        @Bind(R.id.time_zone_item_check)
        RadioButton btn;

        @Bind(R.id.item0_layout)
        LinearLayout item0;

        @Bind(R.id.current_time_tv)
        TextView curTimeTv;

        @Bind(R.id.current_date_tv)
        TextView curDateTv;

        @Bind(R.id.item1_layout)
        RelativeLayout item1;

        @Bind(R.id.time_zone_setting_btn)
        ToggleButton toggleButton;

        @Bind(R.id.item2_tv)
        TextView item2;

        @Bind(R.id.time_zone_item_layout)
        RelativeLayout timeZoneItemLayout;

        TimeZoneListHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    /**
     * Receives the new daylight-saving toggle state after each user flip.
     */
    public interface ToggleButtonChangeListener {
        void OnCheckedChangeListener(boolean state);
    }
}
