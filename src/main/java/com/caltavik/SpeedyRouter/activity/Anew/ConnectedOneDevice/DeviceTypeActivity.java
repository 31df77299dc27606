/*
 * Lets the user pick one of twenty device types for a connected device and returns the choice to
 * the caller. onCreate reads the device's MAC and current type from the intent, fills a list that
 * the adapter renders, and keeps the selection in pos, a 1-based index into that list. Tapping a
 * row updates pos, redraws the radio buttons and sends the type and MAC through the
 * RequestManager's request service. A successful reply or a back press ends the activity with
 * result code 1004 and a devType extra.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlHost;
import com.caltavik.SpeedyRouter.network.net.socket.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:连接设备->连接的一个设备->设置设备类型
 */
public class DeviceTypeActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.header_title)
    TextView headerTitle;
    @Bind(R.id.rv_type_list)
    RecyclerView rvList;
    /**
     * Holds the same list instance as list, so entries added in initData appear once
     * notifyDataSetChanged is called.
     */
    private DeviceAdapter deviceAdapter;
    private List<DeviceType> list = new ArrayList<>();
    /**
     * 1-based index of the selected entry; the default 20 selects the last of the twenty entries
     * when the intent carries no devType.
     */
    private int pos = 20;
    private String mac = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_type);
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra("mac");
        pos = getIntent().getIntExtra("devType", 20);
        // The adapter must exist before initData, which calls notifyDataSetChanged on it.
        deviceAdapter = new DeviceAdapter(context, list);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(deviceAdapter);
        initData();
        initHeader();
    }

    private void initData() {
        // Order matters: an entry's position plus one is the type value sent and returned, so the
        // first entry is type 1 and the last is type 20.
        list.add(new DeviceType(R.mipmap.icn_1_phone, R.string.device_type_01));
        list.add(new DeviceType(R.mipmap.icn_2_tablet, R.string.device_type_02));
        list.add(new DeviceType(R.mipmap.icn_3_wearable, R.string.device_type_03));
        list.add(new DeviceType(R.mipmap.icn_4_pc, R.string.device_type_04));
        list.add(new DeviceType(R.mipmap.icn_5_television, R.string.device_type_05));
        list.add(new DeviceType(R.mipmap.icn_6_stream, R.string.device_type_06));
        list.add(new DeviceType(R.mipmap.icn_7_game, R.string.device_type_07));
        list.add(new DeviceType(R.mipmap.icn_8_smart_home, R.string.device_type_08));
        list.add(new DeviceType(R.mipmap.icn_9_security, R.string.device_type_09));
        list.add(new DeviceType(R.mipmap.icn_10_doorbell, R.string.device_type_10));
        list.add(new DeviceType(R.mipmap.icn_11_smart_lock, R.string.device_type_11));
        list.add(new DeviceType(R.mipmap.icn_12_vacuum, R.string.device_type_12));
        list.add(new DeviceType(R.mipmap.icn_13_light, R.string.device_type_13));
        list.add(new DeviceType(R.mipmap.icn_14_sensor, R.string.device_type_14));
        list.add(new DeviceType(R.mipmap.icn_15_smart_plug, R.string.device_type_15));
        list.add(new DeviceType(R.mipmap.icn_16_switch, R.string.device_type_16));
        list.add(new DeviceType(R.mipmap.icn_17_digital_add, R.string.device_type_17));
        list.add(new DeviceType(R.mipmap.icn_18_printer, R.string.device_type_18));
        list.add(new DeviceType(R.mipmap.icn_19_default, R.string.device_type_19));
        list.add(new DeviceType(R.mipmap.icn_20_unknow, R.string.device_type_20));
        deviceAdapter.notifyDataSetChanged();
    }

    private void initHeader() {
        headerTitle.setText(R.string.device_type);
        btnBack.setOnClickListener(v -> onBackPressed());
        // Hidden here; a type is saved by tapping a row rather than from the header.
        tvSave.setVisibility(View.GONE);
    }

    /**
     * Both the header back button and the system back key end here. The returned devType is the
     * intent's value unless a row has been tapped; after a tap it is that row's type, even if its
     * request has not succeeded.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("devType", pos);
        setResult(1004, intent);
        finish();
    }

    @Override
    protected void initData2() {

    }

    /**
     * Pairs an icon resource id with a name string resource id for one list entry.
     */
    public class DeviceType {
        int imageRes;
        int nameRes;

        public DeviceType(int imageRes, int nameRes) {
            this.imageRes = imageRes;
            this.nameRes = nameRes;
        }
    }

    public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.MyViewHolder> {
        private List<DeviceType> datas;
        private LayoutInflater mInflater;

        public DeviceAdapter(Context context, List<DeviceType> datas) {
            this.mInflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        @Override
        public DeviceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_device_type, parent, false);
            return new DeviceAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DeviceAdapter.MyViewHolder holder, int position) {
            // Only the row at pos - 1 is checked; for pos 3 that is the third row, at position 2.
            holder.radio.setChecked(position == pos - 1);
            holder.ivImg.setImageResource(datas.get(position).imageRes);
            holder.tvName.setText(datas.get(position).nameRes);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current place rather than the position
                    // captured at bind time. Adding one turns it into the 1-based type value.
                    pos = holder.getAdapterPosition() + 1;
                    // Rebinds every row so that the old radio is cleared and the new one is
                    // checked.
                    notifyDataSetChanged();
                    UcMOlHost.dev_type_set setting = UcMOlHost.dev_type_set.newBuilder()
                            .setDevType(pos)
                            .setMac(mac)
                            .build();
                    // The activity closes only on success. onFailure does nothing, so the screen
                    // stays open with the new selection shown.
                    RequestManager.getRequestManager().getRequestService().setDeviceType(setting, new ICompletionListener() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            Intent intent = new Intent();
                            intent.putExtra("devType", pos);
                            setResult(1004, intent);
                            finish();
                        }

                        @Override
                        public void onFailure(int code) {
                        }
                    });

                }
            });

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_device_type)
            TextView tvName;
            @Bind(R.id.iv_type)
            ImageView ivImg;
            @Bind(R.id.mesh_item_radio)
            RadioButton radio;

            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
