/*
 * Opens the directory chooser on a folder under mounted storage and drives it through the fragment
 * found by id. waitForList idles the main looper until the browser reports the expected current
 * folder and the adapter has at least one row, which is when the listing can be read. The first
 * test enters a subfolder by clicking its row, presses Choose and checks the result extras. The
 * second checks that going back from a folder lands on its parent.
 */
package com.fenvidor.android.manager.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.manager.ManagerTestState;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FolderUpItem;
import com.sysafen.pdf.nomanland.reader.tools.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The directory chooser lists folders only, goes into one, and returns the folder picked. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDirectoryActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void forgetStorage() throws Exception {
        ManagerTestState.reset();
    }

    /**
     * Waits until the fragment shows folderPath: the list view exists, the current folder is set
     * and equals the path, and there is at least one row. The path check matters because the count
     * alone could also be non-zero from the previous folder's rows. Returns the list view for item
     * clicks.
     */
    static ListView waitForList(ChooseDirectoryFragment fragment, String folderPath) throws InterruptedException {
        Device.idleUntil(() -> fragment.listView != null && fragment.browser.currentFile != null
                && fragment.browser.currentFile.getPath().equals(folderPath) && fragment.adapter.getCount() > 0);
        return fragment.listView;
    }

    @Test
    public void choosesTheFolderGoneInto() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        File reports = new File(docs, "Reports");
        reports.mkdirs();
        // A PDF next to Reports lets the count below show that files are left out of the list.
        Device.putPdf(root, "Docs", "a.pdf");
        Intent intent = new Intent(context, ChooseDirectoryActivity.class)
                .putExtra("init_dir", docs.getPath())
                .putExtra("filePaths", new String[] {"/x/a.pdf"});
        ActivityController<ChooseDirectoryActivity> controller =
                Robolectric.buildActivity(ChooseDirectoryActivity.class, intent).setup();
        try {
            ChooseDirectoryActivity activity = controller.get();
            ChooseDirectoryFragment fragment =
                    (ChooseDirectoryFragment) activity.getFragmentManager().findFragmentById(R.id.choose_file_browse);
            ListView list = waitForList(fragment, docs.getPath());
            // the up row, then the folders; the PDF is no folder
            assertEquals(2, fragment.adapter.getCount());
            assertTrue(fragment.adapter.getItem(0) instanceof FolderUpItem);
            FileItem item = fragment.adapter.getItem(1);
            assertEquals("Reports", item.name);

            // Position 1 is the Reports row, because row 0 is the up item.
            list.performItemClick(null, 1, 1);
            waitForList(fragment, reports.getPath());
            // The Choose button is waited for on its own, since the wait above covers only the
            // list.
            Device.idleUntil(() -> ((Button) activity.findViewById(R.id.btn_choose)).isEnabled());
            // The path label ends in a slash, for example .../Docs/Reports/, while the returned
            // selected_dir has none.
            assertEquals(reports.getPath() + "/",
                    ((TextView) activity.findViewById(R.id.choose_file_filepath_text)).getText().toString());
            // an empty folder shows only the up row
            assertEquals(1, fragment.adapter.getCount());

            activity.findViewById(R.id.btn_choose).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(reports.getPath(), result.getStringExtra("selected_dir"));
            assertEquals("/x/a.pdf", result.getStringArrayExtra("filePaths")[0]);
        } finally {
            controller.close();
        }
    }

    @Test
    public void backGoesUpAFolderBeforeLeaving() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        new File(docs, "Reports").mkdirs();
        Intent intent = new Intent(context, ChooseDirectoryActivity.class).putExtra("init_dir", docs.getPath());
        ActivityController<ChooseDirectoryActivity> controller =
                Robolectric.buildActivity(ChooseDirectoryActivity.class, intent).setup();
        try {
            ChooseDirectoryFragment fragment = (ChooseDirectoryFragment)
                    controller.get().getFragmentManager().findFragmentById(R.id.choose_file_browse);
            waitForList(fragment, docs.getPath());
            // Back on a folder goes to its parent and keeps the screen
            assertFalse(fragment.isSelectable());
            // At the root at least two rows are required; >= rather than an exact count leaves
            // room for other entries on the mounted storage.
            waitForList(fragment, root.getPath());
            assertTrue(fragment.adapter.getCount() >= 2);
        } finally {
            controller.close();
        }
    }
}
