/*
 * A PDF array kept as a Vector of elements that may include indirect references. getResolved looks
 * references up through the cross-reference table, while getRaw returns them as stored. Both
 * return null for an out-of-range index rather than throwing.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Enumeration;
import java.util.Vector;

public final class PdfArray {
    private CrossReferenceTable resolver;
    public Vector<Object> items;

    public final int size() {
        return this.items.size();
    }

    public final Object getResolved(int index) {
        if (index < 0 || index >= this.items.size()) {
            return null;
        }
        Object element = this.items.elementAt(index);
        if (element instanceof PdfReference) {
            return this.resolver.getObject((PdfReference) element);
        }
        return element;
    }

    public final void add(Object obj) {
        this.items.addElement(obj);
    }

    public PdfArray(CrossReferenceTable xRefTable) {
        this.resolver = xRefTable;
        this.items = new Vector<>(4);
    }

    public final Object getRaw(int index) {
        if (index < 0 || index >= this.items.size()) {
            return null;
        }
        return this.items.elementAt(index);
    }

    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer("[");
        Enumeration<Object> elements = this.items.elements();
        boolean first = true;
        while (elements.hasMoreElements()) {
            String text = elements.nextElement().toString();
            // No space goes before an element whose text starts with '/' or '<', so elements 1,
            // /Name and 2 print as "[1/Name 2]"; an empty array prints "[]".
            if (!first && !text.startsWith("/") && !text.startsWith("<")) {
                stringBuffer.append(' ');
            }
            stringBuffer.append(text);
            first = false;
        }
        return stringBuffer.append(']').toString();
    }
}
