/*
 * A Vector of PdfQuad xref entries for one save. It counts the added entries whose object numbers
 * are at or above the starting free number, and the writer adds that count to allocate further
 * numbers.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Vector;

class XRefEntryList extends Vector {

    private static final long serialVersionUID = 1L;

    int numNewObjects;

    private int numXRefEntries;

    final AnnotObjWriter owner;

    public XRefEntryList(AnnotObjWriter writer, int refs) {
        super();
        owner = writer;
        this.numXRefEntries = refs;
    }

    public final void addEntry(PdfQuad entry) {
        super.addElement(entry);
        int objNum = entry.objNum;
        if (objNum >= this.numXRefEntries) {
            ++this.numNewObjects;
        }
    }

}
