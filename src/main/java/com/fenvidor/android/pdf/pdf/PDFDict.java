package com.fenvidor.android.pdf.pdf;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A PDF dictionary as the parser builds it. Keys keep their leading slash ("/Type"), values are
 * the parser's objects: Integer, Float, Boolean, name Strings, PdfString, PdfArray, PDFDict,
 * PdfStream or PdfReference. A null value is the same as an absent key. get and getDirect hand
 * back the stored value; getResolved, lookup, getEntry and getObject follow a reference through
 * the cross-reference table.
 */
public class PDFDict {
    public CrossReferenceTable xref;
    private final LinkedHashMap<String, Object> entries = new LinkedHashMap<>();

    public PDFDict() {
    }

    public PDFDict(CrossReferenceTable xref) {
        this.xref = xref;
    }

    public final Object get(Object key) {
        return this.entries.get(String.valueOf(key));
    }

    public final Object getDirect(String key) {
        return this.entries.get(key);
    }

    public final Object getResolved(Object key) {
        Object value = this.entries.get(String.valueOf(key));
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

    public final void put(String key, Object value) {
        if (value == null) {
            this.entries.remove(key);
        } else {
            this.entries.put(key, value);
        }
    }

    public final void putEntry(String key, Object value) {
        put(key, value);
    }

    public final void setEntry(String key, Object value) {
        put(key, value);
    }

    public final Object remove(String key) {
        return this.entries.remove(key);
    }

    public final Set<String> keySet() {
        return this.entries.keySet();
    }

    public final Enumeration<String> keys() {
        return Collections.enumeration(this.entries.keySet());
    }

    public final Enumeration<Object> elements() {
        return Collections.enumeration(this.entries.values());
    }

    public final Collection<Object> values() {
        return this.entries.values();
    }

    public final int size() {
        return this.entries.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<<");
        for (java.util.Map.Entry<String, Object> e : this.entries.entrySet()) {
            sb.append(e.getKey()).append(' ').append(e.getValue());
        }
        return sb.append(">>").toString();
    }
}
