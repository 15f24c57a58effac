/*
 * Creates a folder under the app's files dir holding report.hwp, form.HWT and notes.txt, then
 * starts the folder list on that folder's file URI. The list must hold only the two HWP-family
 * files, in the order form.HWT then report.hwp. Clicking the second row must start an ACTION_VIEW
 * intent for report.hwp that resolves to HwpViewerActivity.
 */
package com.lordedor.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListAdapter;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

/** The folder list shows the folder's .hwp/.hwt files and opens the tapped one in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class LordedorViewerFolderListActivityTest {
    @Test
    public void listsHwpFilesAndOpensOneInTheViewer() throws IOException {
        File dir = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "docs");
        dir.mkdirs();
        new File(dir, "report.hwp").createNewFile();
        new File(dir, "form.HWT").createNewFile();
        new File(dir, "notes.txt").createNewFile();

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LordedorViewerFolderListActivity.class)
            .setData(Uri.fromFile(dir));
        LordedorViewerFolderListActivity activity =
            Robolectric.buildActivity(LordedorViewerFolderListActivity.class, intent).setup().get();

        ListAdapter adapter = activity.getListAdapter();
        // notes.txt is left out, while form.HWT is kept even though its extension is upper case.
        assertEquals(2, adapter.getCount());
        assertEquals("form.HWT", adapter.getItem(0));
        assertEquals("report.hwp", adapter.getItem(1));

        // A click with a null view at position 1 and id 1 picks the second entry, report.hwp.
        activity.getListView().performItemClick(null, 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(new File(dir, "report.hwp").getPath(), started.getData().getPath());
        // Resolving with flags 0 shows which declared activity the started intent would reach.
        ResolveInfo viewer = activity.getPackageManager().resolveActivity(started, 0);
        assertNotNull(viewer);
        assertEquals("com.lordedor.office.HwpViewerActivity", viewer.activityInfo.name);
    }
}
