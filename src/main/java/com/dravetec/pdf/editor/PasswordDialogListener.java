/*
 * Handles the buttons of a password prompt. Every branch hides the keyboard tied to the password
 * field before closing the dialog. Submit and abort also clear Utilities.currentMessageDialog.
 * Submit hands the typed text to the session. Abort stops the load and, if the session is open,
 * calls onCancel on each load listener and goes back.
 */
package com.dravetec.pdf.editor;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * classId 0 cancels the dialog, 1 submits the password, and any other value aborts loading. For 1
 * and above, owner must be the NUIDocView that asks for the password.
 */
public final class PasswordDialogListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final Object owner;
    public final SOEditText text;

    /**
     * owner is an Activity for classId 0 and a NUIDocView otherwise; a mismatch fails the cast in
     * onClick.
     */
    public PasswordDialogListener(Object owner, SOEditText text, int classId) {
        this.classId = classId;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        switch (classId) {
            case 0: {
                Utilities.hideKeyboard((Activity)owner, text);
                dialogInterface.cancel();
                break;
            }
            case 1: {
                Utilities.hideKeyboard((Activity)((NUIDocView)owner).getContext(), text);
                dialogInterface.dismiss();
                // Cleared after dismissing so Utilities no longer refers to this closed dialog.
                Utilities.currentMessageDialog = null;
                String str = text.getText().toString();
                // A wrong password makes the session ask again.
                ((NUIDocView)owner).mSession.providePassword(str);
                break;
            }
            default: {
                Utilities.hideKeyboard((Activity)((NUIDocView)owner).getContext(), text);
                dialogInterface.dismiss();
                Utilities.currentMessageDialog = null;
                SODocSession session = ((NUIDocView)owner).mSession;
                session.mDoc.abortLoad();
                if (session.mOpen) {
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener that
                    // unregisters during onCancel doesn't disturb the loop.
                    for (SODocSession.SODocSessionLoadListener listener : (CopyOnWriteArrayList<SODocSession.SODocSessionLoadListener>) session.mListeners) {
                        listener.onCancel();
                    }
                    Activity activity = session.mActivity;
                    ((NUIActivity) activity).shouldShowExitAd = Boolean.FALSE;
                    activity.onBackPressed();
                }
                // Marked cancelled whether or not the session was open.
                session.mCancelled = true;
            }
        }
    }
}
