/*
 * Lays out tool cells in rows of horizontalCount, each cell an icon over a name with an optional
 * corner badge. Setters only store values; Create or rebuild must run after setDatas or a count
 * change for the grid to redraw. Click blocking and the badge's visibility take effect without a
 * rebuild.
 */
package com.caltavik.SpeedyRouter.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A grid of tool buttons (icon and name), horizontalCount per row. While the router can't be
 * managed (setCanClick(false)) a tap shows the forbid tip instead of opening the tool.
 */
public class MyGridView extends LinearLayout {

    /** One tool: icon, name and what a tap does; isUpdate marks the tool that shows the update badge. */
    public static class MyGridPlugin {
        public final int icon;
        public final String name;
        public final View.OnClickListener click;
        /**
         * Private, but the enclosing view reads it when building a cell; it must be set before
         * rebuild for the cell to get a badge.
         */
        private boolean update;

        public MyGridPlugin(int icon, String name, View.OnClickListener click) {
            this.icon = icon;
            this.name = name;
            this.click = click;
        }

        public void setUpdate(boolean update) {
            this.update = update;
        }
    }

    private int horizontalCount = 3;
    private int verticalCount = 1;
    private int pluginLength;
    private ArrayList<MyGridPlugin> datas = new ArrayList<>();
    private boolean canClick = true;
    private String forbidTip;
    /**
     * Kept so that a rebuild gives a new badge the last visibility chosen.
     */
    private int updateVisibility = View.GONE;
    /**
     * Holds only the badge of the last plugin marked update, since each marked cell overwrites it;
     * null when no plugin is marked.
     */
    private View updateBadge;

    public MyGridView(Context context) {
        this(context, null);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public MyGridView setHorizontalCount(int count) {
        // Clamped to at least 1 so the row split in rebuild never takes a modulo by zero.
        horizontalCount = Math.max(1, count);
        return this;
    }

    public MyGridView setVerticalCount(int count) {
        verticalCount = count;
        return this;
    }

    public MyGridView setDatas(ArrayList<MyGridPlugin> datas) {
        // null becomes an empty list, which rebuilds to no rows.
        this.datas = datas == null ? new ArrayList<>() : datas;
        return this;
    }

    public MyGridView setPluginLength(int length) {
        pluginLength = length;
        return this;
    }

    public void Create() {
        rebuild();
    }

    /** Builds the rows again from the current data. */
    public void rebuild() {
        removeAllViews();
        updateBadge = null;
        LinearLayout row = null;
        for (int i = 0; i < datas.size(); i++) {
            // A row starts at each multiple of horizontalCount, and index 0 always starts one, so
            // row is never null when used; e.g. 7 plugins with a count of 3 give rows of 3, 3 and
            // 1.
            if (i % horizontalCount == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // With pluginLength set, each cell is a fixed square of that size; otherwise width 0
            // with weight 1 shares the row equally, so a lone last cell spans the whole width.
            row.addView(item(datas.get(i)), new LayoutParams(pluginLength > 0 ? pluginLength : 0,
                    pluginLength > 0 ? pluginLength : LayoutParams.WRAP_CONTENT, pluginLength > 0 ? 0 : 1));
        }
    }

    private View item(final MyGridPlugin plugin) {
        FrameLayout frame = new FrameLayout(getContext());
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(VERTICAL);
        box.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(plugin.icon);
        box.addView(icon);
        TextView name = new TextView(getContext());
        name.setText(plugin.name);
        name.setGravity(Gravity.CENTER);
        box.addView(name);
        frame.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (plugin.update) {
            TextView badge = new TextView(getContext());
            badge.setText("N");
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setVisibility(updateVisibility);
            frame.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            updateBadge = badge;
        }
        frame.setOnClickListener(v -> {
            // canClick is read at tap time, so setCanClick needs no rebuild; a blocked tap with no
            // tip set does nothing.
            if (!canClick) {
                if (!TextUtils.isEmpty(forbidTip)) CustomToast.ShowCustomToast(forbidTip);
            } else if (plugin.click != null) {
                plugin.click.onClick(v);
            }
        });
        return frame;
    }

    /** Visibility of the update badge (a View visibility value). */
    public void setUpdateStaueVisible(int visibility) {
        updateVisibility = visibility;
        if (updateBadge != null) updateBadge.setVisibility(visibility);
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setForbidTip(String forbidTip) {
        this.forbidTip = forbidTip;
    }
}
