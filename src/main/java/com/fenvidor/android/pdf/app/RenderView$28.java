/*
 * On a click in a suggestion list, goes to the suggestion at the clicked position through
 * RenderView.gotoSuggestion.
 */
package com.fenvidor.android.pdf.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

final class RenderView$28 implements AdapterView.OnItemClickListener {
    final AutoCompleteTextView input;
    final RenderView view;

    public RenderView$28(RenderView view, AutoCompleteTextView input) {
        this.view = view;
        this.input = input;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        RenderView.gotoSuggestion(this.view, position);
        // setFocusable(false) also clears focusable-in-touch-mode, so the field stops taking focus
        // until something turns focusability back on.
        this.input.setFocusable(false);
    }
}
