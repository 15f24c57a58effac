/*
 * Robolectric tests of PDFReaderActivity, started with the reader's intent, over documents the
 * tests build: PDFs with PDFBox, and Word files and workbooks with Apache POI. Each test starts
 * the reader and waits for the first page to render. It then drives the header, menus, search bar,
 * draw and signature tools, and save prompts through clicks, touches and keyboard actions,
 * checking views, dialogs, started intents and the file on disk. The main looper is paused, so the
 * waits alternate short real sleeps with idling it, and some also advance its clock for timed
 * steps.
 */
package com.dravetec.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.artifex.solib.MuPDFDoc;
import com.google.android.material.textfield.TextInputLayout;
import com.dravetec.pdf.editor.DocPageView;
import com.dravetec.pdf.editor.DocPdfView;
import com.dravetec.pdf.editor.NUIDocViewPdf;
import com.dravetec.pdf.editor.Utilities;
import com.sysafen.pdf.nomanland.reader.base.dto.FileOptType;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.sysafen.pdf.nomanland.reader.tools.SpoolingPrintManager;
import com.sysafen.pdf.nomanland.reader.view.custom_share.ShareFileFragment;
import com.sysafen.pdf.nomanland.reader.view.dialog.GoPageDialog;
import com.sysafen.pdf.nomanland.reader.view.splash.document.PDFReaderDirectorPDFAct;
import com.sysafen.pdf.nomanland.reader.view.splash.document.SplashOpenDocumentActivity;
import com.sysafen.pdf.nomanland.reader.view.dialog.InFileOptionDialog;
import com.sysafen.pdf.nomanland.reader.view.dialog.InFileToolDialog;
import com.sysafen.pdf.nomanland.reader.view.sign.CreateSignerFragment;
import com.sysafen.pdf.nomanland.reader.view.sign.EditSignerFragment;
import com.sysafen.pdf.nomanland.reader.view.sign.SignerFragment;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The PDF reader, started with the intent that the host's openFileDocument sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PDFReaderActivityTest {
    private Context context;

    @Before
    public void setUp() throws ReflectiveOperationException {
        context = ApplicationProvider.getApplicationContext();
        // FileProvider keeps the folders of its first use; each test has new ones
        java.lang.reflect.Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // PDFBox needs its resources loaded before makePdf builds a document.
        PDFBoxResourceLoader.init(context);
        // Several tests wait for this static to become non-null, so a dialog left over from an
        // earlier test would end their waits at once.
        Utilities.currentMessageDialog = null;
        // leaving a document asks Environment.isExternalStorageManager, which reads the first external dir
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
    }

    /**
     * Lets the work a test started finish (the reader queues interstitial loads that finish on the main looper), so
     * none is left half done when the looper is reset for the next test.
     */
    @After
    public void finishPendingWork() throws InterruptedException {
        // Twenty rounds of a 10 ms real sleep plus one second of looper clock. That gives 20 s of
        // main-looper time for about 200 ms of wall time, so background work can post its results
        // and timed tasks come due.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** A PDF whose pages each have a blue box at the top left and the text "Page N". */
    private File makePdf(String name, int pages, String password) throws Exception {
        // Each test builds its file in the app's files dir under its own name.
        File file = new File(context.getFilesDir(), name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                // A4 is about 595 by 842 points, with the origin at the bottom left. The box from
                // x 0 to 200 and y 742 to 842 therefore sits at the page's top left.
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(0f, 0f, 1f);
                    content.addRect(0, 742, 200, 100);
                    content.fill();
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    content.setNonStrokingColor(0f, 0f, 0f);
                    // The text starts 60 points in from the left and 400 up, well below the box.
                    content.newLineAtOffset(60, 400);
                    content.showText("Page " + i);
                    content.endText();
                }
            }
            if (password != null) {
                // The password argument is the user password that opens the file, and "owner" is
                // the owner password. AccessPermission() grants every permission. A null password
                // leaves the file unencrypted.
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                document.protect(policy);
            }
            document.save(file);
        }
        return file;
    }

    /**
     * Builds a VIEW intent for a file Uri with these extras: start at page 0, editing allowed,
     * FROM "in_app", no update on exit and no cloud id. Tests that need a content Uri or another
     * FROM change the returned intent.
     */
    private Intent openIntent(File file) {
        Intent intent = new Intent(context, PDFReaderActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(file));
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("START_PAGE", 0);
        intent.putExtra("ALLOW_EDIT", true);
        intent.putExtra("FROM", "in_app");
        intent.putExtra("UPDATE_ON_EXIT", false);
        // The cast selects putExtra(String, String), so the key is stored with a null string value
        // rather than left out.
        intent.putExtra("CLOUD_FILE_ID", (String) null);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Each round idles the main looper without moving its clock, then sleeps 25 ms, for up to 400
     * rounds (about 10 s of wall time) until the condition holds. One last idle and check after
     * the loop counts work that the final round posted before the timeout assertion.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Like waitFor, letting the clock run too (the interstitial placements time out before going on). */
    private static void waitWithClock(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The reader's document view is the container's first child. The cast fails if another view is
     * put first.
     */
    private NUIDocViewPdf docViewOf(PDFReaderActivity activity) {
        android.view.ViewGroup container = activity.findViewById(com.sysafen.pdf.nomanland.reader.R.id.nuiMainFrameLayoutContainer);
        return (NUIDocViewPdf) container.getChildAt(0);
    }

    /**
     * Waits until the document has pages and its first page has a bitmap, the point from which
     * every test starts.
     */
    private NUIDocViewPdf openLoaded(PDFReaderActivity activity) throws InterruptedException {
        NUIDocViewPdf view = docViewOf(activity);
        waitFor(() -> view.getDocView() != null && view.getDocView().getPageCount() > 0
                && view.getDocView().getPageView(0).getBitmap() != null);
        return view;
    }

    /** Draws one ink stroke on the first page. */
    private static void drawStroke(NUIDocViewPdf view) {
        // Enters draw mode and sends one down, move and up gesture in the doc view's coordinates,
        // from (100, 300) through (200, 350) to (300, 400), then leaves draw mode. Afterwards the
        // tests find the document modified.
        DocPdfView pages = view.getPdfDocView();
        pages.onDrawMode();
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 350, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 400, 0));
        view.closeDrawMode();
    }

    /**
     * Returns the first fragment of the type among the activity's top-level fragments, or null.
     * Fragments nested inside other fragments are not searched.
     */
    private static <T extends Fragment> T findFragment(PDFReaderActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** Taps the header's more button, which is live once the file details have loaded. */
    private static InFileOptionDialog openMoreMenu(PDFReaderActivity activity, NUIDocViewPdf view) throws InterruptedException {
        // Clicks the more button until its dialog appears, for up to 200 rounds that each advance
        // the clock by 500 ms, because early taps are not taken. Returns null if the menu never
        // opens.
        View more = view.mHeaderView.findViewById(com.sysafen.pdf.nomanland.reader.R.id.rlHeaderOption);
        for (int i = 0; i < 200 && findFragment(activity, InFileOptionDialog.class) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            more.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return findFragment(activity, InFileOptionDialog.class);
    }

    private static void chooseMoreOption(PDFReaderActivity activity, NUIDocViewPdf view, int optionId) throws InterruptedException {
        // Throws NullPointerException if the more menu never opened, which fails the calling test
        // at this point.
        openMoreMenu(activity, view).getDialog().findViewById(optionId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a three-page PDF and checks the first page's pixels, a scroll, the more menu's
     * go-to-page dialog with its keyboard and range check, and full screen.
     */
    @Test
    public void opensRendersTurnsGoesToPageAndFullScreen() throws Exception {
        File pdf = makePdf("three.pdf", 3, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);

        assertEquals(3, view.getPageCount());
        Bitmap first = view.getDocView().getPageView(0).getBitmap().d();
        // Samples at a tenth of the width and a fortieth of the height. On A4 that is about 60 by
        // 21 points from the top left, inside the 200 by 100 box. OR-ing in 0xFF000000 sets full
        // alpha, so only the colour is compared with opaque blue.
        int pixel = first.getPixel(first.getWidth() / 10, first.getHeight() / 40);
        assertEquals(Color.BLUE, pixel | 0xFF000000);

        // Pages count from 0, so page 1 is the second page.
        view.getDocView().scrollToPage(1, false);
        assertEquals(1, view.getDocView().getCurrentPage());

        // the header's more menu (its button reads "More"): go to page 3
        assertEquals("More", label(view.mHeaderView.findViewById(com.sysafen.pdf.nomanland.reader.R.id.rlHeaderOption)));
        chooseMoreOption(activity, view, com.sysafen.pdf.nomanland.reader.R.id.dialogInFileOption_goPage);
        GoPageDialog dialog = findFragment(activity, GoPageDialog.class);
        EditText pageField = ((TextInputLayout) dialog.getDialog().findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogGoPage_edt)).getEditText();
        // a tap on the page field brings the keyboard up; one on the dialog around it (its title) puts it away
        InputMethodManager keyboard = context.getSystemService(InputMethodManager.class);
        Device.touch(pageField);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        Device.touch(dialog.getDialog().findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogGoPage_tvTitle));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // 9 is past the last of 3 pages, so the field shows the range error. 3 is then accepted
        // and shown as zero-based page 2.
        pageField.setText("9");
        assertEquals("Enter a page from 1 to 3", pageField.getError().toString());
        pageField.setText("3");
        dialog.getDialog().findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogGoPage_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, view.getDocView().getCurrentPage());

        assertEquals("Full screen", label(view.mHeaderView.findViewById(com.sysafen.pdf.nomanland.reader.R.id.rlHeaderSort)));
        view.mHeaderView.findViewById(com.sysafen.pdf.nomanland.reader.R.id.rlHeaderSort).performClick();
        assertEquals(View.GONE, view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.footer).getVisibility());
    }

    @Test
    public void searchFindsTheTextAndShowsItsPage() throws Exception {
        File pdf = makePdf("search.pdf", 3, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);

        // The search ignores case: "page 3" finds "Page 3" on the third page, index 2. The footer
        // shows it one-based as "3 / 3".
        view.onSearch();
        assertTrue(view.isSearchVisible());
        view.mSearchText.setText("page 3");
        view.onSearchNext(null);
        waitFor(() -> !view.mIsSearching);

        assertEquals(2, view.getDocView().getCurrentPage());
        assertEquals("3 / 3", ((android.widget.TextView) view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.footer_page_text)).getText().toString());
    }

    @Test
    public void theHeadersSearchButtonReadsSearchAndOpensTheFindBar() throws Exception {
        File pdf = makePdf("find.pdf", 2, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);
        View search = view.mHeaderView.findViewById(com.sysafen.pdf.nomanland.reader.R.id.rlHeaderSearch);
        assertEquals("Search", label(search));
        // A width above zero shows the button was laid out in the header, so a tap can reach it.
        assertTrue("the search button has no width to tap", search.getWidth() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        search.performClick();
        assertTrue(view.isSearchVisible());
    }

    /**
     * On a document with no changes, the header's back finishes the reader without a save
     * question.
     */
    @Test
    public void theHeadersBackButtonReadsBackAndLeavesTheReader() throws Exception {
        File pdf = makePdf("back.pdf", 1, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);
        View back = view.mHeaderView.findViewById(com.sysafen.pdf.nomanland.reader.R.id.rlHeaderBack);
        assertEquals("Back", label(back));
        assertTrue("the back button has no width to tap", back.getWidth() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        back.performClick();
        // Two seconds of clock let the reader's timed leave steps run before the finishing check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typedSearchTextIsLookedForFromTheShownPageByTheKeyboardsDone() throws Exception {
        File pdf = makePdf("typed.pdf", 3, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);
        // From page index 1, the first match of "page" counted from the shown page is "Page 2"
        // itself, so the search stays on index 1.
        view.getDocView().scrollToPage(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        view.onSearch();

        // typing enables the search buttons and starts the search at the page shown; the keyboard's done searches
        view.mSearchText.setText("page");
        assertTrue(view.mSearchNextButton.isEnabled() && view.mSearchPreviousButton.isEnabled());
        // delete at the front of the text is taken by the field's key listener
        view.mSearchText.setSelection(0);
        // dispatchKeyEvent returns true because a listener consumed the DEL. The text stays "page"
        // because the caret is at its start.
        assertTrue(view.mSearchText.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL)));
        assertEquals("page", view.mSearchText.getText().toString());
        view.mSearchText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        waitFor(() -> !view.mIsSearching);
        assertEquals(1, view.getDocView().getCurrentPage());

        // a text that is nowhere says so; emptied, the buttons are off
        view.mSearchText.setText("nowhere");
        // With no match anywhere, the search ends with the static message dialog holding the
        // no-more-found string.
        view.onSearchNext(null);
        waitFor(() -> !view.mIsSearching);
        AlertDialog message = (AlertDialog) Utilities.currentMessageDialog;
        assertEquals(context.getString(com.sysafen.pdf.nomanland.reader.R.string.sodk_editor_no_more_found),
                ((android.widget.TextView) message.findViewById(android.R.id.message)).getText().toString());
        view.mSearchText.setText("");
        assertFalse(view.mSearchNextButton.isEnabled() || view.mSearchPreviousButton.isEnabled());
    }

    /**
     * A search the test holds back shows a progress dialog, and the dialog's cancel ends the
     * search without a message. A quick search finishes without the dialog ever showing.
     */
    @Test
    public void aSearchStillRunningShowsItsProgressWhoseCancelStopsIt() throws Exception {
        File pdf = makePdf("slow.pdf", 3, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);
        view.onSearch();
        view.mSearchText.setText("no such words");

        // the search waits for the document while the test holds it, as it would on a long one
        synchronized (view.getDoc()) {
            view.onSearchNext(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ProgressDialog progress = view.mSearchProgressDialog;
            assertTrue(progress != null && progress.isShowing());
            progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // the button's click comes through the main looper: the search is cancelled before it can go on
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> !view.mIsSearching);
        assertFalse(view.mSearchProgressDialog.isShowing());
        // A cancelled search leaves no message dialog, unlike a search that finds nothing.
        assertNull(Utilities.currentMessageDialog);

        // a quick search is done before its progress would show
        view.mSearchText.setText("page 2");
        // From the first page, "page 2" lands on index 1 before the second of clock in which a
        // progress dialog would show.
        view.onSearchNext(null);
        waitFor(() -> !view.mIsSearching);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(view.mSearchProgressDialog.isShowing());
        assertEquals(1, view.getDocView().getCurrentPage());
    }

    @Test
    public void drawingIsSavedAndTheSavedPdfReopensWithTheMark() throws Exception {
        File pdf = makePdf("draw.pdf", 1, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);

        drawStroke(view);
        // Drawing marks the document as modified, which is what makes back ask about saving.
        assertTrue(view.getDoc().getHasBeenModified());

        // back asks whether to save; "yes" writes the file behind a wait, which the save's end takes down
        activity.onBackPressed();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(question);
        // The positive button saves. The progress dialog shown while writing is the latest dialog,
        // and it is already dismissed when the idle returns.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        android.app.Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && !wait.isShowing());

        MuPDFDoc saved = MuPDFDoc.i1(pdf.getPath());
        assertEquals(1, saved.getPage(0).countAnnotations("Ink"));
    }

    @Test
    public void discardingTheChangesLeavesTheFileAsItWas() throws Exception {
        File pdf = makePdf("discard.pdf", 1, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);
        drawStroke(view);

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button discards: the reader finishes and the file still has no Ink
        // annotation.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, MuPDFDoc.i1(pdf.getPath()).getPage(0).countAnnotations("Ink"));
    }

    /**
     * A document opened from the app's own list through a content Uri must be saved back to the
     * file that the Uri names.
     */
    @Test
    public void aDocumentFromTheHomeListIsSavedToTheUsersFile() throws Exception {
        // the home list opens a document through the app's FileProvider: a content Uri that names the file itself
        File pdf = makePdf("listed.pdf", 1, null);
        // A content Uri from the app's FileProvider authority. The reader resolves it to the
        // file's canonical path, so a symlinked files dir still compares equal.
        Intent intent = openIntent(pdf).setData(FileProvider.getUriForFile(context, "com.pdfreader.pdf.viewer.document.signer.provider", pdf));
        ActivityController<PDFReaderActivity> controller = Robolectric.buildActivity(PDFReaderActivity.class, intent).setup();
        NUIDocViewPdf view = openLoaded(controller.get());
        assertEquals(pdf.getCanonicalPath(), view.mDocUserPath);

        drawStroke(view);
        controller.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();

        // reopened from the list, the mark is there
        ActivityController<PDFReaderActivity> again = Robolectric.buildActivity(PDFReaderActivity.class, intent).setup();
        // The second reader, opened with the same intent, shows the Ink annotation that the first
        // reader's save wrote.
        assertEquals(1, openLoaded(again.get()).getDoc().getPage(0).countAnnotations("Ink"));
        assertEquals(1, MuPDFDoc.i1(pdf.getPath()).getPage(0).countAnnotations("Ink"));
        again.close();
    }

    /**
     * An encrypted PDF first shows a password prompt. A wrong password opens nothing and shows a
     * new prompt; the right one opens both pages.
     */
    @Test
    public void protectedPdfAsksForThePasswordAndRefusesAWrongOne() throws Exception {
        File pdf = makePdf("locked.pdf", 2, "secret");
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = docViewOf(activity);
        // Instead of rendering pages, the reader shows the password prompt as the static message
        // dialog.
        waitFor(() -> Utilities.currentMessageDialog != null);

        AlertDialog prompt = (AlertDialog) Utilities.currentMessageDialog;
        ((EditText) prompt.findViewById(com.sysafen.pdf.nomanland.reader.R.id.editTextDialogUserInput)).setText("wrong");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong password opens no pages and replaces the prompt with a new dialog object that is
        // showing.
        assertEquals(0, view.getPageCount());
        AlertDialog again = (AlertDialog) Utilities.currentMessageDialog;
        assertTrue(again != prompt && again.isShowing());

        ((EditText) again.findViewById(com.sysafen.pdf.nomanland.reader.R.id.editTextDialogUserInput)).setText("secret");
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The right password opens both pages, and openLoaded waits for the first one to render.
        openLoaded(activity);
        assertEquals(2, view.getPageCount());
        assertTrue(view.mSession.mIsPasswordProtected);
    }

    @Test
    public void cancellingThePasswordPromptLeavesTheReader() throws Exception {
        File pdf = makePdf("locked2.pdf", 1, "secret");
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = docViewOf(activity);
        waitFor(() -> Utilities.currentMessageDialog != null);

        ((AlertDialog) Utilities.currentMessageDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The clock must run for the reader to finish, and waitFor never advances it.
        waitWithClock(activity::isFinishing);
        // The session records the cancel, and no message dialog is left.
        assertTrue(view.mSession.mCancelled);
        assertNull(Utilities.currentMessageDialog);
    }

    @Test
    public void aWordDocumentOpensWithItsOwnPageCountAndItsTextIsFound() throws Exception {
        File docx = new File(context.getFilesDir(), "minutes.docx");
        try (org.apache.poi.xwpf.usermodel.XWPFDocument document = new org.apache.poi.xwpf.usermodel.XWPFDocument();
             java.io.OutputStream out = new java.io.FileOutputStream(docx)) {
            document.createParagraph().createRun().setText("Opening remarks");
            document.createParagraph().createRun().setText("Closing figures");
            // The extended property Pages=2 sets the page count. The search below finds the second
            // paragraph on index 1, shown as "2 / 2".
            document.getProperties().getExtendedProperties().setPages(2);
            document.write(out);
        }
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(docx)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);
        assertEquals(2, view.getPageCount());

        view.onSearch();
        view.mSearchText.setText("closing figures");
        view.onSearchNext(null);
        waitFor(() -> !view.mIsSearching);
        assertEquals(1, view.getDocView().getCurrentPage());
        assertEquals("2 / 2", ((android.widget.TextView) view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.footer_page_text)).getText().toString());
    }

    @Test
    public void aWordDocumentWithoutAPageCountIsPagedByItsPageBreaks() throws Exception {
        File docx = new File(context.getFilesDir(), "breaks.docx");
        try (org.apache.poi.xwpf.usermodel.XWPFDocument document = new org.apache.poi.xwpf.usermodel.XWPFDocument();
             java.io.OutputStream out = new java.io.FileOutputStream(docx)) {
            // The paragraphs are: 0 "Opening remarks", 1 a run holding a page break, 2 "Middle
            // figures", 3 page-break-before with "Closing figures". With no Pages property, the
            // two breaks give 3 pages and "Middle figures" falls on the second.
            document.createParagraph().createRun().setText("Opening remarks");
            document.createParagraph().createRun().addBreak(org.apache.poi.xwpf.usermodel.BreakType.PAGE);
            document.createParagraph().createRun().setText("Middle figures");
            document.createParagraph().setPageBreak(true);
            // get(3) is the fourth paragraph, the one made on the line before.
            document.getParagraphs().get(3).createRun().setText("Closing figures");
            document.write(out);
        }
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(docx)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);
        assertEquals(3, view.getPageCount());

        view.onSearch();
        view.mSearchText.setText("middle figures");
        view.onSearchNext(null);
        waitFor(() -> !view.mIsSearching);
        assertEquals("2 / 3", ((android.widget.TextView) view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.footer_page_text)).getText().toString());
    }

    @Test
    public void aWorkbooksFormulaCellShowsItsValue() throws Exception {
        File xlsx = new File(context.getFilesDir(), "prices.xlsx");
        try (org.apache.poi.xssf.usermodel.XSSFWorkbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
             java.io.OutputStream out = new java.io.FileOutputStream(xlsx)) {
            book.createSheet("Notes").createRow(0).createCell(0).setCellValue("Prices follow");
            // The second sheet holds 7 in A1 and A1*3 in B1.
            org.apache.poi.ss.usermodel.Row row = book.createSheet("Prices").createRow(0);
            row.createCell(0).setCellValue(7);
            row.createCell(1).setCellFormula("A1*3");
            book.getCreationHelper().createFormulaEvaluator().evaluateAll(); // the stored result, as a spreadsheet app saves it
            book.write(out);
        }
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(xlsx)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);

        view.onSearch();
        view.mSearchText.setText("21");
        view.onSearchNext(null);
        waitFor(() -> !view.mIsSearching);
        // "21" is 7 times 3, found on page 2 of 2, the page of the second sheet.
        assertEquals("2 / 2", ((android.widget.TextView) view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.footer_page_text)).getText().toString());
    }

    @Test
    public void aWorkbooksFormulaCellSavedWithoutItsResultShowsItsValue() throws Exception {
        File xlsx = new File(context.getFilesDir(), "sums.xlsx");
        try (org.apache.poi.xssf.usermodel.XSSFWorkbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
             java.io.OutputStream out = new java.io.FileOutputStream(xlsx)) {
            book.createSheet("Notes").createRow(0).createCell(0).setCellValue("Sums follow");
            org.apache.poi.ss.usermodel.Row row = book.createSheet("Sums").createRow(0);
            row.createCell(0).setCellValue(2);
            row.createCell(1).setCellValue(3);
            row.createCell(2).setCellFormula("A1+B1"); // saved with no stored result
            book.write(out);
        }
        ActivityController<PDFReaderActivity> controller = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(xlsx)).setup();
        NUIDocViewPdf view = openLoaded(controller.get());

        view.onSearch();
        view.mSearchText.setText("5");
        view.onSearchNext(null);
        waitFor(() -> !view.mIsSearching);
        // The cell has no stored result, so 5 can only come from the reader computing A1+B1, that
        // is 2 plus 3.
        assertEquals("2 / 2", ((android.widget.TextView) view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.footer_page_text)).getText().toString());
        controller.close();
    }

    /**
     * A formula that POI's evaluator cannot compute must fall back to the result stored in the
     * cell.
     */
    @Test
    public void aWorkbooksFormulaCellPoiCannotComputeShowsItsStoredResult() throws Exception {
        File xlsx = new File(context.getFilesDir(), "words.xlsx");
        try (org.apache.poi.xssf.usermodel.XSSFWorkbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
             java.io.OutputStream out = new java.io.FileOutputStream(xlsx)) {
            book.createSheet("Notes").createRow(0).createCell(0).setCellValue("Words follow");
            org.apache.poi.ss.usermodel.Row row = book.createSheet("Words").createRow(0);
            row.createCell(0).setCellValue("rice cakes");
            org.apache.poi.ss.usermodel.Cell cell = row.createCell(1);
            cell.setCellFormula("_xlfn.TEXTBEFORE(A1,\" \")"); // a newer spreadsheet's function
            cell.setCellValue("rice"); // its stored result
            book.write(out);
        }
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(xlsx)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);

        view.onSearch();
        // "cakes rice" spans two cells: A1's "rice cakes" followed by B1's stored "rice" reads
        // "rice cakes rice". The match needs both B1's stored text and the two cells' texts
        // following each other with a space between.
        view.mSearchText.setText("cakes rice");
        view.onSearchNext(null);
        waitFor(() -> !view.mIsSearching);
        assertEquals("2 / 2", ((android.widget.TextView) view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.footer_page_text)).getText().toString());
    }

    @Test
    public void anUnreadableDocumentEndsInTheViewersLoadError() throws Exception {
        File doc = new File(context.getFilesDir(), "report.docx");
        // Four bytes that cannot be read as a Word document, under a .docx name.
        java.nio.file.Files.write(doc.toPath(), new byte[]{'P', 'K', 3, 4});
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(doc)).setup().get();
        waitFor(() -> Utilities.currentMessageDialog != null);

        AlertDialog error = (AlertDialog) Utilities.currentMessageDialog;
        assertEquals(context.getString(com.sysafen.pdf.nomanland.reader.R.string.sodk_editor_doc_open_error),
                ((android.widget.TextView) error.findViewById(android.R.id.message)).getText().toString());
        // Confirming the open error finishes the reader.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Checks the more menu's share and print. SpoolingPrintManager shadows the print service and
     * keeps the job's name and adapter in statics, so the test can drive layout and write by hand.
     */
    @Test
    @Config(shadows = SpoolingPrintManager.class)
    public void sharesThroughTheShareScreenAndPrintsTheDocument() throws Exception {
        // Cleared first because the static keeps the last job name, and the print wait polls it
        // for non-null.
        SpoolingPrintManager.jobName = null;
        File pdf = makePdf("share.pdf", 2, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);

        // share: the share screen opens over the reader; its last entry ("more") sends the file to the chooser
        chooseMoreOption(activity, view, com.sysafen.pdf.nomanland.reader.R.id.dialogInFileOption_share);
        waitWithClock(() -> findFragment(activity, ShareFileFragment.class) != null
                && findFragment(activity, ShareFileFragment.class).getView() != null);
        androidx.recyclerview.widget.RecyclerView apps = findFragment(activity, ShareFileFragment.class).getView()
                .findViewById(com.sysafen.pdf.nomanland.reader.R.id.rv_share_app);
        // The share list is measured and laid out by hand at 720 by 1280 on each poll, so the
        // RecyclerView creates its rows as child views.
        waitFor(() -> {
            apps.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            apps.layout(0, 0, 720, 1280);
            return apps.getChildCount() > 0;
        });
        apps.getChildAt(apps.getChildCount() - 1).performClick();
        // The last row starts a chooser that wraps a SEND of the PDF as a content Uri, not a file
        // Uri.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("share.pdf"));
        // Pops the share screen off the back stack before the more menu is opened again.
        activity.getSupportFragmentManager().popBackStackImmediate();

        // print: the document goes to Android's print framework, which lays out and writes its pages
        chooseMoreOption(activity, view, com.sysafen.pdf.nomanland.reader.R.id.dialogInFileOption_print);
        waitWithClock(() -> SpoolingPrintManager.jobName != null);
        assertEquals("share.pdf", SpoolingPrintManager.jobName);
        // One-element arrays let the anonymous callbacks hand their results back, because they can
        // only capture effectively final locals.
        final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // Calls the spooled adapter's layout with default attributes and no old attributes. The
        // reported page count must match the document's 2 pages.
        SpoolingPrintManager.adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
                        info[0] = documentInfo;
                    }
                }, null);
        assertEquals(2, info[0].getPageCount());
        File printed = new File(context.getCacheDir(), "spooled.pdf");
        final boolean[] written = new boolean[1];
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(printed,
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE)) {
            // Writes all pages into a file in the cache dir. The try closes the descriptor before
            // PDFBox reads the file back.
            SpoolingPrintManager.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            written[0] = true;
                        }
                    });
        }
        assertTrue(written[0]);
        try (PDDocument document = PDDocument.load(printed)) {
            assertEquals(2, document.getNumberOfPages());
        }
    }

    /**
     * Save as from the options action goes through ChoosePathActivity into a chosen folder under a
     * new name.
     */
    @Test
    public void saveAsWritesTheMarkedPdfWhereTheUserChooses() throws Exception {
        // Documents is created under the external storage root so that it shows as a row in the
        // path chooser.
        File documents = new File(Environment.getExternalStorageDirectory(), "Documents");
        assertTrue(documents.mkdirs() || documents.isDirectory());
        // Cleared so the chooser's starting folder does not carry over from an earlier test.
        FileBrowser.mDirectory = null;
        File pdf = makePdf("annotated.pdf", 1, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);
        drawStroke(view);

        // the reader's options action, asked to save as PDF, opens the path chooser with the document's name
        openMoreMenu(activity, view).getAction().invoke(FileOptType.SAVE_AS_PDF);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        ChoosePathActivity chooser = Robolectric.buildActivity(ChoosePathActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = chooser.findViewById(com.sysafen.pdf.nomanland.reader.R.id.edit_text);
        // The name field holds the document's name without its extension.
        assertEquals("annotated", name.getText().toString());

        // into the Documents folder, under a new name
        ListView list = chooser.findViewById(com.sysafen.pdf.nomanland.reader.R.id.fileListView);
        int folder = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FileHolder) list.getAdapter().getItem(i)).file.name.equals("Documents")) folder = i;
        }
        // Clicking the Documents row moves the chooser into that folder, where the new name is
        // then saved.
        list.performItemClick(null, folder, 0);
        shadowOf(Looper.getMainLooper()).idle();
        name.setText("annotated copy");
        chooser.findViewById(com.sysafen.pdf.nomanland.reader.R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());

        File copy = new File(documents, "annotated copy.pdf");
        assertTrue(copy.isFile());
        assertEquals(1, MuPDFDoc.i1(copy.getPath()).getPage(0).countAnnotations("Ink"));
        assertEquals(0, MuPDFDoc.i1(pdf.getPath()).getPage(0).countAnnotations("Ink"));
    }

    @Test
    public void saveAsByTheKeyboardsDoneActionSavesAsTheSaveButtonDoes() throws Exception {
        FileBrowser.mDirectory = null;
        File pdf = makePdf("keyed.pdf", 1, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);
        openMoreMenu(activity, view).getAction().invoke(FileOptType.SAVE_AS_PDF);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        ChoosePathActivity chooser = Robolectric.buildActivity(ChoosePathActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = chooser.findViewById(com.sysafen.pdf.nomanland.reader.R.id.edit_text);
        name.setText("keyed copy");
        // the keyboard's Done on the name field, in the folder the chooser opens in
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "keyed copy.pdf").isFile());
    }

    private static <T extends Fragment> T shownFragment(PDFReaderActivity activity, Class<T> type) throws InterruptedException {
        // Waits with a running clock until a fragment of the type is added and visible, then
        // returns it.
        waitWithClock(() -> findFragment(activity, type) != null && findFragment(activity, type).isVisible());
        return findFragment(activity, type);
    }

    /**
     * Walks the signature flow: tool dialog, signature list with drawing pad, the empty-save
     * toast, draw and save, the edit screen's save, deleting one of two rows, picking a row to
     * stamp, and saving on leaving.
     */
    @Test
    public void signatureDrawnInTheSignerIsPlacedOnThePageAndSaved() throws Exception {
        File pdf = makePdf("signed.pdf", 1, null);
        // a signature saved earlier, as the signer saves one: a wide picture of a stroke
        File earlier = new File(context.getExternalFilesDir("allDocSignatures"), "1.png");
        Bitmap stroke = Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888);
        new android.graphics.Canvas(stroke).drawLine(100, 300, 1100, 200, new android.graphics.Paint());
        try (java.io.OutputStream out = new java.io.FileOutputStream(earlier)) {
            // For PNG the quality argument is ignored, because PNG is lossless.
            stroke.compress(Bitmap.CompressFormat.PNG, 95, out);
        }
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);

        // the add button's tool dialog: its signature choice, "create", opens the signature list with the drawing pad
        view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.fmPdf_add).performClick();
        InFileToolDialog tools = shownFragment(activity, InFileToolDialog.class);
        // the dialog's buttons take no tap within 400 ms of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tools.getDialog().findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogTool_sign).performClick();
        tools.getDialog().findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogTool_createSignature).performClick();
        CreateSignerFragment create = shownFragment(activity, CreateSignerFragment.class);
        SignerFragment signer = findFragment(activity, SignerFragment.class);
        // the list and the pad, laid over the reader, hide it: their screens are opaque; the list has a title
        assertEquals(PixelFormat.OPAQUE, signer.getView().getBackground().getOpacity());
        assertEquals(PixelFormat.OPAQUE, create.getView().getBackground().getOpacity());
        assertEquals("Signatures", label(signer.getHeaderView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.headerTitle)));
        View pad = create.getView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.fragmentCreateSigner_drawView);
        // the pad names itself and its colour button; its save, tapped with nothing drawn, asks for a drawing
        assertEquals("Create signature", label(create.getHeaderView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.headerTitle)));
        assertTrue(label(create.getView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.fragmentCreateSigner_bottomEdit)).startsWith("Color"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap(create.getHeaderView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.baseHeader_editModeView));
        assertEquals("Draw your signature first", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        long t = SystemClock.uptimeMillis();
        // A short stroke on the pad in its own coordinates, from (10, 10) through (60, 40) to
        // (120, 20).
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap(create.getHeaderView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.baseHeader_editModeView));

        // the edit screen's save writes the signature; back on the list it is the one row
        EditSignerFragment edit = shownFragment(activity, EditSignerFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap(edit.getHeaderView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.baseHeader_editModeView));
        // The edit screen goes away once the signature is written; back then returns to the list.
        waitWithClock(() -> findFragment(activity, EditSignerFragment.class) == null);
        activity.getOnBackPressedDispatcher().onBackPressed();
        shownFragment(activity, SignerFragment.class);
        File folder = context.getExternalFilesDir("allDocSignatures");
        // Two files: the earlier signature and the one just saved.
        assertEquals(2, folder.listFiles().length);
        androidx.recyclerview.widget.RecyclerView rows = signer.getView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.fragmentSigner_rcv);
        java.util.function.IntPredicate pictured = row -> ((android.widget.ImageView) rows.getChildAt(row)
                .findViewById(com.sysafen.pdf.nomanland.reader.R.id.fragmentSignerItem_imgSign)).getDrawable() != null;
        waitWithClock(() -> rows.getChildCount() == 2 && pictured.test(0) && pictured.test(1));

        // the second row's delete icon, tapped where it shows on the screen below the first row's picture, deletes its signature
        Device.touch(rows.getChildAt(1).findViewById(com.sysafen.pdf.nomanland.reader.R.id.fragmentSignerItem_imgClose));
        waitWithClock(() -> folder.listFiles().length == 1 && rows.getChildCount() == 1);

        // picking it stamps it on the page and closes the list
        rows.getChildAt(0).performClick();
        waitWithClock(() -> findFragment(activity, SignerFragment.class) == null);
        assertTrue(view.getDoc().getHasBeenModified());

        // out of edit mode, back asks whether to save; "yes" writes the file
        view.closeEditMode();
        activity.onBackPressed();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MuPDFDoc.i1(pdf.getPath()).getPage(0).countAnnotations("Stamp"));
    }

    /**
     * The tool dialog's comment choice opens the bottom edit bar with four tools. The draw tool's
     * colour and width strips must fit in a low bar.
     */
    @Test
    public void theAddButtonsToolDialogOpensTheCommentToolsWithTheirItems() throws Exception {
        File pdf = makePdf("tools.pdf", 1, null);
        ActivityController<PDFReaderActivity> controller = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup();
        PDFReaderActivity activity = controller.get();
        NUIDocViewPdf view = openLoaded(activity);

        view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.fmPdf_add).performClick();
        InFileToolDialog tools = shownFragment(activity, InFileToolDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tools.getDialog().findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogTool_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the bottom edit bar shows its tools: comment, draw, highlight, delete
        View bar = view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.fmPdf_bottomEdit);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar is measured at 720 wide with up to 1280 high and laid out at its measured
        // height, so its RecyclerView creates its action rows.
        bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 720, bar.getMeasuredHeight());
        androidx.recyclerview.widget.RecyclerView actions = bar.findViewById(com.sysafen.pdf.nomanland.reader.R.id.baseDocument_bottomListAction);
        assertEquals(4, actions.getChildCount());

        // draw: its colour and line-width rows show every choice in a strip, and the bar stays low on the screen
        actions.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 720, bar.getMeasuredHeight());
        assertEquals(8, ((android.view.ViewGroup) bar.findViewById(com.sysafen.pdf.nomanland.reader.R.id.rv_line_color_pdf)).getChildCount());
        assertEquals(9, ((android.view.ViewGroup) bar.findViewById(com.sysafen.pdf.nomanland.reader.R.id.rv_line_height_pdf)).getChildCount());
        // 1280 / 3 is 426 in integer division, so the bar with both strips must stay under 426 px
        // of the 1280 px measure.
        assertTrue(bar.getMeasuredHeight() < 1280 / 3);
        controller.close();
    }

    /** A finger's tap at the middle of [target], sent to the window as the screen would, so a view lying over it takes it. */
    private static void tap(View target) {
        // Finds the middle from the target's position in the window and its size. For example, a
        // 100 by 40 view at (20, 500) is tapped at (70, 520). The events go to the root view, so
        // whichever view lies over that point gets them.
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        View window = target.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Comment mode, entered from the tool dialog, must not stop the header's back from leaving the
     * reader.
     */
    @Test
    public void inCommentModeTheHeadersBackStillLeavesTheReader() throws Exception {
        File pdf = makePdf("comment back.pdf", 1, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);
        view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.fmPdf_add).performClick();
        InFileToolDialog tools = shownFragment(activity, InFileToolDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tools.getDialog().findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogTool_comment).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // the edit strip shows its save word beside the buttons, not over them
        assertEquals("Save", label(view.mHeaderView.findViewById(com.sysafen.pdf.nomanland.reader.R.id.baseHeader_editModeView)));
        tap(view.mHeaderView.findViewById(com.sysafen.pdf.nomanland.reader.R.id.rlHeaderBack));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    /** The texts of the TextViews in a row. */
    private static String label(View row) {
        // A TextView gives its text, and a group gives its children's labels joined in order with
        // no separator. For example, "Color" then "Red" gives "ColorRed". Any other view gives an
        // empty string.
        if (row instanceof android.widget.TextView) return ((android.widget.TextView) row).getText().toString();
        StringBuilder text = new StringBuilder();
        for (int i = 0; row instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) row).getChildCount(); i++) {
            text.append(label(((android.view.ViewGroup) row).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * The add button's tool sheet and the more menu must show their rows' names, and the Sign row
     * must reveal the two signature choices.
     */
    @Test
    public void theAddButtonsToolsAndTheMoreMenuNameTheirRows() throws Exception {
        File pdf = makePdf("menus.pdf", 1, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);

        view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.fmPdf_add).performClick();
        InFileToolDialog tools = shownFragment(activity, InFileToolDialog.class);
        View sheet = tools.getDialog().getWindow().getDecorView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 720, sheet.getMeasuredHeight());
        View sign = sheet.findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogTool_sign);
        assertEquals("Sign", label(sign));
        assertEquals("Comment", label(sheet.findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogTool_comment)));
        // A height above zero shows that the measured sheet gave the Sign row room.
        assertTrue(sign.getHeight() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Tapping Sign shows the two signature choices in the same sheet.
        sign.performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogTool_createSignature).getVisibility());
        assertEquals("Create signature", label(sheet.findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogTool_createSignature)));
        assertEquals("Import from album", label(sheet.findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogTool_importAlbum)));
        tools.dismiss();

        android.app.Dialog more = openMoreMenu(activity, view).getDialog();
        assertEquals("Go to page", label(more.findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogInFileOption_goPage)));
        assertEquals("Print", label(more.findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogInFileOption_print)));
        assertEquals("Share", label(more.findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogInFileOption_share)));
        assertEquals("Horizontal view", label(more.findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogInFileOption_horizontal)));
        assertEquals("Dark mode", label(more.findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogInFileOption_darkMode)));
    }

    /**
     * Dark mode set in one reader must not carry over to the next reader or to its switch.
     */
    @Test
    public void theMoreMenusDarkModeSwitchShowsTheReadersOwnState() throws Exception {
        // dark mode turned on in one document's reader darkens that screen only
        ActivityController<PDFReaderActivity> first = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(makePdf("dark.pdf", 1, null))).setup();
        // The first reader's configuration reads night YES after its dark-mode row is tapped.
        openMoreMenu(first.get(), openLoaded(first.get())).getDialog().findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogInFileOption_darkMode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.content.res.Configuration.UI_MODE_NIGHT_YES, first.get().getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK);
        first.close();

        // the next document opens in a light reader, and its switch says so
        ActivityController<PDFReaderActivity> next = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(makePdf("next.pdf", 1, null))).setup();
        // The next reader starts with night mode off, so the setting stayed with the first screen.
        assertEquals(android.content.res.Configuration.UI_MODE_NIGHT_NO, next.get().getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK);
        android.widget.CompoundButton dark = openMoreMenu(next.get(), openLoaded(next.get())).getDialog().findViewById(com.sysafen.pdf.nomanland.reader.R.id.dialogInFileOption_darkMode);
        assertFalse(dark.isChecked());
        next.close();
    }

    /**
     * On this open of a shared file, the set-as-default sheet leads to the guide sheet. The
     * guide's OK starts a VIEW of the same content Uri.
     */
    @Test
    public void settingTheAppAsDefaultOnOpenHandsTheOpenedFileToTheChooser() throws Exception {
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        // Download is created under external storage and the PDF is moved there, so the reader's
        // user path points into shared storage rather than the app's files dir.
        assertTrue(download.mkdirs() || download.isDirectory());
        File pdf = new File(download, "sent.pdf");
        java.nio.file.Files.move(makePdf("sent.pdf", 1, null).toPath(), pdf.toPath());
        Uri sent = FileProvider.getUriForFile(context, "com.pdfreader.pdf.viewer.document.signer.provider", pdf);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class,
                openIntent(pdf).setData(sent).putExtra("FROM", "device")).setup().get();
        NUIDocViewPdf view = openLoaded(activity);
        assertEquals(pdf.getCanonicalPath(), view.mDocUserPath);

        // the set-as-default sheet of a fresh install: allow, then the guide's OK opens the file through the chooser
        shownFragment(activity, com.sysafen.pdf.nomanland.reader.view.dialog.SetDefaultBotSheet.class).getView()
                .findViewById(com.sysafen.pdf.nomanland.reader.R.id.btnSetDefault).performClick();
        shownFragment(activity, com.sysafen.pdf.nomanland.reader.view.set_app_default.BottomSetAppDefaultGuideline.class).getView()
                .findViewById(com.sysafen.pdf.nomanland.reader.R.id.btnOK).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chooser.getAction());
        assertEquals(sent, chooser.getData());
    }

    /**
     * Another app's VIEW of a content Uri goes through the director to the document splash and
     * then to the reader, which opens both pages under the shared file's name.
     */
    @Test
    public void opensTheDocumentAnotherAppSendsThroughTheDirector() throws Exception {
        File pdf = makePdf("attachment.pdf", 2, null);
        Uri shared = FileProvider.getUriForFile(context, "com.pdfreader.pdf.viewer.document.signer.provider", pdf);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Only create() is run: the director's forward is read from its shadow right after.
        PDFReaderDirectorPDFAct director = Robolectric.buildActivity(PDFReaderDirectorPDFAct.class, view).create().get();
        Intent forwarded = shadowOf(director).getNextStartedActivity();
        assertEquals(SplashOpenDocumentActivity.class.getName(), forwarded.getComponent().getClassName());

        SplashOpenDocumentActivity splash = Robolectric.buildActivity(SplashOpenDocumentActivity.class, forwarded).create().get();
        // openDocument is called directly so that the splash starts the reader.
        splash.openDocument();
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(PDFReaderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(shared, open.getData());
        assertEquals("device", open.getStringExtra("FROM"));

        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, open).setup().get();
        NUIDocViewPdf reader = openLoaded(activity);
        assertEquals(2, reader.getPageCount());
        // The user path keeps the shared file's name.
        assertEquals("attachment.pdf", new File(reader.mDocUserPath).getName());
    }
}
