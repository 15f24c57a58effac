/*
 * Robolectric tests that drive the storage, recent, favourite and search screens and check their
 * lists. Each test sets up files under the folder returned by Device.mount, then opens screens
 * through activity controllers and reads rows back through the fragment's adapter or the laid-out
 * list rows. Several tests close one screen and then build another, so state left by the first,
 * such as a recent or favourite entry, is checked on a fresh screen. Shared state is cleared after
 * each test by forgetState. Multi-select checks run through selectTwo, which the recent and search
 * tests both call.
 */
package com.fenvidor.android.manager.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.provider.RecentFilesProvider;
import com.fenvidor.android.manager.ManagerTestState;
import com.fenvidor.android.manager.activity.ManagerPreferenceActivity;
import com.fenvidor.android.manager.viewer.R;
import com.fenvidor.android.manager.content.AbsFileListFragment;
import com.fenvidor.android.manager.content.FavoriteActivity;
import com.fenvidor.android.manager.content.RecentActivity;
import com.sysafen.pdf.nomanland.reader.tools.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A document opened from the storage list goes to the office launcher and stands in
 * the recent list; a favourite stands in the favourites; the list sorts by size; search by name.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentListsTest {
    /**
     * The application context is used both to lay out files and to build intents and read strings,
     * so the expected texts come from the same resources the screens use.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Runs after every test so a recent, favourite or other entry written by one test cannot show
     * up in the next test's lists.
     */
    @After
    public void forgetState() throws Exception {
        ManagerTestState.reset();
    }

    /**
     * Each list screen holds its list fragment in the activity's content frame, so a lookup by
     * android.R.id.content finds it for recent, favourite and search screens alike. The cast
     * assumes the fragment there is an AbsFileListFragment.
     */
    private static AbsFileListFragment listOf(Activity activity) {
        return (AbsFileListFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Reads the name of each adapter item in adapter order, which is the order the list shows, so
     * assertions on the returned list check sorting as well as contents.
     */
    private static List<String> names(AbsFileListFragment fragment) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            names.add(fragment.adapter.getItem(i).name);
        }
        return names;
    }

    /** The shown row of the list that names the file. */
    static View row(ListView list, String name) {
        // Runs pending main-looper work first so rows added by a recent data change are laid out
        // before they are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the children currently laid out are scanned, so a row scrolled out of view is not
        // found and the method returns null for it.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.filelist_item_name);
            // contentEquals compares with the CharSequence from getText directly, and the null
            // check skips children without a name view.
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The file gets size zero bytes, so its length on disk equals size: 3000, 10 and 500 in the
     * sort test.
     */
    private static File write(File folder, String name, int size) throws Exception {
        // mkdirs creates the folder and any missing parents; if the folder already exists this
        // does nothing and the write still goes ahead.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Checks both sides of opening a PDF: the launch intent, and the recent entry it leaves
     * behind.
     */
    @Test
    public void anOpenedDocumentGoesToTheLauncherAndStandsInTheRecentList() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        File pdf = Device.putPdf(root, "Docs", "report.pdf");
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            // ManagerTestState.pause is called right before each tap in these tests.
            ManagerTestState.pause();
            // The tap position comes from the list waitForList returns, so it matches the shown
            // row order, including any ".." row at the top.
            fragment.listView.performItemClick(null, LocalActivityTest.waitForList(fragment, docs).indexOf("report.pdf"), 0);
            // Opening goes through an explicit launcher component with ACTION_VIEW and the PDF
            // MIME type, not a chooser.
            Intent started = shadowOf(controller.get()).getNextStartedActivity();
            assertNotNull(started);
            assertEquals("com.fenvidor.android.common.app.TFLauncherActivity", started.getComponent().getClassName());
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("application/pdf", started.getType());
        } finally {
            // The storage screen is closed before the recent screen is built, so the recent list
            // can only hold what the open recorded.
            controller.close();
        }
        ActivityController<RecentActivity> recent = Robolectric.buildActivity(RecentActivity.class).setup();
        try {
            AbsFileListFragment list = listOf(recent.get());
            // Waits until the recent list has at least one row, so the assertions below do not
            // read a list that is still loading.
            Device.idleUntil(() -> list.adapter.getCount() > 0);
            assertEquals(List.of("report.pdf"), names(list));
            // The recent entry keeps the full path of the opened file, not just its name.
            assertEquals(pdf.getPath(), list.adapter.getItem(0).file.getPath());
        } finally {
            recent.close();
        }
    }

    /** A document opened twice from the storage list stands once in the recent list. */
    @Test
    public void aDocumentOpenedTwiceStandsOnceInTheRecentList() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        Device.putPdf(root, "Docs", "report.pdf");
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            // Opens the same file twice; the recent list checked below must still show it once, so
            // repeated opens do not add duplicate entries.
            for (int i = 0; i < 2; i++) {
                ManagerTestState.pause();
                // the open reloads the list; a tap waits for it to show again
                fragment.listView.performItemClick(null, LocalActivityTest.waitForList(fragment, docs).indexOf("report.pdf"), 0);
            }
        } finally {
            controller.close();
        }
        // A fresh recent screen reads back what the two opens recorded.
        ActivityController<RecentActivity> recent = Robolectric.buildActivity(RecentActivity.class).setup();
        try {
            AbsFileListFragment list = listOf(recent.get());
            Device.idleUntil(() -> list.adapter.getCount() > 0);
            assertEquals(List.of("report.pdf"), names(list));
        } finally {
            recent.close();
        }
    }

    /**
     * A .hwp file written with sixteen zero bytes is opened to check the type the launcher
     * receives, not its contents.
     */
    @Test
    public void anHwpOpensThroughTheLauncherNotAChooser() throws Exception {
        File docs = new File(Device.mount(context), "Docs");
        write(docs, "minutes.hwp", 16);
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            ManagerTestState.pause();
            fragment.listView.performItemClick(null, LocalActivityTest.waitForList(fragment, docs).indexOf("minutes.hwp"), 0);
            Intent started = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals("com.fenvidor.android.common.app.TFLauncherActivity", started.getComponent().getClassName());
            // The intent carries "application/hwp" as its type and names the launcher as its
            // component.
            assertEquals("application/hwp", started.getType());
        } finally {
            controller.close();
        }
    }

    /**
     * Two files are listed so the favourites check shows that only the starred one is saved.
     */
    @Test
    public void aFavouriteStandsInTheFavourites() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        Device.putPdf(root, "Docs", "a.pdf");
        Device.putPdf(root, "Docs", "b.pdf");
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            LocalActivityTest.waitForList(fragment, docs);
            // The row is looked up among the laid-out children, and the assertion below fails with
            // a message if it is not shown.
            View row = row(fragment.listView, "b.pdf");
            assertNotNull("the row of b.pdf is shown", row);
            View star = row.findViewById(R.id.filelist_item_favorite);
            // isShown also needs every parent to be visible, so this checks the star is really on
            // screen before it is clicked.
            assertTrue("the row shows its favourite star", star.isShown());
            star.performClick();
        } finally {
            controller.close();
        }
        // A new favourites screen is built after the storage screen closes, so the star must have
        // been stored, not just drawn.
        ActivityController<FavoriteActivity> favourites = Robolectric.buildActivity(FavoriteActivity.class).setup();
        try {
            AbsFileListFragment list = listOf(favourites.get());
            Device.idleUntil(() -> list.adapter.getCount() > 0);
            // Only b.pdf is listed; a.pdf, never starred, must not appear.
            assertEquals(List.of("b.pdf"), names(list));
        } finally {
            favourites.close();
        }
    }

    /**
     * A long press on one row, then a tap on another: the tapped row shows ticked in the selection colour and the bar's
     * count reads the two selected; the first row's check box touched then leaves one.
     */
    private static void selectTwo(AbsFileListFragment list) {
        // Row 0 gets a long press through the listener itself, which enters selection with that
        // row chosen.
        ManagerTestState.pause();
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 0, 0);
        // Row 1 then gets a touch, not an item click, so the selection is added through the row's
        // own touch handling.
        Device.touch(row(list.listView, list.adapter.getItem(1).name));
        // Half a second of looper time lets the tap, and any redraw after it, finish before the
        // row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The row is looked up again after the tap, since the list may have rebuilt its child
        // views.
        View tapped = row(list.listView, list.adapter.getItem(1).name);
        assertTrue("the tapped row is ticked", ((CheckBox) tapped.findViewById(R.id.filelist_item_check)).isChecked());
        // The frame's background must be a ColorDrawable equal to the default_pressed colour;
        // another drawable type fails the cast.
        assertEquals("the tapped row's colour", list.getResources().getColor(R.color.default_pressed),
                ((ColorDrawable) tapped.findViewById(R.id.filelist_item_frame).getBackground()).getColor());
        // The selection count is the text inside the exit item of the action menu bar in the
        // fragment's view.
        TextView count = list.getView().findViewById(R.id.file_menu_exit).findViewById(R.id.actionmenu_item_text);
        assertEquals("selection count", "2", count.getText().toString());
        // Touching row 0's check box clears it, so the count falls from 2 to 1.
        Device.touch(row(list.listView, list.adapter.getItem(0).name).findViewById(R.id.filelist_item_check));
        assertEquals("selection count after a check box is cleared", "1", count.getText().toString());
    }

    /**
     * The phone-sized qualifier gives the action bar the layout that selectTwo reads its count
     * from.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSecondRecentFileTappedCountsInTheBar() throws Exception {
        File root = Device.mount(context);
        // The two files are added to the recent list directly, without opening them through a
        // screen.
        RecentFilesProvider.addToRecent(context, Device.putPdf(root, "Docs", "a.pdf").getPath());
        RecentFilesProvider.addToRecent(context, Device.putPdf(root, "Docs", "b.pdf").getPath());
        ActivityController<RecentActivity> recent = Robolectric.buildActivity(RecentActivity.class).setup();
        try {
            AbsFileListFragment list = listOf(recent.get());
            // Waits for exactly two rows, since selectTwo reads items 0 and 1.
            Device.idleUntil(() -> list.adapter.getCount() == 2);
            selectTwo(list);
        } finally {
            recent.close();
        }
    }

    /**
     * Sizes are chosen so that name order and size order differ: by name a-big, b-small, c-middle;
     * by size 10, 500, 3000 gives b-small, c-middle, a-big.
     */
    @Test
    public void theListSortsBySize() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        write(docs, "a-big.pdf", 3000);
        write(docs, "b-small.pdf", 10);
        write(docs, "c-middle.pdf", 500);
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            // Before sorting, the list shows ".." first and then the files in name order.
            assertEquals(List.of("..", "a-big.pdf", "b-small.pdf", "c-middle.pdf"), LocalActivityTest.waitForList(fragment, docs));
            ManagerTestState.pause();
            fragment.sortButton.performClick();
            // Idling lets the sort dialog show before it is fetched as the latest dialog.
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog item at index 2 is chosen; the assertion below expects ascending size
            // order after it.
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
            List<String> sorted = names(fragment);
            // subList(1, 4) skips the ".." row at index 0, which is not part of the sorted files.
            assertEquals(List.of("b-small.pdf", "c-middle.pdf", "a-big.pdf"), sorted.subList(1, 4));
        } finally {
            controller.close();
        }
    }

    /**
     * The search screen takes its term from the "keyword" extra and is fully set up, so its search
     * starts at once.
     */
    private static ActivityController<SearchActivity> search(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class).putExtra("keyword", keyword);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    /**
     * The word "REPORT" matches "Report 2024.pdf" in Docs and "old report.pdf" in Docs/Old but not
     * notes.pdf, so a count of 2 shows matching ignores case and looks into subfolders.
     */
    @Test
    public void searchFindsFilesByNameAndSaysWhenNoneMatch() throws Exception {
        File root = Device.mount(context);
        Device.putPdf(root, "Docs", "Report 2024.pdf");
        Device.putPdf(root, "Docs/Old", "old report.pdf");
        Device.putPdf(root, "Docs", "notes.pdf");
        ActivityController<SearchActivity> found = search(context, "REPORT");
        try {
            AbsFileListFragment list = listOf(found.get());
            Device.idleUntil(() -> list.adapter.getCount() == 2);
            List<String> names = names(list);
            // contains is used for both names, so the test does not depend on the order the search
            // returns them in.
            assertTrue(names.toString(), names.contains("Report 2024.pdf") && names.contains("old report.pdf"));
        } finally {
            found.close();
        }
        ActivityController<SearchActivity> none = search(context, "zzz");
        try {
            AbsFileListFragment list = listOf(none.get());
            // With no match the test waits for the empty message view to become visible, not for
            // rows.
            Device.idleUntil(() -> list.getView().findViewById(R.id.manager_empty_message).getVisibility() == View.VISIBLE);
            assertEquals(0, list.adapter.getCount());
            // The empty label is the msg_search_no_files string with the term wrapped in single
            // quotes, here 'zzz'.
            assertEquals(context.getString(R.string.msg_search_no_files, "'zzz'"),
                    ((TextView) list.getView().findViewById(R.id.manager_empty_label)).getText().toString());
        } finally {
            none.close();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSecondFoundFileTappedCountsInTheBar() throws Exception {
        File root = Device.mount(context);
        Device.putPdf(root, "Docs", "report a.pdf");
        Device.putPdf(root, "Docs", "report b.pdf");
        // Both files contain "report", so the found list holds the two rows that selectTwo needs.
        ActivityController<SearchActivity> found = search(context, "report");
        try {
            AbsFileListFragment list = listOf(found.get());
            Device.idleUntil(() -> list.adapter.getCount() == 2);
            selectTwo(list);
        } finally {
            found.close();
        }
    }

    /** A Docs folder of draft, memo and plan .docx and notes.txt. */
    private File threeDocxAndANote() throws Exception {
        // Each file gets sixteen zero bytes, so three names end in .docx and one does not, and the
        // search tests can count 3 and then 1.
        File docs = new File(Device.mount(context), "Docs");
        for (String name : List.of("draft.docx", "memo.docx", "plan.docx", "notes.txt")) {
            write(docs, name, 16);
        }
        return docs;
    }

    /** The overflow's item of that title, touched where it lies in the action bar's overflow. */
    private static void touchInOverflow(Activity activity, String title) {
        // findViewsWithText matches by label text, so the check that exactly one view was found
        // makes sure the touch goes to the one item with that title.
        ArrayList<View> shown = new ArrayList<>();
        LocalActivityTest.openOverflow(activity).findViewsWithText(shown, title, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(title + " is listed once", 1, shown.size());
        Device.touch(shown.get(0));
        // Half a second of looper time lets the item's action run before the caller looks for a
        // dialog or a started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** On a phone, Search in the found list's overflow searches a new word on the same screen; Settings opens the settings. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theFoundListSearchesAgainFromItsOverflow() throws Exception {
        threeDocxAndANote();
        ActivityController<SearchActivity> found = search(context, ".docx");
        try {
            SearchActivity screen = found.get();
            // Waits until the three .docx files are listed before the overflow is opened.
            Device.idleUntil(() -> listOf(screen).adapter.getCount() == 3);
            touchInOverflow(screen, "Search");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The text field gets a touch first so the key events below reach it as the focused
            // view.
            Device.touch(dialog.findViewById(R.id.enter_text));
            // The virtual keyboard's character map turns "notes" into down and up key events,
            // which go through the dialog window's decor view as real keys would.
            for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("notes".toCharArray())) {
                dialog.getWindow().getDecorView().dispatchKeyEvent(key);
            }
            Device.touch(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            // Waits until the same screen's list shows only notes.txt, so a new search on this
            // screen replaces the .docx results.
            Device.idleUntil(() -> names(listOf(screen)).equals(List.of("notes.txt")));
            assertEquals(List.of("notes.txt"), names(listOf(screen)));
            // The found bar reads msg_found filled in with 1.
            assertEquals(context.getString(R.string.msg_found, 1),
                    ((TextView) listOf(screen).getView().findViewById(R.id.search_bar_found)).getText().toString());
            // Launches recorded earlier are cleared so getNextStartedActivity below returns the
            // activity Settings starts.
            shadowOf(screen).clearNextStartedActivities();
            touchInOverflow(screen, "Settings");
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertNotNull("Settings starts a screen", started);
            assertEquals(ManagerPreferenceActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            found.close();
        }
    }

    /** On a phone, a found file deleted from the list leaves the files that still match, and nothing is thrown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aFoundFileDeletedLeavesTheFilesThatStillMatch() throws Exception {
        File docs = threeDocxAndANote();
        // Thread-safe list, since the handler may add to it from a thread other than the one the
        // test reads it on.
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception during the deletes is collected here instead of ending the run,
        // so the test can assert that none happened.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        ActivityController<SearchActivity> found = search(context, ".docx");
        try {
            SearchFragment list = (SearchFragment) listOf(found.get());
            TextView count = list.getView().findViewById(R.id.search_bar_found);
            List<String> left = new ArrayList<>(List.of("draft.docx", "memo.docx", "plan.docx"));
            // Waits for the bar's literal text "3 found" before the first delete.
            Device.idleUntil(() -> "3 found".equals(count.getText().toString()));
            assertEquals(left, names(list));
            for (String gone : List.of("memo.docx", "plan.docx")) {
                ManagerTestState.pause();
                // The position comes from the shrinking list of names left: memo.docx is at 1 of
                // draft, memo, plan; once it is gone plan.docx is at 1 of draft, plan.
                list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, left.indexOf(gone), 0);
                Device.touch(list.deleteView);
                // Deleting asks first; the dialog's positive button confirms.
                Device.touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
                left.remove(gone);
                // The expected bar text uses the count of names left: 2 after the first delete and
                // 1 after the second.
                String says = context.getString(R.string.msg_found, left.size());
                Device.idleUntil(() -> says.equals(count.getText().toString()) && names(list).equals(left));
                assertEquals("thrown", List.of(), thrown);
                assertFalse(gone + " on the disk", new File(docs, gone).exists());
                assertEquals(says, count.getText().toString());
                assertEquals(left, names(list));
            }
        } finally {
            found.close();
            // The previous default handler is put back even when an assertion fails, so later
            // tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
