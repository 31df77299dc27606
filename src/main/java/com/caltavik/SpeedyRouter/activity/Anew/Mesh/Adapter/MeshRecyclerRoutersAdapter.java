/*
 * Lists routers and, in edit mode, keeps a selection of routers to unbind. Outside edit mode, a
 * tap goes to the listener. In edit mode, a tap toggles the tapped router in the selection, and
 * the row's selected state shows whether it is marked. getSns exposes the selection, and
 * isUnbindSelectLocalCloud checks it for the local router. Leaving edit mode or calling clearSns
 * empties the selection.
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
import com.caltavik.SpeedyRouter.network.net.data.RouterData;

import java.util.ArrayList;

/**
 * Rows of routers (name and serial number). A tap reports the row; in edit mode a tap instead
 * marks or unmarks the row for unbinding.
 */
public class MeshRecyclerRoutersAdapter extends RecyclerView.Adapter<MeshRecyclerRoutersAdapter.Holder> {
    public interface OnClickItemListener {
        void onClick(View v, int position);
    }

    private ArrayList<RouterData> datas;
    private final Context context;
    private OnClickItemListener listener;
    private boolean editRouter;
    /**
     * Routers marked for unbinding. Membership uses RouterData's equals through contains and
     * remove. getSns returns this same list, so changes a caller makes alter the selection.
     */
    private final ArrayList<RouterData> sns = new ArrayList<>();

    public MeshRecyclerRoutersAdapter(ArrayList<RouterData> datas, Context context) {
        // The caller's list is kept as given; a null list becomes empty so getItemCount never
        // fails.
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.context = context;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void setEditRouter(boolean editRouter) {
        this.editRouter = editRouter;
        if (!editRouter) {
            sns.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isEditRouter() {
        return editRouter;
    }

    public void updateDatas(ArrayList<RouterData> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public void updateItemDatas(RouterData data) {
        // Appends to the held list, which may be the caller's own list from the constructor or
        // updateDatas.
        datas.add(data);
        notifyDataSetChanged();
    }

    public void clearSns() {
        sns.clear();
        notifyDataSetChanged();
    }

    public ArrayList<RouterData> getSns() {
        return sns;
    }

    /**
     * True when a router marked for unbinding is the one on the local network.
     */
    public boolean isUnbindSelectLocalCloud() {
        for (RouterData data : sns) {
            if (data.isLocal()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ms_item_router, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RouterData data = datas.get(position);
        // Names the row by its SSID, falling back to getFirm() when the SSID is empty.
        String name = !TextUtils.isEmpty(data.getSsid()) ? data.getSsid() : data.getFirm();
        holder.name.setText(name);
        holder.sn.setText(data.getSn());
        holder.itemView.setSelected(sns.contains(data));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // A negative position means the row left the adapter before the tap was handled, so
            // the tap is dropped.
            if (pos < 0) {
                return;
            }
            if (editRouter) {
                RouterData item = datas.get(pos);
                // remove returns false when the router was not marked. One call therefore unmarks
                // a marked router, and otherwise the router is added.
                if (!sns.remove(item)) {
                    sns.add(item);
                }
                // Only the tapped row is rebound to refresh its selected state.
                notifyItemChanged(pos);
            } else if (listener != null) {
                listener.onClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView sn;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_router_name);
            sn = itemView.findViewById(R.id.tv_router_sn);
        }
    }
}
