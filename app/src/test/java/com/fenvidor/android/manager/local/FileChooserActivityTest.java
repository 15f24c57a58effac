/*
 * Checks that the file chooser screen lists documents under the mounted storage, including ones in
 * subfolders, and that long-pressing one and pressing upload finishes with RESULT_OK. The returned
 * intent then carries just that file's path in its "filePaths" string array.
 */
package com.fenvidor.android.manager.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.manager.ManagerTestState;
import com.fenvidor.android.manager.R;
import com.sysafen.pdf.nomanland.reader.tools.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The file chooser lists the documents on the storage and returns the paths of those checked. */
@RunWith(RobolectricTestRunner.class)
public class FileChooserActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void forgetState() throws Exception {
        ManagerTestState.reset();
    }

    @Test
    public void returnsThePathsChecked() throws Exception {
        File root = Device.mount(context);
        File a = Device.putPdf(root, "Docs", "a.pdf");
        Device.putPdf(root, "Docs/More", "b.pdf");
        ActivityController<FileChooserActivity> controller =
                Robolectric.buildActivity(FileChooserActivity.class, new Intent(context, FileChooserActivity.class)).setup();
        try {
            FileChooserActivity activity = controller.get();
            FileChooserFragment fragment =
                    (FileChooserFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
            // b.pdf lies in Docs/More, so a count of 2 shows the chooser lists files from
            // subfolders too.
            Device.idleUntil(() -> fragment.adapter.getCount() == 2);
            // The order of the two rows is not fixed, so the index of a.pdf is worked out from the
            // first item's name.
            int index = fragment.adapter.getItem(0).name.equals("a.pdf") ? 0 : 1;
            ManagerTestState.pause();
            // A long press selects the file; the upload button then returns the checked paths.
            fragment.listView.getOnItemLongClickListener().onItemLongClick(fragment.listView, null, index, 0);
            activity.findViewById(R.id.file_menu_upload).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertArrayEquals(new String[] {a.getPath()}, shadowOf(activity).getResultIntent().getStringArrayExtra("filePaths"));
        } finally {
            controller.close();
        }
    }
}
