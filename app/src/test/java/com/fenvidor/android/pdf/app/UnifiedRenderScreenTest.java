/*
 * Drives the whole viewer under Robolectric with native graphics on a 360x640 dp xhdpi screen
 * (720x1280 px). Each test builds a PDF with pdfbox, either through makePdf or inline. It sends
 * the intent to StartTfpActivity through open and waits with waitFor until the render state has a
 * renderer and drawing is enabled. It then acts through touch events, menu items and the dialog
 * ShadowDialog reports last. Results are checked on pixels the views draw into offscreen bitmaps,
 * or by loading the saved file back with pdfbox and rendering it. Every test shares the paused
 * main looper, and closeViewers shuts the screens after each one.
 */
package com.fenvidor.android.pdf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.dialog.ShareImagesDialog;
import com.fenvidor.android.pdf.cpdf.FreeTextAnnot;
import com.fenvidor.android.pdf.lib.R;
import com.sysafen.pdf.nomanland.reader.tools.SpoolingPrintManager;
import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSObject;
import com.tom_roush.pdfbox.cos.COSObjectKey;
import com.tom_roush.pdfbox.pdfparser.PDFStreamParser;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;
import java.util.function.BooleanSupplier;

/** The office suite's own PDF viewer, opened by the preview intent its start screen reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UnifiedRenderScreenTest {

    /**
     * Lets the render threads work while the clock moves one frame at a time (the page fling re-posts itself), for up to
     * 30 s of real time: a busy machine renders slowly.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The main looper is a ShadowPausedLooper, so posted work runs only when the test runs it;
        // the cast gives access to runOneTask and isIdle.
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // The deadline is measured on the wall clock, not the emulated one, because the loop
        // itself moves the emulated clock while the render threads run in real time.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Each pass moves the emulated clock one 16 ms frame, so frame callbacks and delayed
            // posts become due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // Capping each pass at 50 tasks keeps a task that re-posts itself from stalling the
            // loop; the condition is still checked and the thread still sleeps between passes.
            for (int n = 0; n < 50 && !main.isIdle(); n++) {
                main.runOneTask();
            }
            // This real sleep lets the background render threads make progress between passes.
            Thread.sleep(10);
        }
        // Reached either when the condition holds or when 30 s have passed; in the second case the
        // condition is read once more and fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Draws the view into a bitmap of its own size, so it needs a laid-out view. It samples every
     * second pixel in both directions, a quarter of them, looking for the strong blue of makePdf's
     * bands.
     */
    private static boolean hasBlue(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        for (int y = 0; y < shot.getHeight(); y += 2) {
            for (int x = 0; x < shot.getWidth(); x += 2) {
                int p = shot.getPixel(x, y);
                // Pure blue 0xFF0000FF passes (255, 0, 0). Anti-aliased edge pixels mixed with
                // white fail, because their red and green rise above 60.
                if (Color.blue(p) > 200 && Color.red(p) < 60 && Color.green(p) < 60) return true;
            }
        }
        return false;
    }

    /** Whether the view shows a pixel that passes the test between the rows top and bottom. */
    private static boolean shows(View view, int top, int bottom, java.util.function.IntPredicate colour) {
        // Same snapshot as hasBlue, but the colour test and the band of rows are the caller's.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shows(shot, top, bottom, colour);
    }

    /** The same for a picture. */
    private static boolean shows(Bitmap shot, int top, int bottom, java.util.function.IntPredicate colour) {
        // Only bottom is clipped to the picture, so callers may pass a bottom past its height; top
        // must be inside it. Both axes step by 2, as in hasBlue.
        for (int y = top; y < Math.min(bottom, shot.getHeight()); y += 2) {
            for (int x = 0; x < shot.getWidth(); x += 2) {
                if (colour.test(shot.getPixel(x, y))) return true;
            }
        }
        return false;
    }

    /** Three A4 pages, each with a blue band and "Page n"; */
    private static File makePdf(Context context, String name, String password) throws Exception {
        // pdfbox-android must be initialised with a context before it can load its resources, such
        // as the standard 14 fonts used below.
        PDFBoxResourceLoader.init(context);
        File pdf = new File(context.getFilesDir(), name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= 3; i++) {
                // A4 is about 595 x 842 points. The tests below turn pdfbox's bottom-up y into
                // rows from the top with 842 - y.
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(0f, 0f, 1f);
                    // In PDF coordinates the origin is the page's foot, so y 542 to 842 is the top
                    // 300 points across the full width. This is the blue band that hasBlue and the
                    // "top is blue" checks look for.
                    content.addRect(0, 542, 595, 300);
                    content.fill();
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    content.setNonStrokingColor(0f, 0f, 0f);
                    // The baseline sits at x 60, y 400, which is 442 points from the top, just
                    // below the page's middle. selectFirstWord and the link test press there.
                    content.newLineAtOffset(60, 400);
                    content.showText("Page " + i);
                    content.endText();
                }
            }
            // One outline item, "Third page", that fits page index 2, the third page. The
            // bookmarks test expects exactly one row from it and a jump to page 3.
            PDDocumentOutline outline = new PDDocumentOutline();
            PDOutlineItem third = new PDOutlineItem();
            third.setTitle("Third page");
            PDPageFitDestination destination = new PDPageFitDestination();
            destination.setPage(document.getPage(2));
            third.setDestination(destination);
            outline.addLast(third);
            document.getDocumentCatalog().setDocumentOutline(outline);
            // A null password leaves the file unencrypted. Otherwise the same string becomes both
            // owner and user password, with default permissions.
            if (password != null) {
                document.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            }
            // Saved into the app's files directory; try-with-resources closes the document after
            // the save, so the viewer reads a complete file.
            document.save(pdf);
        }
        return pdf;
    }

    /** Sends the preview intent to the start screen and opens the viewer it starts. */
    private static UnifiedRenderScreen open(File pdf) {
        // The preview action gives the viewer its reduced menu; the find test passes
        // Intent.ACTION_VIEW instead to get search.
        return open(pdf, "com.tf.intent.action.PREVIEW");
    }

    /** The same with another action the start screen reads (VIEW: the full menu, with search). */
    private static UnifiedRenderScreen open(File pdf, String action) {
        Context context = ApplicationProvider.getApplicationContext();
        // An explicit intent to the start screen with the file's URI as data, as another app would
        // send it.
        Intent preview = new Intent(action, Uri.fromFile(pdf), context, StartTfpActivity.class);
        // Only create() is run. The assertion below proves the start screen has started the viewer
        // by then.
        StartTfpActivity start = Robolectric.buildActivity(StartTfpActivity.class, preview).create().get();
        // The start screen does not open the viewer itself in the test. The intent it started is
        // taken here, checked for its target class, and handed to DeviceDocuments.launch, which
        // returns the viewer screen.
        Intent shown = shadowOf(start).getNextStartedActivity();
        assertEquals(UnifiedRenderScreen.class.getName(), shown.getComponent().getClassName());
        return DeviceDocuments.launch(UnifiedRenderScreen.class, shown);
    }

    /** A viewer's window left open outlives its test and upsets the next test's main looper. */
    @After
    public void closeViewers() {
        // Runs after every test, even a failed one.
        DeviceDocuments.closeScreens();
    }

    @Test
    public void aFilledInFormFieldIsDrawnAsItsAppearanceGivesIt() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        PDFBoxResourceLoader.init(context);
        File pdf = new File(context.getFilesDir(), "form.pdf");
        // an empty page with one text field, filled in: its value drawn in its appearance stream
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            PDAcroForm form = new PDAcroForm(document);
            document.getDocumentCatalog().setAcroForm(form);
            PDResources resources = new PDResources();
            // The name "Helv" in the form's default resources resolves the field's default
            // appearance below to Helvetica.
            resources.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
            form.setDefaultResources(resources);
            PDTextField field = new PDTextField(form);
            field.setPartialName("name");
            // 40-point Helv, with "0 g" setting the fill to gray 0, black. The letters drawn are
            // the dark pixels the second wait looks for.
            field.setDefaultAppearance("/Helv 40 Tf 0 g");
            form.getFields().add(field);
            PDAnnotationWidget widget = field.getWidgets().get(0);
            // x 50 to 545 and y 600 to 680 in PDF units: 162 to 242 points from the top, in the
            // upper part of the page.
            widget.setRectangle(new PDRectangle(50, 600, 495, 80));
            widget.setPage(page);
            widget.setPrinted(true);
            // The widget must be in the page's annotation list to be drawn with the page.
            page.getAnnotations().add(widget);
            // The value is set last, after the widget has its rectangle and page, because pdfbox
            // builds the appearance stream from them when the value changes.
            field.setValue("Filled in");
            document.save(pdf);
        }
        UnifiedRenderScreen screen = open(pdf);
        RenderView view = RenderScreen.getDocument(screen);
        // This readiness condition, a renderer and drawing enabled, is the one most tests wait for
        // before acting.
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        // the value's black letters in the page's upper half, inside its edges (its dark frame)
        waitFor(() -> {
            Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shot));
            // Scans from a fifth to half of the height and from a sixth to half of the width, the
            // area where the field's upper-left part lands when the page is shown at the view's
            // width.
            for (int y = shot.getHeight() / 5; y < shot.getHeight() / 2; y += 2) {
                for (int x = shot.getWidth() / 6; x < shot.getWidth() / 2; x += 2) {
                    int p = shot.getPixel(x, y);
                    if (Color.red(p) < 80 && Color.green(p) < 80 && Color.blue(p) < 80) return true;
                }
            }
            return false;
        });
    }

    @Test
    public void reflowLaysThePagesWordsOutForTheScreenWidthAndDrawsThem() throws Exception {
        UnifiedRenderScreen screen = open(makePdf(ApplicationProvider.getApplicationContext(), "reflow.pdf", null));
        RenderView view = RenderScreen.getDocument(screen);
        RenderState state = view.getRenderState();
        waitFor(() -> state.renderer != null && state.drawingEnabled);
        // what PDFLib.setView(VIEW_MODE_REFLOW, 100, 0) does
        view.calcView(true, 100 * 100, null, 0);
        // The reflowed layout is built asynchronously, so the test waits until page 1 has one
        // before reading it.
        waitFor(() -> state.document.getBlockerItems(1) != null);
        assertTrue(view.isReadingView());
        StringBuilder text = new StringBuilder();
        // A page layout's items are mixed, so only LineBox items, the laid-out lines, are read;
        // other items are skipped.
        for (com.fenvidor.android.pdf.blocker.PageLayout layout : state.document.getBlockerItems(1)) {
            for (Object item : layout.items) {
                if (!(item instanceof com.fenvidor.android.pdf.blocker.LineBox)) continue;
                com.fenvidor.android.pdf.blocker.LineBox line = (com.fenvidor.android.pdf.blocker.LineBox) item;
                // The screen-width rule: no reflowed line may end past the view's right edge.
                assertTrue(line.right <= view.getWidth());
                for (com.fenvidor.android.pdf.render.TextRun run : line.elements) {
                    // Only the first charCount characters of each run's array are its text.
                    text.append(run.chars, 0, run.charCount);
                }
            }
        }
        // Spaces are removed before matching, so "Page 1" passes however the runs space the two
        // words. The full text is the failure message.
        assertTrue(text.toString(), text.toString().replace(" ", "").contains("Page1"));
        // and the reflowed words are drawn dark on the page's white background
        waitFor(() -> {
            Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shot));
            int white = 0;
            int dark = 0;
            for (int y = 0; y < shot.getHeight(); y += 2) {
                for (int x = 0; x < shot.getWidth(); x += 2) {
                    int p = shot.getPixel(x, y);
                    if (Color.red(p) > 240 && Color.green(p) > 240 && Color.blue(p) > 240) white++;
                    else if (Color.red(p) < 80 && Color.green(p) < 80 && Color.blue(p) < 80) dark++;
                }
            }
            // The page's white must outnumber the dark pixels while at least one dark pixel shows;
            // a blank white page fails, and so does a page drawn dark.
            return white > dark && dark > 0;
        });
    }

    @Test
    public void aLineLaidOutWithAFigureGivesEachOfItsLettersItsPlace() throws Exception {
        UnifiedRenderScreen screen = open(makePdf(ApplicationProvider.getApplicationContext(), "figure.pdf", null));
        RenderState state = RenderScreen.getDocument(screen).getRenderState();
        // The text layout of page 1 is also filled asynchronously, so it joins the readiness wait.
        waitFor(() -> state.renderer != null && state.drawingEnabled && state.document.getTextLayout(1) != null);
        com.fenvidor.android.pdf.blocker.TextRun run = null;
        // Walks every zone and keeps the first TextRun found; later runs are ignored once run is
        // set.
        for (com.fenvidor.android.pdf.blocker.TextLine zone : state.document.getTextLayout(1).zones) {
            for (Object item : zone.items) {
                if (run == null && item instanceof com.fenvidor.android.pdf.blocker.TextRun) run = (com.fenvidor.android.pdf.blocker.TextRun) item;
            }
        }
        // Laying the run out as a line in a fresh PageLayout is what fills each glyph's view
        // position read below.
        new com.fenvidor.android.pdf.blocker.PageLayout(-1, 2).addLine(run);
        // at scale 1 the second letter of "Page" too is placed where it stands on the page
        com.fenvidor.android.pdf.blocker.Glyph second = run.firstSpan.firstGlyph.next;
        assertEquals(second.right, second.viewRight);
    }

    @Test
    public void previewIntentOpensThePdfDrawsItsPageTurnsPagesAndZooms() throws Exception {
        UnifiedRenderScreen screen = open(makePdf(ApplicationProvider.getApplicationContext(), "three.pdf", null));
        RenderView view = RenderScreen.getDocument(screen);
        RenderState state = view.getRenderState();
        waitFor(() -> state.renderer != null && state.drawingEnabled);
        // makePdf always writes three pages, and the viewer opens on page 1.
        assertEquals(3, state.document.getPageCount());
        assertEquals(1, view.getPageNum());
        waitFor(() -> hasBlue(view));

        // The secondary click moves one page forward and the primary click one page back, so the
        // view returns to page 1.
        RenderScreen.handleSecondaryClick(screen);
        waitFor(() -> view.getPageNum() == 2);
        RenderScreen.handlePrimaryClick(screen);
        waitFor(() -> view.getPageNum() == 1);

        GoToPageDialog goTo = new GoToPageDialog(screen, view);
        goTo.show();
        // the label gives the page range
        String label = ((TextView) goTo.findViewById(R.id.tfp_page_label)).getText().toString();
        // The label must name the page count, 3, and have its placeholder filled, so no literal
        // "%1" may remain.
        assertTrue(label, label.contains("3") && !label.contains("%1"));
        // Page 7 is past the last page. The dialog must not move the view, so the page is checked
        // at once and stays 1.
        goTo.getPageEdit().setText("7");
        goTo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, view.getPageNum());
        goTo.getPageEdit().setText("3");
        goTo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> view.getPageNum() == 3);

        // a double tap zooms in
        int fitted = state.renderer.zoomWidth;
        // Two taps at x 360, the middle of the 720-px-wide view. Each lasts 40 ms and the clock
        // moves 100 ms after each, keeping the second tap inside Android's double-tap timeout.
        for (int tap = 0; tap < 2; tap++) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 500, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 360, 500, 0));
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
        waitFor(() -> state.renderer.zoomWidth > fitted);
    }

    @Test
    public void thePageDownKeyGoesOnToTheLastPage() throws Exception {
        UnifiedRenderScreen screen = open(makePdf(ApplicationProvider.getApplicationContext(), "keys.pdf", null));
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        // Moves to page 2 first, so Page Down has a next page to reach, the last one.
        RenderScreen.handleSecondaryClick(screen);
        waitFor(() -> view.getPageNum() == 2);
        // from page 2 of 3, Page Down shows page 3
        view.onKeyDown(android.view.KeyEvent.KEYCODE_PAGE_DOWN,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_PAGE_DOWN));
        waitFor(() -> view.getPageNum() == 3);
    }

    @Test
    public void theEndOfTheStackedPagesIsReachedOnlyOnTheLastPage() throws Exception {
        UnifiedRenderScreen screen = open(makePdf(ApplicationProvider.getApplicationContext(), "end.pdf", null));
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        // On page 1 of three stacked pages the renderer is not at the end; it must report the end
        // only once page 3 is shown.
        assertFalse(view.getRenderState().renderer.isAtEnd());
        RenderScreen.handleSecondaryClick(screen);
        waitFor(() -> view.getPageNum() == 2);
        RenderScreen.handleSecondaryClick(screen);
        waitFor(() -> view.getPageNum() == 3 && view.getRenderState().renderer.isAtEnd());
    }

    @Test
    public void aTouchOnTheFontSizeFieldFocusesItAfterAPickMadeItUnfocusable() {
        // A bare activity, not the viewer, is enough to host the field the listener works on.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AutoCompleteTextView field = new AutoCompleteTextView(activity);
        activity.setContentView(field);
        // Makes the field unfocusable, as it is after a pick from its list.
        field.setFocusable(false);
        long now = SystemClock.uptimeMillis();
        // The listener is built with null for its first argument; a single ACTION_DOWN must make
        // the field focusable again and focus it.
        new FontSizeFieldTouchListener(null, field).onTouch(field, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(field.isFocused());
    }

    @Test
    public void findWalksOnToTheWordsPageButNotAnAbsentOneAndSelectedTextIsCopied() throws Exception {
        // The VIEW action opens the full menu, where the search view lives.
        UnifiedRenderScreen screen = open(makePdf(ApplicationProvider.getApplicationContext(), "find.pdf", null), Intent.ACTION_VIEW);
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        // from page 1 the find (in the action bar's search view) walks on to page 3
        screen.expandSearch("page 3");
        waitFor(() -> view.getPageNum() == 3 && view.getFindManager().getMatchCount() == 1);
        // the match is marked on the page in the find colour
        waitFor(() -> shows(view, 0, view.getHeight(), p -> Color.green(p) > 150 && Color.red(p) < 80 && Color.blue(p) < 80));

        // selectAll on page 3 selects all its text, so after trimming the clipboard must hold
        // exactly "Page 3".
        view.selectAll();
        RenderView.copySelectionFor(view);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Page 3", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());

        // a word on no page: every page is searched, then the find says so
        screen.expandSearch("absent");
        // A search that finds nothing ends with a toast carrying the no-matches string; the wait
        // compares against the latest toast's text.
        waitFor(() -> screen.getString(R.string.tfp_find_no_matches).equals(ShadowToast.getTextOfLatestToast()));
        // and the page it ends on is drawn where the view shows it (each page's top is blue)
        waitFor(() -> hasBlue(view));
    }

    @Test
    public void aTapOnALinkGoesToItsPage() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File pdf = new File(context.getFilesDir(), "link.pdf");
        // page 1's middle (around "Page 1") is a link to page 3
        try (PDDocument document = PDDocument.load(makePdf(context, "nolink.pdf", null))) {
            // The link rectangle spans y 300 to 560 across the full width. It covers the text at
            // baseline 400 and the press point.
            PDFLibTest.linkToPage3(document, new PDRectangle(0, 300, 595, 260));
            document.save(pdf);
        }
        RenderView view = RenderScreen.getDocument(open(pdf));
        // This test waits for the scroll handler to have its blocks rather than for drawing, since
        // link hits are looked up in them.
        waitFor(() -> view.getRenderState().renderer != null && RenderView.getScrollHandler(view).hasBlocks());
        assertEquals(1, view.getPageNum());
        // pressed past the tap timeout (the press picks the link), then released
        long now = SystemClock.uptimeMillis();
        // x 360 is the middle of the view. y 500 lies inside the link area at the width the page
        // is fitted to.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 500, 0));
        // 150 ms is past Android's 100 ms tap timeout. Running the looper then lets the delayed
        // press handling run before the release.
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        shadowOf(Looper.getMainLooper()).idle();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 360, 500, 0));
        waitFor(() -> view.getPageNum() == 3);
    }

    @Test
    public void passwordProtectedPdfRefusesAWrongPasswordAndOpensWithTheRightOne() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Owner and user password are both "s3cret", so opening needs it.
        File locked = makePdf(context, "locked.pdf", "s3cret");
        UnifiedRenderScreen screen = open(locked);
        // The password dialog is shown asynchronously after opening starts.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PdfPasswordDialog);
        PdfPasswordDialog ask = (PdfPasswordDialog) ShadowDialog.getLatestDialog();
        PdfPasswordDialog.getPasswordField(ask).setText("wrong");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong password replaces the password dialog with an alert whose message is the
        // incorrect-password string. No renderer is created.
        waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        assertEquals(context.getString(R.string.password_Incorrect),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertNull(RenderScreen.getDocument(screen).getRenderState().renderer);

        // A second viewer is opened on the same file, since the first stays without a document.
        RenderView view = RenderScreen.getDocument(open(locked));
        // It must be a new password dialog, not the one already answered.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PdfPasswordDialog && ShadowDialog.getLatestDialog() != ask);
        PdfPasswordDialog again = (PdfPasswordDialog) ShadowDialog.getLatestDialog();
        PdfPasswordDialog.getPasswordField(again).setText("s3cret");
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        assertEquals(3, view.getRenderState().document.getPageCount());
    }

    @Test
    public void bookmarksListTheOutlineAndGoToItsPage() throws Exception {
        UnifiedRenderScreen screen = open(makePdf(ApplicationProvider.getApplicationContext(), "outline.pdf", null));
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        // The bookmarks menu item starts BookmarksScreen for a result; the intent is taken and the
        // screen built from it by hand.
        shadowOf(screen).clickMenuItem(R.id.tfp_menu_bookmarks);
        Intent list = shadowOf(screen).getNextStartedActivityForResult().intent;
        BookmarksScreen bookmarks = Robolectric.buildActivity(BookmarksScreen.class, list).setup().get();
        ListView rows = bookmarks.getListView();
        // One row, for the single outline item makePdf writes.
        assertEquals(1, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        // Picking a row sets a result and finishes the bookmarks screen.
        assertTrue(bookmarks.isFinishing());
        // The result is delivered back to the viewer by hand, as the system would, and the viewer
        // goes to the item's page 3.
        shadowOf(screen).receiveResult(list, shadowOf(bookmarks).getResultCode(), shadowOf(bookmarks).getResultIntent());
        waitFor(() -> view.getPageNum() == 3);
    }

    @Test
    public void sendAsImagesSharesAZipOfThePages() throws Exception {
        com.sysafen.pdf.nomanland.reader.tools.Device.forgetFileProviderRoots();
        UnifiedRenderScreen screen = open(makePdf(ApplicationProvider.getApplicationContext(), "send.pdf", null));
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        // The export dialog is a ShareImagesDialog; its listener is called directly instead of
        // pressing its buttons.
        UnifiedRenderScreen.showExportDialog(screen);
        ShareImagesDialog choice = (ShareImagesDialog) ShadowDialog.getLatestDialog();
        choice.listener.onOk(choice, 1, 0);
        // The export runs in the background, so the test waits until the viewer has started an
        // activity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        // The share may come wrapped in a chooser; the real intent is then its EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        try (ZipFile pages = new ZipFile(new File(screen.getCacheDir(), "provider_files/pdf/send/send.zip"))) {
            // One entry per page; with three entries and pdf00003.png among them, the names do not
            // count from zero.
            assertEquals(3, pages.size());
            assertNotNull(pages.getEntry("pdf00003.png"));
        }
    }

    /** Back asks to save the comments, and the save-as name is the file's own. */
    private static void saveOnBack(UnifiedRenderScreen screen) {
        // Back with unsaved comments asks whether to save. Positive confirms, and the save-as
        // dialog that follows is accepted with its proposed name.
        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the looper lets the second dialog appear before the test reads the latest dialog
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Comments screen that the menu opens, once its list holds the given number of rows. */
    private static CommentsScreen openComments(UnifiedRenderScreen screen, int count) throws InterruptedException {
        // The comments menu item starts CommentsScreen with an intent taken from the viewer and
        // built here with setup().
        shadowOf(screen).clickMenuItem(R.id.tfp_menu_comments);
        CommentsScreen comments = Robolectric.buildActivity(CommentsScreen.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView rows = comments.getListView();
        // Footer rows are not counted. The list may fill in later, so the test waits for exactly
        // count rows.
        waitFor(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == count);
        return comments;
    }

    /** The comments list's context menu item with its row (the list's long press). */
    private static MenuItem rowItem(int id, int position) {
        // onContextItemSelected reads the row from the item's menu info, so this RoboMenuItem
        // supplies an AdapterContextMenuInfo for that position. Its view is null and its id equals
        // the position.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    /** Adds the objects a reader reaches from base, through the references in it, to reached. */
    private static void reach(COSBase base, java.util.Set<COSObjectKey> reached) {
        // Only indirect references are recorded, by object key. A key already seen returns at
        // once, which ends cycles such as a page's /Parent pointing back at the page tree.
        if (base instanceof COSObject) {
            if (!reached.add(new COSObjectKey((COSObject) base))) return;
            // Continues with the object the reference points at, so its own entries are walked
            // too.
            base = ((COSObject) base).getObject();
        }
        // Streams are dictionaries in pdfbox, so their dictionaries are walked as well. Values
        // that are neither a dictionary nor an array end the walk there.
        if (base instanceof COSDictionary) {
            for (COSBase value : ((COSDictionary) base).getValues()) reach(value, reached);
        } else if (base instanceof COSArray) {
            for (COSBase value : (COSArray) base) reach(value, reached);
        }
    }

    /**
     * A drag of 240 ms: down at the start, ten moves 20 ms apart along a straight line, and up at
     * the end. Integer division rounds each step down; from (100, 700) to (300, 775), step 5 lands
     * at (200, 737).
     */
    private static void drag(View view, int fromX, int fromY, int toX, int toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 240, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void commentsAddedInTheViewerAreSavedIntoTheFileAndEditedAndDeletedInTheCommentsList() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File pdf = makePdf(context, "notes.pdf", null);
        UnifiedRenderScreen screen = open(pdf);
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        // the edit bar's "add sticky note": a note at the middle of the view
        view.setDrawMode(1);
        // The note dialog opens as soon as the note mode is set, before any touch.
        NoteDialog note = (NoteDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.tfp_note_dialog_edit_text)).setText("Check this");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the note's icon (yellow) shows before it is saved
        waitFor(() -> shows(view, 560, 720, p -> Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) < 60));
        // the annotation tools' pencil: one stroke, kept when the tool is put down
        view.setDrawMode(2);
        // The stroke runs from (100, 700) to (300, 775), below the page's blue band. Its blue is
        // checked in rows 690 to 790.
        drag(view, 100, 700, 300, 775);
        view.setDrawMode(0);
        // the line is drawn on the page before it is saved (blue below the page's blue band)
        waitFor(() -> shows(view, 690, 790, p -> Color.blue(p) > 200 && Color.red(p) < 60 && Color.green(p) < 60));
        // the text box tool: a box drawn, then its text typed in the dialog it opens
        view.setDrawMode(7);
        // The text box rectangle spans view rows 450 to 550. Drawing it opens the text dialog.
        drag(view, 100, 450, 300, 550);
        TextBoxDialog box = (TextBoxDialog) ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.tfp_edit_text_box_dialog)).setText("Boxed");
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        view.setDrawMode(0);
        // the box's popup bar item "Font size": 20 typed in its dialog
        FreeTextAnnot boxed = (FreeTextAnnot) view.getRenderState().document.cpdfManager.pageAnnots.values().stream()
                .flatMap(java.util.Vector::stream).filter(a -> a instanceof FreeTextAnnot).findFirst().get();
        new AnnotationBarCallback(view, boxed).onResult(R.string.tfp_misc_font_size, "fontsize");
        AlertDialog size = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) size.findViewById(R.id.tfp_size_edit)).setText("20");
        size.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The size typed in the dialog must reach the annotation before any save.
        assertEquals(20f, boxed.fontSize, 0f);
        // its items "Line color" (green, for its border and text) and "Fill color" (yellow), a tap on a swatch each
        String[] items = {"bordercolor", "fillcolor"};
        int[] picked = {Color.GREEN, Color.YELLOW};
        // Each pass opens the colour dialog for one item and picks the swatch whose colour
        // matches. The copy into colour is needed because the lambda can only read an effectively
        // final local, and i changes.
        for (int i = 0; i < 2; i++) {
            new AnnotationBarCallback(view, boxed).onResult(R.string.tfp_misc_color, items[i]);
            int colour = picked[i];
            java.util.Arrays.stream(ColorPickerDialog.getSwatches((ColorPickerDialog) ShadowDialog.getLatestDialog()))
                    .filter(s -> s != null && s.color == colour).findFirst().get()
                    .onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the box shows its green text and border over its yellow fill
        waitFor(() -> shows(view, 450, 550, p -> Color.green(p) > 200 && Color.red(p) < 60 && Color.blue(p) < 60));
        // a rectangle drawn with the shape tool shows (its blue border) before it is saved
        view.setDrawMode(3);
        // The rectangle spans view rows 850 to 950. Its blue border is looked for in rows 840 to
        // 960.
        drag(view, 100, 850, 300, 950);
        view.setDrawMode(0);
        waitFor(() -> shows(view, 840, 960, p -> Color.blue(p) > 200 && Color.red(p) < 60 && Color.green(p) < 60));
        saveOnBack(screen);
        try (PDDocument saved = PDDocument.load(pdf)) {
            java.util.List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            // Four annotations in the order they were made: note, ink stroke, text box, square.
            assertEquals(4, annots.size());
            // under the middle of the view, in the middle of the A4 page (595 x 842 points)
            assertTrue(annots.get(0).getRectangle().getLowerLeftX() > 250 && annots.get(0).getRectangle().getLowerLeftX() < 350);
            assertEquals("Text", annots.get(0).getSubtype());
            assertEquals("Check this", annots.get(0).getContents());
            assertEquals("Ink", annots.get(1).getSubtype());
            assertEquals("FreeText", annots.get(2).getSubtype());
            assertEquals("Boxed", annots.get(2).getContents());
            // The default appearance string must carry the size chosen in the dialog as its Tf
            // size.
            assertTrue(annots.get(2).getCOSObject().getString(COSName.DA).contains(" 20 Tf"));
            assertFalse(annots.get(2).isHidden());
            assertEquals("Square", annots.get(3).getSubtype());
            // the text box's appearance sets the font its resources point at, the one the save wrote
            PDAppearanceStream look = annots.get(2).getNormalAppearanceStream();
            // The appearance stream is parsed into operand and operator tokens to check what it
            // draws.
            PDFStreamParser parser = new PDFStreamParser(look);
            parser.parse();
            java.util.List<Object> tokens = parser.getTokens();
            // In "/Name size Tf" the font name is two tokens before Tf and the size one before.
            // The name is looked up in the appearance's own resources.
            COSName font = (COSName) tokens.get(tokens.indexOf(Operator.getOperator("Tf")) - 2);
            assertEquals("Helvetica", look.getResources().getFont(font).getName());
            // at the size chosen in the dialog, and its text shown once
            assertEquals(20f, ((com.tom_roush.pdfbox.cos.COSNumber) tokens.get(tokens.indexOf(Operator.getOperator("Tf")) - 1)).floatValue(), 0.3f);
            // A single Tj means the box's text is drawn once, not repeated.
            assertEquals(1, tokens.stream().filter(t -> t == Operator.getOperator("Tj")).count());
            // every object in the file is reached from its trailer
            java.util.Set<COSObjectKey> reached = new java.util.HashSet<>();
            reach(saved.getDocument().getTrailer(), reached);
            // Every key in the cross-reference table must be reachable from the trailer, so the
            // save leaves no orphaned objects.
            assertEquals(saved.getDocument().getXrefTable().keySet(), reached);
            // a reader that draws the appearances shows the rectangle's blue border where it was drawn
            Bitmap page = new PDFRenderer(saved).renderImage(0);
            assertTrue(shows(page, 720, 800, p -> Color.blue(p) > 200 && Color.red(p) < 60 && Color.green(p) < 60));
            // and the text box's border in its line colour (green) at its left edge, inside it its text in that
            // colour over its yellow fill
            PDRectangle boxRect = annots.get(2).getRectangle();
            // The box's PDF rectangle is turned into image pixels: x stays, and the top row is 842
            // minus the upper y.
            int left = (int) boxRect.getLowerLeftX(), top = (int) (842 - boxRect.getUpperRightY());
            int width = (int) boxRect.getWidth(), height = (int) boxRect.getHeight();
            // Two pixels inside the left edge, halfway down, is where the border line falls.
            int edge = page.getPixel(left + 2, top + height / 2);
            assertTrue(Integer.toHexString(edge), Color.green(edge) > 200 && Color.red(edge) < 60 && Color.blue(edge) < 60);
            // Cropping 7 px from each side leaves the border out, so green found inside must be
            // the text and yellow the fill.
            Bitmap inside = Bitmap.createBitmap(page, left + 7, top + 7, width - 14, height - 14);
            assertTrue(shows(inside, 0, inside.getHeight(), p -> Color.green(p) > 200 && Color.red(p) < 60 && Color.blue(p) < 60));
            assertTrue(shows(inside, 0, inside.getHeight(), p -> Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) < 60));
        }

        UnifiedRenderScreen again = open(pdf);
        RenderView reopened = RenderScreen.getDocument(again);
        waitFor(() -> reopened.getRenderState().renderer != null && reopened.getRenderState().drawingEnabled);
        // The file reopened from disk must list all four saved comments.
        CommentsScreen comments = openComments(again, 4);
        ListView rows = comments.getListView();
        // The adapter builds the row directly, so its text can be read without laying out the
        // list.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Check this", ((TextView) row.findViewById(R.id.tfp_details)).getText().toString());
        // the list draws, each row with its comment's icon
        shadowOf(Looper.getMainLooper()).idle();
        // The result is not checked; drawing the whole list makes each row draw its icon, and that
        // must not fail.
        shows(rows, 0, rows.getHeight(), p -> true);
        // the note's text edited, the free-hand line deleted
        comments.onContextItemSelected(rowItem(3, 0));
        NoteDialog edit = (NoteDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.tfp_note_dialog_edit_text)).setText("Checked");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Checked", ((TextView) row.findViewById(R.id.tfp_details)).getText().toString());
        // Deleting asks for confirmation, which is accepted with the positive button.
        comments.onContextItemSelected(rowItem(4, 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One row fewer, footers not counted.
        assertEquals(3, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        comments.finish();
        // the deleted line is gone from the page before the save (the page image leaves the comments to the view)
        waitFor(() -> !shows(reopened, 690, 790, p -> Color.blue(p) > 200 && Color.red(p) < 60 && Color.green(p) < 60));
        // the save writes the edited note's text and leaves the deleted line out of the page's annotations
        saveOnBack(again);
        try (PDDocument saved = PDDocument.load(pdf)) {
            java.util.List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            // The save drops the deleted ink stroke: note and text box come first, followed by the
            // square.
            assertEquals(3, annots.size());
            assertEquals("Text", annots.get(0).getSubtype());
            assertEquals("Checked", annots.get(0).getContents());
            assertEquals("FreeText", annots.get(1).getSubtype());
        }
    }

    /**
     * Long-presses the first word of "Page 1" as the screen shows it (the page's black text, the pages' edges
     * down the sides and across the middle left out) and lets go, which selects the word and shows its bar.
     * Gives the text's box on the screen.
     */
    private static android.graphics.Rect selectFirstWord(RenderView view) throws InterruptedException {
        // Grows from empty to the union of every black pixel found, giving the text's box on the
        // screen.
        android.graphics.Rect text = new android.graphics.Rect();
        java.util.function.IntPredicate black = p -> Color.red(p) < 60 && Color.green(p) < 60 && Color.blue(p) < 60;
        waitFor(() -> {
            Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shot));
            for (int y = 0; y < shot.getHeight(); y++) {
                // Columns within 20 px of each side are skipped. A row whose middle pixel is black
                // is skipped whole, which leaves out edges drawn across the view; the text of
                // "Page 1" sits left of the middle.
                for (int x = 20; x < shot.getWidth() - 20 && !black.test(shot.getPixel(shot.getWidth() / 2, y)); x++) {
                    if (black.test(shot.getPixel(x, y))) text.union(new android.graphics.Rect(x, y, x + 1, y + 1));
                }
            }
            return !text.isEmpty();
        });
        // The press lands a quarter of the way into the text's box, inside "Page", the wider first
        // word; a box from 70 to 150 gives x 90.
        int pressX = text.left + text.width() / 4;
        long now = SystemClock.uptimeMillis();
        // The press is held while waitFor advances the clock, until the long press has selected
        // "Page".
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pressX, text.centerY(), 0));
        waitFor(() -> "Page".equals(RenderView.getSelectedTextFor(view)));
        // Released at the current time; only after the release does the selection's popup bar
        // appear.
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, pressX, text.centerY(), 0));
        waitFor(() -> RenderView.getPopupBar(view) != null);
        return text;
    }

    /** Taps the item with that label on the view's popup bar. */
    private static void tapBarItem(RenderView view, int label) {
        // Finds the item's index by its label. The label must be on the bar, or the search runs
        // past the end of labelIds.
        PopupBarView bar = RenderView.getPopupBar(view).barView;
        int item = 0;
        while (bar.labelIds[item] != label) item++;
        android.graphics.Rect button = bar.getButtonRect(item);
        long now = SystemClock.uptimeMillis();
        // Down and up at the button's centre at the same instant is a tap. The looper then runs
        // the action it posts.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY(), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, button.centerX(), button.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWordSelectedByALongPressIsHighlightedWhereItStandsInTheSavedFile() throws Exception {
        File pdf = makePdf(ApplicationProvider.getApplicationContext(), "highlight.pdf", null);
        UnifiedRenderScreen screen = open(pdf);
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        // a long press on its first word selects the word; on release the selection's bar offers Highlight
        android.graphics.Rect text = selectFirstWord(view);
        tapBarItem(view, R.string.tfp_misc_highlight);
        saveOnBack(screen);
        java.util.function.IntPredicate yellow = p -> Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) < 100;
        try (PDDocument saved = PDDocument.load(pdf)) {
            // The highlight is the page's first annotation.
            PDAnnotation highlight = saved.getPage(0).getAnnotations().get(0);
            assertEquals("Highlight", highlight.getSubtype());
            // the word's box on the page as pdfbox reads it (y up from the page's foot)
            java.util.List<com.tom_roush.pdfbox.text.TextPosition> word = new java.util.ArrayList<>();
            // writeString is called for each line of text. word gathers each line's letters up to
            // its first space, so the "Page" of every page; the pages place that word alike, so
            // the first entry's left and the last entry's right bound it.
            new com.tom_roush.pdfbox.text.PDFTextStripper() {
                @Override
                protected void writeString(String line, java.util.List<com.tom_roush.pdfbox.text.TextPosition> positions) {
                    for (com.tom_roush.pdfbox.text.TextPosition position : positions) {
                        if (position.getUnicode().equals(" ")) break;
                        word.add(position);
                    }
                }
            }.getText(saved);
            com.tom_roush.pdfbox.text.TextPosition last = word.get(word.size() - 1);
            float left = word.get(0).getX(), right = last.getX() + last.getWidth();
            // pdfbox's getY counts down from the page top, so 842 minus it is the baseline in PDF
            // units, and adding the glyph height gives the word's top.
            float base = 842 - word.get(0).getY(), top = base + word.get(0).getHeight();
            // its quad and its /Rect cover the word and little more
            float[] quad = highlight.getCOSObject().getCOSArray(COSName.QUADPOINTS).toFloatArray();
            assertEquals(8, quad.length);
            // The quad must cover the word within 2 points on every side. It may reach at most 12
            // points past its right end or below its baseline.
            assertTrue(java.util.Arrays.toString(quad) + " over " + left + ".." + right + ", " + base + ".." + top,
                    Math.min(quad[0], quad[4]) <= left + 2 && Math.max(quad[2], quad[6]) >= right - 2
                    && Math.min(quad[5], quad[7]) <= base + 2 && Math.max(quad[1], quad[3]) >= top - 2
                    && Math.max(quad[2], quad[6]) < right + 12 && Math.min(quad[5], quad[7]) > base - 12);
            PDRectangle rect = highlight.getRectangle();
            // The /Rect must cover the same box within 2 points and end less than 20 points past
            // the word.
            assertTrue(rect + " over " + left + ".." + right + ", " + base + ".." + top,
                    rect.getLowerLeftX() <= left + 2 && rect.getUpperRightX() >= right - 2
                    && rect.getLowerLeftY() <= base + 2 && rect.getUpperRightY() >= top - 2 && rect.getUpperRightX() < right + 20);
            // a reader that draws the appearance shows yellow over the word and nowhere else
            Bitmap page = new PDFRenderer(saved).renderImage(0);
            // Yellow must show between the word's top and baseline rows of the rendered page.
            assertTrue(shows(page, (int) (842 - top), (int) (842 - base), yellow));
            // No yellow may show more than 12 rows above or below the word on the rendered page.
            assertFalse(shows(page, 0, (int) (842 - top) - 12, yellow) || shows(page, (int) (842 - base) + 12, 842, yellow));
        }
        // opened again, the viewer draws it over the word
        RenderView reopened = RenderScreen.getDocument(open(pdf));
        // The reopened viewer shows the same word where selectFirstWord found it, so that screen
        // box is reused; no yellow may show 20 px beyond it.
        waitFor(() -> shows(reopened, text.top, text.bottom, yellow));
        assertFalse(shows(reopened, 0, text.top - 20, yellow) || shows(reopened, text.bottom + 20, reopened.getHeight(), yellow));
    }

    @Test
    public void aHighlightJustAddedIsListedInTheCommentsBeforeTheFileIsSaved() throws Exception {
        UnifiedRenderScreen screen = open(makePdf(ApplicationProvider.getApplicationContext(), "unsaved.pdf", null));
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        selectFirstWord(view);
        tapBarItem(view, R.string.tfp_misc_highlight);
        // the Comments list opened without saving: the new highlight has its row, page 1
        CommentsScreen comments = openComments(screen, 1);
        ListView rows = comments.getListView();
        View row = rows.getAdapter().getView(0, null, rows);
        // The row's title names the comment's page, which contains "1".
        assertTrue(((TextView) row.findViewById(R.id.tfp_title)).getText().toString().contains("1"));
        comments.finish();
    }

    @Test
    public void thicknessIsOfferedForADrawnRectangleButNotForAnUnderline() throws Exception {
        File pdf = makePdf(ApplicationProvider.getApplicationContext(), "markup.pdf", null);
        UnifiedRenderScreen screen = open(pdf);
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        // a word underlined from its selection bar (More, Underline): the new underline's popup has no Thickness
        selectFirstWord(view);
        // Underline sits behind More on the selection bar, so two taps are needed.
        tapBarItem(view, R.string.tfp_misc_more);
        tapBarItem(view, R.string.tfp_misc_underline);
        // After the underline is made, the popup bar shows its items, starting with Note and
        // without Thickness.
        int[] labels = RenderView.getPopupBar(view).barView.labelIds;
        assertEquals(R.string.tfp_misc_note, labels[0]);
        assertFalse(java.util.Arrays.stream(labels).anyMatch(l -> l == R.string.tfp_misc_thickness));
        // a rectangle drawn with the shape tool, saved, then picked in the comments list: its popup has one
        view.setDrawMode(3);
        drag(view, 100, 850, 300, 950);
        view.setDrawMode(0);
        saveOnBack(screen);
        UnifiedRenderScreen again = open(pdf);
        RenderView reopened = RenderScreen.getDocument(again);
        waitFor(() -> reopened.getRenderState().renderer != null && reopened.getRenderState().drawingEnabled);
        // Two rows after the save: the underline and the square.
        CommentsScreen comments = openComments(again, 2);
        ListView rows = comments.getListView();
        // Row 1 is the square, the second comment made. Picking it in the list picks it in the
        // viewer.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        waitFor(() -> RenderView.getPopupBar(reopened) != null);
        labels = RenderView.getPopupBar(reopened).barView.labelIds;
        assertEquals(R.string.tfp_misc_note, labels[0]);
        assertTrue(java.util.Arrays.stream(labels).anyMatch(l -> l == R.string.tfp_misc_thickness));
    }

    @Test
    public void aCommentOnAnotherPagePickedInTheListShowsItsPageWithTheCommentPicked() throws Exception {
        // a square on page 3, inside its blue band; the viewer shows page 1
        File pdf = makePdf(ApplicationProvider.getApplicationContext(), "far.pdf", null);
        try (PDDocument document = PDDocument.load(pdf)) {
            PDAnnotationSquareCircle square = new PDAnnotationSquareCircle(PDAnnotationSquareCircle.SUB_TYPE_SQUARE);
            // Square from y 600 to 700, inside page 3's blue band, which spans y 542 to 842.
            square.setRectangle(new PDRectangle(100, 600, 200, 100));
            document.getPage(2).getAnnotations().add(square);
            document.save(pdf);
        }
        UnifiedRenderScreen screen = open(pdf);
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        CommentsScreen comments = openComments(screen, 1);
        ListView rows = comments.getListView();
        // Picking the row finishes the list and makes the viewer show page 3 with the square
        // picked.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(comments.isFinishing());
        // page 3 is shown, drawn around its square (in the blue band), and the square is picked
        waitFor(() -> view.getPageNum() == 3 && RenderView.getPopupBar(view) != null && hasBlue(view));
    }

    @Test
    public void aSquareWhoseDatesStopAtTheDayIsStillListedInTheComments() throws Exception {
        // a PDF date may leave out the time: D:YYYYMMDD
        File pdf = makePdf(ApplicationProvider.getApplicationContext(), "dated.pdf", null);
        try (PDDocument document = PDDocument.load(pdf)) {
            PDAnnotationSquareCircle square = new PDAnnotationSquareCircle(PDAnnotationSquareCircle.SUB_TYPE_SQUARE);
            square.setRectangle(new PDRectangle(100, 600, 200, 100));
            // Both the modification date and the creation date stop at the day, with no time part.
            square.getCOSObject().setString(COSName.M, "D:20230105");
            square.getCOSObject().setString(COSName.CREATION_DATE, "D:20230105");
            document.getPage(0).getAnnotations().add(square);
            document.save(pdf);
        }
        UnifiedRenderScreen screen = open(pdf);
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        // The test passes once the list reaches one row within the wait.
        openComments(screen, 1);
    }

    @Test
    public void theThicknessPickedForASelectedDrawingIsItsWidthInTheSavedFile() throws Exception {
        File pdf = makePdf(ApplicationProvider.getApplicationContext(), "thickness.pdf", null);
        UnifiedRenderScreen screen = open(pdf);
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        // a rectangle drawn with the shape tool and a pencil stroke; each one's popup bar item "Thickness": "5 points"
        view.setDrawMode(3);
        drag(view, 100, 850, 300, 950);
        view.setDrawMode(2);
        drag(view, 100, 700, 300, 775);
        view.setDrawMode(0);
        // All annotations on every page, flattened into one list: the rectangle and the stroke.
        java.util.List<com.fenvidor.android.pdf.cpdf.Annotation> drawn = view.getRenderState().document.cpdfManager
                .pageAnnots.values().stream().flatMap(java.util.Vector::stream).collect(java.util.stream.Collectors.toList());
        assertEquals(2, drawn.size());
        for (com.fenvidor.android.pdf.cpdf.Annotation annotation : drawn) {
            new AnnotationBarCallback(view, annotation).onResult(R.string.tfp_misc_thickness, "thickness");
            // The thickness dialog's fifth item is expected to be 5 points, as the check below
            // requires.
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(annotation.getTypeName(), 5f, annotation.getBorderWidth(), 0f);
        }
        saveOnBack(screen);
        try (PDDocument saved = PDDocument.load(pdf)) {
            java.util.List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            assertEquals(2, annots.size());
            for (PDAnnotation annot : annots) {
                // Each saved annotation's border width is its /BS dictionary's /W entry.
                assertEquals(annot.getSubtype(), 5f, annot.getCOSObject().getCOSDictionary(COSName.BS).getFloat(COSName.W), 0f);
            }
        }
    }

    @Test
    public void anArrowWhoseEndsAreNotNamedTakesAThicknessAndIsSaved() throws Exception {
        // a line marked as an arrow (/IT /LineArrow) without /LE: both its ends are plain
        File pdf = makePdf(ApplicationProvider.getApplicationContext(), "arrow.pdf", null);
        try (PDDocument document = PDDocument.load(pdf)) {
            PDAnnotationLine line = new PDAnnotationLine();
            line.setRectangle(new PDRectangle(100, 600, 200, 100));
            // A line from (110, 610) to (290, 690), inside the rectangle set above.
            line.setLine(new float[] {110, 610, 290, 690});
            // /IT marks the line as an arrow. No /LE entry is set, so both ends are plain.
            line.getCOSObject().setName(COSName.IT, "LineArrow");
            document.getPage(0).getAnnotations().add(line);
            document.save(pdf);
        }
        UnifiedRenderScreen screen = open(pdf);
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        java.util.Map<Integer, java.util.Vector<com.fenvidor.android.pdf.cpdf.Annotation>> pageAnnots =
                view.getRenderState().document.cpdfManager.pageAnnots;
        // The viewer reads the file's annotations after opening, so the test waits until the map
        // has an entry.
        waitFor(() -> !pageAnnots.isEmpty());
        // The first annotation of the first page listed, the only one in this file.
        com.fenvidor.android.pdf.cpdf.Annotation arrow = pageAnnots.values().iterator().next().firstElement();
        new AnnotationBarCallback(view, arrow).onResult(R.string.tfp_misc_thickness, "thickness");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        saveOnBack(screen);
        try (PDDocument saved = PDDocument.load(pdf)) {
            PDAnnotation annot = saved.getPage(0).getAnnotations().get(0);
            assertEquals(5f, annot.getCOSObject().getCOSDictionary(COSName.BS).getFloat(COSName.W), 0f);
        }
    }

    @Test
    public void theDrawingToolsPanelIsShownAndPicksAndPutsDownItsTool() throws Exception {
        UnifiedRenderScreen screen = open(makePdf(ApplicationProvider.getApplicationContext(), "tools.pdf", null));
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        AnnotTools tools = screen.findViewById(R.id.tfp_annot_tools);
        // The drawing tools panel is visible once the document is shown.
        assertEquals(View.VISIBLE, tools.getVisibility());
        // each button shows its picture and, under it, its own word
        java.util.Set<String> words = new java.util.HashSet<>();
        for (int id : new int[] {R.id.tfp_btn_draw_freehand, R.id.tfp_btn_draw_line, R.id.tfp_btn_draw_arrow,
                R.id.tfp_btn_draw_rectangle, R.id.tfp_btn_draw_oval, R.id.tfp_btn_draw_textbox, R.id.tfp_btn_annot_close}) {
            ImageButton button = tools.findViewById(id);
            assertNotNull(button.getDrawable());
            // Each button's label is the second child of the button's parent.
            TextView word = (TextView) ((ViewGroup) button.getParent()).getChildAt(1);
            assertTrue(word.isShown());
            words.add(word.getText().toString());
        }
        // Seven buttons and seven distinct words, so no two buttons share a label.
        assertEquals(7, words.size());
        // the picked tool is marked (dark blue)
        View pencil = tools.findViewById(R.id.tfp_btn_draw_freehand);
        // Marked means strong blue with little red, checked in the button's top two pixel rows.
        java.util.function.IntPredicate marked = p -> Color.blue(p) > 140 && Color.red(p) < 60;
        assertFalse(shows(pencil, 0, 2, marked));
        pencil.performClick();
        assertTrue(view.drawController instanceof FreehandTool);
        assertTrue(shows(pencil, 0, 2, marked));
        tools.findViewById(R.id.tfp_btn_annot_close).performClick();
        assertEquals(View.GONE, tools.getVisibility());
        // After the close button the panel is gone and the view is back to the plain PageTool,
        // checked as the exact class.
        assertEquals(PageTool.class, view.drawController.getClass());
    }

    @Test
    @Config(shadows = SpoolingPrintManager.class)
    public void printHandsTheDocumentToThePrintService() throws Exception {
        // The shadow keeps the adapter in a static field. It is cleared first so a value left by
        // another test is not read.
        SpoolingPrintManager.adapter = null;
        UnifiedRenderScreen screen = open(makePdf(ApplicationProvider.getApplicationContext(), "print.pdf", null));
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        // The print menu item hands its adapter to the shadowed print manager.
        shadowOf(screen).clickMenuItem(R.id.tfp_menu_print);
        PrintDocumentAdapter adapter = SpoolingPrintManager.adapter;
        final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // The layout has no old attributes and A4 media. The callback's result is read right after
        // the call, so the layout must finish synchronously.
        adapter.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build(),
                new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
                        info[0] = documentInfo;
                    }
                }, null);
        assertEquals(3, info[0].getPageCount());
        File printed = new File(screen.getCacheDir(), "spooled.pdf");
        final boolean[] written = new boolean[1];
        // the host JVM closes the descriptor with the copy's stream (Android keeps it open for the page
        // writer that follows); the suite's own test switch leaves that second write out
        com.tf.base.TestDebug.enableTestDebug(true);
        // A descriptor that creates the spool file and is closed after the write by
        // try-with-resources.
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(printed,
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            written[0] = true;
                        }
                    });
        } finally {
            // Switched off in finally, so later tests run without the test switch even if the
            // write throws.
            com.tf.base.TestDebug.enableTestDebug(false);
        }
        assertTrue(written[0]);
        try (PDDocument document = PDDocument.load(printed)) {
            // The spooled file is a valid PDF with all three pages.
            assertEquals(3, document.getNumberOfPages());
        }
    }

    @Test
    public void thePageGalleryShowsThumbnailsAndATapOnOneGoesToItsPage() throws Exception {
        // a phone's memory class (Robolectric's is below the 24 MB from which the viewer keeps page images)
        Context context = ApplicationProvider.getApplicationContext();
        shadowOf((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(64);
        UnifiedRenderScreen screen = open(makePdf(ApplicationProvider.getApplicationContext(), "thumbs.pdf", null));
        RenderView view = RenderScreen.getDocument(screen);
        waitFor(() -> view.getRenderState().renderer != null && view.getRenderState().drawingEnabled);
        GalleryView gallery = screen.findViewById(R.id.tfp_gallery_port);
        // the collapsed strip opens by a tap on its handle
        long tap = SystemClock.uptimeMillis();
        // A tap at the gallery's horizontal middle, 2 px from its top, where the collapsed strip's
        // handle is.
        gallery.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, gallery.getWidth() / 2, 2, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 40, MotionEvent.ACTION_UP, gallery.getWidth() / 2, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.isExpanded());
        // Thumbnails drawn from the pages show their blue bands.
        waitFor(() -> hasBlue(gallery));
        // the pages beside the shown one have their page images for the thumbnails too
        waitFor(() -> view.getRenderState().document.getPageBitmap(2) != null && view.getRenderState().document.getPageBitmap(3) != null);
        // the first page's thumbnail is drawn (blue band); a tap on the third thumbnail shows that page
        long now = SystemClock.uptimeMillis();
        // A tap at (480, 64) in the expanded gallery picks the third thumbnail, so the view must
        // go to page 3.
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 480, 64, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 480, 64, 0));
        waitFor(() -> view.getPageNum() == 3);
    }
}
