/*
 * Exercises the HWP HanOfficeService, whose onBind picks the interface from the binding intent's
 * "version" extra: with no extra the binder is used as IHanOfficeService, with "thumbnail-only" as
 * IThumbnail, and with "unknown" it is null. Documents come from HwpTestFiles.write with a page
 * count and some text. Every test creates the service, binds it, calls initialize and then the
 * interface methods. In finally, each test unbinds and destroys the service.
 */
package com.lordedor.office.service.hwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import androidx.test.core.app.ApplicationProvider;

import com.lordedor.office.HwpTestFiles;
import com.lordedor.office.service.IHanOfficeService;
import com.lordedor.office.service.IThumbnail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/** The bound HWP office service opens a document, counts and draws its pages, and answers thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class HanOfficeServiceTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    private static Intent bind(Context context, String version) {
        Intent intent = new Intent(context, HanOfficeService.class);
        // For null the extra is left out entirely rather than stored as a null string.
        return version == null ? intent : intent.putExtra("version", version);
    }

    @Test
    public void opensCountsDrawsAndClosesADocument() throws Exception {
        File hwp = HwpTestFiles.write(context, "Report.hwp", 3, "quarterly report", false);
        Intent intent = bind(context, null);
        ServiceController<HanOfficeService> controller = Robolectric.buildService(HanOfficeService.class, intent).create();
        try {
            IBinder binder = controller.get().onBind(intent);
            IHanOfficeService service = IHanOfficeService.Stub.asInterface(binder);
            assertTrue(service.initialize());
            // 0 means success; the arguments are scale 1 and an 800 by 600 size.
            assertEquals(0, service.openDocument(hwp.getPath(), 1f, 800, 600));
            assertEquals(3, service.getTotalPageNum());
            // Page index 1 of three pages; the bitmap may come back smaller than the 200 by 400
            // request, but never larger.
            Bitmap page = service.getPageBitmap(200, 400, 1);
            assertNotNull(page);
            assertTrue(page.getWidth() <= 200 && page.getHeight() <= 400);
            File png = new File(context.getCacheDir(), "pages/page");
            // The base path has no extension, so the test decodes the path the service returns
            // rather than png.
            String written = service.getPathPageBitmap(200, 400, 0, png.getPath());
            assertNotNull(BitmapFactory.decodeFile(written));
            service.closeDocument();
        } finally {
            // the service keeps its cores in a static map until they are unbound
            controller.get().onUnbind(intent);
            controller.destroy();
        }
    }

    @Test
    public void passwordDocumentIsRefused() throws Exception {
        // This file is written with the last flag set, and openDocument must return -12 for it
        // instead of 0.
        File hwp = HwpTestFiles.write(context, "Secret.hwp", 1, "x", true);
        Intent intent = bind(context, null);
        ServiceController<HanOfficeService> controller = Robolectric.buildService(HanOfficeService.class, intent).create();
        try {
            IHanOfficeService service = IHanOfficeService.Stub.asInterface(controller.get().onBind(intent));
            // The result of initialize is not checked here; only the open result matters.
            service.initialize();
            assertEquals(-12, service.openDocument(hwp.getPath(), 1f, 800, 600));
        } finally {
            // the service keeps its cores in a static map until they are unbound
            controller.get().onUnbind(intent);
            controller.destroy();
        }
    }

    @Test
    public void thumbnailOnlyBindingAnswersAThumbnail() throws Exception {
        File hwp = HwpTestFiles.write(context, "Plan.hwp", 2, "plan", false);
        Intent intent = bind(context, "thumbnail-only");
        ServiceController<HanOfficeService> controller = Robolectric.buildService(HanOfficeService.class, intent).create();
        try {
            IThumbnail thumbnails = IThumbnail.Stub.asInterface(controller.get().onBind(intent));
            assertTrue(thumbnails.initialize());
            File out = new File(context.getCacheDir(), "thumbs/Plan.jpg");
            // The returned path is decoded, and the image must fit within 400 by 300.
            String path = thumbnails.getThumbnail(hwp.getPath(), out.getPath(), 0);
            Bitmap thumb = BitmapFactory.decodeFile(path);
            assertTrue(thumb.getWidth() <= 400 && thumb.getHeight() <= 300);
            // asInterface gives null only for a null binder, so onBind must return null for a
            // "version" it does not know.
            assertNull(IThumbnail.Stub.asInterface(controller.get().onBind(bind(context, "unknown"))));
        } finally {
            // the service keeps its cores in a static map until they are unbound
            controller.get().onUnbind(intent);
            controller.destroy();
        }
    }
}
