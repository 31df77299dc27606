/*
 * Backs a list with an ArrayList of strings, returning each string as its item and its position as
 * its id, and builds each row as a padded 16sp TextView. The items list and context are protected,
 * so subclasses can render rows their own way over the same data.
 */
package com.caltavik.SpeedyRouter.view.dialog.DialogolusAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.util.Utils;

import java.util.ArrayList;

/**
 * A DialogPlus list of plain text rows.
 */
public class StringDialogPlusAdapter extends BaseAdapter {
    protected final ArrayList<String> items;
    protected final Context context;

    public StringDialogPlusAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Padding, gravity and size are set on every bind, not only on creation, so a recycled row
        // is restyled the same way.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = Utils.dip2px(context, 14);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(16);
        tv.setText(items.get(position));
        return tv;
    }
}
