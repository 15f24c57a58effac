/*
 * Wraps a floating-point value read from a Float or Double and writes it as a PDF number.
 */
package com.fenvidor.android.pdf.cpdf;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A floating number object in a PDF document.
 */
public final class PdfDouble extends PdfValue {
    double value;

    @Override
    public final void write(DataOutput out, PdfStringWriter sw) throws IOException {
        // The value is narrowed to float before formatting, so digits beyond float precision are
        // lost in the output.
        out.writeBytes(PdfUtils.formatFloat((float) this.value, 4));
    }

    public PdfDouble(Object obj) {
        super(obj);
        // Any other argument type, including null, leaves value at 0.0.
        if (obj instanceof Float) {
            this.value = (Float) obj;
        } else if (obj instanceof Double) {
            this.value = (Double) obj;
        }
    }

    @Override
    public final String toString() {
        return Double.toString(this.value);
    }
}
