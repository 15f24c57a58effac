package com.fenvidor.android.calc;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import androidx.test.core.app.ApplicationProvider;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.tf.common.font.AndroidFontManager;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The spreadsheet tests' device, and the viewer opened from an intent as TFLauncherActivity sends it. */
final class CalcViewers {
    private CalcViewers() {
    }

    /** Mounts the device's storage and gives the viewer its fonts. */
    static void prepare(Context context) throws Exception {
        Device.mount(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AndroidFontManager.build(context.getFilesDir() + "/");
    }

    /** Opens the file in the viewer and waits until its workbook is read. */
    static CalcViewerActivity open(File file) {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), context, CalcViewerActivity.class);
        CalcViewerActivity activity = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup().get();
        waitFor(() -> activity.ready);
        return activity;
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition reached", condition.getAsBoolean());
    }
}
