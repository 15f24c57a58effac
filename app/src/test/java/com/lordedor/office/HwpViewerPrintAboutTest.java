/*
 * Opens a two-section HWP file with HwpViewerActivityTest.open and checks the print action's page
 * count and orientation, and that the print menu item is handled. It then follows the About menu
 * item to AboutActivity.
 */
package com.lordedor.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kr.co.lordedor.hancomviewer.viewer.R;

/** Print the document's pages, the About screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HwpViewerPrintAboutTest {
    @After
    public void closeViewers() {
        DeviceDocuments.closeScreens();
    }

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void printsThePagesAndShowsAbout() throws Exception {
        HwpViewerActivity activity = HwpViewerActivityTest.open(context,
            HwpTestFiles.write(context, "print.hwp", 2, "text", false));
        HwpViewerActivityTest.waitUntil(activity.getMLordedorOfficeView()::isFinishPagination);

        HwpPrintAction print = new HwpPrintAction(activity, activity.getMLordedorOfficeView());
        // Two sections written give two pages; null is passed as getTotalPage's argument.
        assertEquals(2, print.getTotalPage(null));
        assertTrue(print.isPortrait());
        // clickMenuItem is true when the activity reports the item as handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.lordedor_viewer_menu_print));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.lordedor_viewer_menu_about));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        TextView copyright = about.findViewById(R.id.label_copyright);
        assertTrue(copyright.getMovementMethod() instanceof LinkMovementMethod);
    }
}
