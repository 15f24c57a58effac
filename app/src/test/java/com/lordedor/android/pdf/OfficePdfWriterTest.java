package com.lordedor.android.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.dex.pdf.IPdfDocument;
import com.fenvidor.android.common.dex.pdf.IPdfWriter;
import com.fenvidor.android.common.dex.pdf.PdfCanvasSink;
import com.fenvidor.android.common.util.FontAssetCache;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/** The office PDF writer that ExportTask holds puts each page drawn on its canvas into the PDF file. */
@RunWith(RobolectricTestRunner.class)
public class OfficePdfWriterTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    private static String contents(PDDocument pdf, int page) throws Exception {
        try (InputStream in = pdf.getPage(page).getContents()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("ISO-8859-1");
        }
    }

    @Test
    public void writesEveryDrawnPage() throws Exception {
        // the canvas reads the fonts the app copies out of its assets
        FontAssetCache.prepareAssetsFont(context);
        File out = new File(context.getCacheDir(), "Slides.pdf");
        IPdfDocument document = PdfDocument.create(0, 0, 300, 200);
        IPdfWriter writer = PdfWriter.create(document, out.getPath());
        document.open();
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                document.newPage();
            }
            // flips the page's y axis, as the exporters map a slide onto the page
            Canvas canvas = writer.createCanvas(1f, 0f, 0f, -1f, 0f, 200f, 300, 200, false, false, 0f);
            canvas.drawRect(10, 10, 100 + 50 * i, 60, paint);
            ((PdfCanvasSink) canvas).dispose();
        }
        document.close();

        PDFBoxResourceLoader.init(context);
        try (PDDocument pdf = PDDocument.load(out)) {
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals(300, pdf.getPage(0).getMediaBox().getWidth(), 0.5);
            String second = contents(pdf, 1);
            // the y flip, then the blue fill of the second page's wider rectangle
            assertTrue(second, second.contains("1 0 0 -1 0 200 cm"));
            assertTrue(second, second.contains("0 0 1 rg"));
        }
    }
}
