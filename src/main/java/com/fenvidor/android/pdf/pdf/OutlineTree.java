/*
 * Turns an outline root dictionary into a list of OutlineItem entries built from its /First and
 * /Last entries.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Dictionary;
import java.util.Vector;

final class OutlineTree {
    /**
     * Stays null unless the root is a dictionary.
     */
    Vector<OutlineItem> outlines = null;

    public OutlineTree(Object obj, CrossReferenceTable xRefTable) {
        if (!(obj instanceof PDFDict)) {
            return;
        }
        Dictionary dictionary = (PDFDict) obj;
        this.outlines = OutlineItem.buildList(dictionary.get("/First"), dictionary.get("/Last"), xRefTable);
    }
}
