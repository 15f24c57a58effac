/*
 * Tests the viewer's Share menu from the tap to the delivered file. shareAs opens a generated HWP
 * file, taps Share and picks a row of the list dialog: row 1 for one PDF, row 2 for images.
 * chooseImages fills in the image dialog, and waitForShare waits for the intent the viewer starts.
 * The PDF path goes on through ShareDeliveryActivity and its chooser to SaveToSdcardActivity. The
 * image paths check PNG files served by the app's FileProvider, a zip of all pages, and a page
 * that can't be written. clearCachedFolders resets cached roots before each test, since each test
 * gets its own storage.
 */
package com.lordedor.office;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.activity.SaveToSdcardActivity;
import com.fenvidor.android.common.activity.ShareDeliveryActivity;
import com.fenvidor.android.common.dialog.ShareImagesDialog;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Before;
import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kr.co.lordedor.hancomviewer.viewer.R;

/** The viewer's share menu sends the document's pages as one PDF or as images. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HwpViewerSendAsTest {
    @After
    public void closeViewers() {
        DeviceDocuments.closeScreens();
    }

    /**
     * The eight bytes every PNG file starts with; they are compared with the head of the first
     * shared image.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void clearCachedFolders() throws Exception {
        // Runs before each test so no provider root or storage root cached by an earlier test
        // points into that test's folders.
        com.sysafen.pdf.nomanland.reader.tools.Device.forgetFileProviderRoots();
        // StorageFileUtils keeps the storage root it made once; every test has its own storage.
        Field root = StorageFileUtils.class.getDeclaredField("externalRootPath");
        root.setAccessible(true);
        root.set(null, null);
    }

    /** Opens the document, picks Share in the menu and the given row of the share dialog. */
    private HwpViewerActivity shareAs(String name, int pages, int row) throws Exception {
        HwpViewerActivity activity = HwpViewerActivityTest.open(context, HwpTestFiles.write(context, name, pages, "text", false));
        HwpViewerActivityTest.waitUntil(activity.getMLordedorOfficeView()::isFinishPagination);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.lordedor_viewer_menu_send));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // clickOnItem picks the row by its index in the Share list.
        shadowOf(dialog).clickOnItem(row);
        return activity;
    }

    private static Intent waitForShare(HwpViewerActivity activity) throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then takes
        // it off, so the caller gets the share intent itself.
        HwpViewerActivityTest.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks type and quality in the share-images dialog and presses OK. */
    private static void chooseImages(int type, int quality) {
        ShareImagesDialog dialog = (ShareImagesDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.share_images_type_spinner)).setSelection(type);
        ((Spinner) dialog.findViewById(R.id.share_images_quality_spinner)).setSelection(quality);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void sendsThePagesAsOnePdfThroughTheShareChooser() throws Exception {
        HwpViewerActivity activity = shareAs("minutes.hwp", 2, 1);
        Intent share = waitForShare(activity);

        assertEquals(ShareDeliveryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File pdf = new File(stream.getPath());
        String copy = new File(activity.getMPath()).getName();
        // The PDF is named after the viewer's copy, not the opened file, with the extension
        // replaced: a copy named abc.hwp gives abc.pdf.
        assertEquals(copy.substring(0, copy.lastIndexOf('.')) + ".pdf", pdf.getName());
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(2, document.getNumberOfPages());
            PDRectangle page = document.getPage(0).getMediaBox();
            // an A4 page of the document, in points
            assertEquals(595, page.getWidth(), 2);
            assertEquals(842, page.getHeight(), 2);
        }

        // the share step offers the save-to screen next to the apps that take the PDF
        ShareDeliveryActivity delivery = Robolectric.buildActivity(ShareDeliveryActivity.class, share).setup().get();
        // ShareDeliveryActivity starts an ACTION_CHOOSER that wraps the same stream, puts
        // SaveToSdcardActivity first among its initial intents, and finishes itself.
        Intent chooser = shadowOf(delivery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
        Parcelable[] initial = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(SaveToSdcardActivity.class.getName(), ((Intent) initial[0]).getComponent().getClassName());
        assertTrue(delivery.isFinishing());

        // "save to device" in the chooser copies the PDF into the folder confirmed there (My Documents at first)
        SaveToSdcardActivity saveTo = Robolectric.buildActivity(SaveToSdcardActivity.class, (Intent) initial[0]).setup().get();
        // The condition is already true, so the loop stops at once and only the final idle runs.
        // That lets the new screen's posted work run before the button is tapped.
        HwpViewerActivityTest.waitUntil(() -> true);
        saveTo.findViewById(R.id.choose_folder_btn).performClick();
        // The tap on choose_folder_btn confirms the folder. The test waits for the activity to
        // finish, and the saved copy must then have the PDF's length.
        HwpViewerActivityTest.waitUntil(saveTo::isFinishing);
        File saved = new File(StorageFileUtils.getDocumentsFolderPath(), pdf.getName());
        assertEquals(pdf.length(), saved.length());
        assertEquals(context.getString(R.string.msg_save_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsEachPageAsAPngThroughTheFileProvider() throws Exception {
        HwpViewerActivity activity = shareAs("slides.hwp", 3, 2);
        chooseImages(0, 1);
        Intent share = waitForShare(activity);

        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("image/*", share.getType());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Three pages give three URIs under the authority packageName + ".files". Names count from
        // 1 with five digits, so the third is hwp00003.png.
        assertEquals(3, uris.size());
        assertEquals(context.getPackageName() + ".files", uris.get(0).getAuthority());
        assertEquals("hwp00003.png", uris.get(2).getLastPathSegment());
        // Reading through the content resolver shows that the URI resolves, and that the file's
        // first 8 bytes are the PNG signature.
        try (InputStream in = context.getContentResolver().openInputStream(uris.get(0))) {
            byte[] head = new byte[8];
            assertEquals(8, in.read(head));
            assertArrayEquals(PNG_SIGNATURE, head);
        }
    }

    @Test
    public void packsAllPagesIntoOneZipWhenAsked() throws Exception {
        HwpViewerActivity activity = shareAs("packed.hwp", 2, 2);
        chooseImages(1, 0);
        Intent share = waitForShare(activity);

        // Type 1 sends a single ACTION_SEND with one zip whose entries follow page order.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(zip.getLastPathSegment().endsWith(".zip"));
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(context.getContentResolver().openInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                names.add(entry.getName());
            }
        }
        assertEquals(List.of("hwp00001.png", "hwp00002.png"), names);
    }

    @Test
    public void aPageThatCannotBeWrittenIsLeftOutOfTheImages() throws Exception {
        // a folder stands where the first page's image goes, so that page can't be written
        File sendDir = new File(context.getCacheDir(), "provider_files/hwp/send");
        File blocked = new File(sendDir, "hwp00001.png");
        // mkdirs makes hwp00001.png a directory with a child, in cache/provider_files/hwp/send, so
        // no image file can be written under that name.
        assertTrue(new File(blocked, "inside").mkdirs());

        HwpViewerActivity activity = shareAs("blocked.hwp", 2, 2);
        chooseImages(0, 0);
        Intent share = waitForShare(activity);

        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Only the second page is shared; the failed first page is left out rather than failing
        // the whole share.
        assertEquals(1, uris.size());
        assertEquals("hwp00002.png", uris.get(0).getLastPathSegment());
    }

    @Test
    public void closingTheViewerWhileThePdfIsMadeSharesNothing() throws Exception {
        HwpViewerActivity activity = shareAs("closing.hwp", 2, 1);
        // Row 1 starts the PDF export, and the viewer is finished at once while the PDF is being
        // made.
        activity.finish();
        String name = new File(activity.getMPath()).getName();
        File pdf = new File(StorageFileUtils.getCacheDirPath() + "/send/", name.substring(0, name.lastIndexOf('.')) + ".pdf");
        // The PDF is still written to cache/send under the copy's base name. The test waits until
        // it has bytes, then idles 1 s more so that a late share would already have started.
        HwpViewerActivityTest.waitUntil(() -> pdf.length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(pdf.length() > 0);
        // No activity may be started for the finished viewer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
