package com.dravetec.pdf.editor;

import android.app.Activity;
import android.content.DialogInterface;

import com.artifex.solib.ArDkDoc;
import com.artifex.solib.z;

/**
 * The constructor fixes classId: 0 for custom number-format text, 1 for the document author.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final Activity activity;
    public final SOEditText editText;
    public final Object listener;

    public DialogClickListener(Activity paramActivity, AlbumItemCallback paramAlbumItemCallback, SOEditText paramSOEditText) {
        this.classId = 1;
        this.activity = paramActivity;
        this.listener = paramAlbumItemCallback;
        this.editText = paramSOEditText;
    }

    public DialogClickListener(Activity paramActivity, SOEditText paramSOEditText, EditNumberFormatCustom.TextListener paramTextListener) {
        this.classId = 0;
        this.activity = paramActivity;
        this.editText = paramSOEditText;
        this.listener = paramTextListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        switch (this.classId) {
            case 0: {
                // The keyboard is hidden before the text is passed on. This branch leaves the
                // dialog open.
                Utilities.hideKeyboard(this.activity, this.editText);
                String text = this.editText.getText().toString();
                ((EditNumberFormatCustom.TextListener)this.listener).setText(text);
                break;
            }
            default: {
                Utilities.hideKeyboard(this.activity);
                // Only the author branch dismisses the dialog itself.
                dialogInterface.dismiss();
                AlbumItemCallback callback = (AlbumItemCallback) this.listener;
                String text = this.editText.getText().toString();
                ((ArDkDoc) callback.doc).setAuthor(text);
                z.f(z.b((Activity)((PDFReaderBaseView) callback.pageView).getContext(), "general"),
                        "DocAuthKey", text);
                break;
            }
        }
    }
}
