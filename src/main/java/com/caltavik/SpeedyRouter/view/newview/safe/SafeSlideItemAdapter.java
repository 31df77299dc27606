package com.caltavik.SpeedyRouter.view.newview.safe;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.util.Utils;

import java.util.ArrayList;

/**
 * The safety check's result list: a header row per check group (checking, then 1 safe or 2
 * unsafe) followed by the problems found. Each row has a click code (Onclicks, by position) that
 * the screen reads to decide where a tap leads.
 */
public class SafeSlideItemAdapter extends RecyclerView.Adapter<SafeSlideItemAdapter.Holder> {
    private static final int SAFE = 1;
    private static final int UNSAFE = 2;
    private final Context context;
    private final ArrayList<String> texts = new ArrayList<>();
    private final ArrayList<int[]> kinds = new ArrayList<>(); // {isHeader 1/0, header state}
    /** The click code of each row. */
    public final ArrayList<Integer> Onclicks = new ArrayList<>();
    private int lastHeader = -1;
    private boolean canNotifycation;
    private ItemOnclick itemOnclick;

    public interface ItemOnclick {
        void onClick(int position);
    }

    public SafeSlideItemAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        for (String s : items) {
            add(s, 1, 0);
        }
    }

    /** Whether each change redraws the list at once. */
    public void setCanNotifycation(boolean canNotifycation) {
        this.canNotifycation = canNotifycation;
    }

    public void setItemOnclick(ItemOnclick itemOnclick) {
        this.itemOnclick = itemOnclick;
    }

    private void add(String text, int header, int code) {
        texts.add(text);
        kinds.add(new int[]{header, 0});
        Onclicks.add(code);
    }

    public void cleardata() {
        texts.clear();
        kinds.clear();
        Onclicks.clear();
        lastHeader = -1;
        changed();
    }

    /** Starts a check group with its header text and click code. */
    public void addItem(String text, int code) {
        add(text, 1, code);
        lastHeader = texts.size() - 1;
        changed();
    }

    /** A problem found in the current group, with its click code. */
    public void addErrItem(String text, int code) {
        add(text, 0, code);
        changed();
    }

    /** Ends the current group: its state, and one more problem when text is not null. */
    public void change(String text, int state, int code) {
        if (lastHeader >= 0) kinds.get(lastHeader)[1] = state;
        if (text != null) {
            addErrItem(text, code);
        } else {
            changed();
        }
    }

    /** Drops the last row. */
    public void removeItem() {
        int last = texts.size() - 1;
        if (last < 0) return;
        texts.remove(last);
        kinds.remove(last);
        Onclicks.remove(last);
        if (lastHeader == last) lastHeader = -1;
        changed();
    }

    private void changed() {
        if (canNotifycation) notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        int pad = Utils.dip2px(context, 10);
        tv.setPadding(pad, pad, pad, pad);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        int[] kind = kinds.get(position);
        tv.setText(texts.get(position));
        tv.setOnClickListener(v -> {
            if (itemOnclick != null) itemOnclick.onClick(holder.getAdapterPosition());
        });
        if (kind[0] == 1) {
            tv.setTextColor(kind[1] == UNSAFE ? Color.RED : kind[1] == SAFE ? 0xFF2E7D32 : Color.DKGRAY);
            tv.setTextSize(16);
        } else {
            tv.setTextColor(0xFFEF6C00);
            tv.setTextSize(14);
        }
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
