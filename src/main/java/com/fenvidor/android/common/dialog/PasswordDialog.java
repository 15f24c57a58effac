package com.fenvidor.android.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.fenvidor.android.manager.R;

/**
 * Asks for a document's password. Ok keeps the typed text (getLastInput) and dismisses; Cancel
 * cancels the dialog, so the cancel listener runs before the dismiss listener.
 */
public class PasswordDialog extends AlertDialog {

    private final EditText input;
    private String lastInput;

    public PasswordDialog(Context context) {
        super(context);
        setTitle(context.getString(com.fenvidor.android.write.ni.R.string.msg_enter_password));
        input = new EditText(context);
        input.setSingleLine(true);
        setView(input);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                lastInput = input.getText().toString();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel();
            }
        });
    }

    /** Hides the typed characters when on. */
    public void setPasswordMode(boolean on) {
        input.setInputType(on ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT);
    }

    /** The text confirmed with Ok, or null if the dialog was not confirmed. */
    public String getLastInput() {
        return lastInput;
    }
}
