/*
 * Seeds the recent list through RecentFilesProvider with a PDF on mounted storage, opens
 * HomeActivity, and finds the recent-preview fragment by id. The adapter fills in asynchronously,
 * so the test idles until the first page view exists before reading the visible items. It then
 * waits out the tap guard with ManagerTestState.pause and clicks the preview, expecting a launcher
 * intent that carries the PDF's file URI.
 */
package com.fenvidor.android.manager.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.provider.RecentFilesProvider;
import com.fenvidor.android.manager.HomeActivity;
import com.fenvidor.android.manager.ManagerTestState;
import com.fenvidor.android.manager.viewer.R;
import com.sysafen.pdf.nomanland.reader.tools.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The home screen's recent-preview pager shows the recent documents; a tap on one opens it. */
@RunWith(RobolectricTestRunner.class)
public class RecentPreviewTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void forgetState() throws Exception {
        ManagerTestState.reset();
    }

    @Test
    public void theHomeScreenPreviewsARecentDocumentAndOpensIt() throws Exception {
        File root = Device.mount(context);
        File pdf = Device.putPdf(root, "Docs", "report.pdf");
        // The path is added before the activity is built, so it is already in the list when the
        // fragment loads.
        RecentFilesProvider.addToRecent(context, pdf.getPath());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            RecentPreviewFragment preview = (RecentPreviewFragment) home.get().getFragmentManager()
                    .findFragmentById(R.id.recent_preview_fragment);
            // The adapter is checked before its first view so the lambda never calls getViewAt on
            // a null adapter.
            Device.idleUntil(() -> preview.adapter != null && preview.adapter.getViewAt(0, 0) != null);
            assertEquals(1, preview.adapter.getVisibleItems().size());
            assertEquals("report.pdf", preview.adapter.getVisibleItems().get(0).name);

            // Idling past the tap guard's interval keeps this click from being dropped as a repeat
            // of an earlier tap.
            ManagerTestState.pause();
            preview.adapter.getViewAt(0, 0).performClick();
            Intent started = shadowOf(home.get()).getNextStartedActivity();
            // The message names what is missing if the click starts nothing.
            assertNotNull("a document viewer is started", started);
            assertEquals("com.fenvidor.android.common.app.TFLauncherActivity", started.getComponent().getClassName());
            assertEquals(Uri.fromFile(pdf), started.getData());
        } finally {
            home.close();
        }
    }
}
