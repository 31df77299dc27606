/*
 * Binds a list of hosts to rows inflated from item_connected_device, showing each host's device
 * name and MAC address. A row is disabled when the host's state is OFFLINE, and the layout's state
 * styling decides how a disabled row looks. update() swaps the whole list and redraws every row.
 */
package com.caltavik.SpeedyRouter.view.recycleviewUtils.New;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.OlHostDev;

import java.util.ArrayList;

/**
 * Rows of the hosts on the router: name and MAC, offline hosts greyed. A tap reports the row.
 */
public class DevicesListRecyclerViewAdapter extends RecyclerView.Adapter<DevicesListRecyclerViewAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private ArrayList<OlHostDev> datas;
    private final Activity activity;
    private OnItemClickListener listener;

    public DevicesListRecyclerViewAdapter(ArrayList<OlHostDev> datas, Activity activity) {
        // The list is held by reference, so the caller's later changes show up on the next redraw.
        this.datas = datas;
        this.activity = activity;
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the reference and redraws every row; no per-item change events are sent.
     */
    public void update(ArrayList<OlHostDev> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_connected_device, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OlHostDev host = datas.get(position);
        holder.name.setText(host.getHostDeviceName());
        holder.mac.setText(host.getMac());
        // Binding sets the enabled state every time, so a recycled row never keeps the state of
        // the host it showed before.
        holder.itemView.setEnabled(host.getState() != CmdRouterListAResult.DevInfo.OnlineState.OFFLINE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, since the row may have moved after binding. A
            // negative position, during a pending layout, is skipped.
            if (listener != null && holder.getAdapterPosition() >= 0) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView mac;

        Holder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so each bind only sets text.
            name = (TextView) itemView.findViewById(R.id.id_item_device_name);
            mac = (TextView) itemView.findViewById(R.id.id_item_device_mac);
        }
    }
}
