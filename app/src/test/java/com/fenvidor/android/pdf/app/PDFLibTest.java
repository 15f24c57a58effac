package com.fenvidor.android.pdf.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.RandomAccessFile;

/** The PDF calls the office services make on PDFLib. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFLibTest {

    @Test
    public void opensAPdfCountsItsPagesAndDrawsOne() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        PDFBoxResourceLoader.init(context);
        File file = new File(context.getFilesDir(), "two.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 2; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(1f, 0f, 0f);
                    content.addRect(0, 0, 595, 842);
                    content.fill();
                }
            }
            document.save(file);
        }
        PDFLib lib = new PDFLib();
        lib.openDocument(new RandomAccessFile(file, "r"), null);
        assertEquals(2, lib.getTotalPages());
        Bitmap page = lib.getBitmap(1, 120, 170);
        assertEquals(Color.RED, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
        lib.closeDocument();
    }
}
