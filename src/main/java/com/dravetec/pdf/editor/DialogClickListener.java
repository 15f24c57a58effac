/*
 * Reacts to a dialog button by reading the text typed in editText. Which constructor built the
 * listener fixes classId and so what happens next. With 0 the text goes to a number-format text
 * listener. With 1 the dialog is dismissed, the text becomes the document author and is also
 * passed to z.f under the key DocAuthKey.
 */
package com.dravetec.pdf.editor;

import android.app.Activity;
import android.content.DialogInterface;

import com.artifex.solib.ArDkDoc;
import com.artifex.solib.z;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final Activity activity;
    public final SOEditText editText;
    public final Object listener;

    public DialogClickListener(Activity activity, AlbumItemCallback listener, SOEditText editText) {
        this.classId = 1;
        this.activity = activity;
        this.listener = listener;
        this.editText = editText;
    }

    public DialogClickListener(Activity activity, SOEditText editText, EditNumberFormatCustom.TextListener listener) {
        this.classId = 0;
        this.activity = activity;
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        switch (this.classId) {
            case 0: {
                // The keyboard is hidden before the text is read and handed on. This branch leaves
                // the dialog to close itself.
                Utilities.hideKeyboard(this.activity, this.editText);
                String text = this.editText.getText().toString();
                ((EditNumberFormatCustom.TextListener)this.listener).setText(text);
                break;
            }
            default: {
                Utilities.hideKeyboard(this.activity);
                dialogInterface.dismiss();
                AlbumItemCallback callback = (AlbumItemCallback) this.listener;
                String text = this.editText.getText().toString();
                ((ArDkDoc) callback.doc).setAuthor(text);
                // The author text is passed to z.f along with z.b's result for the page view's
                // activity and the name general.
                z.f(z.b((Activity)((PDFReaderBaseView) callback.pageView).getContext(), "general"),
                        "DocAuthKey", text);
                break;
            }
        }
    }
}
