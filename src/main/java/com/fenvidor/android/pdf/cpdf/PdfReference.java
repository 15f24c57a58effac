package com.fenvidor.android.pdf.cpdf;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A reference to an indirect object in a PDF document.
 */
public final class PdfReference extends PdfValue {
    /** The object number referenced. */
    int objectNumber;
    /** The generation number referenced. */
    int generation;

    /**
     * Write this object to the given stream. Use the PDFStringWriter for Strings.
     * @param out The stream to write the PDFValue to.
     * @param sw The PDFStringWriter specifying the encryption needed.
     * @throws IOException If the write fails.
     */
    @Override
    public final void write(DataOutput out, PdfStringWriter sw) throws IOException {
        // Emits the indirect-reference form, e.g. object 12 generation 0 gives "12 0 R".
        out.writeBytes(String.format(java.util.Locale.ROOT, "%d %d R", objectNumber, generation));
    }

    /**
     * Writes the entire definition of this reference including the 'obj'
     * keyword, the definition and then the 'endobj' keyword.
     *
     * @param ds  The DataOutput to write to
     * @param sw  The string writer
     * @param obj The PDFObject whose definition gets serialized.
     * @throws IOException If the write fails.
     */
    public final void writeObject(DataOutput ds, PdfStringWriter sw, PdfValue obj) throws IOException {
        // Header line, e.g. "12 0 obj\n", followed by the value and then "endobj".
        String str = String.format(java.util.Locale.ROOT, "%d %d obj\n", this.objectNumber, this.generation);
        ds.writeBytes(str);
        obj.write(ds, sw);
        // A stream's own output already ends with "endstream\n". Every other value needs a newline
        // so that "endobj" starts on its own line.
        if (!(obj instanceof PdfStream)) {
            ds.write('\n');
        }
        ds.writeBytes("endobj\n");
    }

    /**
     * Any source that is not a parsed reference leaves both numbers at 0, which writes as "0 0 R".
     */
    public PdfReference(Object obj) {
        super(obj);
        if (obj instanceof com.fenvidor.android.pdf.pdf.PdfReference) {
            com.fenvidor.android.pdf.pdf.PdfReference ref = (com.fenvidor.android.pdf.pdf.PdfReference) obj;
            this.objectNumber = ref.objNum;
            this.generation = ref.genNum;
        }
    }
}
