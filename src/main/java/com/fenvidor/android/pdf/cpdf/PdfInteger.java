/*
 * Holds a whole-number PDF value as a long and writes it in decimal.
 */
package com.fenvidor.android.pdf.cpdf;

import java.io.DataOutput;
import java.io.IOException;

/**
 * An integer object in a PDF document.
 */
public final class PdfInteger extends PdfValue {
    long value;

    @Override
    public final void write(DataOutput out, PdfStringWriter sw) throws IOException {
        out.writeBytes(Long.toString(this.value));
    }

    /**
     * Builds a value from a raw number, with no source object passed to the base class.
     */
    public PdfInteger(long obj) {
        super(null);
        this.value = obj;
    }

    /**
     * Accepts Integer or Long and widens either to long; any other type leaves value at 0.
     */
    public PdfInteger(Object obj) {
        super(obj);
        if (obj instanceof Integer) {
            this.value = (Integer) obj;
        } else if (obj instanceof Long) {
            this.value = (Long) obj;
        }
    }

    @Override
    public final String toString() {
        return Long.toString(this.value);
    }
}
