package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;

import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.render.ImageElement;
import com.fenvidor.android.pdf.render.RenderedImage;
import com.fenvidor.android.pdf.render.XYRect;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the engine's content-stream interpreter, which no file of the tree holds: the
 * page (its contents and the appearances of annotations the manager doesn't draw) is drawn by
 * pdfbox-android at the device's resolution and handed to the device as one image element covering the page, the way the
 * renderer stores a raster page. The page's characters (pdfbox-android's text stripper) go to the
 * device's drawChar as invisible text (render mode 3) with the page's own fonts, so the device
 * builds the text runs that the page's text layout, search and selection read. Form and
 * annotation drawing calls have nothing left to draw. pdfbox-android opens a document once and
 * keeps it for its source (a file reopened after a save is read again).
 */
final class AnnotRenderContext {
    /** The annotation kinds the manager draws itself (each builds its own render elements). */
    private static final List<String> MANAGED = java.util.Arrays.asList("Text", "FreeText", "Line", "Square",
            "Circle", "Highlight", "Underline", "Squiggly", "StrikeOut", "Ink");
    private static final Map<DictBackedStream, PDDocument> OPENED = Collections.synchronizedMap(new WeakHashMap<>());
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
        try {
            PDDocument pdf = OPENED.get(this.document.source);
            if (pdf == null) {
                byte[] bytes = this.readFile();
                if (bytes == null) {
                    return;
                }
                pdf = PDDocument.load(bytes, this.document.password == null ? "" : this.document.password);
                OPENED.put(this.document.source, pdf);
            }
            Bitmap page = this.renderPage(pdf, target.getPageWidth() / 100, target.getPageHeight() / 100);
            if (page != null) {
                this.addImage(target, page);
                this.drawText(pdf, target);
            }
        } catch (IOException | RuntimeException e) {
            PdfLog.logError(-1, "Page " + this.pageNumber + " not drawn: " + e.getMessage());
        }
    }

    private void addImage(PdfRenderDevice target, Bitmap page) {
        int width = page.getWidth();
        int height = page.getHeight();
        RenderedImage image = new RenderedImage(page, Bitmap.CompressFormat.PNG, 100, width, height, 1, 1, true);
        try {
            ImageColorMap colorSpace = new ImageColorMap(8, null, new DeviceRgbColorSpace());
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
    private Bitmap renderPage(PDDocument pdf, int width, int height) throws IOException {
        if (width <= 0 || height <= 0) {
            return null;
        }
        int index = this.pageNumber - 1;
        float pageWidth = pdf.getPage(index).getCropBox().getWidth();
        PDFRenderer renderer = new PDFRenderer(pdf);
        // With the annotation manager on, the interpreter puts annotation appearances aside
        // (altElements, not the page) and the view draws the manager's comments over the page
        // (DocumentRenderer.drawOverlay): the page leaves out the kinds whose drawing the manager builds.
        if (AnnotManager.isEnabled()) {
            renderer.setAnnotationsFilter(annot -> !MANAGED.contains(annot.getSubtype()));
        }
        Bitmap bitmap = renderer.renderImage(index, width / pageWidth);
        return bitmap.getWidth() == width && bitmap.getHeight() == height ? bitmap
                : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Hands each character of the page to the device as the interpreter's text showing did: the
     * font is the page resource's own PdfFont, the position and advance are in page space, and
     * render mode 3 keeps the runs invisible over the drawn page. Characters drawn in form
     * XObjects take the form's own fonts, at the positions pdfbox maps through the form's matrix.
     */
    private void drawText(PDDocument pdf, PdfRenderDevice target) throws IOException {
        PDPage page = pdf.getPage(this.pageNumber - 1);
        IdentityHashMap<COSBase, PdfFont> fonts = new IdentityHashMap<>();
        this.collectFonts(this.resources, page.getResources(), fonts);
        final List<TextPosition> glyphs = new ArrayList<>();
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void processTextPosition(TextPosition text) {
                glyphs.add(text);
            }
        };
        stripper.setStartPage(this.pageNumber);
        stripper.setEndPage(this.pageNumber);
        stripper.getText(pdf);

        // A page's initial state (black, opaque, no text matrix) with the page matrix, which is
        // in hundredths of a device pixel where the device's text works in pixels.
        GraphicsState gs = new GraphicsState(72, 72, this.pageBox, 0, true);
        for (int i = 0; i < 6; ++i) {
            gs.matrix[i] = this.pageMatrix[i] / 100.0F;
        }
        gs.clipMode = 3;
        // The stripper's positions are relative to the crop box's lower left corner.
        float left = this.pageBox.x1 / 100.0F;
        float bottom = this.pageBox.y1 / 100.0F;
        for (TextPosition glyph : glyphs) {
            PdfFont font = fonts.get(glyph.getFont() == null ? null : glyph.getFont().getCOSObject());
            String text = glyph.getUnicode();
            if (font == null || text == null || text.isEmpty()) {
                continue;
            }
            gs.font = font;
            gs.scale = glyph.getFontSizeInPt();
            float x = glyph.getTextMatrix().getTranslateX() + left;
            float y = glyph.getTextMatrix().getTranslateY() + bottom;
            float advance = glyph.getWidthDirAdj() / text.length();
            int[] codes = glyph.getCharacterCodes();
            char code = (char) (codes != null && codes.length > 0 ? codes[0] : text.charAt(0));
            for (int i = 0; i < text.length(); ++i) {
                float start = x + advance * i;
                target.drawChar(gs, start, y, advance, 0.0F, 0.0F, 0.0F, code, text.charAt(i));
                gs.currentX = start + advance;
                gs.currentY = y;
                target.endText(gs);
            }
        }
        target.flushPending();
    }

    /**
     * Maps each pdfbox font of a resource dictionary to the PdfFont of the same name in the
     * document's own resources, and so on into the form XObjects the resources hold.
     */
    private void collectFonts(PDFDict resources, PDResources boxResources, IdentityHashMap<COSBase, PdfFont> fonts)
            throws IOException {
        if (resources == null || boxResources == null) {
            return;
        }
        Object fontDict = resources.lookup("/Font");
        COSDictionary boxFonts = boxResources.getCOSObject().getCOSDictionary(COSName.FONT);
        if (fontDict instanceof PDFDict && boxFonts != null) {
            FontResources own = new FontResources(this.document, null, (PDFDict) fontDict, null, 0, 0);
            for (COSName key : boxFonts.keySet()) {
                fonts.put(boxFonts.getDictionaryObject(key), own.getFont("/" + key.getName()));
            }
        }
        Object forms = resources.lookup("/XObject");
        for (COSName key : boxResources.getXObjectNames()) {
            PDXObject boxForm = boxResources.getXObject(key);
            Object form = forms instanceof PDFDict ? ((PDFDict) forms).lookup("/" + key.getName()) : null;
            // A form met before (forms may draw each other) is not walked again.
            if (boxForm instanceof PDFormXObject && form instanceof PdfStream && !fonts.containsKey(boxForm.getCOSObject())) {
                fonts.put(boxForm.getCOSObject(), null);
                Object formResources = ((PdfStream) form).getDictionary().lookup("/Resources");
                this.collectFonts(formResources instanceof PDFDict ? (PDFDict) formResources : null,
                        ((PDFormXObject) boxForm).getResources(), fonts);
            }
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
