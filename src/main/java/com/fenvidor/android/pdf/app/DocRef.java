/*
 * Pairs a PDFLib with an OutlineItem; the public constructor ignores its byte argument and passes
 * the rest to the private one.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.pdf.OutlineItem;

public final class DocRef {
    OutlineItem doc;
    final PDFLib lib;

    private DocRef(PDFLib library, OutlineItem outline) {
        this.lib = library;
        this.doc = outline;
    }

    public DocRef(PDFLib library, OutlineItem outline, byte unused) {
        this(library, outline);
    }
}
