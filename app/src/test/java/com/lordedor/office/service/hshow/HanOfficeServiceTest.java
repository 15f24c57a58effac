/*
 * Builds a two-slide .pptx with Apache POI, where the first slide is covered by a red rectangle
 * and the second slide is empty. The test drives the presentation HanOfficeService through its
 * bound AIDL interface in order: initialize, open, page count, slide bitmap, close. The empty
 * slide only adds to the expected total of two. The service is unbound and destroyed in finally,
 * even when an assertion fails.
 */
package com.lordedor.office.service.hshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import com.lordedor.office.service.IHanOfficeService;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/** The bound presentation office service (HslCore) opens a .pptx, counts and draws its slides. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HanOfficeServiceTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void opensCountsAndDrawsAPresentation() throws Exception {
        File pptx = new File(context.getCacheDir(), "Review.pptx");
        try (XMLSlideShow ppt = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            XSLFAutoShape box = ppt.createSlide().createAutoShape();
            box.setShapeType(ShapeType.RECT);
            // The 720 by 540 anchor matches POI's default slide size, so the fill covers the whole
            // slide.
            box.setAnchor(new Rectangle(0, 0, 720, 540));
            box.setFillColor(java.awt.Color.RED);
            // The second slide is left empty and only raises the page count to two.
            ppt.createSlide();
            ppt.write(out);
        }
        Intent intent = new Intent(context, HanOfficeService.class);
        ServiceController<HanOfficeService> controller = Robolectric.buildService(HanOfficeService.class, intent).create();
        try {
            IHanOfficeService service = IHanOfficeService.Stub.asInterface(controller.get().onBind(intent));
            assertTrue(service.initialize());
            // 0 means the open succeeded; the arguments are scale 1 and an 800 by 600 size.
            assertEquals(0, service.openDocument(pptx.getPath(), 1f, 800, 600));
            assertEquals(2, service.getTotalPageNum());
            Bitmap slide = service.getPageBitmap(400, 300, 0);
            assertNotNull(slide);
            // The centre pixel must be exactly opaque Color.RED, with nothing drawn over the fill
            // and no blending.
            assertEquals(Color.RED, slide.getPixel(slide.getWidth() / 2, slide.getHeight() / 2));
            service.closeDocument();
        } finally {
            controller.get().onUnbind(intent);
            controller.destroy();
        }
    }
}
