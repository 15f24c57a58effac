/*
 * Bridges text and span callbacks to a single view. Each TextWatcher call is forwarded to the
 * matching view notification, and each SpanWatcher call becomes one spanChange call, with -1 for
 * positions that do not exist, such as the old range of an added span.
 */
package com.fenvidor.android.common.text;

import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.MetaKeyKeyListener;

class ViewTextWatcher implements SpanWatcher, TextWatcher {
    final TFTextView view;

    private ViewTextWatcher(TFTextView view) {
        this.view = view;
    }

    public ViewTextWatcher(TFTextView view, byte b) {
        this(view);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The view hears of the change before any selection mode is cleared.
        this.view.notifyAfterTextChanged(editable);
        // 65536: selecting meta state
        if (MetaKeyKeyListener.getMetaState(editable, 65536) != 0) {
            SelectionHelper.clearSelectionMode(this.view, editable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        this.view.notifyBeforeTextChanged(charSequence, start, count, after);
    }

    @Override
    public void onSpanAdded(Spannable spannable, Object span, int start, int end) {
        this.view.spanChange(spannable, span, -1, start, -1, end);
    }

    @Override
    public void onSpanChanged(Spannable spannable, Object span, int oldStart, int oldEnd, int newStart, int newEnd) {
        // spanChange takes old start, new start, old end, new end, so the arguments are reordered.
        this.view.spanChange(spannable, span, oldStart, newStart, oldEnd, newEnd);
    }

    @Override
    public void onSpanRemoved(Spannable spannable, Object span, int start, int end) {
        this.view.spanChange(spannable, span, start, -1, end, -1);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.view.notifyTextChanged(charSequence, start, before, count);
    }
}
