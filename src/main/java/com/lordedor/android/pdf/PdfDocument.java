/*
 * Wraps a lowagie Document whose page rectangle comes from the four values passed to create. open,
 * close and newPage pass straight through. getDocument exposes the Document so PdfWriter.create
 * can cast it back.
 */
package com.lordedor.android.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.fenvidor.android.common.dex.pdf.IPdfDocument;

public class PdfDocument implements IPdfDocument {

    Document document;
    private PdfDocument(float left, float bottom, float right, float top) {
        document = new Document(new Rectangle(left, bottom, right, top));
    }
    public static IPdfDocument create(float left, float bottom, float right, float top) {
        return new PdfDocument(left, bottom, right, top);
    }
    @Override
    public final void open() {
        document.open();
    }
    @Override
    public final void close() {
        document.close();
    }
    @Override
    public final boolean newPage() {
        return document.newPage();
    }
    
    @Override
    public final Object getDocument() {
        return document;
    }
}
