/*
 * Renders each string as a CheckedTextView and marks only the row at selectPosition. It starts at
 * -1, so no row is marked until setSelectPosition() stores a position and redraws the list.
 */
package com.caltavik.SpeedyRouter.view.dialog.DialogolusAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.caltavik.SpeedyRouter.util.Utils;

import java.util.ArrayList;

/**
 * A DialogPlus single-choice list: the selected row is checked.
 */
public class GuestAdapter extends StringDialogPlusAdapter {
    private int selectPosition = -1;

    public GuestAdapter(ArrayList<String> items, Context context) {
        super(items, context);
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a CheckedTextView; otherwise a new one is made.
        CheckedTextView tv = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(context);
        int pad = Utils.dip2px(context, 14);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(16);
        tv.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
        tv.setText(items.get(position));
        tv.setChecked(position == selectPosition);
        // The mark drawable is mutated so that changing its alpha on one row does not change rows
        // sharing the same drawable state. Unselected rows keep the mark's space but show nothing.
        tv.getCheckMarkDrawable().mutate().setAlpha(position == selectPosition ? 255 : 0);
        return tv;
    }
}
