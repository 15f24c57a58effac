package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PDFDict;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A dictionary object in a PDF document.
 */
public final class PdfDictionary extends PdfContainer {
    /** A dictionary is a map from names to values. */
    Map<String, PdfValue> entries = new HashMap<>();

    /**
     * Retrieves the indicated entry, or null if it isn't present.
     *
     * @param key The name of the object.
     * @return The PDF value it maps to or null if there isn't one.
     */
    public final PdfValue get(String key) {
        // Keys are stored without a leading slash, so "/Parent" and "Parent" find the same entry.
        // An empty key throws from PdfName.
        PdfName name = new PdfName(key);
        return this.entries.get(name.value);
    }

    /**
     * Puts the value in the dictionary under the given name.
     *
     * @param name  The name of the entry.
     * @param value The value for this name.
     */
    @Override
    public final void addItem(PdfName name, PdfValue value) {
        // Only the name's text is kept as the key, so adding the same name again replaces the
        // earlier value.
        this.entries.put(name.value, value);
    }

    /**
     * Writes the dictionary with its key value pairs out to the stream.
     */
    @Override
    public final void write(DataOutput out, PdfStringWriter sw) throws IOException {
        out.writeBytes("<<");
        // HashMap order is not insertion order, so the order of entries in the output can change
        // between runs.
        for (String key : this.entries.keySet()) {
            new PdfName(key).write(out, sw);
            out.writeBytes(" ");
            PdfValue value = entries.get(key);
            if (value == null) {
                out.writeBytes("null");
            } else {
                value.write(out, sw);
            }
        }
        out.writeBytes(" >>");
    }

    /**
     * Put a name -> value pair in the dictionary.
     *
     * @param key The name of an object, e.g. /Parent.
     * @param v   The value for this key, e.g. a PdfReference.
     */
    public final void putByName(String key, PdfValue v) {
        PdfString s = new PdfName(key);
        this.entries.put(s.value, v);
    }

    /**
     * Removes a key from the dict.
     *
     * @param key The name of the object being removed
     */
    public final void remove(String key) {
        PdfString s = new PdfName(key);
        entries.remove(s.value);
    }

    /**
     * Iterates over the values only; the keys are not visible to callers.
     */
    @Override
    public final Iterator<PdfValue> iterator() {
        return entries.values().iterator();
    }

    /**
     * Copies every entry of a PDFDict, wrapping each value. Any other source, including null,
     * gives an empty dictionary.
     */
    public PdfDictionary(Object source) {
        super(source);
        if (source instanceof com.fenvidor.android.pdf.pdf.PDFDict) {
            PDFDict dict = (PDFDict) source;
            for (Object key : dict.keySet()) {
                this.addItem(new PdfName((String) key), PdfValue.wrap(dict.get(key)));
            }
        }
    }

    @Override
    public final String toString() {
        StringBuffer result = new StringBuffer();
        result.append("{");
        JoinSeparator sep = new JoinSeparator(", ");
        for (String key : entries.keySet()) {
            result.append(sep).append(key).append(":").append(entries.get(key));
        }
        result.append("}");
        return result.toString();
    }
}
