/*
 * Draws up to five rows of adapter text centred in the view, the selected row black in the middle
 * and its neighbours grey, with the row height a fifth of the view's height. A drag changes
 * selected through select(), which clamps it to the item range, and onDraw reads selected and the
 * adapter to lay out the rows. setAdapter() resets the selection to the first item.
 */
package com.caltavik.SpeedyRouter.view.pickerview.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caltavik.SpeedyRouter.view.pickerview.wheel.adapter.ArrayWheelAdapter;

/**
 * A vertical picker: the selected item in the middle, its neighbours above and below; dragging
 * up or down moves the selection one item per row height.
 */
public class PickerView extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter adapter;
    private int selected;
    private float downY;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        selected = 0;
        invalidate();
    }

    public void select(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        // The index is clamped: with 10 items, select(12) picks 9 and select(-3) picks 0.
        selected = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        invalidate();
    }

    public int getSelectedIndex() {
        return selected;
    }

    private float rowHeight() {
        // At least 1, so a zero-height view never divides by zero in onTouchEvent.
        return Math.max(1, getHeight() / (float) VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up gives positive steps and moves to later items. With 50 px rows, a
                // 120 px drag gives 2 steps; downY resets only when a step happens, so the 20 px
                // remainder is dropped.
                int steps = (int) ((downY - event.getY()) / rowHeight());
                if (steps != 0) {
                    select(selected + steps);
                    downY = event.getY();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        float h = rowHeight();
        paint.setTextSize(h * 0.45f);
        for (int i = -VISIBLE / 2; i <= VISIBLE / 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= adapter.getItemsCount()) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Rows are spaced h apart around the centre. The 0.15h offset lowers the baseline so
            // text 0.45h tall sits near mid-row.
            float y = getHeight() / 2f + i * h + h * 0.15f;
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y, paint);
        }
    }
}
