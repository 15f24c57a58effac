/*
 * Abstract export task that holds the target path, a bitmap sample size and the PDF, canvas and
 * thumbnail objects that subclasses use. recycle releases the PDF document and thumbnail, and
 * nulls each reference so a second call does nothing.
 */
package com.fenvidor.android.common.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.common.awt.GraphicsToolkit;
import com.fenvidor.android.common.concurrent.ExportTaskBase;
import com.lordedor.android.pdf.PdfDocument;
import com.lordedor.android.pdf.PdfWriter;
import com.fenvidor.android.common.image.ImageManager;

public abstract class ExportTask extends ExportTaskBase<Object, Integer, Object> {
    public static final int defaultMode = GraphicsToolkit.getValue();

    protected String path;
    /**
     * 1 means no downsampling, and setSampleSize overrides it.
     */
    protected int sampleSize = 1;
    private String imageName = "image";

    PdfDocument pdfDocument = null;
    PdfWriter pdfWriter = null;
    Canvas canvas = null;
    private Bitmap thumbnail;

    public final void recycle() {
        if (pdfDocument != null) {
            // Closing the document also drops the writer reference and turns ImageManager caching
            // and native use back on. That happens only on this path, when a document was open.
            pdfDocument.close();

            pdfDocument = null;
            pdfWriter = null;

            ImageManager.setCacheEnabled(true);
            ImageManager.setNativeEnabled(true);
        }
        
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
    }
    
    
    public final void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }
}
