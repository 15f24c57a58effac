package com.fenvidor.android.pdf.cpdf;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A name object in a PDF document.
 * <p/>
 * PDFName represents an identifier like /Parent, typically the name of a dictionary
 * entry.
 */
public final class PdfName extends PdfString {

    /**
     * Removes only one leading slash, so "//A" is stored as "/A". A null or empty name throws at
     * charAt.
     */
    public PdfName(Object obj) {
        super(obj);
        if (this.value.charAt(0) == '/') {
            this.value = this.value.substring(1);
        }
    }

    /**
     * Hashes the bare name. The inherited equals returns true only when compared with a String of
     * the same text.
     */
    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    public final String toSlashedString() {
        return "/" + value;
    }

    /**
     * Write a symbol name (such as Parent) to the given stream.
     *
     * @param out The object stream to write to
     * @param sw  The string writer.
     * @throws IOException If the write fails.
     */
    @Override
    public final void write(DataOutput out, PdfStringWriter sw) throws IOException {
        // The slash removed by the constructor is added back here. The rest of the name goes
        // through PdfUtils.encodeName.
        out.writeBytes("/" + PdfUtils.encodeName(this.value));
    }

    /**
     * Compares this name to the specified name, which may be prefixed by '/'
     * or not. Can be used with names deserialized from a PDF file.
     * @param Name  The name to compare to.
     * @return True if the names match.
     */
    public final boolean matches(String Name) {
        if (null == Name) {
            return false;
        }
        // Accepts the name with or without one slash. An empty argument throws at charAt.
        if (Name.charAt(0) == '/') {
            Name = Name.substring(1);
        }
        return this.value.equals(Name);
    }

    @Override
    public final String toString() {
        return this.toSlashedString();
    }
}
