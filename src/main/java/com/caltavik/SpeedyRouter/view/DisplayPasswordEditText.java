/*
 * Password field that switches to a visible-password input type on long press and back to the
 * hidden password type when the finger lifts or the touch is cancelled, moving the cursor to the
 * end after each switch.
 */
package com.caltavik.SpeedyRouter.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Password field: a long press shows the typed password until the finger is lifted.
 */
public class DisplayPasswordEditText extends AppCompatEditText {
    public DisplayPasswordEditText(Context context) {
        this(context, null);
    }

    public DisplayPasswordEditText(Context context, AttributeSet attrs) {
        // The one-argument constructor arrives here with null attrs; both use the platform
        // edit-text style.
        super(context, attrs, android.R.attr.editTextStyle);
        setOnLongClickListener(v -> {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            setSelection(length());
            return true;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The type check skips the reset on ordinary taps, but any other input type set on the
        // field is replaced by the hidden-password type at the first lift.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setSelection(length());
        }
        return super.onTouchEvent(event);
    }
}
