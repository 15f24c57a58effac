/*
 * Groups the mutable fields for one extracted-text request: the request, its token, mode flags,
 * one ExtractedText made with the state, and selection and composing positions starting at zero.
 */
package com.fenvidor.android.common.text;

import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

final class ExtractState {
    ExtractedTextRequest request;
    int token;
    boolean partial;
    boolean selecting;
    boolean monitor;
    int hintFlags;
    final ExtractedText extractedText = new ExtractedText();
    int selectionStart = 0;
    int selectionEnd = 0;
    int composingSpan = 0;

    private ExtractState() {
    }

    public ExtractState(byte b) {
        this();
    }
}
