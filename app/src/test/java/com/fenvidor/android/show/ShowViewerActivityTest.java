package com.fenvidor.android.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.show.doc.SlideDocument;
import com.sysafen.pdf.nomanland.reader.tools.Device;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job 1 (view a .pptx): the presentation viewer opened with a VIEW intent on a deck that POI
 * writes loads its slides, draws slide 1 (the pixels of its filled rectangle) and goes to the next
 * slide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowViewerActivityTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private ActivityController<ShowViewerActivity> controller;

    @Before
    public void setUp() {
        Device.mount(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private File deck() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlide first = ppt.createSlide();
        XSLFAutoShape box = first.createAutoShape();
        box.setShapeType(ShapeType.RECT);
        box.setAnchor(new Rectangle(0, 0, 720, 540));
        box.setFillColor(new java.awt.Color(255, 0, 0));
        XSLFSlide second = ppt.createSlide();
        XSLFAutoShape ellipse = second.createAutoShape();
        ellipse.setShapeType(ShapeType.ELLIPSE);
        ellipse.setAnchor(new Rectangle(100, 100, 200, 100));
        ellipse.setFillColor(new java.awt.Color(0, 0, 255));
        File file = new File(context.getCacheDir(), "deck.pptx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ppt.write(out);
        }
        return file;
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAPptxDrawsSlideOneAndGoesToTheNext() throws Exception {
        File file = deck();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), context, ShowViewerActivity.class);
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        ShowViewerActivity viewer = controller.get();

        idleUntil(() -> viewer.getSlideController().currentSlide == 0 && viewer.getCurrentSlideView() != null);
        SlideDocument document = viewer.getSlideController().getDocument().slideDocument;
        assertNotNull(document);
        assertEquals(2, document.getSlideCount());

        // Slide 1 is recorded into the picture its view paints: the filled rectangle covers it.
        int slideId = document.getSlideId(0);
        idleUntil(() -> viewer.getSlideViewManager().hasPicture(slideId));
        Picture picture = viewer.getSlideViewManager().getCachedPicture(slideId).getPicture();
        assertNotNull(picture);
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new Canvas(bitmap).drawPicture(picture);
        assertEquals(Color.RED, bitmap.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));

        viewer.getSlideController().goNext();
        idleUntil(() -> viewer.getSlideController().currentSlide == 1);
        assertEquals(1, viewer.getSlideController().currentSlide);
        assertTrue(viewer.getCurrentSlide().getShapeList().size() > 0);
    }
}
