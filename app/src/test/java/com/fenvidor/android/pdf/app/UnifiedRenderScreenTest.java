package com.fenvidor.android.pdf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The office suite's own PDF viewer, opened by the preview intent its start screen reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UnifiedRenderScreenTest {

    /** Lets the render threads work while the clock moves one frame at a time (the page fling re-posts itself). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int n = 0; n < 50 && !main.isIdle(); n++) {
                main.runOneTask();
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static boolean hasBlue(RenderView view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        for (int y = 0; y < shot.getHeight(); y += 2) {
            for (int x = 0; x < shot.getWidth(); x += 2) {
                int p = shot.getPixel(x, y);
                if (Color.blue(p) > 200 && Color.red(p) < 60 && Color.green(p) < 60) return true;
            }
        }
        return false;
    }

    @Test
    public void previewIntentOpensThePdfDrawsItsPageAndTurnsToTheNext() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        PDFBoxResourceLoader.init(context);
        File pdf = new File(context.getFilesDir(), "three.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= 3; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(0f, 0f, 1f);
                    content.addRect(0, 542, 595, 300);
                    content.fill();
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    content.setNonStrokingColor(0f, 0f, 0f);
                    content.newLineAtOffset(60, 400);
                    content.showText("Page " + i);
                    content.endText();
                }
            }
            document.save(pdf);
        }

        Intent preview = new Intent("com.tf.intent.action.PREVIEW", Uri.fromFile(pdf), context, StartTfpActivity.class);
        StartTfpActivity start = Robolectric.buildActivity(StartTfpActivity.class, preview).create().get();
        Intent shown = shadowOf(start).getNextStartedActivity();
        assertEquals(UnifiedRenderScreen.class.getName(), shown.getComponent().getClassName());

        UnifiedRenderScreen screen = Robolectric.buildActivity(UnifiedRenderScreen.class, shown).setup().visible().get();
        RenderView view = RenderScreen.getDocument(screen);
        RenderState state = view.getRenderState();
        waitFor(() -> state.page != null && state.drawingEnabled);
        assertEquals(3, state.document.getPageCount());
        assertEquals(1, view.getPageNum());
        waitFor(() -> hasBlue(view));

        RenderScreen.handleSecondaryClick(screen);
        waitFor(() -> view.getPageNum() == 2);
    }
}
