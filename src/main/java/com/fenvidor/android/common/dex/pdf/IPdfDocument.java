package com.fenvidor.android.common.dex.pdf;

/**
 * A PDF document being written (com.lordedor.android.pdf.PdfDocument): pages are added with
 * newPage between open and close.
 */
public interface IPdfDocument {
    void open();

    void close();

    boolean newPage();

    /** The PDF library's own document object, which the writer attaches to. */
    Object getDocument();
}
