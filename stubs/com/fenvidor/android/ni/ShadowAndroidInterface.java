/*
 * Stand-in (Robolectric shadow, registered in robolectric.properties) for the drawing natives of
 * com.fenvidor.android.ni.AndroidInterface in the word engine libTfoWrite_v: the document's view
 * at its position and zoom drawn into the bitmap handed in, and pages saved as a PDF.
 */
package com.fenvidor.android.ni;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.CancellationSignal;

import com.fenvidor.android.write.ni.WriteEngineDocument;
import com.tf.ni.ShadowNativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;

@Implements(AndroidInterface.class)
public class ShadowAndroidInterface extends ShadowNativeInterface {

    @Implementation
    protected void drawWithBitmap(int docType, int docId, Bitmap bitmap, float zoom, float tx, float ty, float width, float height, float lineHeight) {
        WriteEngineDocument doc = doc(docId);
        if (doc != null) {
            doc.drawView(bitmap, scale(), scrollX, scrollY, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    /** Answers 0 when the pages were written, -1 otherwise. */
    @Implementation
    protected int savePDFPages(int docType, int docId, String filePath, int[] pages, boolean pagesAtOnce, CancellationSignal cancellationSignal) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null) {
            return -1;
        }
        PdfDocument pdf = new PdfDocument();
        int width = doc.pageWidth / 20;
        int height = doc.pageHeight / 20;
        for (int i = 0; i < doc.pageCount; i++) {
            if (pages != null && pages.length > 0 && !contains(pages, i)) {
                continue;
            }
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                pdf.close();
                return -1;
            }
            PdfDocument.Page page = pdf.startPage(new PdfDocument.PageInfo.Builder(width, height, i + 1).create());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            doc.drawPage(bitmap, i);
            page.getCanvas().drawBitmap(bitmap, 0, 0, null);
            pdf.finishPage(page);
        }
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            pdf.writeTo(out);
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            pdf.close();
        }
    }

    private static boolean contains(int[] pages, int page) {
        for (int p : pages) {
            if (p == page) {
                return true;
            }
        }
        return false;
    }
}
