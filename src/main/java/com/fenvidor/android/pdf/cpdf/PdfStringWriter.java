/*
 * Writes values as PDF literal strings wrapped in parentheses, encoding the bytes through the
 * encoder and the two code values given at construction. Each string is built in a buffer first,
 * so an IOException during encoding writes an empty () instead of a partial string.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.CrossReferenceTable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Locale;

public final class PdfStringWriter {
    int firstCode;
    int lastCode;
    CrossReferenceTable fontEncoder;

    /**
     * Formats value as a PDF date in the US locale. The encoder is used only when it reports
     * encryption; otherwise the text's bytes in the platform default charset are written.
     */
    public final void writeNumber(long value, DataOutput dest) throws IOException {
        // 40 and 41 are the ASCII codes for ( and ).
        byte[] delimiters = new byte[]{40, 41};
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            String formatted = PdfUtils.formatPdfDate(value, Locale.US);
            buffer.write(delimiters[0]);
            byte[] encoded = null;
            if (this.fontEncoder.encrypted) {
                encoded = this.fontEncoder.toPdfBytes(formatted, this.firstCode, this.lastCode);
            } else {
                encoded = formatted.getBytes();
            }
            buffer.write(encoded);
            buffer.write(delimiters[1]);
            dest.write(buffer.toByteArray());
            return;
        } catch (IOException e) {
            dest.write(delimiters);
        }
    }

    /**
     * Unlike writeNumber, always passes the text through the encoder.
     */
    public final void writeString(String text, DataOutput dest) throws IOException {
        byte[] delimiters = new byte[]{40, 41};
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            buffer.write(delimiters[0]);
            byte[] encoded = this.fontEncoder.toPdfBytes(text, this.firstCode, this.lastCode);
            buffer.write(encoded);
            buffer.write(delimiters[1]);
            dest.write(buffer.toByteArray());
        } catch (IOException e) {
            dest.write(delimiters);
        }
    }

    /**
     * Keeps the encoder and both codes as given; each write passes them unchanged to toPdfBytes.
     */
    public PdfStringWriter(CrossReferenceTable fontEncoder, int firstCode, int lastCode) {
        this.fontEncoder = fontEncoder;
        this.firstCode = firstCode;
        this.lastCode = lastCode;
    }
}
