/*
 * Binds a PdfDocument to an output file through a lowagie PdfWriter and hands out PathCanvas
 * instances that draw into the writer's direct content.
 */
package com.lordedor.android.pdf;

import android.graphics.Canvas;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.fenvidor.android.common.dex.pdf.IPdfDocument;
import com.fenvidor.android.common.dex.pdf.IPdfWriter;

import java.io.File;
import java.io.FileOutputStream;

public class PdfWriter implements IPdfWriter {

    com.lowagie.text.pdf.PdfWriter write;
    private PdfWriter(com.lowagie.text.pdf.PdfWriter wrter) {
        this.write = wrter;
    }
    /**
     * The document must come from PdfDocument, since getDocument is cast to Document. Any
     * exception, including failure to open the file, is printed and null is returned.
     */
    public static IPdfWriter create(IPdfDocument pdfDocument, String filename) {
        IPdfWriter pdfWriter = null;
        try {
            Document document = (Document)pdfDocument.getDocument();
            FileOutputStream out=new FileOutputStream(new File(filename));
            com.lowagie.text.pdf.PdfWriter write = com.lowagie.text.pdf.PdfWriter.getInstance(document, out);
            pdfWriter = new PdfWriter(write);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pdfWriter;
    }
    @Override
    public final Canvas createCanvas(float Target_left, float Target_top, float Target_width, float Target_height, float Source_right, float Source_bottom,
        int width, int height, boolean isRTL, boolean isMirrored, float textSizeMultiple) {
        PdfContentByte pcb = write.getDirectContent();
        // Multiplies the current transform by a matrix that scales x by Target_left and y by
        // Target_height and shifts y by Source_bottom.
        pcb.concatCTM(Target_left, 0.0F, 0.0F, Target_height, 0.0F, Source_bottom);
        PathCanvas canvas = new PathCanvas(pcb, width, height, false, false, 0.0F);
        return canvas;
    }

}
