/*
 * A ClickableSpan that paints its text in a chosen color resource, optionally underlined and in a
 * given typeface, and hands taps to an ItextClick callback. The style setters return the span so
 * calls can be chained.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caltavik.SpeedyRouter.R;

public class MyClickText extends ClickableSpan {

    private Typeface style;
    /**
     * A color resource id, not a color value; it is resolved through context each time the span is
     * drawn.
     */
    private int resId = R.color.blue;
    private boolean isUnderline = true;
    private ItextClick itextClick;
    private Context context;

    public MyClickText(Context context) {
        this.context = context;
    }

    public MyClickText setColor(int resId) {
        this.resId = resId;
        return this;
    }

    public MyClickText setUnderline(boolean isUnderline) {
        this.isUnderline = isUnderline;
        return this;
    }

    public MyClickText setStyle(Typeface style) {
        this.style = style;
        return this;
    }

    public void setItextClick(ItextClick itextClick) {
        this.itextClick = itextClick;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(resId));
        ds.setUnderlineText(isUnderline);
        ds.setTypeface(style);
    }

    @Override
    public void onClick(View widget) {
        itextClick.myClick();
    }


    public interface ItextClick {
        void myClick();
    }
}
