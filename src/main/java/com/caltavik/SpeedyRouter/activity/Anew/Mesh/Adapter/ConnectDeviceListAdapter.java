/*
 * Shows one row per connected host from the list given to updata. A row takes its name from a
 * matching entry in the separate marks list, compared by MAC address. The two lists are set
 * independently, and each setter redraws the whole list. A listener set with setmItemClick
 * receives the clicked row's position.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the mesh connected-devices list: the remark (else host name, else "unknown") and the
 * device's IP address. A tap reports the row position.
 */
public class ConnectDeviceListAdapter extends RecyclerView.Adapter<ConnectDeviceListAdapter.DevHolder> {

    public interface RecyclerItemClick {
        void onClick(View view, int position);
    }

    private final Context mContext;
    /**
     * Starts empty, and updata turns null into an empty list, so getItemCount and binding never
     * see null.
     */
    private List<Onhosts.hostInfo> mHosts = new ArrayList<>();
    /**
     * Stays null until upMarks is called; until then rows show host names only.
     */
    private List<Onhosts.DevicMarks> mMarks;
    private RecyclerItemClick mItemClick;

    public ConnectDeviceListAdapter(Context context) {
        this.mContext = context;
    }

    public void updata(List<Onhosts.hostInfo> hosts) {
        mHosts = hosts == null ? new ArrayList<>() : hosts;
        notifyDataSetChanged();
    }

    public void upMarks(List<Onhosts.DevicMarks> marks) {
        mMarks = marks;
        notifyDataSetChanged();
    }

    public void setmItemClick(RecyclerItemClick itemClick) {
        this.mItemClick = itemClick;
    }

    @Override
    public DevHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DevHolder(LayoutInflater.from(mContext).inflate(R.layout.ms_item_connect_device, parent, false));
    }

    @Override
    public void onBindViewHolder(DevHolder holder, int position) {
        Onhosts.hostInfo host = mHosts.get(position);
        String name = host.getName();
        if (mMarks != null) {
            // Every mark is checked and the last match with a non-empty remark wins. For example,
            // marks "A" and then "B" for the same MAC show "B". A match whose remark is empty
            // leaves the host name in place.
            for (Onhosts.DevicMarks mark : mMarks) {
                if (host.getEthaddr().equals(mark.getEthaddr()) && !TextUtils.isEmpty(mark.getRemark())) {
                    name = mark.getRemark();
                }
            }
        }
        // An empty host name with no remark shows the "unknown" string instead of a blank row.
        holder.tvName.setText(TextUtils.isEmpty(name) ? mContext.getString(R.string.connect_dev_unknow) : name);
        holder.tvIp.setText(host.getIpaddr());
        holder.itemView.setOnClickListener(v -> {
            if (mItemClick != null) {
                // Reads the position at click time rather than at binding, so the listener gets
                // the row's current place after other rows move.
                mItemClick.onClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHosts.size();
    }

    static class DevHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvIp;

        DevHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.dev_item_name);
            tvIp = (TextView) itemView.findViewById(R.id.dev_item_ip);
        }
    }
}
