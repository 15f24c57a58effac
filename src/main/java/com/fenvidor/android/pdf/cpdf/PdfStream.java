package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.CrossReferenceTable;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A stream object in a PDF document.
 */
public final class PdfStream extends PdfValue {
    /** The contents of the stream; empty until bytes are read or set. */
    byte[] data = new byte[0];
    /** The dictionary associated with the stream */
    PdfDictionary dict;
    /**
     * Not updated by any code shown here. The written length comes from the dictionary's /Length
     * entry.
     */
    long streamLength = 0;

    public PdfStream(Object obj) {
        super(obj);
        if (obj == null) {
            this.dict = new PdfDictionary(null);
        } else if (obj instanceof com.fenvidor.android.pdf.pdf.PdfStream) {
            com.fenvidor.android.pdf.pdf.PdfStream st = (com.fenvidor.android.pdf.pdf.PdfStream) obj;
            this.dict = new PdfDictionary(st.getDictionary());
            // The bytes are copied only when /Length is an Integer greater than zero. Otherwise
            // data stays empty.
            Object lengthObj = st.getDictionary().lookup("/Length");
            int length = 0;
            if (lengthObj instanceof Integer) {
                length = (Integer) lengthObj;
            }
            if (length > 0) {
                this.data = new byte[length];
                // A read failure is ignored. The array keeps its full length, and any bytes that
                // were not read stay zero.
                try {
                    st.readBytes(this.data, 0, length);
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public final void write(DataOutput out, PdfStringWriter sw) throws IOException {
        CrossReferenceTable enc = sw.fontEncoder;
        // Encryption can change the size, so /Length is rewritten to match. This must happen
        // before the dictionary is written.
        if (enc.encrypted) {
            this.data = enc.encryptBytes(this.data, sw.firstCode, sw.lastCode);
            this.dict.putByName("/Length", new PdfInteger(this.data.length));
        }
        this.dict.write(out, sw);
        out.writeBytes("\nstream\n");
        out.write(this.data, 0, this.data.length);
        out.writeBytes("\nendstream\n");
    }

    @Override
    public final String toString() {
        // Returns null when there is no data or the bytes cannot be decoded.
        if (this.data != null && this.data.length > 0) {
            try {
                return new String(this.data, "UTF-8").toString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
