/*
 * Builds a one-paragraph .docx with Apache POI, starts HanOfficeService under Robolectric and
 * calls it through the binder its onBind returns. The first test uses that binder as the full
 * document interface, and the second, with an intent extra, as the thumbnail interface. The first
 * test opens the file, checks its page count and draws page 0 into a bounded bitmap. The second
 * asks for a thumbnail written to a file and decodes it. Each test unbinds before destroying the
 * controller, so the cores the service holds are released between tests.
 */
package com.lordedor.office.service.hwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.test.core.app.ApplicationProvider;

import com.lordedor.office.service.IHanOfficeService;
import com.lordedor.office.service.IThumbnail;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;

/** The bound word office service opens a .docx, counts and draws its pages. */
@RunWith(RobolectricTestRunner.class)
public class HanOfficeServiceTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void opensCountsAndDrawsAWordDocument() throws Exception {
        // The document is created here rather than shipped with the tests; one short run of text
        // fits on one page, which the page count of 1 below relies on.
        File docx = new File(context.getCacheDir(), "Minutes.docx");
        try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            document.createParagraph().createRun().setText("Minutes of the meeting");
            document.write(out);
        }
        Intent intent = new Intent(context, HanOfficeService.class);
        ServiceController<HanOfficeService> controller = Robolectric.buildService(HanOfficeService.class, intent).create();
        try {
            // onBind is called directly on the created service, so no ServiceConnection or system
            // binding is needed; asInterface wraps whatever binder it returns.
            IHanOfficeService service = IHanOfficeService.Stub.asInterface(controller.get().onBind(intent));
            assertTrue(service.initialize());
            assertEquals(0, service.openDocument(docx.getPath(), 1f, 800, 600));
            assertEquals(1, service.getTotalPageNum());
            // the word engine counts pages from 0
            Bitmap page = service.getPageBitmap(200, 400, 0);
            assertNotNull(page);
            // Only an upper bound is checked on each side, so the service may return a bitmap
            // narrower or shorter than asked, for example to keep the page's proportions inside
            // the 200x400 box.
            assertTrue(page.getWidth() <= 200 && page.getHeight() <= 400);
            service.closeDocument();
        } finally {
            // the service keeps its cores in a static map until they are unbound
            controller.get().onUnbind(intent);
            controller.destroy();
        }
    }

    @Test
    public void aThumbnailFitsFourHundredByThreeHundred() throws Exception {
        File docx = new File(context.getCacheDir(), "Agenda.docx");
        try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            document.createParagraph().createRun().setText("Agenda");
            document.write(out);
        }
        // The test relies on this extra to get a binder it can treat as IThumbnail; without it the
        // same service is used as IHanOfficeService above.
        Intent intent = new Intent(context, HanOfficeService.class).putExtra("version", "thumbnail-only");
        ServiceController<HanOfficeService> controller = Robolectric.buildService(HanOfficeService.class, intent).create();
        try {
            IThumbnail thumbnails = IThumbnail.Stub.asInterface(controller.get().onBind(intent));
            assertTrue(thumbnails.initialize());
            File out = new File(context.getCacheDir(), "thumbs/Agenda.jpg");
            // getThumbnail gets the source path, the target path and 0, and returns a path.
            // decodeFile yields null both when nothing was written there and when the bytes aren't
            // an image, so one assertNotNull covers both.
            Bitmap thumb = BitmapFactory.decodeFile(thumbnails.getThumbnail(docx.getPath(), out.getPath(), 0));
            assertNotNull(thumb);
            // The size text, such as 400x283, becomes the failure message, so a thumbnail that is
            // too large shows its actual size.
            assertTrue(thumb.getWidth() + "x" + thumb.getHeight(), thumb.getWidth() <= 400 && thumb.getHeight() <= 300);
        } finally {
            // the service keeps its cores in a static map until they are unbound
            controller.get().onUnbind(intent);
            controller.destroy();
        }
    }
}
