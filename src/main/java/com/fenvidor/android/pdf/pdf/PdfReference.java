/*
 * Identifies an indirect object by object and generation number, and prints as "12 0 R".
 */
package com.fenvidor.android.pdf.pdf;

public final class PdfReference {
    public int objNum;
    public short genNum;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder().append(this.objNum).append(" ");
        builder.append((int) this.genNum);
        builder.append(" R");
        return builder.toString();
    }

    /**
     * genNum is narrowed to a short, so 65536 is stored as 0.
     */
    public PdfReference(int objNum, int genNum) {
        this.objNum = objNum;
        this.genNum = (short) genNum;
    }

    /**
     * Compares the same two fields as equals, but throws NullPointerException on a null argument
     * instead of returning false.
     */
    public final boolean sameRef(PdfReference pdfReference) {
        return pdfReference.objNum == this.objNum && pdfReference.genNum == this.genNum;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PdfReference) && ((PdfReference) obj).objNum == this.objNum && ((PdfReference) obj).genNum == this.genNum;
    }

    @Override
    public final int hashCode() {
        return this.objNum * 31 + this.genNum;
    }
}
