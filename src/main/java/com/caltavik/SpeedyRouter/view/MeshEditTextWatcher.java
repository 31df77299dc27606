/*
 * Resizes one EditText in sp according to whether it is empty and calls the screen's callback
 * after each edit; the screen still has to add it to the field as a watcher.
 */
package com.caltavik.SpeedyRouter.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Shows the hint in a smaller size than typed text, and tells the screen after every change.
 */
public class MeshEditTextWatcher implements TextWatcher {
    public interface Callback {
        void isLogin();
    }

    private final EditText editText;
    private final int emptyTextSize;
    private final int textSize;
    private final Callback callback;

    public MeshEditTextWatcher(EditText editText, int emptyTextSizeSp, int textSizeSp, Callback callback) {
        this.editText = editText;
        this.emptyTextSize = emptyTextSizeSp;
        this.textSize = textSizeSp;
        this.callback = callback;
        // The starting size is applied here because afterTextChanged only fires on later edits.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, editText.length() == 0 ? emptyTextSizeSp : textSizeSp);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With sizes 12 and 16, clearing the field gives 12sp and typing one letter gives 16sp.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, s.length() == 0 ? emptyTextSize : textSize);
        if (callback != null) callback.isLogin();
    }
}
