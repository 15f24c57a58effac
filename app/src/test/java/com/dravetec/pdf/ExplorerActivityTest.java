/*
 * Robolectric tests of ExplorerActivity over a shared-storage root that each test fills with
 * files. setUp initialises PDFBox and mounts the storage. Each test then starts the explorer with
 * its plain intent and waits for the list to fill or the empty notice to show. It drives the list,
 * the sort menu and the grid by clicks, checking the rows' names and the intents the explorer
 * starts.
 */
package com.dravetec.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.dravetec.pdf.editor.NUIDocViewPdf;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The document SDK's explorer, started by its intent over the mounted shared storage. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerActivityTest {
    private Context context;
    private File root;
    /**
     * Every controller a test starts is added here and closed in closeScreens, so no screen
     * outlives its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // PDFBox needs its resources loaded before any PDF is built or read in these tests.
        PDFBoxResourceLoader.init(context);
        root = Device.mount(context);
    }

    @After
    public void closeScreens() {
        started.forEach(ActivityController::close);
    }

    /**
     * Writes a file of `bytes` zero bytes under dir, creating dir if needed, and sets its
     * modification time in milliseconds. The sort test relies on these sizes and times. mkdirs
     * returning false for an existing folder is ignored.
     */
    private static File put(File dir, String name, int bytes, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * Returns the adapter's rows in order as names, taken from each FileHolder's file.name.
     */
    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((FileHolder) list.getAdapter().getItem(i)).file.name);
        }
        return names;
    }

    /**
     * Starts the explorer and waits until its list has a row, so it suits only storage that holds
     * at least one listed document.
     */
    private ActivityController<ExplorerActivity> startLoaded() throws InterruptedException {
        ActivityController<ExplorerActivity> explorer = Robolectric.buildActivity(ExplorerActivity.class,
                new Intent(context, ExplorerActivity.class)).setup();
        started.add(explorer);
        ListView list = explorer.get().findViewById(R.id.explorer_list);
        Device.idleUntil(() -> list.getAdapter().getCount() > 0);
        return explorer;
    }

    @Test
    public void listsTheStoragesDocumentsAndOpensOneInTheReader() throws Exception {
        File pdf = Device.putPdf(root, "Download/reports", "Report.pdf");
        put(new File(root, "Documents"), "notes.txt", 10, 1000);
        put(new File(root, "DCIM"), "photo.png", 10, 1000);
        Device.putPdf(root, ".hidden", "secret.pdf");
        // Of the four files, the PNG and the PDF in the dot-named folder are not listed. The rows
        // sort by name ignoring case: "notes.txt" comes before "Report.pdf" because n precedes r,
        // even though 'R' sorts before 'n' by character code.
        ActivityController<ExplorerActivity> explorer = startLoaded();
        ListView list = explorer.get().findViewById(R.id.explorer_list);
        assertEquals(Arrays.asList("notes.txt", "Report.pdf"), shown(list));

        // Row 1 is Report.pdf. Its click must start the reader with the file's Uri and the
        // explorer extra set.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(explorer.get()).getNextStartedActivity();
        assertEquals(PDFReaderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.fromFile(pdf), open.getData());
        assertTrue(open.getBooleanExtra("STARTED_FROM_EXPLORER", false));

        ActivityController<PDFReaderActivity> reader = Robolectric.buildActivity(PDFReaderActivity.class, open).setup();
        started.add(reader);
        android.view.ViewGroup container = reader.get().findViewById(R.id.nuiMainFrameLayoutContainer);
        NUIDocViewPdf view = (NUIDocViewPdf) container.getChildAt(0);
        // The reader opens the document in the background, so the test waits until the doc view
        // exists and has pages.
        Device.idleUntil(() -> view.getDocView() != null && view.getDocView().getPageCount() > 0);
        assertEquals(1, view.getDocView().getPageCount());
    }

    @Test
    public void sortMenuReordersAndTheGridOpensTheTappedDocument() throws Exception {
        // The sizes and times give each sort a different order: b is 300 bytes and newest, c is
        // 100 bytes, A is 200 bytes and oldest.
        put(new File(root, "Documents"), "b.docx", 300, 3_000_000L);
        put(new File(root, "Documents"), "c.pdf", 100, 2_000_000L);
        put(new File(root, "Documents"), "A.xlsx", 200, 1_000_000L);
        ActivityController<ExplorerActivity> explorer = startLoaded();
        ExplorerActivity activity = explorer.get();
        ListView list = activity.findViewById(R.id.explorer_list);
        SortOrderMenu menu = activity.findViewById(R.id.explorer_sort_menu);
        // The default order is by name, ignoring case: A, b, c.
        assertEquals(Arrays.asList("A.xlsx", "b.docx", "c.pdf"), shown(list));

        activity.findViewById(R.id.explorer_sort_button).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.mSortDateButton.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(menu.mSortDateButton.isSelected() && !menu.mSortNameButton.isSelected());
        // Date puts the newest first: b at 3,000,000, then c at 2,000,000, then A at 1,000,000.
        assertEquals(Arrays.asList("b.docx", "c.pdf", "A.xlsx"), shown(list));
        menu.mSortSizeButton.performClick();
        // Size puts the largest first: 300, then 200, then 100 bytes.
        assertEquals(Arrays.asList("b.docx", "A.xlsx", "c.pdf"), shown(list));
        menu.mSortTypeButton.performClick();
        // Type orders by extension: docx, pdf, xlsx.
        assertEquals(Arrays.asList("b.docx", "c.pdf", "A.xlsx"), shown(list));

        activity.findViewById(R.id.explorer_view_mode_button).performClick();
        SOFileGrid grid = activity.findViewById(R.id.explorer_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The grid keeps the type order, so position 2 is A.xlsx.
        grid.performItemClick(null, 2, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(root, "Documents/A.xlsx")), open.getData());
    }

    @Test
    public void emptyStorageShowsTheEmptyNotice() throws Exception {
        ActivityController<ExplorerActivity> explorer = Robolectric.buildActivity(ExplorerActivity.class,
                new Intent(context, ExplorerActivity.class)).setup();
        started.add(explorer);
        View empty = explorer.get().findViewById(R.id.explorer_empty);
        // This test waits for the empty notice, because startLoaded would wait for a row that
        // never comes.
        Device.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
