package com.dravetec.pdf.editor;

import android.app.Activity;

import com.artifex.solib.ArDkDoc;

/** What the app does when a document leaves it: printing and saving out. */
public interface SODataLeakHandlers {
    void printHandler(Activity activity, ArDkDoc doc, String name);

    /** Save as PDF: the user picks a folder and name, and a PDF copy of the session's document goes there. */
    void saveAsPdfHandler(Activity activity, String name, SODocSession session);
}
