/*
 * Callback that receives the note text confirmed in a note dialog.
 */
package com.fenvidor.android.pdf.app;

public interface NoteListener {
    void onNoteSubmitted(String note);
}
