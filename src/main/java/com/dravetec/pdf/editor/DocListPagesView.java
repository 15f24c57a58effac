package com.dravetec.pdf.editor;

import android.content.Context;

/** The list of page pictures beside a document's pages; a tap on one shows its page. */
public class DocListPagesView extends DocView {
    public DocListPagesView(Context context) {
        super(context);
    }

    /** The pictures fill the list's width, one to a row. */
    public void fitToColumns() {
        setScale(1.0f);
        scaleChildren();
    }
}
