package com.fenvidor.android.write.ni.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The word viewer opened from an intent, as TFLauncherActivity sends it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteViewerActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void aDocxOpensFromAnIntentAndItsPagesAreDrawn() throws Exception {
        WriteViewerActivity activity = open(docx("three.docx"));
        assertEquals(3, activity.getTotalPageCount());
    }

    private WriteViewerActivity open(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        ActivityController<WriteViewerActivity> controller = Robolectric.buildActivity(WriteViewerActivity.class, intent).setup();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            if (controller.get().getTotalPageCount() > 0) {
                break;
            }
            try { Thread.sleep(100); } catch (InterruptedException e) { break; }
        }
        return controller.get();
    }

    /** Three pages of my own paragraphs; "zebra" stands on page 3 only. */
    private File docx(String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (XWPFDocument doc = new XWPFDocument(); OutputStream out = new FileOutputStream(file)) {
            for (int page = 1; page <= 3; page++) {
                for (int p = 1; p <= 4; p++) {
                    XWPFRun run = doc.createParagraph().createRun();
                    run.setText("Page " + page + " paragraph " + p + (page == 3 && p == 2 ? " has a zebra in it." : " of my own text."));
                    if (page < 3 && p == 4) {
                        run.addBreak(BreakType.PAGE);
                    }
                }
            }
            doc.write(out);
        }
        return file;
    }
}
