package com.fenvidor.android.pdf.pdf;

import java.util.Hashtable;

/**
 * A PDF dictionary as the parser builds it. Keys keep their leading slash ("/Type"), values are
 * the parser's objects: Integer, Float, Boolean, name Strings, PdfString, PdfArray, PDFDict,
 * PdfStream or PdfReference. A null value is the same as an absent key. get and getDirect hand
 * back the stored value; getResolved, lookup, getEntry and getObject follow a reference through
 * the cross-reference table.
 */
public class PDFDict extends Hashtable<Object, Object> {
    public CrossReferenceTable xref;

    public PDFDict() {
    }

    public PDFDict(CrossReferenceTable xref) {
        this.xref = xref;
    }

    public final Object getDirect(String key) {
        return get(key);
    }

    public final Object getResolved(Object key) {
        Object value = get(key);
        if (value instanceof PdfReference && this.xref != null) {
            return this.xref.getObject((PdfReference) value);
        }
        return value;
    }

    public final Object lookup(String key) {
        return getResolved(key);
    }

    public final Object getEntry(String key) {
        return getResolved(key);
    }

    public final Object getObject(String key) {
        return getResolved(key);
    }

    /** A token from the parser: numbers become Integer or Float, other kinds keep their value. */
    public final void put(String key, PdfNumber token) {
        Object value;
        if (token.kind == 1) {
            value = Integer.valueOf(token.intVal);
        } else if (token.kind == 2) {
            value = Float.valueOf(token.floatVal);
        } else {
            value = token.value;
        }
        put(key, value);
    }

    public final void put(String key, int value) {
        put(key, (Object) Integer.valueOf(value));
    }

    @Override
    public synchronized Object put(Object key, Object value) {
        return value == null ? remove(key) : super.put(key, value);
    }

    public final void putEntry(String key, PdfNumber value) {
        put(key, value);
    }

    public final void setEntry(String key, PdfNumber value) {
        put(key, value);
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder("<<");
        for (java.util.Map.Entry<Object, Object> e : entrySet()) {
            sb.append(e.getKey()).append(' ').append(e.getValue());
        }
        return sb.append(">>").toString();
    }
}
