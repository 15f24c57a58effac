/*
 * Fetches text rectangles in a() and hands them over in run(), which stores them on the editor,
 * runs the DialogRunnable and scrolls into view only if that was requested.
 */
package com.dravetec.pdf.editor;

import android.graphics.Rect;

public final class TextRectsTask extends com.artifex.solib.f0.b_2 {

    public final PDFFormTextEditor editor;
    public final DialogRunnable task;
    /**
     * Null until a() stores a result.
     */
    public Rect[] rects;

    public TextRectsTask(PDFFormTextEditor pdfFormTextEditor, DialogRunnable dr) {
        super();
        editor = pdfFormTextEditor;
        task = dr;
    }

    @Override
    public void run() {
        editor.mTextRects = rects;
        task.run();
        if (editor.scrollIntoViewRequested)
            editor.scrollIntoView();
        // The request is cleared either way, so one request causes at most one scroll.
        editor.scrollIntoViewRequested = false;
    }

    @Override
    public void a() {
        rects = editor.mWidget.C();
    }
}
