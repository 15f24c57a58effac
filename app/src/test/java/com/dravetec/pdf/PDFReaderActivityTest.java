package com.dravetec.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.artifex.solib.MuPDFDoc;
import com.dravetec.pdf.editor.DocPageView;
import com.dravetec.pdf.editor.DocPdfView;
import com.dravetec.pdf.editor.NUIDocViewPdf;
import com.dravetec.pdf.editor.Utilities;
import com.sysafen.pdf.nomanland.reader.view.dialog.GoPageDialog;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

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
import java.util.function.BooleanSupplier;

/** The PDF reader, started with the intent that the host's openFileDocument sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PDFReaderActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        PDFBoxResourceLoader.init(context);
        Utilities.currentMessageDialog = null;
    }

    /** A PDF whose pages each have a blue box at the top left and the text "Page N". */
    private File makePdf(String name, int pages, String password) throws Exception {
        File file = new File(context.getFilesDir(), name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(0f, 0f, 1f);
                    content.addRect(0, 742, 200, 100);
                    content.fill();
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    content.setNonStrokingColor(0f, 0f, 0f);
                    content.newLineAtOffset(60, 400);
                    content.showText("Page " + i);
                    content.endText();
                }
            }
            if (password != null) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                document.protect(policy);
            }
            document.save(file);
        }
        return file;
    }

    private Intent openIntent(File file) {
        Intent intent = new Intent(context, PDFReaderActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(file));
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("START_PAGE", 0);
        intent.putExtra("ALLOW_EDIT", true);
        intent.putExtra("FROM", "in_app");
        intent.putExtra("UPDATE_ON_EXIT", false);
        intent.putExtra("CLOUD_FILE_ID", (String) null);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private NUIDocViewPdf docViewOf(PDFReaderActivity activity) {
        android.view.ViewGroup container = activity.findViewById(com.sysafen.pdf.nomanland.reader.R.id.nuiMainFrameLayoutContainer);
        return (NUIDocViewPdf) container.getChildAt(0);
    }

    private NUIDocViewPdf openLoaded(PDFReaderActivity activity) throws InterruptedException {
        NUIDocViewPdf view = docViewOf(activity);
        waitFor(() -> view.getDocView() != null && view.getDocView().getPageCount() > 0
                && view.getDocView().getPageView(0).getBitmap() != null);
        return view;
    }

    @Test
    public void opensRendersTurnsGoesToPageAndFullScreen() throws Exception {
        File pdf = makePdf("three.pdf", 3, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);

        assertEquals(3, view.getPageCount());
        Bitmap first = view.getDocView().getPageView(0).getBitmap().d();
        int pixel = first.getPixel(first.getWidth() / 10, first.getHeight() / 40);
        assertEquals(Color.BLUE, pixel | 0xFF000000);

        view.getDocView().scrollToPage(1, false);
        assertEquals(1, view.getDocView().getCurrentPage());

        GoPageDialog dialog = new GoPageDialog();
        dialog.setMinPage(1);
        dialog.setMaxPage(view.getPageCount());
        // what the reader's more menu sets (PDFReaderBaseView, GO_PAGE)
        dialog.setActionRename(page -> { view.getDocView().scrollToPage(page - 1, false); return kotlin.Unit.INSTANCE; });
        dialog.getActionRename().invoke(3);
        assertEquals(2, view.getDocView().getCurrentPage());

        view.onFullScreen(view.mHeaderView);
        assertEquals(View.GONE, view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.footer).getVisibility());
    }

    @Test
    public void searchFindsTheTextAndShowsItsPage() throws Exception {
        File pdf = makePdf("search.pdf", 3, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);

        view.onSearch();
        assertTrue(view.isSearchVisible());
        view.mSearchText.setText("page 3");
        view.onSearchNext(null);
        waitFor(() -> !view.mIsSearching);

        assertEquals(2, view.getDocView().getCurrentPage());
        assertEquals("3 / 3", ((android.widget.TextView) view.findViewById(com.sysafen.pdf.nomanland.reader.R.id.footer_page_text)).getText().toString());
    }

    @Test
    public void drawingIsSavedAndTheSavedPdfReopensWithTheMark() throws Exception {
        File pdf = makePdf("draw.pdf", 1, null);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = openLoaded(activity);
        DocPdfView pages = view.getPdfDocView();

        pages.onDrawMode();
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 350, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 400, 0));
        view.closeDrawMode();
        assertTrue(view.getDoc().getHasBeenModified());

        // back asks whether to save; "yes" writes the file
        activity.onBackPressed();
        AlertDialog question = (AlertDialog) Utilities.currentMessageDialog;
        assertNotNull(question);
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        MuPDFDoc saved = MuPDFDoc.i1(pdf.getPath());
        assertEquals(1, saved.getPage(0).countAnnotations("Ink"));
    }

    @Test
    public void protectedPdfAsksForThePasswordAndRefusesAWrongOne() throws Exception {
        File pdf = makePdf("locked.pdf", 2, "secret");
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(pdf)).setup().get();
        NUIDocViewPdf view = docViewOf(activity);
        waitFor(() -> Utilities.currentMessageDialog != null);

        AlertDialog prompt = (AlertDialog) Utilities.currentMessageDialog;
        ((EditText) prompt.findViewById(com.sysafen.pdf.nomanland.reader.R.id.editTextDialogUserInput)).setText("wrong");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, view.getPageCount());
        AlertDialog again = (AlertDialog) Utilities.currentMessageDialog;
        assertTrue(again != prompt && again.isShowing());

        ((EditText) again.findViewById(com.sysafen.pdf.nomanland.reader.R.id.editTextDialogUserInput)).setText("secret");
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        openLoaded(activity);
        assertEquals(2, view.getPageCount());
        assertTrue(view.mSession.mIsPasswordProtected);
    }

    @Test
    public void officeFileEndsInTheViewersLoadError() throws Exception {
        File doc = new File(context.getFilesDir(), "report.docx");
        java.nio.file.Files.write(doc.toPath(), new byte[]{'P', 'K', 3, 4});
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, openIntent(doc)).setup().get();
        waitFor(() -> Utilities.currentMessageDialog != null);

        AlertDialog error = (AlertDialog) Utilities.currentMessageDialog;
        assertEquals(context.getString(com.sysafen.pdf.nomanland.reader.R.string.sodk_editor_doc_open_error),
                ((android.widget.TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
