/*
 * Shows an editable note in a dialog and reports the result to a NoteListener. Input passes
 * through an emoji filter and a 5000-character limit. The OK handler passes the text on only if it
 * differs from the initial note or forceSave is set, and Cancel cancels the dialog. show focuses
 * the field and opens the soft keyboard after a short delay.
 */
package com.fenvidor.android.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenvidor.android.pdf.lib.R;

public final class NoteDialog extends AlertDialog {
    private boolean forceSave;
    private NoteListener listener;
    private EditText noteEdit;
    private String noteText;

    public NoteDialog(final Context context, String noteText, boolean forceSave, NoteListener noteListener) {
        super(context);
        final NoteDialog noteDialog = this;
        this.noteText = noteText;
        this.forceSave = forceSave;
        this.listener = noteListener;
        setTitle(R.string.tfp_misc_note);
        Resources resources = context.getApplicationContext().getResources();
        View view = getLayoutInflater().inflate(R.layout.tfp_note_dialog_edit_text, null);
        this.noteEdit = (EditText) view.findViewById(R.id.tfp_note_dialog_edit_text);
        // This private IME option asks keyboards that support it to hide emoticon input, alongside
        // the emoji input filter.
        this.noteEdit.setPrivateImeOptions("disableEmoticonInput=true;");
        this.noteEdit.setFilters(new InputFilter[]{new EmojiInputFilter(context), new MaxLengthInputFilter(context, 5000)});
        String initialText = this.noteText;
        if (initialText != null) {
            this.noteEdit.setText(initialText);
            // Places the cursor at the end of the prefilled text.
            this.noteEdit.setSelection(this.noteEdit.getText().length());
        }
        setView(view);
        setButton(-1, resources.getString(R.string.tfp_misc_ok), new OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                String text = noteDialog.noteEdit.getText().toString();
                // With a null initial note any text, even an empty one, counts as different and is
                // reported.
                if (noteDialog.listener != null && (noteDialog.forceSave || !text.equals(noteDialog.noteText))) {
                    noteDialog.listener.onNoteSubmitted(text);
                }
            }
        });
        setButton(-2, resources.getString(R.string.tfp_misc_cancel), new OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                noteDialog.cancel();
            }
        });
    }

    public final void show() {
        super.show();
        if (this.noteEdit != null) {
            final NoteDialog noteDialog = this;
            // The 100 ms delay lets the focus and keyboard request land after the dialog window is
            // shown.
            this.noteEdit.postDelayed(new Runnable() {
                public final void run() {
                    noteDialog.noteEdit.requestFocus();
                    ((InputMethodManager) noteDialog.getContext().getSystemService("input_method")).showSoftInput(noteDialog.noteEdit, 0);
                }
            }, 100);
        }
    }
}
