package com.fenvidor.android.manager.local;

import static com.fenvidor.android.manager.viewer.R.id.file_filter_all;
import static com.fenvidor.android.manager.viewer.R.id.file_filter_calc;
import static com.fenvidor.android.manager.viewer.R.id.file_filter_hwp;
import static com.fenvidor.android.manager.viewer.R.id.file_filter_menubar_view;
import static com.fenvidor.android.manager.viewer.R.id.file_filter_pdf;
import static com.fenvidor.android.manager.viewer.R.id.file_filter_show;
import static com.fenvidor.android.manager.viewer.R.id.file_filter_write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.manager.HomeActivity;
import com.fenvidor.android.manager.ManagerTestState;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FolderUpItem;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 1: the home screen's storage button opens the storage list; into a folder and back up. */
@RunWith(RobolectricTestRunner.class)
public class LocalActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void forgetState() throws Exception {
        ManagerTestState.reset();
    }

    static LocalFragment fragment(LocalActivity activity) {
        return (LocalFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Waits until the list shows the folder, and returns the names it lists. */
    static List<String> waitForList(LocalFragment fragment, File folder) throws InterruptedException {
        Device.idleUntil(() -> fragment.isAdded() && fragment.getCurrentFile() != null
                && fragment.getCurrentFile().getPath().equals(folder.getPath()) && fragment.adapter.getCount() > 0
                && !fragment.adapter.getItem(fragment.adapter.getCount() - 1).name.isEmpty()
                && fragment.adapter.getCount() == 1 + (folder.list() == null ? 0 : folder.list().length));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            names.add(fragment.adapter.getItem(i) instanceof FolderUpItem ? ".." : fragment.adapter.getItem(i).name);
        }
        return names;
    }

    static ActivityController<LocalActivity> openStorage(Context context) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            ManagerTestState.pause();
            home.get().findViewById(com.fenvidor.android.manager.viewer.R.id.home_storage).performClick();
            Intent started;
            do {
                started = shadowOf(home.get()).getNextStartedActivity();
            } while (started != null && !LocalActivity.class.getName().equals(started.getComponent().getClassName()));
            assertNotNull("the storage screen is started", started);
            return Robolectric.buildActivity(LocalActivity.class, started).setup();
        } finally {
            home.close();
        }
    }

    @Test
    public void listsTheStorageAndGoesIntoAFolderAndBack() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        docs.mkdirs();
        Device.putPdf(root, "Docs", "b.pdf");
        Device.putPdf(root, "Docs", "a.pdf");
        Device.putPdf(root, "", "top.pdf");
        ActivityController<LocalActivity> controller = openStorage(context);
        try {
            LocalFragment fragment = fragment(controller.get());
            List<String> names = waitForList(fragment, root);
            assertTrue(names.toString(), names.contains("Docs") && names.contains("top.pdf"));
            FileItem folder = fragment.adapter.getItem(names.indexOf("Docs"));
            FileItem pdf = fragment.adapter.getItem(names.indexOf("top.pdf"));
            assertEquals(R.drawable.ic_folder, folder.iconResId);
            assertEquals(R.drawable.ic_file_pdf, pdf.iconResId);

            // into the folder: its files, sorted by name, under the up row
            ManagerTestState.pause();
            fragment.listView.performItemClick(null, names.indexOf("Docs"), 0);
            assertEquals(List.of("..", "a.pdf", "b.pdf"), waitForList(fragment, docs));

            // Back goes up a folder and keeps the screen
            ManagerTestState.pause();
            controller.get().onBackPressed();
            assertTrue(waitForList(fragment, root).contains("Docs"));
            assertTrue(!controller.get().isFinishing());
        } finally {
            controller.close();
        }
    }

    @Test
    public void aFileTypeLabelListsTheFilesOfThatType() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        Device.putPdf(root, "Docs", "report.pdf");
        Intent intent = new Intent(context, LocalActivity.class).putExtra("initDirPath", docs.getPath());
        ActivityController<LocalActivity> controller = Robolectric.buildActivity(LocalActivity.class, intent).setup();
        try {
            LocalFragment fragment = fragment(controller.get());
            waitForList(fragment, docs);
            DeviceDocuments.tap(controller.get().findViewById(file_filter_pdf));
            waitForList(fragment, docs);
            assertNotNull("the PDF is listed", DocumentListsTest.row(fragment.listView, "report.pdf"));
        } finally {
            controller.close();
        }
    }

    @Test
    public void theFileTypeFilterLaysItsLabelsSideBySide() throws Exception {
        Device.mount(context);
        ActivityController<LocalActivity> controller = openStorage(context);
        try {
            shadowOf(Looper.getMainLooper()).idle();
            View filter = controller.get().findViewById(file_filter_menubar_view);
            int[] ids = {file_filter_all, file_filter_write, file_filter_calc, file_filter_show, file_filter_pdf, file_filter_hwp};
            List<Rect> seen = new ArrayList<>();
            for (int id : ids) {
                Rect label = new Rect();
                assertTrue(filter.findViewById(id).getGlobalVisibleRect(label));
                for (Rect other : seen) {
                    assertTrue(label + " overlaps " + other, !Rect.intersects(label, other));
                }
                seen.add(label);
            }
        } finally {
            controller.close();
        }
    }
}
