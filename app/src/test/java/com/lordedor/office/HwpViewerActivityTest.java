/*
 * Robolectric tests that open generated HWP files in HwpViewerActivity through a FileProvider
 * ACTION_VIEW intent and drive the viewer as a user would: paging, search, go-to-page, bookmarks,
 * full screen, and the error and password dialogs. Each test writes its file with HwpTestFiles,
 * then open builds the URI and launches the activity, and waitUntil pumps the main looper until
 * the open is over or pagination is done. The print and share test classes reuse open and
 * waitUntil. closeViewers shuts the launched screens after each test so no window carries over.
 */
package com.lordedor.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.android.material.textfield.TextInputLayout;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentHeaderBinding;
import com.sysafen.pdf.nomanland.reader.view.dialog.GoPageDialog;
import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments;
import com.sysafen.pdf.nomanland.reader.view.dialog.InFileOptionDialog;

import kr.co.lordedor.hancomviewer.viewer.R;

/** The HWP viewer, opened with the intent that the host's openFileDocument sends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HwpViewerActivityTest {
    /** A viewer's window left open outlives its test and upsets the next test's main looper. */
    @After
    public void closeViewers() {
        DeviceDocuments.closeScreens();
    }

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Each round idles the main looper and sleeps 10 ms, for up to 300 rounds (about 3 s of real
     * time), so background work can post its results back. A timeout does not fail here; the
     * caller's asserts catch it. The final idle runs work queued by the last round, and it also
     * runs when the condition was true from the start.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of BaseActivity.openFileDocument: ACTION_VIEW on the host FileProvider URI. */
    static HwpViewerActivity open(Context context, File file) throws Exception {
        // FileProvider keeps each authority's roots in a static cache, and every test has its own files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is opened by reflection and emptied before getUriForFile, so the roots are
        // built again from this test's files dir instead of an earlier test's.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // getUriForFile throws IllegalArgumentException for a file outside the authority's roots,
        // so callers must pass files from a folder this provider serves, such as the documents
        // folder under the files dir used by these tests.
        Uri uri = FileProvider.getUriForFile(context, "com.pdfreader.pdf.viewer.document.signer.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri)
            .setClass(context, HwpViewerActivity.class)
            .putExtra("STARTED_FROM_EXPLORER", true)
            .putExtra("FROM", "in_app")
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        HwpViewerActivity activity = DeviceDocuments.launch(HwpViewerActivity.class, intent);
        // Returns once the result is neither 1 nor -1, so callers get the activity whether the
        // open ended in 0 or in an error code such as E_NEED_PASSWORD. Pagination may still be
        // running, so tests that need pages wait for isFinishPagination as well.
        waitUntil(() -> activity.getMResult() != 1 && activity.getMResult() != -1);
        return activity;
    }

    @Test
    public void opensTheDocumentShowsNameAndPagesAndTurnsPages() throws Exception {
        // "Hello HWP" has no form feed, so only the first of the three sections gets text. The two
        // empty sections still count as pages, giving a total of 3.
        File file = HwpTestFiles.write(context, "report.hwp", 3, "Hello HWP", false);
        HwpViewerActivity activity = open(context, file);
        LordedorOfficeEngineView view = activity.getMLordedorOfficeView();
        waitUntil(view::isFinishPagination);
        // 600 ms of simulated time lets timed work posted to the main looper run before the page
        // label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(0, activity.getMResult());
        // The viewer works on a copy under files/hnc/tmp with the same length and extension as the
        // source. The header still shows the name of the opened file, not the copy's.
        File copy = new File(activity.getMPath());
        assertEquals(new File(context.getFilesDir(), "hnc/tmp"), copy.getParentFile());
        assertTrue(copy.getName().endsWith(".hwp"));
        assertEquals(file.length(), copy.length());
        assertEquals("report.hwp", activity.getMHeaderView().getBinding().headerTitle.getText().toString());
        assertEquals(3, view.getTotalPage());
        TextView pageText = activity.findViewById(com.sysafen.pdf.nomanland.reader.R.id.lordedor_pageText);
        // The label is 1-based and getCurrentPage is 0-based: page index 0 shows 1/3.
        assertEquals("1/3", pageText.getText().toString());

        // Up to 10 page-down presses are sent until the page index leaves 0. The next assert
        // requires index 1, so the presses must not skip past the second page.
        for (int i = 0; i < 10 && view.getCurrentPage() == 0; i++) {
            view.onKeyDown(KeyEvent.KEYCODE_PAGE_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
        }
        assertEquals(1, view.getCurrentPage());
        assertEquals("2/3", pageText.getText().toString());
    }

    @Test
    public void aSearchHitShowsThePageThatHoldsIt() throws Exception {
        // the word is in the middle one of three sections
        File file = HwpTestFiles.write(context, "far.hwp", 3, "Hello HWP\fThe Goal\fThe end", false);
        HwpViewerActivity activity = open(context, file);
        LordedorOfficeEngineView view = activity.getMLordedorOfficeView();
        waitUntil(view::isFinishPagination);

        // The search button is tapped first so the find bar and its edit field are shown before
        // text goes in.
        activity.getMHeaderView().getBinding().rlHeaderSearch.performClick();
        ((EditText) activity.findViewById(R.id.lordedor_viewer_edit_find)).setText("Goal");
        // Splitting on form feeds gives "Hello HWP", "The Goal" and "The end", one per section.
        // The hit is therefore on page index 1, and the label reads 2/3.
        assertTrue(activity.findNext());
        assertEquals(1, view.getCurrentPage());
        TextView pageText = activity.findViewById(com.sysafen.pdf.nomanland.reader.R.id.lordedor_pageText);
        assertEquals("2/3", pageText.getText().toString());
    }

    @Test
    public void aDocumentThatNamesASectionOpens() throws Exception {
        File file = HwpTestFiles.write(context, "lease.hwp", 1, "see Section7 of the lease", false);
        HwpViewerActivity activity = open(context, file);

        // Only the Section0 stream is written, though the text names Section7; the file must open
        // with result 0 and one page.
        assertEquals(0, activity.getMResult());
        assertEquals(1, activity.getMLordedorOfficeView().getTotalPage());
    }

    @Test
    public void thePageLabelStaysBelowTheHeaderWithNoBanner() throws Exception {
        File file = HwpTestFiles.write(context, "label.hwp", 3, "Hello HWP", false);
        HwpViewerActivity activity = open(context, file);
        waitUntil(activity.getMLordedorOfficeView()::isFinishPagination);

        int[] label = new int[2];
        int[] header = new int[2];
        activity.findViewById(com.sysafen.pdf.nomanland.reader.R.id.lordedor_pageText).getLocationOnScreen(label);
        activity.getMHeaderView().getLocationOnScreen(header);
        // The screen y of the label's top must be at or below the header's bottom edge, which is
        // its top plus its height; the qualifiers fix a 360x640 dp screen.
        assertTrue("the page label lies over the header", label[1] >= header[1] + activity.getMHeaderView().getHeight());
    }

    @Test
    public void searchesBookmarksGoesToPageAndFullScreen() throws Exception {
        File file = HwpTestFiles.write(context, "search.hwp", 3, "Hello HWP", false);
        HwpViewerActivity activity = open(context, file);
        waitUntil(activity.getMLordedorOfficeView()::isFinishPagination);
        FragmentHeaderBinding header = activity.getMHeaderView().getBinding();

        // the header's search button reads "Search" and has a width to tap; a tap opens the find bar
        assertEquals("Search", ((TextView) header.rlHeaderSearch.findViewById(com.sysafen.pdf.nomanland.reader.R.id.headerSearchLabel)).getText().toString());
        assertTrue("the search button has no width to tap", header.rlHeaderSearch.getWidth() > 0);
        header.rlHeaderSearch.performClick();
        assertEquals(android.view.View.VISIBLE, activity.getMFindPanel().getVisibility());
        EditText find = activity.findViewById(R.id.lordedor_viewer_edit_find);
        find.setText("Hello");
        assertTrue(activity.findNext());
        // A word that is not in the text, submitted with the keyboard's search action, must bring
        // the no-matches toast.
        find.setText("absent words");
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(context.getString(R.string.msg_no_matches), ShadowToast.getTextOfLatestToast());

        // the header's more button (it reads "More") opens the file's options once the file is read; go to page 3
        assertEquals("More", ((TextView) header.rlHeaderOption.findViewById(com.sysafen.pdf.nomanland.reader.R.id.headerOptionLabel)).getText().toString());
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Each of up to 20 tries idles 500 ms, taps More and waits for a fragment tagged
        // InFileOptionDialog, so at most 10 s of simulated time pass before the dialog must be
        // there.
        for (int i = 0; i < 20 && fragments.findFragmentByTag("InFileOptionDialog") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            header.rlHeaderOption.performClick();
            waitUntil(() -> fragments.findFragmentByTag("InFileOptionDialog") != null);
        }
        InFileOptionDialog options = (InFileOptionDialog) fragments.findFragmentByTag("InFileOptionDialog");
        options.getView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogInFileOption_goPage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GoPageDialog goPage = (GoPageDialog) fragments.findFragmentByTag("GoPageDialog");
        TextInputLayout pageField = goPage.getView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogGoPage_edt);
        // 3 is the 1-based page number and becomes index 2 once confirmed. The 500 ms idle lets
        // work posted by the text change run before the confirm tap.
        pageField.getEditText().setText("3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        goPage.getView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogGoPage_confirm).performClick();
        assertEquals(2, activity.getMLordedorOfficeView().getCurrentPage());

        // The bookmark row stores the copy's path from getMPath and the 0-based page index 2 as
        // its offset.
        activity.addBookmark();
        try (Cursor cursor = context.getContentResolver().query(activity.getBookmarksUri(), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(activity.getMPath(), cursor.getString(cursor.getColumnIndexOrThrow("path")));
            assertEquals(2, cursor.getInt(cursor.getColumnIndexOrThrow("offset")));
        }

        assertEquals("Full screen", ((TextView) header.rlHeaderSort.findViewById(com.sysafen.pdf.nomanland.reader.R.id.headerSortLabel)).getText().toString());
        // The view named rlHeaderSort is the full-screen button. Back then leaves full screen and
        // must not finish the viewer.
        header.rlHeaderSort.performClick();
        assertTrue(activity.getMFullscreen());
        activity.onBackPressed();
        assertFalse(activity.getMFullscreen());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondSearchStartsFromTheTopAgain() throws Exception {
        File file = HwpTestFiles.write(context, "twice.hwp", 1, "Hello HWP", false);
        HwpViewerActivity activity = open(context, file);
        waitUntil(activity.getMLordedorOfficeView()::isFinishPagination);
        FragmentHeaderBinding header = activity.getMHeaderView().getBinding();
        EditText find = activity.findViewById(R.id.lordedor_viewer_edit_find);

        header.rlHeaderSearch.performClick();
        find.setText("HWP");
        assertTrue(activity.findNext());
        // Closing the panel with its back image sets it to GONE between the two searches.
        activity.findViewById(com.sysafen.pdf.nomanland.reader.R.id.search_imgBack).performClick();
        assertEquals(android.view.View.GONE, activity.getMFindPanel().getVisibility());

        // the word before the first search's hit is found by the next search
        header.rlHeaderSearch.performClick();
        find.setText("Hello");
        assertTrue(activity.findNext());
    }

    @Test
    public void aFileThatIsNoHwpDocumentIsRefused() throws Exception {
        File dir = new File(context.getFilesDir(), "documents");
        dir.mkdirs();
        // The file is written by hand into the folder HwpTestFiles uses, so the provider can still
        // serve it. Its bytes are plain text, with no OLE compound file around them.
        File file = new File(dir, "notes.hwp");
        java.nio.file.Files.write(file.toPath(), "plain text".getBytes());
        HwpViewerActivity activity = open(context, file);

        // The open ends in E_UNKNOWN_FORMAT with an error dialog. Its OK button must finish the
        // activity.
        assertEquals(LordedorOfficeEngine.E_UNKNOWN_FORMAT, activity.getMResult());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Can't open the file. The file is not an HWP document.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPasswordProtectedFileAsksForThePassword() throws Exception {
        // HwpTestFiles only sets the header's password flag; the streams are written as for any
        // other file.
        File file = HwpTestFiles.write(context, "locked.hwp", 2, "secret", true);
        HwpViewerActivity activity = open(context, file);

        assertEquals(LordedorOfficeEngine.E_NEED_PASSWORD, activity.getMResult());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.lordedor_viewer_password_dialog_edit)).setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK is pressed with 1234, the test waits until the result becomes 0.
        waitUntil(() -> activity.getMResult() == 0);
        assertEquals(0, activity.getMResult());
    }
}
