/*
 * Checks that opening or starring a file in the home list is still reflected after the home starts
 * again. startHome launches MainAct and waits for a named row. Each test acts on that first home,
 * then calls startHome again and reads the recent or favourite lists through the shared view
 * model. paths() and isFavourite() turn those lists into checks that tolerate a null value.
 * Because the database outlives a single test, the checks test membership rather than exact
 * contents.
 */
package com.sysafen.pdf.nomanland.reader.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysafen.pdf.nomanland.reader.MainAct;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto;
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
 * A file opened from the home list is kept in the recent files and a starred one in the favourites (the app's
 * Room database), so the home screen still has them the next time it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeRecentFavouriteTest {

    @After
    public void closeScreens() {
        DeviceDocuments.closeScreens();
    }
    private File report;
    private File letter;

    @Before
    public void device() throws Exception {
        DeviceDocuments.prepareStorage();
        report = DeviceDocuments.addDocument("report.pdf", "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        letter = DeviceDocuments.addDocument("letter.docx", new byte[300]);
    }

    /**
     * Returns only after the given file's row appears in the first tab, so a caller can tap it at
     * once.
     */
    private static HomeFragment startHome(File shown) throws InterruptedException {
        MainAct main = DeviceDocuments.launch(MainAct.class, null);
        HomeFragment home = main.getHomeFragment();
        DeviceDocuments.idleUntil(() -> HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), shown.getName()) != null);
        return home;
    }

    /**
     * A null list gives an empty result, so a contains check fails instead of throwing while data
     * is still loading.
     */
    private static List<String> paths(List<FileDocDto> files) {
        List<String> paths = new ArrayList<>();
        if (files != null) for (FileDocDto f : files) paths.add(f.getPath());
        return paths;
    }

    @Test
    public void aFileOpenedFromTheListIsInTheRecentFilesOfTheNextStart() throws Exception {
        HomeFragment home = startHome(report);
        DeviceDocuments.tap(HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), report.getName())
                .findViewById(R.id.itemHomeDetail_containerView));
        // Checking which activity started confirms the tap really opened the file, which is the
        // action that adds it to the recent files.
        assertEquals("com.dravetec.pdf.PDFReaderActivity",
                DeviceDocuments.startedBy(home.requireActivity()).getComponent().getClassName());

        // A second launch stands for the next start of the app. It reads whatever the first launch
        // saved.
        HomeFragment again = startHome(report);
        DeviceDocuments.idleUntil(() -> paths(again.getMShareDataViewModel().getMAllFilesListRecent().getValue()).contains(report.getPath()));
        // (the app's database lives on through the tests of this run: other tests' files may be listed too)
        assertTrue(paths(again.getMShareDataViewModel().getMPdfFilesListRecent().getValue()).contains(report.getPath()));
        // The letter was never opened, so it must not appear among the recent files even though it
        // is on the device.
        assertTrue(!paths(again.getMShareDataViewModel().getMAllFilesListRecent().getValue()).contains(letter.getPath()));
        // A PDF must not leak into the Word-type recent list.
        assertTrue(!paths(again.getMShareDataViewModel().getMWordFilesListRecent().getValue()).contains(report.getPath()));
    }

    @Test
    public void aStarredFileIsMarkedInTheListAndKeptInTheFavourites() throws Exception {
        HomeFragment home = startHome(letter);
        DeviceDocuments.tap(HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), letter.getName())
                .findViewById(R.id.itemHomeDetail_btnFavorite));
        DeviceDocuments.idleUntil(() -> isFavourite(home.getMShareDataViewModel().getMAllFilesList().getValue(), letter));
        assertTrue(isFavourite(home.getMShareDataViewModel().getMAllFilesList().getValue(), letter));
        // Only the tapped file changes; report stays unstarred.
        assertTrue(!isFavourite(home.getMShareDataViewModel().getMAllFilesList().getValue(), report));

        HomeFragment again = startHome(letter);
        DeviceDocuments.idleUntil(() -> paths(again.getMShareDataViewModel().getMAllFilesListFavorite().getValue()).contains(letter.getPath()));
        // A .docx file is expected in the Word favourites as well as in the list of all
        // favourites.
        assertTrue(paths(again.getMShareDataViewModel().getMWordFilesListFavorite().getValue()).contains(letter.getPath()));
        assertTrue(!paths(again.getMShareDataViewModel().getMAllFilesListFavorite().getValue()).contains(report.getPath()));
        assertTrue(isFavourite(again.getMShareDataViewModel().getMAllFilesList().getValue(), letter));
    }

    /**
     * The first entry with a matching path decides the result. A file that is not listed, or a
     * null list, counts as not starred.
     */
    private static boolean isFavourite(List<FileDocDto> files, File file) {
        if (files != null) for (FileDocDto f : files) if (f.getPath().equals(file.getPath())) return f.isFavorite();
        return false;
    }
}
