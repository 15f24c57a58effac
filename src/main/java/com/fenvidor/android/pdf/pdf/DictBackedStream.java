/*
 * Base for streams that carry their own PDFDict and act as their own source: getSource returns
 * this, while subclasses supply open, seek and getSize.
 */
package com.fenvidor.android.pdf.pdf;

abstract class DictBackedStream extends PdfStream {
    private PDFDict dict;

    public abstract PdfStream open(int i, boolean z, int i2, PDFDict dict);

    public abstract void seek(int i);

    public DictBackedStream(PDFDict dict) {
        this.dict = dict;
    }

    @Override
    public final DictBackedStream getSource() {
        return this;
    }

    @Override
    public PDFDict getDictionary() {
        return this.dict;
    }

    public abstract int getSize();
}
