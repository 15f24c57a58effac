package com.dravetec.pdf.editor;

import android.graphics.PointF;
import android.widget.EditText;

import com.artifex.solib.MuPDFDoc;

/** Edits the text of a note annotation being added. */
public class NoteEditor {
    /** Supplies and takes the text of the note shown (TrackedChangeNoteDataHandler: a tracked change's). */
    public interface NoteDataHandler {
        String getAuthor();

        String getDate();

        String getComment();

        void setComment(String comment);
    }

    private final MuPDFDoc doc;
    private final int page;
    private final PointF at;
    public final EditText mCommentView;
    private boolean saved;

    public NoteEditor(MuPDFDoc doc, int page, PointF at, EditText text) {
        this.doc = doc;
        this.page = page;
        this.at = at;
        this.mCommentView = text;
    }

    /** Adds the note with the entered text (once). */
    public void saveData() {
        if (saved) return;
        saved = true;
        doc.addNoteAnnotation(page, at, mCommentView.getText().toString());
    }
}
