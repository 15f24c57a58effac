/*
 * Holds PDF text as a Java String and writes it either through a PdfStringWriter or in plain PDF
 * string form.
 */
package com.fenvidor.android.pdf.cpdf;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A string object in a PDF document.
 */
public class PdfString extends PdfValue {
    String value;

    public PdfString(Object obj) {
        super(obj);
        // value is taken from a String or from the other package's PdfString; any other argument
        // leaves it null.
        if (obj instanceof String) {
            this.value = (String) obj;
        } else if (obj instanceof com.fenvidor.android.pdf.pdf.PdfString) {
            this.value = ((com.fenvidor.android.pdf.pdf.PdfString) obj).value;
        }
    }

    @Override
    public void write(DataOutput out, PdfStringWriter sw) throws IOException {
        // With no writer, the text goes through PdfUtils.toPdfString with a null second argument
        // and false.
        if (sw != null){
            sw.writeString(this.value, out);
        }
        else {
            out.writeBytes(PdfUtils.toPdfString(this.value, null, false));
        }
    }

    /**
     * Only a String with equal content compares equal; another PdfString, even with the same text,
     * gives false.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof String) {
            return value.equals(other);
        }
        return false;
    }

    @Override
    public String toString() {
        return value;
    }
}
