/*
 * Asks for the password of an encrypted document shown in a RenderView. OK reloads the document
 * with the typed text and Cancel calls closeDoc. Enter and Back pressed in the field act as those
 * two buttons, and the search key is swallowed. show keeps OK disabled until the field holds text,
 * then focuses the field and opens the keyboard shortly after the dialog appears. Touching outside
 * the dialog does not dismiss it.
 */
package com.fenvidor.android.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenvidor.android.common.util.KeyboardUtils;
import com.fenvidor.android.pdf.lib.R;

public final class PdfPasswordDialog extends AlertDialog {

    private EditText passwordField;

    public PdfPasswordDialog(Context context, RenderView renderView) {
        super(context);
        final Resources res = context.getResources();
        View view = LayoutInflater.from(context).inflate(R.layout.tfp_password, null);
        setTitle(R.string.encrypted_document);
        this.passwordField = (EditText) view.findViewById(R.id.tfp_password_edit);
        setView(view);
        final PdfPasswordDialog dialog = this;
        setButton(AlertDialog.BUTTON_POSITIVE, res.getString(R.string.tfp_misc_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Reloads the document named by the render state's path field, using the entered
                // text as the password.
                renderView.loadDoc(renderView.getRenderState().path, PdfPasswordDialog.getPasswordField(dialog).getText().toString());
            }
        });
        setButton(AlertDialog.BUTTON_NEGATIVE, res.getString(R.string.tfp_misc_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                renderView.closeDoc(true);
            }
        });
        this.passwordField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                View button;
                // Enter is acted on at key up and Back at key down. Both are consumed even when
                // the button is missing, so the field never receives them.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    button = PdfPasswordDialog.this.getButton(AlertDialog.BUTTON_POSITIVE);
                    if (button != null) {
                        button.performClick();
                        return true;
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    button = PdfPasswordDialog.this.getButton(AlertDialog.BUTTON_NEGATIVE);
                    if (button != null) {
                        button.performClick();
                        return true;
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        setCanceledOnTouchOutside(false);
    }

    @Override
    public final void show() {
        // super.show must run first, because AlertDialog creates its buttons while being shown and
        // getButton returns null before that.
        super.show();
        // OK starts disabled; the text watcher below enables it once the field holds at least one
        // character.
        getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        if (this.passwordField != null) {
            final PdfPasswordDialog dialog = this;
            // Focus and the soft keyboard are requested in a runnable posted 100 ms later, not
            // during show itself.
            this.passwordField.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PdfPasswordDialog.getPasswordField(dialog).requestFocus();
                    KeyboardUtils.showKeyboard((InputMethodManager) dialog.getContext().getSystemService("input_method"), PdfPasswordDialog.getPasswordField(dialog), 0, null);
                }
            }, 100);
            this.passwordField.addTextChangedListener(new TextWatcher() {
                @Override
                public final void afterTextChanged(Editable s) {
                    boolean enable = false;
                    View button;
                    // Enables OK only for non-empty text, so clearing the field disables it again.
                    Editable password = PdfPasswordDialog.getPasswordField(dialog).getText();
                    if (password != null && PdfPasswordDialog.getPasswordField(dialog).getText().toString() != null && !PdfPasswordDialog.getPasswordField(dialog).getText().toString().equals("")) {
                        button = PdfPasswordDialog.this.getButton(AlertDialog.BUTTON_POSITIVE);
                        enable = true;
                    } else {
                        button = PdfPasswordDialog.this.getButton(AlertDialog.BUTTON_POSITIVE);
                    }
                    button.setEnabled(enable);
                }

                @Override
                public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public final void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
    }

    /**
     * Static accessor that the anonymous listeners and the runnable use to reach the private
     * field.
     */
    public static EditText getPasswordField(PdfPasswordDialog p) {return p.passwordField;}
}
