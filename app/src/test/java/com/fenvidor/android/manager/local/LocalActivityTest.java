/*
 * Exercises the file manager's storage screen, a LocalActivity whose LocalFragment sits in
 * android.R.id.content, under Robolectric, against a storage tree built with Device.mount and
 * Device.putPdf. Each test reaches the screen in one of two ways: through open, which passes the
 * folder as the "initDirPath" extra, or through openStorage, which clicks the home screen's
 * storage button and replays the intent it started. The tests then wait through waitForList or
 * waitForNames until the adapter matches the folder on disk. After that they click rows, press
 * Back, sort, filter by type or switch view mode, and check the rows, selection and drawing that
 * result. The helpers are package-visible so OnlineAccountsTest reuses them, and ManagerTestState
 * is reset after every test.
 */
package com.fenvidor.android.manager.local;

import static com.fenvidor.android.manager.viewer.R.id.file_filter_all;
import static com.fenvidor.android.manager.viewer.R.id.file_filter_calc;
import static com.fenvidor.android.manager.viewer.R.id.file_filter_hwp;
import static com.fenvidor.android.manager.viewer.R.id.file_filter_menubar_view;
import static com.fenvidor.android.manager.viewer.R.id.file_filter_pdf;
import static com.fenvidor.android.manager.viewer.R.id.file_filter_show;
import static com.fenvidor.android.manager.viewer.R.id.file_filter_write;
import static com.fenvidor.android.manager.viewer.R.id.file_menu_viewmode_list;
import static com.fenvidor.android.manager.viewer.R.id.file_menu_viewmode_thumbnail;
import static com.fenvidor.android.manager.viewer.R.id.filelist_item_icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.manager.HomeActivity;
import com.fenvidor.android.manager.ManagerTestState;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.activity.ManagerPreferenceActivity;
import com.fenvidor.android.manager.content.AbsFileListFragment;
import com.fenvidor.android.manager.content.RecentActivity;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FolderUpItem;
import com.fenvidor.android.manager.util.FileSorter;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen's storage button opens the storage list; into a folder and back up. */
@RunWith(RobolectricTestRunner.class)
public class LocalActivityTest {
    /**
     * The application context, shared by Device.mount, the intents and the string lookups; JUnit
     * builds a new test object for each test, so each test reads it afresh.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Runs after each test. The reopen tests show a closed storage screen's place carrying into
     * the next screen, so that shared state is handed to ManagerTestState.reset before another
     * test starts.
     */
    @After
    public void forgetState() throws Exception {
        ManagerTestState.reset();
    }

