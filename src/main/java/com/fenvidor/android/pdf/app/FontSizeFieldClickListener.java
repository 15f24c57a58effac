/*
 * Tied to one RenderView and one AutoCompleteTextView, both fixed at construction. The clicked
 * view argument is ignored, and all work targets the stored input.
 */
package com.fenvidor.android.pdf.app;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

/**
 * Clicking hides the keyboard and opens the suggestion list, preselecting the row whose index
 * getFontSizePosition returns.
 */
final class FontSizeFieldClickListener implements View.OnClickListener {
    /**
     * The field acted on, which need not be the clicked view v.
     */
    final AutoCompleteTextView input;
    final RenderView view;

    public FontSizeFieldClickListener(RenderView view, AutoCompleteTextView input) {
        this.view = view;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        ((InputMethodManager) this.input.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        // The keyboard is asked to hide, with flags 0, before the list is shown.
        this.input.showDropDown();
        this.input.setListSelection(RenderView.getFontSizePosition(this.view));
    }
}
