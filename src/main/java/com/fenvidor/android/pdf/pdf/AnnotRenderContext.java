package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;

import com.fenvidor.android.pdf.render.ImageElement;
import com.fenvidor.android.pdf.render.RenderedImage;
import com.fenvidor.android.pdf.render.XYRect;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;

/**
 * Stand-in for the engine's content-stream interpreter, which no file of the tree holds: the
 * page (its contents and annotation appearances) is drawn by pdfbox-android at the device's
 * resolution and handed to the device as one image element covering the page, the way the
 * renderer stores a raster page. Form and annotation drawing calls have nothing left to draw.
 */
final class AnnotRenderContext {
    final CrossReferenceTable document;
    final PdfPainter device;
    final int pageNumber;
    final PDFDict resources;
    final GraphicsState graphicsState;
    /** Page space to device space (hundredths of a device pixel). */
    final float[] pageMatrix = new float[6];
    boolean flushed;
    private final BoundingBox pageBox;

    AnnotRenderContext(CrossReferenceTable document, PdfPainter device, int pageNumber, PDFDict resources,
                       int offsetX, int offsetY, BoundingBox pageBox, Object cropBox, int rotation) {
        this.document = document;
        this.device = device;
        this.pageNumber = pageNumber;
        this.resources = resources;
        this.pageBox = pageBox;
        this.graphicsState = new GraphicsState();
        // Points to device units (hundredths of a pixel): the device's page width over the box's.
        float boxWidth = (pageBox.x2 - pageBox.x1) / 100.0F;
        int deviceWidth = device instanceof PdfRenderDevice ? ((PdfRenderDevice) device).getPageWidth() : 0;
        float scale = boxWidth > 0.0F && deviceWidth > 0 ? deviceWidth / boxWidth : 100.0F;
        // PDF space has y up; the device has y down from the page's top edge.
        this.pageMatrix[0] = scale;
        this.pageMatrix[3] = -scale;
        this.pageMatrix[4] = -pageBox.x1 / 100.0F * scale - offsetX;
        this.pageMatrix[5] = pageBox.y2 / 100.0F * scale - offsetY;
        System.arraycopy(this.pageMatrix, 0, this.graphicsState.matrix, 0, 6);
    }

    final int getPageNumber() {
        return this.pageNumber;
    }

    final void begin() {
        this.device.saveState(this.graphicsState);
    }

    final void end() {
        this.device.restoreState();
        this.flushed = true;
    }

    /** Draws the page through pdfbox-android; contents is the page's /Contents (unused here). */
    final void drawObject(Object contents, boolean topLevel) {
        if (!(this.device instanceof PdfRenderDevice) || !topLevel) {
            return;
        }
        PdfRenderDevice target = (PdfRenderDevice) this.device;
        Bitmap page = this.renderPage(target.getPageWidth() / 100, target.getPageHeight() / 100);
        if (page == null) {
            return;
        }
        int width = page.getWidth();
        int height = page.getHeight();
        RenderedImage image = new RenderedImage(page, Bitmap.CompressFormat.PNG, 100, width, height, 1, 1, true);
        try {
            ColorSpace2 colorSpace = new ColorSpace2(8, null, new DeviceRgbColorSpace());
            PdfImageDecoder decoder = new PdfImageDecoder(null, width, height, colorSpace, null, false, false, 0, null, 0, 0);
            decoder.setCachedTile(image);
            int[] matrix = {width * 100, 0, 0, -height * 100, 0, height * 100};
            ImageElement element = new ImageElement(new XYRect(0, 0, width, height), 0.0F, 0.0F, decoder, matrix, null, null, null);
            target.addElement2(element);
        } catch (SyntaxException e) {
            PdfLog.logError(-1, e.getMessage());
        }
    }

    /** The page drawn by pdfbox-android into a bitmap of the given size, or null. */
    private Bitmap renderPage(int width, int height) {
        byte[] bytes = this.readFile();
        if (bytes == null || width <= 0 || height <= 0) {
            return null;
        }
        try (PDDocument pdf = PDDocument.load(bytes, this.document.password == null ? "" : this.document.password)) {
            int index = this.pageNumber - 1;
            float pageWidth = pdf.getPage(index).getCropBox().getWidth();
            Bitmap bitmap = new PDFRenderer(pdf).renderImage(index, width / pageWidth);
            return bitmap.getWidth() == width && bitmap.getHeight() == height ? bitmap
                    : Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (IOException | RuntimeException e) {
            PdfLog.logError(-1, "Page " + this.pageNumber + " not drawn: " + e.getMessage());
            return null;
        }
    }

    private byte[] readFile() {
        // getSize is the stream's start offset, not its length, so the file is read to its end.
        DictBackedStream source = this.document.source;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        source.seek(0);
        try {
            int n;
            while ((n = source.readBytes(chunk, 0, chunk.length)) > 0) {
                bytes.write(chunk, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** Annotation appearances are part of pdfbox-android's page drawing; nothing is left to draw. */
    final void drawForm(PdfStream form, PDFDict resources, float[] matrix, float[] bbox, boolean transparencyGroup,
                        boolean softMask, Object colorSpace, boolean isolated, boolean knockout, boolean alpha,
                        Object backdrop, Object transfer) {
    }
}
