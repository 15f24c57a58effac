// Stand-in for the device's PDF writer (android.graphics.pdf.PdfDocument, under PrintedPdfDocument), whose native
// Skia PDF back end Robolectric lacks (TfPdfDocument builds the HWP viewer's send-as-PDF with it): each page's canvas
// draws into a bitmap of the page's size in points, a finished page becomes a pdfbox-android page of that size with
// the bitmap as its picture, and writeTo saves the pdfbox-android document.
package com.fenvidor.android.pdf.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private PDDocument document;
    private PdfDocument.Page currentPage;
    private Bitmap pageBitmap;
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();

    @Implementation
    protected void __constructor__() {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        document = new PDDocument();
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        if (document == null) throw new IllegalStateException("document is closed!");
        if (currentPage != null) throw new IllegalStateException("Previous page not finished!");
        pageBitmap = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        pageBitmap.eraseColor(Color.WHITE);
        currentPage = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(pageBitmap)), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        return currentPage;
    }

    /**
     * Unlike the platform's finishPage, a null page throws IllegalStateException rather than
     * IllegalArgumentException, a closed document is not checked first, and the page is not marked
     * finished, so its canvas stays usable.
     */
    @Implementation
    protected void finishPage(PdfDocument.Page page) throws IOException {
        if (page == null || page != currentPage) throw new IllegalStateException("invalid page");
        PdfDocument.PageInfo info = page.getInfo();
        PDPage pdPage = new PDPage(new PDRectangle(info.getPageWidth(), info.getPageHeight()));
        document.addPage(pdPage);
        PDImageXObject image = LosslessFactory.createFromImage(document, pageBitmap);
        PDPageContentStream content = new PDPageContentStream(document, pdPage);
        content.drawImage(image, 0, 0, info.getPageWidth(), info.getPageHeight());
        content.close();
        pageBitmap = null;
        pages.add(info);
        currentPage = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (document == null) throw new IllegalStateException("document is closed!");
        if (currentPage != null) throw new IllegalStateException("Current page not finished!");
        document.save(out);
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return Collections.unmodifiableList(pages);
    }

    /**
     * Unlike the platform's close, this does not throw while a page is unfinished.
     */
    @Implementation
    protected void close() throws IOException {
        if (document != null) document.close();
        document = null;
    }

    /**
     * Empty here, whereas the platform's finalizer warns if the document was left open and frees
     * it.
     */
    @Implementation
    protected void finalize() {
    }
}
