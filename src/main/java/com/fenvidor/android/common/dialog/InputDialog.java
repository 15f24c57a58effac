package com.fenvidor.android.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/**
 * A dialog around one text field (inputField); ShowKeyboardRunnable focuses the field and shows
 * the keyboard for it.
 */
public class InputDialog extends AlertDialog {

    final EditText inputField;

    public InputDialog(Context context) {
        super(context);
        inputField = new EditText(context);
        inputField.setSingleLine(true);
        setView(inputField);
    }
}
