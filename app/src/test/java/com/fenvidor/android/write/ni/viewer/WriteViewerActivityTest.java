/*
 * Opens WriteViewerActivity from ACTION_VIEW file intents on documents built here with Apache POI.
 * The tests check layout, drawing, zoom, page navigation, touch selection, find, read aloud, text
 * encodings, passwords, sharing, printing and async jobs. The engine finishes its work off the
 * main thread, so most steps poll through waitFor, which runs the main looper between 50 ms sleeps
 * until a condition holds, usually the expected page count. Dialogs are built through
 * onCreateDialog and shown directly. Touches are dispatched as MotionEvents with looper time
 * advanced between them, and some private members and nested classes are reached by reflection.
 */
package com.fenvidor.android.write.ni.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.dialog.ShareImagesDialog;
import com.fenvidor.android.print.PrintClient;
import com.fenvidor.android.print.PrintOutputTest;
import com.fenvidor.android.write.ni.action.WriteViewerActionManager;
import com.fenvidor.android.write.ni.R;
import com.tf.common.font.AndroidFontManager;
import com.tf.ni.Bounds;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.util.WriteAsyncTaskUtils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.sysafen.pdf.nomanland.reader.tools.SpoolingPrintManager;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;

/** The word viewer opened from an intent, as TFLauncherActivity sends it, on files made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WriteViewerActivityTest {
    /**
     * Application context; its cache folder receives every generated document and print output.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * The font list exists, as after the app's font set-up: without it the viewer hands over to
     * InitializeFontActivity.
     */
    @Before
    public void fontsAreSetUp() throws Exception {
        // The path passed ends in a slash, so the font list is built directly under the files
        // folder.
        AndroidFontManager.build(context.getFilesDir() + "/");
    }

    @Test
    public void aDocxOpensDrawsItsPagesZoomsAndGoesToAPage() throws Exception {
        // open returns once the activity is set up, but layout finishes later, hence the wait on
        // the page count.
        WriteViewerActivity activity = open(docx("three.docx", null));
        WriteInterface wi = activity.getWriteInterface();
        waitFor(() -> activity.getTotalPageCount() == 3);
        // More than 5 dark pixels in the drawn view means the first page's text was actually
        // rendered, not just a blank page.
        assertTrue("the first page's text is drawn", darkPixels(activity) > 5);

        // Moving from the top by 200 in y scrolls down, so the reported position's y becomes 200
        // within half a pixel.
        wi.moveBy(activity, 0, 200);
        assertEquals(200f, wi.getPosition(activity).y, 0.5f);

        // In the list from this dialog, position 4 yields zoom 2; the list reached through the
        // action manager holds 200% at position 5, so the two are indexed differently.
        AlertDialog zoom = (AlertDialog) dialog(activity, AbstractWriteActivity.DIALOG_ZOOM_LIST);
        zoom.getListView().performItemClick(null, 4, 4);
        ShadowLooper.idleMainLooper();
        assertEquals(2f, wi.getZoom(activity), 0f);

        // Page numbers are typed 1-based and reported 0-based: typing 3 gives current page 2.
        // Typing 9, past the last of three pages, leaves the current page at 2.
        goTo(activity, "3");
        assertEquals(2, wi.getCurrentViewPage(activity.getDocId(), true));
        goTo(activity, "9");
        assertEquals(2, wi.getCurrentViewPage(activity.getDocId(), true));
    }

    /** The viewer's font set-up copies the engine's font archive from the app's assets, so a second viewer in the process opens its document too. */
    @Test
    public void aSecondViewerInTheProcessOpensItsDocument() throws Exception {
        // Both viewers stay alive; the second waits for its own page count, so it must lay out
        // after the first has already opened.
        WriteViewerActivity first = open(docx("first.docx", null));
        waitFor(() -> first.getTotalPageCount() == 3);
        WriteViewerActivity second = open(docx("second.docx", null));
        waitFor(() -> second.getTotalPageCount() == 3);
    }

    /** The Zoom menu lists fit width and 25% to 200%; 200% zooms to 2. */
    @Test
    public void theZoomMenuZoomsToTheChosenPercentage() throws Exception {
        WriteViewerActivity activity = open(docx("zoom.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        // After this action id, the latest dialog is read as the zoom list. Its first entry is fit
        // width, which puts 200% at position 5.
        activity.getWriteActionManager().performAction(9999028);
        ShadowLooper.idleMainLooper();
        AlertDialog zoom = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("200%", zoom.getListView().getItemAtPosition(5));
        zoom.getListView().performItemClick(null, 5, 5);
        ShadowLooper.idleMainLooper();
        assertEquals(2f, activity.getWriteInterface().getZoom(activity), 0f);

        // Fit to width: the pages, with the gaps beside them, fill the view's width
        activity.getWriteActionManager().performAction(9999028);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // After fit width, the layout bounds' width must equal the view's width within one pixel.
        Bounds layout = new Bounds();
        activity.getWriteInterface().getLayoutBounds(activity.getDocId(), layout);
        assertEquals(activity.getWriteView().getWidth(), layout.getWidth(), 1);
    }

    /**
     * A long press on a word selects it; a tap on the page leaves only the caret; with the word
     * selected, a tap two lines down extends the selection to the word there, which Copy copies, ending the selection.
     */
    @Test
    public void aLongPressSelectsTheWordUnderItAndATapExtendsItOrLeavesTheCaret() throws Exception {
        WriteViewerActivity activity = open(docx("select.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        WriteInterface wi = activity.getWriteInterface();
        // find marks the first line's "Page": the next line's "Page" stands right under it
        ((SearchView) activity.getActionbarMenu().findItem(R.id.menu_find).getActionView()).setQuery("Page", true);
        waitFor(() -> "Page".equals(wi.getSelectedText(activity.getDocId())));
        // The box of the first line's match gives x at its horizontal centre and y half a line
        // height below its bottom, which points at the word on the next line.
        Bounds found = wi.getVisibleTextSelectionAreas(activity.getDocId()).get(0);
        float x = (found.left + found.right) / 2f;
        float y = found.bottom + found.getHeight() / 2f;

        // A 50 ms press counts as a tap: it selects nothing, leaving only the caret.
        press(activity.getWriteView(), x, y, 50);
        assertEquals("", wi.getSelectedText(activity.getDocId()));

        // Held for 1000 ms, the press is a long press and selects that word; its box starts
        // exactly where the found line's box ended.
        press(activity.getWriteView(), x, y, 1000);
        assertEquals("Page", wi.getSelectedText(activity.getDocId()));
        assertEquals(found.bottom, wi.getVisibleTextSelectionAreas(activity.getDocId()).get(0).top);

        // With a word selected, a tap two line heights lower extends the selection to the word
        // there. The expected text runs from paragraph 2's Page through all of paragraph 3 to the
        // Page that begins paragraph 4.
        press(activity.getWriteView(), x, y + 2 * found.getHeight(), 50);
        String lines = "Page 1 paragraph 2 of my own text.\nPage 1 paragraph 3 of my own text.\nPage";
        assertEquals(lines, wi.getSelectedText(activity.getDocId()));
        // The action mode callback is built directly and handed the copy item, as a tap on it
        // would do. Afterwards the clipboard holds the lines and the selection is empty.
        new ExtendedViewerActionModeCallback(activity).onActionItemClicked(activity.actionMode,
                activity.getActiveActionMenu().findItem(R.id.write_actionmode_copy));
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(lines, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("", wi.getSelectedText(activity.getDocId()));
        activity.finish();
    }

    /** A run ending in a page break leaves no empty line on the next page: each page's first paragraph stands as far below its page's top. */
    @Test
    public void aPageBreakLeavesNoEmptyLineAtTheTopOfTheNextPage() throws Exception {
        WriteViewerActivity activity = open(docx("break.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        WriteInterface wi = activity.getWriteInterface();
        SearchView search = (SearchView) activity.getActionbarMenu().findItem(R.id.menu_find).getActionView();
        // For each page, the first paragraph's top in document coordinates is its match box's top
        // plus the scroll offset. Equal gaps between the pages' tops, within 1.5 pixels, show that
        // no blank line follows a break.
        float[] tops = new float[3];
        for (int page = 0; page < 3; page++) {
            String first = "Page " + (page + 1) + " paragraph 1";
            search.setQuery(first, true);
            waitFor(() -> first.equals(wi.getSelectedText(activity.getDocId())));
            tops[page] = wi.getVisibleTextSelectionAreas(activity.getDocId()).get(0).top + wi.getPosition(activity).y;
        }
        assertEquals(tops[2] - tops[1], tops[1] - tops[0], 1.5f);
        activity.finish();
    }

    /** A long press on the blank page well below the last line selects no word; the caret stays. */
    @Test
    public void aLongPressBelowTheLastLineSelectsNoWord() throws Exception {
        WriteViewerActivity activity = open(docx("blank.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        WriteInterface wi = activity.getWriteInterface();
        ((SearchView) activity.getActionbarMenu().findItem(R.id.menu_find).getActionView()).setQuery("Page 3 paragraph 4", true);
        waitFor(() -> "Page 3 paragraph 4".equals(wi.getSelectedText(activity.getDocId())));
        Bounds last = wi.getVisibleTextSelectionAreas(activity.getDocId()).get(0);
        // A tap inside the last paragraph first puts the caret there, so the later long press can
        // be checked against a known caret.
        float x = (last.left + last.right) / 2f;
        press(activity.getWriteView(), x, last.top + last.getHeight() / 2f, 50);
        assertEquals("", wi.getSelectedText(activity.getDocId()));

        // Four line heights below the last line lies blank page; a long press held for 1000 ms
        // there must select nothing.
        press(activity.getWriteView(), x, last.bottom + 4 * last.getHeight(), 1000);
        assertEquals("", wi.getSelectedText(activity.getDocId()));
        activity.finish();
    }

    /** A long press along the right edge shows the page preview; lifting the finger halfway down goes to the middle page. */
    @Test
    public void aLongPressAlongTheRightEdgeGoesToThePageThePreviewShows() throws Exception {
        WriteViewerActivity activity = open(docx("preview.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        android.view.View view = activity.getWriteView();
        // The press is 2 pixels inside the right edge at half height and held for 1000 ms to bring
        // up the preview. Lifting the finger there lands on page index 1, the middle of three.
        press(view, view.getWidth() - 2, view.getHeight() / 2f, 1000);
        assertEquals(1, activity.getWriteInterface().getCurrentViewPage(activity.getDocId(), true));
    }

    /** A drag on the page scrolls it. */
    @Test
    public void aDragScrollsThePage() throws Exception {
        WriteViewerActivity activity = open(docx("drag.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        android.view.View view = activity.getWriteView();
        long t = android.os.SystemClock.uptimeMillis();
        // slow enough, and held before the lift, that no fling follows
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 600, 0));
        // The finger moves up 200 pixels in two 100-pixel steps, so the content scrolls down and
        // the position's y grows above 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 200, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 200, 400, 0));
        assertTrue(activity.getWriteInterface().getPosition(activity).y > 0);
    }

    /** Once the document is laid out, the menu shows Zoom (and Print, Properties, About). */
    @Test
    public void theMenuShowsZoomOnceTheDocumentIsOpen() throws Exception {
        WriteViewerActivity activity = open(docx("menu.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        // the menu is prepared each time it opens; the layout's end comes from the engine's thread
        waitFor(() -> {
            // The menu is invalidated on each poll so the shadow's options menu is prepared again
            // with the layout's current state.
            activity.invalidateOptionsMenu();
            return shadowOf(activity).getOptionsMenu().findItem(9999028) != null
                    && shadowOf(activity).getOptionsMenu().findItem(9999028).isVisible();
        });
    }

    /** Read aloud with a word selected reads that word; the stop button, which shows its picture, stops it where it shows. */
    @Test
    @Config(shadows = SpeakingTextToSpeech.class)
    public void readAloudReadsTheSelectedWord() throws Exception {
        WriteViewerActivity activity = open(docx("read.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        ((SearchView) activity.getActionbarMenu().findItem(R.id.menu_find).getActionView()).setQuery("zebra", true);
        waitFor(() -> "zebra".equals(activity.getWriteInterface().getSelectedText(activity.getDocId())));
        // With zebra selected, this action id starts reading aloud; the last TextToSpeech instance
        // is the one it created.
        activity.getWriteActionManager().performAction(9999029);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // onInit is called by hand with SUCCESS, after which the shadow records what the viewer
        // spoke.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("zebra", tts.getLastSpokenText());

        ImageButton stop = activity.findViewById(R.id.write_text_to_speech_stop_button);
        assertNotNull(stop.getDrawable());
        // The stop button is tapped through Device.touch where it shows on screen. Stopping must
        // both stop the engine and hide the button.
        Device.touch(stop);
        assertTrue(tts.isStopped());
        assertEquals(View.GONE, stop.getVisibility());
    }

    /** Read aloud with the caret at the end of the text has nothing to read: the stop button goes again. */
    @Test
    @Config(shadows = SpeakingTextToSpeech.class)
    public void readAloudWithTheCaretAtTheEndReadsNothingAndHidesTheStopButton() throws Exception {
        WriteViewerActivity activity = open(docx("end.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        WriteInterface wi = activity.getWriteInterface();
        // The range starts at the story length with 0 as its other number, leaving the caret after
        // the last character.
        wi.setRange(activity.getDocId(), wi.getStoryLength(activity.getDocId()), 0);
        activity.getWriteActionManager().performAction(9999029);
        // After init, the looper is run so the viewer can find nothing left to read and hide the
        // stop button.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.write_text_to_speech_stop_button).getVisibility());
    }

    /** With a word typed in the find bar, each further search request (the search key) goes to its next match. */
    @Test
    public void aSearchRequestWithFindOpenGoesToTheNextMatch() throws Exception {
        WriteViewerActivity activity = open(docx("search.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        WriteInterface wi = activity.getWriteInterface();
        View window = activity.getWindow().getDecorView();
        // The first search request opens the find bar. Running the looper for 500 ms lets its
        // SearchView show before the query is typed without submitting.
        activity.onSearchRequested();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        find(window, SearchView.class).setQuery("paragraph 3", false);
        BooleanSupplier found = () -> "paragraph 3".equals(wi.getSelectedText(activity.getDocId()));
        // where the match stands in the document, once it shows
        DoubleSupplier at = () -> {
            ArrayList<Bounds> shown = wi.getVisibleTextSelectionAreas(activity.getDocId());
            // NaN stands for no match box on screen yet, so the waits below can tell a shown match
            // from one still being found.
            return shown.isEmpty() ? Double.NaN : shown.get(0).top + wi.getPosition(activity).y;
        };

        // Each later request goes to the next match. The second must land more than a pixel lower
        // in the document than the first.
        activity.onSearchRequested();
        waitFor(() -> found.getAsBoolean() && !Double.isNaN(at.getAsDouble()));
        double first = at.getAsDouble();
        activity.onSearchRequested();
        waitFor(() -> found.getAsBoolean() && at.getAsDouble() > first + 1);
    }

    /** With find open, the action bar's overflow reads Previous and Next, which, tapped where they show, go on and back through the typed word's matches. */
    @Test
    public void theFindOverflowsPreviousAndNextGoThroughTheTypedWordsMatches() throws Exception {
        WriteViewerActivity activity = open(docx("next.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        WriteInterface wi = activity.getWriteInterface();
        View window = activity.getWindow().getDecorView();
        // Expanding the find item opens the find bar, which puts Previous and Next into the action
        // bar's overflow.
        activity.getActionbarMenu().findItem(R.id.menu_find).expandActionView();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        find(window, SearchView.class).setQuery("paragraph 3", false);
        BooleanSupplier found = () -> "paragraph 3".equals(wi.getSelectedText(activity.getDocId()));
        // The first selection box's top plus the scroll offset gives the match's document y.
        DoubleSupplier at = () -> wi.getVisibleTextSelectionAreas(activity.getDocId()).get(0).top + wi.getPosition(activity).y;

        // Next from the caret reaches the first match, and a second Next must land further down.
        // Previous must then come back to within a pixel of the first match.
        overflow(window, "Next", found);
        double first = at.getAsDouble();
        overflow(window, "Next", () -> found.getAsBoolean() && at.getAsDouble() > first + 1);
        overflow(window, "Previous", () -> found.getAsBoolean() && Math.abs(at.getAsDouble() - first) < 1);
    }

    /** At 100% a page is wider than a phone's screen; the third match stands past its right edge, on page 2: Next scrolls the view sideways too, and the match shows. */
    @Test
    public void findNextShowsAMatchPastTheRightEdge() throws Exception {
        File file = new File(context.getCacheDir(), "wide.docx");
        try (XWPFDocument doc = new XWPFDocument(); OutputStream out = new FileOutputStream(file)) {
            XWPFRun run = doc.createParagraph().createRun();
            run.setText("A ledger and a Ledger.");
            run.addBreak(BreakType.PAGE);
            doc.createParagraph().createRun().setText("Page two has the word at the far end of its long line, past the edge: LEDGER");
            doc.write(out);
        }
        WriteViewerActivity activity = open(file);
        waitFor(() -> activity.getTotalPageCount() == 2);
        ((AlertDialog) dialog(activity, AbstractWriteActivity.DIALOG_ZOOM_LIST)).getListView().performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        WriteInterface wi = activity.getWriteInterface();
        View window = activity.getWindow().getDecorView();
        activity.getActionbarMenu().findItem(R.id.menu_find).expandActionView();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        find(window, SearchView.class).setQuery("ledger", false);

        // The taps go in order, ledger and Ledger on page 1, then LEDGER on page 2, and each waits
        // for its own match; the lowercase query therefore matches any case.
        for (String match : new String[]{"ledger", "Ledger", "LEDGER"}) {
            overflow(window, "Next", () -> match.equals(wi.getSelectedText(activity.getDocId())));
        }
        // The last match has one box, and it must lie wholly inside the view's width, which shows
        // the view scrolled sideways to it.
        ArrayList<Bounds> shown = wi.getVisibleTextSelectionAreas(activity.getDocId());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).left + ".." + shown.get(0).right + " in " + activity.getWriteView().getWidth(),
                shown.get(0).left >= 0 && shown.get(0).right <= activity.getWriteView().getWidth());
    }

    @Test
    public void aTextFileOpensInTheEncodingChosenInTheViewersDialog() throws Exception {
        String text = "Привет, мир\nzebra";
        // The same mixed-script text is written in two encodings. For each one, the viewer asks
        // which encoding to use, and must then show the text unchanged.
        for (String encoding : new String[]{"UTF-16LE", "windows-1251"}) {
            File file = new File(context.getCacheDir(), encoding + ".txt");
            Files.write(file.toPath(), text.getBytes(Charset.forName(encoding)));
            WriteViewerActivity activity = open(file);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
                AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
            Spinner spinner = find(choice.getWindow().getDecorView(), Spinner.class);
            // Each spinner item holds a private encoding field. The item whose charset's canonical
            // name matches the file's is selected, so alias names still match.
            for (int i = 0; i < spinner.getCount(); i++) {
                Field f = spinner.getItemAtPosition(i).getClass().getDeclaredField("encoding");
                f.setAccessible(true);
                if (Charset.forName((String) f.get(spinner.getItemAtPosition(i))).name().equals(Charset.forName(encoding).name())) {
                    spinner.setSelection(i);
                }
            }
            choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The text fits on one page; reading from 0 for its length must return it exactly,
            // newline included.
            waitFor(() -> activity.getTotalPageCount() == 1);
            assertEquals(text, activity.getWriteInterface().getText(activity.getDocId(), 0, text.length()));
        }
    }

    @Test
    public void findGoesToAWordOnPageThreeAndCopiesIt() throws Exception {
        WriteViewerActivity activity = open(docx("find.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        SearchView search = (SearchView) activity.getActionbarMenu().findItem(R.id.menu_find).getActionView();
        search.setQuery("zebra", true);
        WriteInterface wi = activity.getWriteInterface();
        // Current page index 2 is page 3, the only page with zebra; the find scrolls there before
        // the selection is checked.
        waitFor(() -> wi.getCurrentViewPage(activity.getDocId(), false) == 2);
        assertEquals("zebra", wi.getSelectedText(activity.getDocId()));

        // copy from the action mode a long press starts
        activity.startActionMode();
        ShadowLooper.idleMainLooper();
        new ExtendedViewerActionModeCallback(activity).onActionItemClicked(activity.actionMode,
                activity.getActiveActionMenu().findItem(R.id.write_actionmode_copy));
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("zebra", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A word absent from the document leaves a find total of 0.
        search.setQuery("unicorn", true);
        ShadowLooper.idleMainLooper();
        assertEquals(0, wi.getFindTotalCount(activity.getDocId()));
    }

    @Test
    public void aPasswordDocxIsRefusedWithAWrongPasswordAndOpensWithTheRightOne() throws Exception {
        File file = docx("secret.docx", "s3cret");
        WriteViewerActivity refused = open(file);
        // A wrong answer must end in status 1 with the document not loaded: the load state is not
        // 2 and there is no page count above 0.
        answerPassword("wrong");
        waitFor(() -> refused.getStatus() == 1);
        assertTrue(refused.getLoadState() != 2 && refused.getTotalPageCount() <= 0);

        // A fresh viewer on the same encrypted file opens all three pages with the right password.
        WriteViewerActivity opened = open(file);
        answerPassword("s3cret");
        waitFor(() -> opened.getTotalPageCount() == 3);
    }

    @Test
    public void theOriginalFileIsSharedFromTheShareDialog() throws Exception {
        File file = docx("share.docx", null);
        WriteViewerActivity activity = open(file);
        waitFor(() -> activity.getTotalPageCount() == 3);
        AlertDialog share = (AlertDialog) dialog(activity, WriteViewerActivity.DIALOG_INTEGRATED_SHARE);
        // Item 0 of the share dialog sends the file itself: an ACTION_SEND whose stream is the
        // file's own URI.
        share.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void thePagesAreSharedAsAZipOfImages() throws Exception {
        com.sysafen.pdf.nomanland.reader.tools.Device.forgetFileProviderRoots();
        WriteViewerActivity activity = open(docx("images.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        AlertDialog share = (AlertDialog) dialog(activity, WriteViewerActivity.DIALOG_INTEGRATED_SHARE);
        // Item 1 opens the image share dialog; its listener's onOk is called directly with 1 and 1
        // instead of through its buttons.
        share.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        ShareImagesDialog images = (ShareImagesDialog) ShadowDialog.getLatestDialog();
        images.listener.onOk(images, 1, 1);
        Intent[] sent = new Intent[1];
        // peek leaves the started intent queued; it appears only after the pages are rendered and
        // zipped off the main thread.
        waitFor(() -> (sent[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        int pages = 0;
        // The stream is read through the content resolver as a zip, and the entries are counted:
        // one per page, so three.
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(
                context.getContentResolver().openInputStream(sent[0].getParcelableExtra(Intent.EXTRA_STREAM)))) {
            for (java.util.zip.ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                pages++;
            }
        }
        assertEquals(3, pages);
    }

    @Test
    @Config(shadows = SpoolingPrintManager.class)
    public void printHandsTheThreePagesToThePrintServiceAsAPdf() throws Exception {
        // One-element arrays let the anonymous callbacks record results; the failure text becomes
        // the assert's message.
        String[] failure = new String[1];
        PrintDocumentAdapter adapter = printOnA4("print.docx", new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFailed(CharSequence error) {
                failure[0] = "layout " + error;
            }
        });
        File printed = new File(context.getCacheDir(), "printed.pdf");
        boolean[] finished = new boolean[1];
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(printed,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
            // The write must have called onWriteFinished by the time the descriptor closes, since
            // finished is checked right after.
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    finished[0] = true;
                }

                @Override
                public void onWriteFailed(CharSequence error) {
                    failure[0] = "write " + error;
                }
            });
        }
        assertTrue(failure[0], finished[0]);
        // PDFBox on Android needs its resource loader initialised before a document is loaded; the
        // printed PDF must hold three pages.
        PDFBoxResourceLoader.init(context);
        try (PDDocument pdf = PDDocument.load(printed)) {
            assertEquals(3, pdf.getNumberOfPages());
        }
    }

    @Test
    @Config(shadows = SpoolingPrintManager.class)
    public void aPrintCancelledBeforeTheWriteIsReportedAsCancelledOnly() throws Exception {
        // The layout callback overrides nothing, as this test only checks what the write reports.
        PrintDocumentAdapter adapter = printOnA4("cancel.docx", new PrintDocumentAdapter.LayoutResultCallback() { });
        CancellationSignal cancelled = new CancellationSignal();
        // The signal is cancelled before onWrite, so only onWriteCancelled may run; the builder
        // records every callback that does run, in order.
        cancelled.cancel();
        StringBuilder results = new StringBuilder();
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(new File(context.getCacheDir(), "cancelled.pdf"),
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, cancelled, new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    results.append("finished ");
                }

                @Override
                public void onWriteFailed(CharSequence error) {
                    results.append("failed ");
                }

                @Override
                public void onWriteCancelled() {
                    results.append("cancelled ");
                }
            });
        }
        assertEquals("cancelled ", results.toString());
    }

    /** The page print hands the print app a page whose image an earlier print left in the image folder. */
    @Test
    public void thePagePrintHandsOnAPageImageAnEarlierPrintLeft() throws Exception {
        WriteViewerActivity activity = open(docx("reprint.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        File images = new File(context.getCacheDir(), "printimages");
        // mkdirs must create printimages fresh, and the test leaves write00001.skia in it as the
        // image an earlier print left.
        assertTrue(images.mkdirs() && new File(images, "write00001.skia").createNewFile());
        List<String> pages = new ArrayList<>();
        String action = PrintClient.serviceAction;
        // The static service action is swapped for the page print's and restored in finally, so
        // later tests see the old value even if this one fails.
        PrintClient.serviceAction = "com.syveza.print.service.domp.apc.PAGEPRINT"; // the action the page print binds
        try {
            // The bound print app records the pages it is handed into the list; the wait ends when
            // the last entry ends with :end.
            PrintOutputTest.bindPrintApp(context, pages);
            // The private nested AsyncPrintTask is built by reflection with the action manager as
            // its outer instance, page index 0, an empty bundle and the image folder's path.
            Constructor<?> task = Class.forName("com.fenvidor.android.write.ni.action.WriteViewerActionManager$AsyncPrintTask")
                    .getDeclaredConstructor(WriteViewerActionManager.class, Integer[].class, Bundle.class, String.class);
            task.setAccessible(true);
            ((AsyncTask<Boolean, ?, ?>) task.newInstance(activity.getWriteActionManager(), new Integer[]{0}, new Bundle(), images.getPath())).execute();
            waitFor(() -> pages.size() > 0 && pages.get(pages.size() - 1).endsWith(":end"));
        } finally {
            PrintClient.serviceAction = action;
        }
        // Two entries: the page, whose entry ends with the left image's name plus x1, followed by
        // the end marker.
        assertEquals(2, pages.size());
        assertTrue(pages.get(0), pages.get(0).endsWith("write00001.skiax1"));
    }

    /** A job run through doAsyncTaskJob runs on a worker thread, then its after-job on the main thread. */
    @Test
    public void anAsyncJobRunsOnAWorkerThreadAndThenItsAfterJob() throws Exception {
        WriteViewerActivity activity = open(docx("job.docx", null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        Thread[] ran = new Thread[2];
        // A null second argument, a job and an after-job; each records the thread it ran on.
        WriteAsyncTaskUtils.doAsyncTaskJob(activity, null, () -> ran[0] = Thread.currentThread(), () -> ran[1] = Thread.currentThread());
        // waitFor runs the main looper, where the after-job must run; the asserts compare each
        // recorded thread with the test's own thread.
        waitFor(() -> ran[1] != null);
        assertNotEquals(Thread.currentThread(), ran[0]);
        assertEquals(Thread.currentThread(), ran[1]);
    }

    /** Opens the three-page docx, prints it from the viewer's menu and lays the print service's adapter out on A4. */
    private PrintDocumentAdapter printOnA4(String name, PrintDocumentAdapter.LayoutResultCallback layout) throws Exception {
        // Cleared so the adapter read below can only be the one this print handed to the
        // SpoolingPrintManager shadow.
        SpoolingPrintManager.adapter = null;
        WriteViewerActivity activity = open(docx(name, null));
        waitFor(() -> activity.getTotalPageCount() == 3);
        // This action id starts the print, which hands its adapter to the shadow.
        activity.getWriteActionManager().performAction(9999068);
        PrintDocumentAdapter adapter = SpoolingPrintManager.adapter;
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // The layout uses A4 at 300 dpi with no margins, null old attributes and null extras; the
        // caller's callback receives the result.
        adapter.onLayout(null, a4, new CancellationSignal(), layout, null);
        return adapter;
    }

    private void answerPassword(String password) {
        // Waits for a shown AlertDialog, types into its first EditText, presses the positive
        // button and runs the looper so the answer is handled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void goTo(WriteViewerActivity activity, String page) {
        // The go-to dialog is built and shown directly; the entered number is handled once the
        // positive button is clicked and the looper runs.
        AlertDialog go = (AlertDialog) dialog(activity, AbstractWriteActivity.DIALOG_GOTO);
        ((EditText) go.findViewById(R.id.write_goto_input)).setText(page);
        go.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The viewer's own dialog for id, as Activity.showDialog makes it (Robolectric's showDialog asks only onCreateDialog(int)). */
    private static android.app.Dialog dialog(WriteViewerActivity activity, int id) {
        android.app.Dialog dialog = activity.onCreateDialog(id, null);
        // Shown before idling, so any work posted by the dialog's show runs too.
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private WriteViewerActivity open(File file) {
        // A file URI in an ACTION_VIEW intent; setup runs the activity up to resumed and returns
        // it, before layout has finished.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        return Robolectric.buildActivity(WriteViewerActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 200 rounds of running the main looper and sleeping 50 ms, about 10 seconds; an
        // interrupt ends the wait early.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        // One more looper run before the final check, so work posted after the last poll is done;
        // a condition still false fails the test.
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /** A finger put on the view at (x, y), held there for holdMillis and lifted; then time passes, so a tap is confirmed. */
    private static void press(android.view.View view, float x, float y, long holdMillis) {
        // Both events share the down time. The up event's time is read after looper time has
        // advanced by holdMillis, so the gesture detector sees the hold.
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(holdMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms more lets a pending single-tap confirmation fire before the caller checks the
        // selection.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The shown view whose class is named so (a platform widget whose class is hidden, as the overflow button). */
    private static View find(View view, String simpleName) {
        // Depth-first search matching the simple class name; only a view that is shown counts, and
        // null comes back when none matches.
        if (view.getClass().getSimpleName().equals(simpleName) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), simpleName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the action bar's overflow and taps the item reading title, where each shows; then time passes (the list
     * takes a tap once its pressed state has shown; the find runs in the background) until the find has done.
     */
    private static void overflow(View window, String title, BooleanSupplier done) throws Exception {
        // Each tap waits for its target to show, since find and shownText look only at shown
        // views.
        Device.touch(find(window, "OverflowMenuButton"));
        Device.touch(shownText(title));
        // Up to 200 rounds of 100 ms of looper time plus a 20 ms sleep, giving the background find
        // time to finish.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(title, done.getAsBoolean());
    }

    /** The text shown on the screen in any window (the activity's, a popup's). */
    @SuppressWarnings("unchecked")
    private static TextView shownText(String text) throws ReflectiveOperationException {
        // WindowManagerGlobal is read by reflection to reach the root view of each window, so text
        // in the overflow's popup is found too.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View window : (java.util.List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
            ArrayList<View> found = new ArrayList<>();
            window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                // findViewsWithText matches text contained in a view without regard to case, so
                // the view must also be shown and its text must equal the title exactly.
                if (view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                    return (TextView) view;
                }
            }
        }
        throw new AssertionError("no \"" + text + "\" shows");
    }

    private static <T> T find(android.view.View view, Class<T> type) {
        // Returns the first view of the type in depth-first order, shown or not.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int darkPixels(WriteViewerActivity activity) {
        android.view.View view = activity.getWriteView();
        assertTrue(view.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // A pixel counts as dark when its red channel is under 100 and it is not fully
                // transparent.
                if (Color.red(bitmap.getPixel(x, y)) < 100 && Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    dark++;
                }
            }
        }
        return dark;
    }

    /** A phone's speech engine: speaking from speak until stop. */
    @Implements(TextToSpeech.class)
    public static class SpeakingTextToSpeech extends ShadowTextToSpeech {
        @Implementation
        protected boolean isSpeaking() {
            // Speaking from the first call to speak until stop is called.
            return getLastSpokenText() != null && !isStopped();
        }
    }

    /** Three pages of my own paragraphs, each ending in a page break; "zebra" stands on page 3 only; a password encrypts the file. */
    private File docx(String name, String password) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (XWPFDocument doc = new XWPFDocument()) {
            for (int page = 1; page <= 3; page++) {
                for (int p = 1; p <= 4; p++) {
                    XWPFRun run = doc.createParagraph().createRun();
                    // Paragraph 2 of page 3 alone carries zebra; every other paragraph ends with
                    // of my own text.
                    run.setText("Page " + page + " paragraph " + p + (page == 3 && p == 2 ? " has a zebra in it." : " of my own text."));
                    // Only the fourth paragraphs of pages 1 and 2 end in a break, added to their
                    // single run, so the document has three pages, not four.
                    if (page < 3 && p == 4) {
                        run.addBreak(BreakType.PAGE);
                    }
                }
            }
            if (password == null) {
                try (OutputStream out = new FileOutputStream(file)) {
                    doc.write(out);
                }
                return file;
            }
            try (POIFSFileSystem fs = new POIFSFileSystem()) {
                // An agile-mode encryptor; the document is written into its data stream inside a
                // POIFS container. That stream is closed before the container is written to the
                // file.
                Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
                encryptor.confirmPassword(password);
                try (OutputStream out = encryptor.getDataStream(fs)) {
                    doc.write(out);
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    fs.writeFilesystem(out);
                }
            }
        }
        return file;
    }
}
