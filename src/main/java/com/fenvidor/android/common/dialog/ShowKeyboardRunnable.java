/*
 * Runnable that focuses the InputDialog's input field and then asks the input method service,
 * through KeyboardUtils, to show the soft keyboard for that field.
 */
package com.fenvidor.android.common.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.fenvidor.android.common.util.KeyboardUtils;

final class ShowKeyboardRunnable implements Runnable
{
    private final InputDialog dialog;

    public ShowKeyboardRunnable(final InputDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public final void run()
    {
        // Focus comes first so the keyboard request targets the field that now holds focus.
        dialog.inputField.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) dialog.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        KeyboardUtils.showKeyboard(inputMethodManager, dialog.inputField, 0, null);
    }
}
