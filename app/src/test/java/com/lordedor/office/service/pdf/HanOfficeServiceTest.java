/*
 * Makes a two-page PDF with PdfBox-Android whose pages are filled solid red, then opens it through
 * HanOfficeService's binder. It checks the page count and the colour at the centre of a drawn
 * page. Native graphics mode is needed because the check reads a real pixel from the bitmap the
 * service renders.
 */
package com.lordedor.office.service.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import com.lordedor.office.service.IHanOfficeService;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The bound PDF office service (PdfCore over the office viewer's PDFLib) opens a PDF, counts and draws its pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HanOfficeServiceTest {

    @Test
    public void opensCountsAndDrawsAPdf() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // PdfBox-Android needs its resource loader set up with a context before any document is
        // built.
        PDFBoxResourceLoader.init(context);
        File pdf = new File(context.getFilesDir(), "two.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 2; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(1f, 0f, 0f);
                    // The rectangle spans the whole A4 media box, about 595 by 842 points, so
                    // every point of each page is painted red.
                    content.addRect(0, 0, 595, 842);
                    content.fill();
                }
            }
            document.save(pdf);
        }
        Intent intent = new Intent(context, HanOfficeService.class);
        ServiceController<HanOfficeService> controller = Robolectric.buildService(HanOfficeService.class, intent).create();
        try {
            IHanOfficeService service = IHanOfficeService.Stub.asInterface(controller.get().onBind(intent));
            assertTrue(service.initialize());
            assertEquals(0, service.openDocument(pdf.getPath(), 1f, 800, 600));
            assertEquals(2, service.getTotalPageNum());
            // Page index 1 is the second page; if the bitmap has the requested 120x170 size, the
            // centre checked next is pixel (60, 85).
            Bitmap page = service.getPageBitmap(120, 170, 1);
            // Color.RED is opaque pure red, so the centre pixel must come out exactly that, with
            // no blending against a white page.
            assertEquals(Color.RED, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
            service.closeDocument();
        } finally {
            // Unbinding before destroy lets the service drop what it keeps for this binding.
            controller.get().onUnbind(intent);
            controller.destroy();
        }
    }
}
