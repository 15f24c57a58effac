/*
 * On any touch, makes the AutoCompleteTextView focusable in touch mode with select-all-on-focus,
 * focuses it and asks for the soft keyboard.
 */
package com.fenvidor.android.pdf.app;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

final class FontSizeFieldTouchListener implements View.OnTouchListener {
    final AutoCompleteTextView input;
    final RenderView view;

    public FontSizeFieldTouchListener(RenderView view, AutoCompleteTextView input) {
        this.view = view;
        this.input = input;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.input.setSelectAllOnFocus(true);
        this.input.setFocusableInTouchMode(true);
        this.input.requestFocus();
        ((InputMethodManager) this.input.getContext().getSystemService("input_method")).showSoftInput(this.input, 0);
        // Returning true consumes the touch, so the view's own touch handling, including click
        // detection, does not run for it.
        return true;
    }
}
