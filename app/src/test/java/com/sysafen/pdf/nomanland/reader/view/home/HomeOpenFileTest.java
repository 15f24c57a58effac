/*
 * Tests how a document travels from a tap or from another app's intent to the viewer activity, and
 * which extras it carries. The home-list tests tap a row found by row(), then read the intent the
 * activity started. The external-intent tests follow a chain: director, then splash, then reader,
 * skipping any other intents started along the way. openAndComeBack runs a full read-and-return
 * cycle on one MainAct controller. The rating tests repeat it to count RateAppDialog fragments.
 * The fields are filled in device() before each test.
 */
package com.sysafen.pdf.nomanland.reader.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.sysafen.pdf.nomanland.reader.MainAct;
import com.dravetec.pdf.PDFReaderActivity;
import com.dravetec.pdf.editor.NUIDocViewPdf;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.view.dialog.RateAppDialog;
import com.sysafen.pdf.nomanland.reader.view.splash.document.PDFReaderDirectorPDFAct;
import com.sysafen.pdf.nomanland.reader.view.splash.document.SplashOpenDocumentActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A file opened from the home list or sent by another app reaches the PDF reader or the HWP viewer with the
 * extras they read (the interstitial ad before it has no fill, so the open goes on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeOpenFileTest {

    @After
    public void closeScreens() {
        DeviceDocuments.closeScreens();
    }
    /**
     * Set in device() for each test, so every test sees fresh files.
     */
    private File report;
    private File hangul;

    @Before
    public void device() throws Exception {
        DeviceDocuments.prepareStorage();
        // Only a PDF header is written. That is enough for the list and the intent checks, but the
        // reader cannot open it, so openAndComeBack uses book().
        report = DeviceDocuments.addDocument("report.pdf", "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        // Sixty-four zero bytes. Which viewer gets the file is decided here by its .hwp name, not
        // its content.
        hangul = DeviceDocuments.addDocument("minutes.hwp", new byte[64]);
    }

    /** The row of the home list that shows the file of this name. */
    static View row(RecyclerView list, String name) {
        // A null list, such as a tab whose fragment is not built yet, makes the loop skip and
        // return null. Only rows currently attached to the RecyclerView are searched, so a file
        // scrolled out of view is not found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            android.widget.TextView title = child.findViewById(R.id.itemHomeDetail_tvTitle);
            // contentEquals compares against the CharSequence directly, so styled title text still
            // matches a plain name.
            if (title != null && name.contentEquals(title.getText())) return child;
        }
        return null;
    }

    @Test
    public void aDocumentTappedInTheHomeListOpensInThePdfReader() throws Exception {
        MainAct main = DeviceDocuments.launch(MainAct.class, null);
        HomeFragment home = main.getHomeFragment();
        // The wait does not keep the row, so the row is looked up again just before the tap.
        DeviceDocuments.idleUntil(() -> row(HomeFileTabsTest.tabList(home, 0), report.getName()) != null);
        DeviceDocuments.tap(row(HomeFileTabsTest.tabList(home, 0), report.getName()).findViewById(R.id.itemHomeDetail_containerView));

        Intent open = DeviceDocuments.startedBy(main);
        assertNotNull("nothing was started", open);
        assertEquals("com.dravetec.pdf.PDFReaderActivity", open.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().getPath(), open.getData().getPath().endsWith("/" + report.getName()));
        assertTrue(open.getBooleanExtra("STARTED_FROM_EXPLORER", false));
        assertEquals("in_app", open.getStringExtra("FROM"));
        // A tap in the home list starts on page 0. The open-device screen in
        // theOpenDeviceScreenHandsItsFileToThePdfReader passes 1.
        assertEquals(0, open.getIntExtra("START_PAGE", -1));
        // The reader gets read permission on the file URI through this flag.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aHangulDocumentTappedInTheHomeListOpensInTheHwpViewer() throws Exception {
        MainAct main = DeviceDocuments.launch(MainAct.class, null);
        HomeFragment home = main.getHomeFragment();
        DeviceDocuments.idleUntil(() -> row(HomeFileTabsTest.tabList(home, 0), hangul.getName()) != null);
        DeviceDocuments.tap(row(HomeFileTabsTest.tabList(home, 0), hangul.getName()).findViewById(R.id.itemHomeDetail_containerView));

        Intent open = DeviceDocuments.startedBy(main);
        assertEquals("com.lordedor.office.HwpViewerActivity", open.getComponent().getClassName());
        assertTrue(open.getData().getPath().endsWith("/" + hangul.getName()));
        assertEquals("", open.getStringExtra("CLOUD_FILE_ID"));
    }

    @Test
    public void aPdfSentByAnotherAppGoesThroughTheDirectorToThePdfReader() throws Exception {
        Uri sent = Uri.fromFile(report);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(sent, "application/pdf");
        PDFReaderDirectorPDFAct director = DeviceDocuments.launch(PDFReaderDirectorPDFAct.class, view);
        Intent forward = DeviceDocuments.startedBy(director);
        // The director may start other activities first. Intents are taken one by one until the
        // one for SplashOpenDocumentActivity, and forward becomes null if none is left.
        while (forward != null && !SplashOpenDocumentActivity.class.getName().equals(forward.getComponent().getClassName())) {
            forward = shadowOf(director).getNextStartedActivity();
        }
        assertNotNull("the director did not hand the file on", forward);
        assertEquals("ACTION_OPEN_FROM_DEVICE", forward.getAction());
        assertEquals(sent, forward.getData());

        SplashOpenDocumentActivity splash = DeviceDocuments.launch(SplashOpenDocumentActivity.class, forward);
        Intent open = DeviceDocuments.startedBy(splash);
        // Intents without a component are implicit and cannot be the reader, so they are skipped
        // too.
        while (open != null && open.getComponent() != null
                && !"com.dravetec.pdf.PDFReaderActivity".equals(open.getComponent().getClassName())) {
            open = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the document was not opened", open);
        assertEquals(sent, open.getData());
        assertEquals("device", open.getStringExtra("FROM"));
        assertTrue(open.getBooleanExtra("STARTED_FROM_EXPLORER", false));
    }

    /** Another app's attachments: the address carries no file name, the type says Hangul. */
    public static class MailAttachments extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "application/x-hwp"; }
        @Override public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void aHangulDocumentSentByAnotherAppUnderAnAddressWithoutExtensionOpensInTheHwpViewer() throws Exception {
        Robolectric.buildContentProvider(MailAttachments.class).create("com.example.mail.attachments");
        // The path ends in "42" with no extension, so the splash can only tell the format from the
        // provider's MIME type.
        Uri sent = Uri.parse("content://com.example.mail.attachments/attachment/42");
        SplashOpenDocumentActivity splash = DeviceDocuments.launch(SplashOpenDocumentActivity.class,
                new Intent("ACTION_OPEN_FROM_DEVICE", sent));
        Intent open = DeviceDocuments.startedBy(splash);
        // Intents are skipped until one has a component and carries the sent URI as its data.
        while (open != null && (open.getComponent() == null || !sent.equals(open.getData()))) {
            open = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the document was not opened", open);
        assertEquals("com.lordedor.office.HwpViewerActivity", open.getComponent().getClassName());
    }

    @Test
    public void theOpenDeviceScreenHandsItsFileToThePdfReader() throws Exception {
        Uri sent = Uri.fromFile(report);
        Intent view = new Intent(Intent.ACTION_VIEW, sent);
        PDFReaderOpenDeviceAct device = DeviceDocuments.launch(PDFReaderOpenDeviceAct.class, view);
        Intent open = shadowOf(device).getNextStartedActivity();
        assertEquals("com.dravetec.pdf.PDFReaderActivity", open.getComponent().getClassName());
        assertEquals(sent, open.getData());
        assertEquals("device", open.getStringExtra("FROM"));
        assertEquals(1, open.getIntExtra("START_PAGE", -1));
        // The open-device screen finishes itself once it has handed the file on.
        assertTrue(device.isFinishing());
    }

    /**
     * Taps the file in the home list, reads it in the PDF reader that then covers the home (its state saved) and
     * comes back with Back; the home's answer to the rate request, if any, is shown after that.
     */
    private static void openAndComeBack(ActivityController<MainAct> main, File file) throws Exception {
        HomeFragment home = main.get().getHomeFragment();
        DeviceDocuments.idleUntil(() -> row(HomeFileTabsTest.tabList(home, 0), file.getName()) != null);
        DeviceDocuments.tap(row(HomeFileTabsTest.tabList(home, 0), file.getName()).findViewById(R.id.itemHomeDetail_containerView));
        Intent open = DeviceDocuments.startedBy(main.get());
        // Pausing, saving state and stopping MainAct mirror what happens when another activity
        // covers it.
        main.pause().saveInstanceState(new Bundle()).stop();
        // The reader is built from the very intent the home started, so it reads the same URI and
        // extras.
        ActivityController<PDFReaderActivity> reader = Robolectric.buildActivity(PDFReaderActivity.class, open).setup().visible();
        // The document view is taken to be the first child of the reader's main container.
        NUIDocViewPdf view = (NUIDocViewPdf) ((android.view.ViewGroup) reader.get().findViewById(R.id.nuiMainFrameLayoutContainer)).getChildAt(0);
        // Pages are counted only after the document has loaded, which needs a real PDF.
        assertTrue(DeviceDocuments.idleUntil(() -> view.getDocView() != null && view.getDocView().getPageCount() > 0));
        reader.get().getOnBackPressedDispatcher().onBackPressed();
        // The back press finishes the reader asynchronously, so the loop waits for isFinishing
        // before tearing it down.
        assertTrue(DeviceDocuments.idleUntil(() -> reader.get().isFinishing()));
        reader.pause().stop().destroy();
        // Restarting and resuming MainAct is what brings the home back in front, where the rate
        // request is checked.
        main.restart().resume();
        // the home's rate request and the dialog's showing run on the main looper
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Counts RateAppDialog instances among the activity's top-level fragments. The result is 0
     * when none is shown.
     */
    private static int rateDialogs(MainAct main) {
        int count = 0;
        for (androidx.fragment.app.Fragment shown : main.getSupportFragmentManager().getFragments()) {
            if (shown instanceof RateAppDialog) count++;
        }
        return count;
    }

    /** A one-page PDF in the Documents folder, which the reader opens. */
    private File book() throws Exception {
        // Placed next to report, so it lands in the same folder the home lists.
        File book = new File(report.getParentFile(), "book.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            // A document with one blank page is saved. That gives the reader a page count of 1,
            // which satisfies the wait in openAndComeBack.
            document.save(book);
        }
        return book;
    }

    @Test
    public void theSecondFileReadFromTheHomeAsksForARatingOnceBackOnTheHome() throws Exception {
        File book = book();
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class, null).setup().visible();
        try {
            openAndComeBack(main, book);
            assertEquals(0, rateDialogs(main.get()));
            openAndComeBack(main, book);
            assertEquals(1, rateDialogs(main.get()));
            RateAppDialog rate = (RateAppDialog) main.get().getSupportFragmentManager().findFragmentByTag("RateAppDialog");
            // The click goes to the cancel view inside the dialog's window, the same place a user
            // would tap.
            rate.requireDialog().findViewById(R.id.dialogRate_tvCancel).performClick();
            DeviceDocuments.idleUntil(() -> rateDialogs(main.get()) == 0);
            openAndComeBack(main, book);
            assertEquals(0, rateDialogs(main.get()));
        } finally {
            // The controller is torn down in finally, so a failed assertion does not leave MainAct
            // running into the next test.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aUserWhoRatedTheAppIsNotAskedAfterReadingFiles() throws Exception {
        File book = book();
        // what the rate dialog's submit stores
        com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences.Companion.getInstance().setRatedApp(true);
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class, null).setup().visible();
        try {
            openAndComeBack(main, book);
            openAndComeBack(main, book);
            assertEquals(0, rateDialogs(main.get()));
        } finally {
            main.pause().stop().destroy();
        }
    }
}
