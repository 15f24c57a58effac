package com.fenvidor.android.common.dex.pdf;

/**
 * A Canvas that writes into a PDF page (com.lordedor.android.pdf.PathCanvas).
 */
public interface PdfCanvasSink {
    /** Closes every graphics state the page still has open. */
    void dispose();
}
