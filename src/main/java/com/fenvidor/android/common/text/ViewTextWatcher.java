package com.fenvidor.android.common.text;

import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.MetaKeyKeyListener;

/**
 * Relays text and span events from the edited text to a TFTextView.
 */
class ViewTextWatcher implements SpanWatcher, TextWatcher {
    final TFTextView view;

    private ViewTextWatcher(TFTextView view) {
        this.view = view;
    }

    /**
     * The byte argument is ignored.
     */
    public ViewTextWatcher(TFTextView view, byte b) {
        this(view);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.view.notifyAfterTextChanged(editable);
        // 65536: selecting meta state
        if (MetaKeyKeyListener.getMetaState(editable, 65536) != 0) {
            SelectionHelper.clearSelectionMode(this.view, editable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.view.notifyBeforeTextChanged(charSequence, i, i2, i3);
    }

    @Override
    public void onSpanAdded(Spannable spannable, Object obj, int i, int i2) {
        // The view takes old start, new start, old end, new end, with -1 for a side that does not
        // exist.
        this.view.spanChange(spannable, obj, -1, i, -1, i2);
    }

    @Override
    public void onSpanChanged(Spannable spannable, Object obj, int i, int i2, int i3, int i4) {
        this.view.spanChange(spannable, obj, i, i3, i2, i4);
    }

    @Override
    public void onSpanRemoved(Spannable spannable, Object obj, int i, int i2) {
        this.view.spanChange(spannable, obj, i, -1, i2, -1);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.view.notifyTextChanged(charSequence, i, i2, i3);
    }
}
