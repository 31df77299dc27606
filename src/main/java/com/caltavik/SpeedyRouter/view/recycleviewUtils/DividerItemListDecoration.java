/*
 * Reserves height pixels below every row and paints that strip light grey across the list's width
 * inside its left and right padding.
 */
package com.caltavik.SpeedyRouter.view.recycleviewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin line under each row of a vertical list, heightDp thick.
 */
public class DividerItemListDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public DividerItemListDecoration(Context context, int heightDp) {
        // Converts dp to pixels and keeps at least 1: 1 dp at density 3 gives 3 px, and 0 dp still
        // gives 1 px.
        height = Math.max(1, (int) (heightDp * context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFE0E0E0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts at each child's bottom, filling the gap that getItemOffsets
            // reserved below it.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}
