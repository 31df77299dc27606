/*
 * A list adapter that shows one row per string in the list it is given, and lets other code insert
 * or remove rows by position. The adapter keeps the caller's ArrayList itself, so add and remove
 * change that same list. Each row holds a name label plus three views that are public so other
 * code can switch them: a done view, a tick view and a RotateImageView.
 */
package com.caltavik.SpeedyRouter.view.recycleviewUtils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.RotateImageView;

import java.util.ArrayList;

/**
 * Rows of the Wi-Fi check: a name, a spinner while the row is checked, then a tick.
 */
public class RecyclerWifiAcclerateAdapter extends RecyclerView.Adapter<RecyclerWifiAcclerateAdapter.MyHolder> {

    /**
     * Used only to get the LayoutInflater in onCreateViewHolder.
     */
    private final Context mContext;
    /**
     * The caller's list, held by reference; its size is the item count and its order is the row
     * order.
     */
    private final ArrayList<String> mDatas;

    public RecyclerWifiAcclerateAdapter(Context context, ArrayList<String> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Removes the entry first and then reports the removal, so the RecyclerView sees a count that
     * is already one lower; a position out of range throws from ArrayList before any notify.
     */
    public void remove(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts at position, shifting later rows down; a position from 0 up to size() is accepted.
     */
    public void add(String name, int position) {
        mDatas.add(position, name);
        notifyItemInserted(position);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wifi_acclerate, parent, false));
    }

    /**
     * Only the name is set here; the done, tick and rotating views keep whatever state the holder
     * already has.
     */
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.mName.setText(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        TextView mName;
        public View mCheckDone;
        public View mCheckImageView;
        public RotateImageView mRotateImageView;

        MyHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.item_wifi_acclerate_name);
            mCheckDone = itemView.findViewById(R.id.item_wifi_acclerate_done);
            mCheckImageView = itemView.findViewById(R.id.item_wifi_acclerate_optimized);
            mRotateImageView = (RotateImageView) itemView.findViewById(R.id.item_wifi_acclerate_rotate);
        }
    }
}
