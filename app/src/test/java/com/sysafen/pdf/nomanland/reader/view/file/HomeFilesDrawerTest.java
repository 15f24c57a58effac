/*
 * Drives the home screen under Robolectric to check the drawer's Files entry and its cloud row.
 * Setup prepares storage through DeviceDocuments, writes one PDF into Documents, launches the main
 * activity and waits for the home fragment's view. The helpers read only the rows a RecyclerView
 * has laid out, and shown waits for a fragment tagged with its class name to get a view. The first
 * test walks from the storage root through its folders and the path bar to the document, then
 * checks the intent that opens it. The second adds a Drive account when the device has none.
 */
package com.sysafen.pdf.nomanland.reader.view.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sysafen.pdf.nomanland.reader.MainAct;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.databinding.HomeFragmentContentBinding;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragment;
import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The drawer's Files item opens the local files tree (the device's storage, its folders and documents, a
 * document opening in the reader), and the cloud accounts there sign in through the stand-ins, with no account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFilesDrawerTest {

    /**
     * Pauses, stops and destroys every activity the test launched, so none of them is still alive
     * when the next test prepares storage.
     */
    @After
    public void closeScreens() {
        DeviceDocuments.closeScreens();
    }
    private File report;
    private MainAct main;
    private HomeFragment home;

    /**
     * Storage is prepared before the document is written, and the document before the activity
     * launches, so the document is already in place when the screen starts; the PDF holds only its
     * 9-byte header.
     */
    @Before
    public void device() throws Exception {
        DeviceDocuments.prepareStorage();
        report = DeviceDocuments.addDocument("report.pdf", "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        main = DeviceDocuments.launch(MainAct.class, null);
        home = main.getHomeFragment();
        // Waiting for the home fragment's view keeps the tests from reading its bindings before
        // the fragment has been created.
        DeviceDocuments.idleUntil(() -> home.getView() != null);
    }

    /**
     * Collects, in child order, the text of the view with the given id in each laid-out row. Rows
     * without that view are skipped. A null list gives an empty result, so a wait can poll before
     * the list exists.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) names.add(t.getText().toString());
        }
        return names;
    }

    /**
     * Returns the first laid-out row whose view with the given id shows exactly the given text. It
     * returns null when no row matches or the list is null. contentEquals compares against the
     * CharSequence directly, so styled text needs no conversion.
     */
    private static View child(RecyclerView list, int id, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && text.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Polls until the fragment manager holds a fragment tagged with the type's class name and that
     * fragment has a view, then casts it. The one-element array lets the lambda store what it
     * found. If the wait runs out, the result may be null.
     */
    private <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        DeviceDocuments.idleUntil(() -> (found[0] = main.getSupportFragmentManager().findFragmentByTag(type.getName())) != null
                && ((Fragment) found[0]).getView() != null);
        return type.cast(found[0]);
    }

    @Test
    public void theFilesTreeWalksFromTheStorageToADocumentThatOpensInTheReader() throws Exception {
        // The Files button leads to TotalFileFragment with the "Files" header, and its list must
        // hold exactly one storage root.
        DeviceDocuments.tap(home.getMBinding().homeFragmentContent.homeFragmentNavContent.homeNavBtnFile);
        TotalFileFragment total = shown(TotalFileFragment.class);
        assertEquals("Files", total.getHeaderView().getBinding().headerTitle.getText().toString());
        RecyclerView roots = total.getView().findViewById(R.id.fileFragment_folderList);
        DeviceDocuments.idleUntil(() -> roots.getChildCount() > 0);
        assertEquals(1, roots.getChildCount());

        // Tapping the root opens FileLocalFragment. The same list id now shows the storage's
        // folders, which include the Documents folder that addDocument created.
        DeviceDocuments.tap(roots.getChildAt(0));
        FileLocalFragment storage = shown(FileLocalFragment.class);
        RecyclerView folders = storage.getView().findViewById(R.id.fileFragment_folderList);
        DeviceDocuments.idleUntil(() -> child(folders, R.id.fileItem_folderName, "Documents") != null);
        assertTrue(texts(folders, R.id.fileItem_folderName).toString(), texts(folders, R.id.fileItem_folderName).contains("Documents"));

        // The header title is read before going down a level, so the first crumb can later be
        // matched by that text.
        String storageName = storage.getHeaderView().getTitleText();
        // Entering Documents replaces the rows in the same list. The report must be the only row,
        // because setup wrote nothing else there.
        DeviceDocuments.tap(child(folders, R.id.fileItem_folderName, "Documents"));
        DeviceDocuments.idleUntil(() -> child(folders, R.id.fileItem_folderName, report.getName()) != null);
        assertEquals(List.of(report.getName()), texts(folders, R.id.fileItem_folderName));
        // the path bar shows a crumb for each folder walked, side by side; the storage's leads back up and down again
        RecyclerView crumbs = storage.getView().findViewById(R.id.fileFragment_folderPath);
        assertTrue("the crumbs don't stand side by side", DeviceDocuments.idleUntil(
                () -> child(crumbs, R.id.tv_path, storageName) != null && child(crumbs, R.id.tv_path, "Documents") != null));
        // Touching the storage crumb returns to the storage listing; Documents is then entered
        // again to reach the report a second time.
        Device.touch(child(crumbs, R.id.tv_path, storageName));
        DeviceDocuments.idleUntil(() -> child(folders, R.id.fileItem_folderName, "Documents") != null);
        DeviceDocuments.tap(child(folders, R.id.fileItem_folderName, "Documents"));
        DeviceDocuments.idleUntil(() -> child(folders, R.id.fileItem_folderName, report.getName()) != null);

        // Tapping the document starts an activity. startedBy waits for it, and the intent must
        // name the reader activity's class and carry a data URI whose path ends with the file's
        // name.
        DeviceDocuments.tap(child(folders, R.id.fileItem_folderName, report.getName()));
        Intent open = DeviceDocuments.startedBy(main);
        assertNotNull("the document was not opened", open);
        assertEquals("com.dravetec.pdf.PDFReaderActivity", open.getComponent().getClassName());
        assertTrue(open.getData().getPath().endsWith("/" + report.getName()));
    }

    @Test
    public void addingADriveAccountWithNoAccountOnTheDeviceListsNoAccount() throws Exception {
        // the drawer's cloud row reads "Sign in to drive"; it is pressed where it lies in the drawer that its button opens
        HomeFragmentContentBinding content = home.getMBinding().homeFragmentContent;
        Device.touch(content.btnDrawer);
        // a phone's frames step the drawer's slide (DrawerLayout.computeScroll, which Robolectric's frames never call)
        assertTrue("the drawer did not open", DeviceDocuments.idleUntil(() -> {
            content.homeFragmentDrawerLayout.computeScroll();
            return content.homeFragmentDrawerLayout.isDrawerOpen(GravityCompat.START);
        }));
        // The cloud row must hold exactly one view with the sign-in text. Touching it opens the
        // same TotalFileFragment that holds the account list.
        View cloud = content.homeFragmentNavContent.homeNavLnCloud;
        ArrayList<View> label = new ArrayList<>();
        cloud.findViewsWithText(label, "Sign in to drive", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, label.size());
        Device.touch(cloud);
        TotalFileFragment total = shown(TotalFileFragment.class);
        // idleUntil(() -> false) never succeeds, so it keeps running the looper until its deadline
        // passes. This gives the sign-in work all of that time to settle before the list is read.
        DeviceDocuments.tap(total.getView().findViewById(R.id.fileFragment_addAccountGGDrive));
        DeviceDocuments.idleUntil(() -> false);
        // With no account on the device, the account list stays empty and no FileCloudFragment has
        // been added.
        RecyclerView accounts = total.getView().findViewById(R.id.fileFragment_accountList);
        assertEquals(0, accounts.getAdapter().getItemCount());
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag(FileCloudFragment.class.getName()));
    }
}
