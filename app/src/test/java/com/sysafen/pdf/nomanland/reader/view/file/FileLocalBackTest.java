/*
 * Checks Back and the folder crumbs on the local files screen, reached from MainAct's home through
 * Files and then the storage's row. openStorage does that walk, waiting at each step with
 * DeviceDocuments.idleUntil. shown counts a fragment as on screen only when it is found by its
 * full class name and has a view, and texts reads a list's rows as the names it shows. Each test
 * prepares the storage before launching, and the screens are closed after each one.
 */
package com.sysafen.pdf.nomanland.reader.view.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sysafen.pdf.nomanland.reader.MainAct;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments;
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Back at the storage's root folder leaves the local files screen for the files screen, one step only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileLocalBackTest {

    @After
    public void closeScreens() {
        // Closes the screens this test opened, so the next test starts without them.
        DeviceDocuments.closeScreens();
    }

    @Test
    public void backAtTheRootFolderGoesBackOneScreen() throws Exception {
        DeviceDocuments.prepareStorage();
        MainAct main = DeviceDocuments.launch(MainAct.class, null);
        // Only an ACTION_UP Back is dispatched, straight to the local screen's root view.
        openStorage(main).requireView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Two seconds of looper time lets the fragment transaction run before the fragment
        // lookups.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("the local files screen is still shown", shown(main, FileLocalFragment.class));
        assertNotNull("back went past the files screen", shown(main, TotalFileFragment.class));
    }

    @Test
    public void aMiddleCrumbKeepsTheCrumbsBeforeItAndTheHeadersBackGoesUpOneLevel() throws Exception {
        DeviceDocuments.prepareStorage();
        // Added before the launch so that the listing already holds the nested folder when it is
        // read.
        Device.putPdf(Environment.getExternalStorageDirectory(), "Documents/Sub", "inner.pdf");
        MainAct main = DeviceDocuments.launch(MainAct.class, null);
        FileLocalFragment local = openStorage(main);
        String storage = local.getHeaderView().getTitleText();
        RecyclerView folders = local.getView().findViewById(R.id.fileFragment_folderList);
        RecyclerView crumbs = local.getView().findViewById(R.id.fileFragment_folderPath);
        for (String folder : List.of("Documents", "Sub")) {
            DeviceDocuments.idleUntil(() -> texts(folders).contains(folder));
            // The row is picked by its text, not its position; idleUntil has already made sure the
            // name is listed, so indexOf does not return -1.
            Device.touch(folders.getChildAt(texts(folders).indexOf(folder)));
        }
        // Three crumbs at this point: the storage, Documents and Sub.
        DeviceDocuments.idleUntil(() -> texts(folders).equals(List.of("inner.pdf")) && texts(crumbs).size() == 3);

        // the Documents crumb, touched where it lies, shows Documents and keeps the storage's crumb before it
        Device.touch(crumbs.getChildAt(1));
        DeviceDocuments.idleUntil(() -> texts(folders).equals(List.of("Sub")));
        // The crumbs after the touched one are dropped and the ones before it are kept.
        assertEquals(List.of(storage, "Documents"), texts(crumbs));
        // the header's Back then goes up to the storage, and the screen stays
        Device.touch(local.getHeaderView().getBinding().imgHeaderBack);
        // The storage's root lists Documents again once the header's Back has gone up one level.
        DeviceDocuments.idleUntil(() -> texts(folders).contains("Documents"));
        assertEquals(List.of(storage), texts(crumbs));
        assertEquals(storage, local.getHeaderView().getTitleText());
        assertNotNull("Back left the local files screen", shown(main, FileLocalFragment.class));
    }

    /** Files, then the storage's row, tapped on the home: the local files screen at the storage's root. */
    private static FileLocalFragment openStorage(MainAct main) throws Exception {
        HomeFragment home = main.getHomeFragment();
        DeviceDocuments.idleUntil(() -> home.getView() != null);
        DeviceDocuments.tap(home.getMBinding().homeFragmentContent.homeFragmentNavContent.homeNavBtnFile);
        DeviceDocuments.idleUntil(() -> shown(main, TotalFileFragment.class) != null);
        // The files screen's list uses the same folder list id as the local screen.
        RecyclerView roots = shown(main, TotalFileFragment.class).getView().findViewById(R.id.fileFragment_folderList);
        DeviceDocuments.idleUntil(() -> roots.getChildCount() > 0);
        // The first row is taken to be the storage's root.
        DeviceDocuments.tap(roots.getChildAt(0));
        DeviceDocuments.idleUntil(() -> shown(main, FileLocalFragment.class) != null);
        return (FileLocalFragment) shown(main, FileLocalFragment.class);
    }

    /** The names a list shows, in order: its rows' folder or crumb text. */
    private static List<String> texts(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The crumb list and the folder list keep their names in different text views, chosen
            // by the list's own id.
            TextView name = list.getChildAt(i).findViewById(list.getId() == R.id.fileFragment_folderPath ? R.id.tv_path : R.id.fileItem_folderName);
            names.add(name.getText().toString());
        }
        return names;
    }

    private static Fragment shown(MainAct main, Class<? extends Fragment> type) {
        Fragment found = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        // A fragment that is found but has no view is treated as not shown.
        return found != null && found.getView() != null ? found : null;
    }
}
