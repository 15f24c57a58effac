// Stand-in for the device's PDF renderer (android.graphics.pdf.PdfRenderer), whose native pdfium part Robolectric
// lacks (the scan result screen draws its thumbnail with it): the document is read with pdfbox-android, a page's size
// is its media box in points, and render draws pdfbox-android's picture of the page into the bitmap.
package com.sysafen.pdf.nomanland.reader.view.scanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer renderer;
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        document = PDDocument.load(new FileInputStream(input.getFileDescriptor()));
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Only the index is checked here; the platform also throws IllegalStateException while
        // another page is still open or the renderer is closed.
        if (index < 0 || index >= document.getNumberOfPages()) throw new IllegalArgumentException("Invalid page index");
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, renderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private PDDocument document;
        private int index;
        private PDRectangle box;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.document = ((ShadowPdfRenderer) Shadow.extract(renderer)).document;
            this.index = index;
            this.box = document.getPage(index).getMediaBox();
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return (int) box.getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box.getHeight();
        }

        /** Without a transform the page fills the bitmap, as on a device. */
        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) throws IOException {
            // renderMode is ignored in this stub, while the platform throws
            // IllegalArgumentException for a mode other than its display and print modes.
            Canvas canvas = new Canvas(destination);
            if (clip != null) canvas.clipRect(clip);
            if (transform != null) {
                canvas.concat(transform);
                canvas.drawBitmap(new PDFRenderer(document).renderImage(index, 1f), 0, 0, null);
            } else {
                float scale = destination.getWidth() / box.getWidth();
                Bitmap page = new PDFRenderer(document).renderImage(index, scale);
                canvas.drawBitmap(page, null, new Rect(0, 0, destination.getWidth(), destination.getHeight()), null);
            }
        }

        /**
         * Closing a page does nothing here; on the platform it frees the page and lets the next
         * page open.
         */
        @Implementation
        protected void close() {
        }
    }
}
