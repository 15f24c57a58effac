/*
 * Drives the home screen through one Robolectric scenario for the set-as-default guide. A tiny
 * document is added and a second viewer activity is registered with the shadow package manager for
 * file and content ACTION_VIEW intents. A first MainAct launch taps the document's row, which must
 * start another activity. A second launch must show the set-default sheet; its button must bring
 * up the guide, and the guide's OK must remove it. The find helper does each sheet check, and
 * closeScreens runs after the test.
 */
package com.sysafen.pdf.nomanland.reader.view.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.sysafen.pdf.nomanland.reader.MainAct;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.sysafen.pdf.nomanland.reader.view.dialog.SetDefaultBotSheet;
import com.sysafen.pdf.nomanland.reader.view.set_app_default.BottomSetAppDefaultGuideline;
import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The set-as-default guide: in the first session, once a file was opened while another app is the device's
 * default viewer, the home screen asks to become the default and its allow shows the guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSetDefaultGuideTest {

    @After
    public void closeScreens() {
        // JUnit runs this after the test whether it passed or failed, so screens launched below
        // are handed to DeviceDocuments even when an assert throws midway.
        DeviceDocuments.closeScreens();
    }

    @Test
    public void anOpenedFileWithAnotherDefaultViewerLeadsToTheSetDefaultGuide() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        DeviceDocuments.prepareStorage();
        // The file holds just a PDF header line; the test only needs its name, to find its row on
        // the home and tap it.
        File report = DeviceDocuments.addDocument("report.pdf", "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        // another viewer on the device, preferred for documents
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.ViewerActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
        // The filter matches ACTION_VIEW with CATEGORY_DEFAULT for any MIME type over file and
        // content URIs, so a document view intent resolves to this activity, which gives the
        // device the other default viewer the javadoc speaks of.
        IntentFilter documents = new IntentFilter(Intent.ACTION_VIEW);
        documents.addCategory(Intent.CATEGORY_DEFAULT);
        documents.addDataScheme("file");
        documents.addDataScheme("content");
        documents.addDataType("*/*");
        documents.setPriority(100);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, documents);

        MainAct first = DeviceDocuments.launch(MainAct.class, null);
        HomeFragment home = first.getHomeFragment();
        // Waits until the first tab's list has a row titled report.pdf; the lookup is repeated on
        // the next line because the lambda's result is not kept.
        DeviceDocuments.idleUntil(() -> HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), report.getName()) != null);
        DeviceDocuments.tap(HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), report.getName())
                .findViewById(R.id.itemHomeDetail_containerView));
        // startedBy must give a non-null intent, so the row tap really opened the file before the
        // home is launched again.
        assertNotNull(DeviceDocuments.startedBy(first));

        // A second MainAct in the same test; the sheet is looked for only on this launch, not on
        // the first.
        MainAct again = DeviceDocuments.launch(MainAct.class, null);
        // One-element arrays let the idleUntil lambdas store the fragment they find, since Java
        // lambdas can only capture effectively final locals.
        Fragment[] sheet = new Fragment[1];
        DeviceDocuments.idleUntil(() -> (sheet[0] = find(again, SetDefaultBotSheet.class)) != null);
        assertNotNull("the set-as-default sheet did not show", sheet[0]);
        DeviceDocuments.tap(sheet[0].getView().findViewById(R.id.btnSetDefault));
        Fragment[] guide = new Fragment[1];
        DeviceDocuments.idleUntil(() -> (guide[0] = find(again, BottomSetAppDefaultGuideline.class)) != null);
        assertNotNull("the guide did not show", guide[0]);
        // the guide can't be cancelled: its OK is the way back to the home
        Device.touch(guide[0].getView().findViewById(R.id.btnOK));
        // Waits for the guide to leave; the assert then gives a clear message if the wait ended
        // with the guide still attached.
        DeviceDocuments.idleUntil(() -> find(again, BottomSetAppDefaultGuideline.class) == null);
        assertNull("the guide stayed over the home", find(again, BottomSetAppDefaultGuideline.class));
    }

    /**
     * Returns the first fragment of the given type whose view exists, so a sheet that is added but
     * not yet inflated, or already torn down, counts as absent; null when none matches.
     */
    private static Fragment find(MainAct activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }
}