    /**
     * The screen keeps its list in the platform fragment manager, not the support one, under
     * android.R.id.content, so the lookup goes there and casts; any other fragment in that slot
     * makes the cast throw.
     */
    static LocalFragment fragment(LocalActivity activity) {
        return (LocalFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Waits until the list shows the folder, and returns the names it lists. */
    static List<String> waitForList(LocalFragment fragment, File folder) throws InterruptedException {
        // Every part must hold at once: the fragment is attached, its current folder is the given
        // path, the last row has a name, and the count is one more than the folder's entries
        // because of the up row. For Docs holding a.pdf and b.pdf that is 1 + 2 = 3 rows, and a
        // folder whose list() is null is expected to show the up row alone. The count check keeps
        // the names from being read off a half-filled list.
        Device.idleUntil(() -> fragment.isAdded() && fragment.getCurrentFile() != null
                && fragment.getCurrentFile().getPath().equals(folder.getPath()) && fragment.adapter.getCount() > 0
                && !fragment.adapter.getItem(fragment.adapter.getCount() - 1).name.isEmpty()
                && fragment.adapter.getCount() == 1 + (folder.list() == null ? 0 : folder.list().length));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            // The up row is reported as ".." whatever its own name holds, so expected lists can be
            // written as List.of("..", "a.pdf", "b.pdf").
            names.add(fragment.adapter.getItem(i) instanceof FolderUpItem ? ".." : fragment.adapter.getItem(i).name);
        }
        return names;
    }

    /** The storage screen opened on the folder. */
    static ActivityController<LocalActivity> open(Context context, File folder) {
        // Only the folder path travels in the intent; setup takes the activity through create,
        // start and resume, so the fragment exists when the controller returns, though its rows
        // may still be loading.
        Intent intent = new Intent(context, LocalActivity.class).putExtra("initDirPath", folder.getPath());
        return Robolectric.buildActivity(LocalActivity.class, intent).setup();
    }

    /**
     * Reaches the storage screen the way a user does, without naming a folder, so the screen
     * chooses where it opens; the reopen tests depend on that. The home screen is closed in
     * finally once the intent is captured, so the returned screen runs with no home screen alive
     * under it.
     */
    static ActivityController<LocalActivity> openStorage(Context context) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            ManagerTestState.pause();
            home.get().findViewById(com.fenvidor.android.manager.viewer.R.id.home_storage).performClick();
            Intent started;
            // The click may start other screens first, so started intents are drained until one
            // names LocalActivity; a null intent ends the loop and fails the assertion below
            // instead of looping forever.
            do {
                started = shadowOf(home.get()).getNextStartedActivity();
            } while (started != null && !LocalActivity.class.getName().equals(started.getComponent().getClassName()));
            assertNotNull("the storage screen is started", started);
            // Building from the captured intent keeps whatever extras the home screen put in it.
            return Robolectric.buildActivity(LocalActivity.class, started).setup();
        } finally {
            home.close();
        }
    }

    /** Touches the action bar's overflow where it lies and gives the list it opens. */
    static View openOverflow(Activity activity) {
        // The overflow button carries the platform's own content description. That string is
        // looked up by resource name in the system resources, so the search matches it whatever
        // text the locale gives.
        Resources system = Resources.getSystem();
        ArrayList<View> shown = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(shown, system.getString(system.getIdentifier(
                "action_menu_overflow_description", "string", "android")), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals("the action bar shows an overflow", 1, shown.size());
        // Device.touch presses the view where it lies on screen rather than calling performClick;
        // the menu rows are in the content view of the application's latest popup window.
        Device.touch(shown.get(0));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Home on a phone without a Menu key: the action bar's overflow, touched where it lies, lists Search, Settings and About once each, and Settings opens the settings. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homesOverflowListsItsItemsOnceAndOpensTheSettings() throws Exception {
        // The mounted root is not used; the test needs only the home screen and its action bar.
        Device.mount(context);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            View popup = openOverflow(home.get());
            ArrayList<View> shown = new ArrayList<>();
            // Search and Settings are matched as literal text, while About comes from the viewer's
            // string resource; each must match exactly one view, so a duplicated menu entry fails
            // here.
            for (String title : new String[] {"Search", "Settings", context.getString(com.fenvidor.android.manager.viewer.R.string.about)}) {
                shown.clear();
                popup.findViewsWithText(shown, title, View.FIND_VIEWS_WITH_TEXT);
                assertEquals(title + " is listed once", 1, shown.size());
            }
            // With the started-activity queue emptied first, the intent read below can only come
            // from touching Settings.
            shadowOf(home.get()).clearNextStartedActivities();
            shown.clear();
            popup.findViewsWithText(shown, "Settings", View.FIND_VIEWS_WITH_TEXT);
            Device.touch(shown.get(0));
            // Half a second of main-looper time lets the touch's click and the popup's dismissal
            // run before the started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent started = shadowOf(home.get()).getNextStartedActivity();
            assertNotNull("Settings starts a screen", started);
            assertEquals(ManagerPreferenceActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            home.close();
        }
    }

    /**
     * Builds a root holding Docs and top.pdf, with b.pdf written into Docs before a.pdf; the
     * reverse order means the expected a-then-b listing can only come from the list's own sort.
     */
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
            // Each row's icon follows the item's type: the folder and the PDF carry different
            // drawable resources.
            assertEquals(R.drawable.ic_folder, folder.iconResId);
            assertEquals(R.drawable.ic_file_pdf, pdf.iconResId);

            // into the folder: its files, sorted by name, under the up row
            ManagerTestState.pause();
            // The index is read again from a fresh wait after the pause rather than reused from
            // names.
            fragment.listView.performItemClick(null, waitForList(fragment, root).indexOf("Docs"), 0);
            assertEquals(List.of("..", "a.pdf", "b.pdf"), waitForList(fragment, docs));

            // Back goes up a folder and keeps the screen
            ManagerTestState.pause();
            // In a subfolder, onBackPressed must go up one folder instead of finishing; the
            // isFinishing check below confirms the screen stays.
            controller.get().onBackPressed();
            assertTrue(waitForList(fragment, root).contains("Docs"));
            assertTrue(!controller.get().isFinishing());
        } finally {
            controller.close();
        }
    }

    /** A file selected in a folder stays the selected one when the list is sorted again. */
    @Test
    public void aSortKeepsTheSelectedFileSelected() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        // b.pdf gets the smaller modified time, 1_000_000_000_000 against 2_000_000_000_000 ms, so
        // ordering by date and ordering by name place the two files differently.
        Device.putPdf(root, "Docs", "b.pdf").setLastModified(1_000_000_000_000L);
        Device.putPdf(root, "Docs", "a.pdf").setLastModified(2_000_000_000_000L);
        ActivityController<LocalActivity> controller = open(context, docs);
        try {
            LocalFragment fragment = fragment(controller.get());
            // A long click on a.pdf's row, found by name rather than by a fixed position, makes it
            // the selected file.
            fragment.onItemLongClick(null, null, waitForList(fragment, docs).indexOf("a.pdf"), 0);
            // The adapter is re-sorted in place; getSelectedFiles must still report a.pdf even if
            // its row moved, so the selection follows the file, not the position.
            fragment.adapter.sort(FileSorter.getComparator(1));
            assertEquals("a.pdf", fragment.getSelectedFiles().get(0).getName());
        } finally {
            controller.close();
        }
    }

    /** Storage left from its storage list (Back, Back) opens at the storage list again, not the device's "/". */
    @Test
    public void storageLeftAtTheStorageListReopensThere() throws Exception {
        File root = Device.mount(context);
        Device.putPdf(root, "", "top.pdf");
        ActivityController<LocalActivity> controller = openStorage(context);
        List<String> storages;
        try {
            LocalFragment fragment = fragment(controller.get());
            waitForList(fragment, root);
            ManagerTestState.pause();
            // Back at the storage root leaves for the virtual "/" list of storages instead of
            // finishing, which waitForNames confirms by waiting for the path "/".
            controller.get().onBackPressed();
            storages = waitForNames(fragment);
            ManagerTestState.pause();
            // A second Back at the storage list finishes the screen.
            controller.get().onBackPressed();
            assertTrue(controller.get().isFinishing());
        } finally {
            controller.close();
        }
        // A fresh screen opened from home the same way must land on the same storage list, with
        // the same names in the same order.
        controller = openStorage(context);
        try {
            assertEquals(storages, waitForNames(fragment(controller.get())));
        } finally {
            controller.close();
        }
    }

    /** Storage reopened at its storage list: its volume shows the up row, and Back goes back to the list. */
    @Test
    public void aVolumeEnteredFromTheReopenedStorageListGoesBackToTheList() throws Exception {
        File root = Device.mount(context);
        Device.putPdf(root, "", "top.pdf");
        ActivityController<LocalActivity> controller = openStorage(context);
        try {
            waitForList(fragment(controller.get()), root);
            ManagerTestState.pause();
            controller.get().onBackPressed();
            waitForNames(fragment(controller.get()));
            ManagerTestState.pause();
            controller.get().onBackPressed();
        } finally {
            controller.close();
        }
        controller = openStorage(context);
        try {
            LocalFragment fragment = fragment(controller.get());
            ManagerTestState.pause();
            waitForNames(fragment);
            // Row 0 of the reopened list is clicked as the mounted storage; waitForList on root
            // then requires the up row and top.pdf, so the volume entered from the list keeps a
            // way back up.
            fragment.listView.performItemClick(null, 0, 0);
            assertEquals(List.of("..", "top.pdf"), waitForList(fragment, root));
            ManagerTestState.pause();
            // Back from the volume must return to the "/" list rather than finish; the two checks
            // below require both.
            controller.get().onBackPressed();
            assertTrue(!controller.get().isFinishing());
            assertTrue(!waitForNames(fragment).isEmpty());
        } finally {
            controller.close();
        }
    }

    /** A folder's list on a phone: its selector draws nothing over an untouched row and a see-through tint over a touched or focused one, and a selected grid cell's tint is see-through, so the row reads. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theListsSelectorLetsTheTouchedRowRead() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        Device.putPdf(root, "Docs", "a.pdf");
        ActivityController<LocalActivity> controller = open(context, docs);
        try {
            LocalFragment fragment = fragment(controller.get());
            int a = waitForList(fragment, docs).indexOf("a.pdf");
            // With native graphics the selector really paints into a bitmap, so alphaOf reads the
            // alpha it draws in each state rather than a value it reports.
            Drawable selector = fragment.listView.getSelector();
            // An empty state array stands for an untouched row, which must paint fully
            // transparent.
            selector.setState(new int[0]);
            assertEquals("the selector's alpha over an untouched row", 0, alphaOf(selector));
            // Pressed and focused are tried one at a time; each must paint some tint without being
            // opaque, so its alpha lies strictly between 0 and 255.
            for (int state : new int[] {android.R.attr.state_pressed, android.R.attr.state_focused}) {
                selector.setState(new int[] {state});
                int alpha = alphaOf(selector);
                assertTrue("the selector's alpha over a touched or focused row: " + alpha, alpha > 0 && alpha < 255);
            }
            // switchViewMode(1) and a long click put a selected item in the mode whose rows have
            // filelist_item_frame. The view is built fresh, with no recycled view or parent, and
            // its FrameLayout foreground is the selection tint measured.
            fragment.switchViewMode(1);
            fragment.onItemLongClick(null, null, a, 0);
            View cell = fragment.adapter.getView(a, null, null).findViewById(com.fenvidor.android.manager.viewer.R.id.filelist_item_frame);
            int tint = alphaOf(((FrameLayout) cell).getForeground());
            assertTrue("the tint over a selected grid cell: " + tint, tint > 0 && tint < 255);
        } finally {
            controller.close();
        }
    }

    /** The alpha that the drawable, in its present state, paints over a transparent pixel. */
    private static int alphaOf(Drawable drawable) {
        // A newly created ARGB_8888 bitmap starts fully transparent, so the pixel's alpha is
        // exactly what the drawable painted: a color drawable of 0x80000000 gives 128, and one
        // that draws nothing gives 0. The bounds are set to the single pixel because a drawable
        // paints only inside its bounds.
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 1, 1);
        drawable.draw(new Canvas(pixel));
        return Color.alpha(pixel.getPixel(0, 0));
    }

    /** Waits until the list shows the virtual root's rows, and returns their names. */
    private static List<String> waitForNames(LocalFragment fragment) throws InterruptedException {
        // Needs only the path "/" and at least one row, with no count compared against a folder,
        // because this list shows storages rather than a directory's entries; names are returned
        // as they stand, with no up-row substitution.
        Device.idleUntil(() -> fragment.isAdded() && fragment.getCurrentFile() != null
                && "/".equals(fragment.getCurrentFile().getPath()) && fragment.adapter.getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            names.add(fragment.adapter.getItem(i).name);
        }
        return names;
    }

    /** Storage, All documents and Recent: PDF lists the .pdf alone in the rows of the chosen view mode, All both. */
    @Test
    public void aFileTypeLabelListsTheFilesOfThatType() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        Device.putPdf(root, "Docs", "report.pdf");
        // An empty .docx beside the PDF gives the type filter something to drop.
        new File(docs, "letter.docx").createNewFile();
        ActivityController<LocalActivity> controller = open(context, docs);
        try {
            LocalFragment fragment = fragment(controller.get());
            // opened, both stand in the recent list; a tap waits for the list, which a recent entry reloads
            for (String name : new String[] {"report.pdf", "letter.docx"}) {
                ManagerTestState.pause();
                fragment.listView.performItemClick(null, waitForList(fragment, docs).indexOf(name), 0);
            }
            // The same checks run on the storage screen, All documents and Recent; the last two
            // are built straight from their classes, and their list is found under
            // android.R.id.content as an AbsFileListFragment.
            typeLabelsFilter(controller.get(), fragment);
        } finally {
            controller.close();
        }
        ActivityController<AllFilesActivity> all = Robolectric.buildActivity(AllFilesActivity.class).setup();
        try {
            typeLabelsFilter(all.get(), (AbsFileListFragment) all.get().getFragmentManager().findFragmentById(android.R.id.content));
        } finally {
            all.close();
        }
        ActivityController<RecentActivity> recent = Robolectric.buildActivity(RecentActivity.class).setup();
        try {
            typeLabelsFilter(recent.get(), (AbsFileListFragment) recent.get().getFragmentManager().findFragmentById(android.R.id.content));
        } finally {
            recent.close();
        }
    }

    /** Storage rebuilt after a rotation: the type its bar still shows filters the folders gone into. */
    @Test
    public void aRebuiltStorageListKeepsThePickedType() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        Device.putPdf(root, "Docs", "report.pdf");
        new File(docs, "letter.docx").createNewFile();
        ActivityController<LocalActivity> controller = open(context, docs);
        try {
            LocalFragment fragment = fragment(controller.get());
            waitForList(fragment, docs);
            // Tapping PDF filters the current folder before the rotation, and the wait below
            // proves the filter took hold first.
            DeviceDocuments.tap(controller.get().findViewById(file_filter_pdf));
            Device.idleUntil(() -> shows(fragment, "report.pdf") && !shows(fragment, "letter.docx"));
            // recreate destroys and rebuilds the activity as a configuration change does; the
            // bar's PDF label must still be selected afterwards.
            controller.recreate();
            assertTrue("the bar still shows PDF", controller.get().findViewById(file_filter_pdf).isSelected());
            // up to the storage and back into the folder
            ManagerTestState.pause();
            // Row 0 is the up row, so this click goes up to the storage root.
            fragment.listView.performItemClick(null, 0, 0);
            waitForList(fragment, root);
            ManagerTestState.pause();
            fragment.listView.performItemClick(null, waitForList(fragment, root).indexOf("Docs"), 0);
            // Waits until Docs is current and report.pdf is shown, so the check below sees the
            // newly entered folder rather than the one left.
            Device.idleUntil(() -> docs.getPath().equals(fragment.getCurrentFile().getPath()) && shows(fragment, "report.pdf"));
            assertTrue("PDF lists the .pdf alone", shows(fragment, "report.pdf") && !shows(fragment, "letter.docx"));
        } finally {
            controller.close();
        }
    }

    private static boolean shows(AbsFileListFragment list, String name) {
        // DocumentListsTest.row gives null for a name it cannot find, so shows is true only while
        // that row is in the list view.
        return DocumentListsTest.row(list.listView, name) != null;
    }

    private static int iconWidth(AbsFileListFragment list, String name) {
        // The icon's layout width tells the view modes apart, since a thumbnail row's icon is
        // wider; a name with no row makes this throw.
        return DocumentListsTest.row(list.listView, name).findViewById(filelist_item_icon).getLayoutParams().width;
    }

    private static void typeLabelsFilter(Activity screen, AbsFileListFragment list) throws Exception {
        // The order matters. Thumbnails are switched on before filtering, so the PDF and All taps
        // are checked not to reset the row size, and List at the end must restore the exact width
        // measured first. Filter taps are followed by a wait because the rows are refiltered
        // later, while view-mode taps are measured at once.
        Device.idleUntil(() -> shows(list, "report.pdf") && shows(list, "letter.docx"));
        int listRow = iconWidth(list, "report.pdf");
        DeviceDocuments.tap(screen.findViewById(file_menu_viewmode_thumbnail));
        int thumbnailRow = iconWidth(list, "report.pdf");
        assertTrue("Thumbnails shows larger rows", thumbnailRow > listRow);
        DeviceDocuments.tap(screen.findViewById(file_filter_pdf));
        Device.idleUntil(() -> shows(list, "report.pdf") && !shows(list, "letter.docx"));
        assertTrue("PDF lists the .pdf alone", shows(list, "report.pdf") && !shows(list, "letter.docx"));
        assertEquals("the rows stay thumbnails", thumbnailRow, iconWidth(list, "report.pdf"));
        DeviceDocuments.tap(screen.findViewById(file_filter_all));
        Device.idleUntil(() -> shows(list, "report.pdf") && shows(list, "letter.docx"));
        assertTrue("All lists both", shows(list, "report.pdf") && shows(list, "letter.docx"));
        DeviceDocuments.tap(screen.findViewById(file_menu_viewmode_list));
        assertEquals("List shows list rows again", listRow, iconWidth(list, "report.pdf"));
    }

    @Test
    public void theFileTypeFilterLaysItsLabelsSideBySide() throws Exception {
        Device.mount(context);
        ActivityController<LocalActivity> controller = openStorage(context);
        try {
            // Running the main looper's pending work lets the filter bar lay out before its labels
            // are measured.
            shadowOf(Looper.getMainLooper()).idle();
            View filter = controller.get().findViewById(file_filter_menubar_view);
            int[] ids = {file_filter_all, file_filter_write, file_filter_calc, file_filter_show, file_filter_pdf, file_filter_hwp};
            List<Rect> seen = new ArrayList<>();
            // Each label is compared with every label before it, 15 pairs for six labels, and each
            // must have a visible area on screen; a label pushed off screen or stacked on another
            // fails.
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
