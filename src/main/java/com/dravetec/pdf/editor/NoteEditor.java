package com.dravetec.pdf.editor;

import android.graphics.PointF;
import android.widget.EditText;

import com.artifex.solib.MuPDFDoc;

/** Edits the text of a note annotation being added. */
public class NoteEditor {
    private final MuPDFDoc doc;
    private final int page;
    private final PointF at;
    private final EditText text;
    private boolean saved;

    public NoteEditor(MuPDFDoc doc, int page, PointF at, EditText text) {
        this.doc = doc;
        this.page = page;
        this.at = at;
        this.text = text;
    }

    /** Adds the note with the entered text (once). */
    public void saveData() {
        if (saved) return;
        saved = true;
        doc.addNoteAnnotation(page, at, text.getText().toString());
    }
}
