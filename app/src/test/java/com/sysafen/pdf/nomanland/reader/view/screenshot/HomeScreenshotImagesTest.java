/*
 * Robolectric tests that drive the home screen's screenshot suggestion on a 360 x 640 dp xhdpi
 * screen. Each test prepares storage, launches MainAct and waits for HomeFragment's view. It then
 * writes a PNG into the Screenshots folder under external storage and announces it through
 * MediaStore, so the app can notice the new image. Results are awaited with
 * DeviceDocuments.idleUntil, whose boolean result is asserted wherever the test depends on the
 * condition having been reached. The first test follows the suggestion into the images screen and
 * then into EditImageFragment, using fragment tags to find each screen.
 */
package com.sysafen.pdf.nomanland.reader.view.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;
import com.sysafen.pdf.nomanland.reader.MainAct;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.databinding.ScannerEditImageFragmentBinding;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments;
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragment;
import com.sysafen.pdf.nomanland.reader.view.scanner.EditImageFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Screenshots the device adds while the home screen is open are suggested in its bottom bar; a tap on it
 * opens them in the images screen, one page an image, and they go on to the scanner's editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenshotImagesTest {

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    public void closeScreens() {
        DeviceDocuments.closeScreens();
    }

    /**
     * Writes a blank PNG the size of the screen and returns its file, so each caller gets a real
     * image the app can find.
     */
    private static File screenshot(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        // mkdirs returns false when the folder already exists, and that result is ignored, so
        // later calls reuse the folder.
        dir.mkdirs();
        File file = new File(dir, name);
        // a phone's screenshot is as big as its screen (360 x 640 dp at xhdpi)
        Bitmap image = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Try-with-resources closes the stream before the file is returned, so the PNG is complete
        // before any MediaStore notice about it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the device's media scanner does once it has indexed a new image: MediaStore tells its observers. */
    private static void mediaScanned(Context context) {
        // A null observer means no observer is skipped, so every observer registered on the images
        // URI is told of the change.
        context.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }

    @Test
    public void newScreenshotsAreSuggestedOnTheHomeScreenAndOpenInTheImagesScreenAndGoOnToTheEditor() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        DeviceDocuments.prepareStorage();
        MainAct main = DeviceDocuments.launch(MainAct.class, null);
        HomeFragment home = main.getHomeFragment();
        DeviceDocuments.idleUntil(() -> home.getView() != null);
        View suggestion = home.getView().findViewById(R.id.mainFragment_suggestBottomBar);
        // Before any screenshot exists, the bar starts hidden.
        assertEquals(View.GONE, suggestion.getVisibility());

        File first = screenshot("Screenshot_1.png");
        // Dates the first file 10 seconds back, so the second file, written moments later, is the
        // newer one.
        first.setLastModified(System.currentTimeMillis() - 10_000);
        mediaScanned(context);
        TextView suggested = home.getView().findViewById(R.id.mainFragment_suggestBottomBarTv);
        // contentEquals compares the path String with the CharSequence that getText returns, so
        // the bar must show the full path, ending in Screenshot_1.png.
        assertTrue("the home screen did not suggest the new screenshot", DeviceDocuments.idleUntil(
                () -> suggestion.getVisibility() == View.VISIBLE && first.getPath().contentEquals(suggested.getText())));
        File second = screenshot("Screenshot_2.png");
        mediaScanned(context);
        // Once the newer screenshot is announced, the bar's text must switch to the second file's
        // path.
        assertTrue("the home screen did not suggest the next screenshot", DeviceDocuments.idleUntil(
                () -> suggestion.getVisibility() == View.VISIBLE && second.getPath().contentEquals(suggested.getText())));

        DeviceDocuments.tap(suggestion);
        // The one-slot array lets the lambda store the fragment it finds, because Java lambdas can
        // only capture effectively final locals.
        Fragment[] found = new Fragment[1];
        DeviceDocuments.idleUntil(() -> (found[0] = main.getSupportFragmentManager().findFragmentByTag("javaClass")) != null
                && found[0].getView() != null);
        // Casting null gives null, so if no images screen was found, the assertNotNull on the next
        // line reports it.
        ImageTypeFragment images = (ImageTypeFragment) found[0];
        assertNotNull("the images screen did not open", images);
        assertEquals(View.GONE, suggestion.getVisibility());
        List<String> paths = images.requireArguments().getStringArrayList("KEY_PATH");
        // The paths are compared as sets, so the order in KEY_PATH is not checked here. Duplicate
        // paths would also collapse.
        assertEquals(new HashSet<>(List.of(first.getPath(), second.getPath())), new HashSet<>(paths));
        ViewPager2 pages = images.getView().findViewById(R.id.vp_preview);
        // One page per image means two pages for the two screenshots.
        assertEquals(2, pages.getAdapter().getItemCount());

        // each of its two buttons opens the editor on them; the editor's back leads to the images screen again
        Device.touch(images.getView().findViewById(R.id.tv_ocr));
        EditImageFragment editor = editorOf(main);
        assertNotNull("the editor did not open", editor);
        // List equality is ordered, so the editor must receive the paths in the same order as the
        // images screen's arguments.
        assertEquals(new ArrayList<>(paths), editor.getListPath());
        Device.touch(((ScannerEditImageFragmentBinding) editor.getMBinding()).ivBack);
        // The test waits until the first editor is removed before pressing the second button;
        // otherwise editorOf could return that old editor.
        DeviceDocuments.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(EditImageFragment.class.getName()) == null);
        Device.touch(images.getView().findViewById(R.id.tv_scanner));
        editor = editorOf(main);
        assertNotNull("the editor did not open", editor);
        assertEquals(new ArrayList<>(paths), editor.getListPath());
    }

    @Test
    public void theSuggestionsCloseHidesTheBar() throws Exception {
        DeviceDocuments.prepareStorage();
        MainAct main = DeviceDocuments.launch(MainAct.class, null);
        HomeFragment home = main.getHomeFragment();
        DeviceDocuments.idleUntil(() -> home.getView() != null);
        View suggestion = home.getView().findViewById(R.id.mainFragment_suggestBottomBar);
        screenshot("Screenshot_1.png");
        mediaScanned(ApplicationProvider.getApplicationContext());
        assertTrue("the home screen did not suggest the new screenshot",
                DeviceDocuments.idleUntil(() -> suggestion.getVisibility() == View.VISIBLE));
        // the bar's close, pressed where it lies on the screen, hides the bar and opens nothing
        Device.touch(home.getView().findViewById(R.id.mainFragment_suggestBottomBarClose));
        // The bar is hidden right after the touch, without any idling.
        assertEquals(View.GONE, suggestion.getVisibility());
        // No images screen was added, so the close button opened nothing.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("javaClass"));
    }

    @Test
    public void theSuggestionIsABarThatLeavesTheListAndTheAddButtonInReach() throws Exception {
        DeviceDocuments.prepareStorage();
        MainAct main = DeviceDocuments.launch(MainAct.class, null);
        HomeFragment home = main.getHomeFragment();
        DeviceDocuments.idleUntil(() -> home.getView() != null);
        View suggestion = home.getView().findViewById(R.id.mainFragment_suggestBottomBar);
        ImageView picture = home.getView().findViewById(R.id.mainFragment_suggestBottomBarImg);
        screenshot("Screenshot_1.png");
        mediaScanned(ApplicationProvider.getApplicationContext());
        assertTrue("the home screen did not suggest the new screenshot", DeviceDocuments.idleUntil(
                () -> suggestion.getVisibility() == View.VISIBLE && picture.getDrawable() != null && !suggestion.isLayoutRequested()));
        // one row high, the file list above it still shown, and the add button, touched where it lies, opens its menu
        float dp = suggestion.getResources().getDisplayMetrics().density;
        // At xhdpi the density is 2, so the limit of 64 dp is 128 px.
        assertTrue("the bar is " + suggestion.getHeight() / dp + " dp high", suggestion.getHeight() <= 64 * dp);
        assertTrue("the file list has no height", home.getView().findViewById(R.id.homeFragment_viewPager).getHeight() > 0);
        Device.touch(home.getView().findViewById(R.id.homeFragment_fab));
        assertTrue("the add button's menu did not open", DeviceDocuments.idleUntil(
                () -> home.getCreatePDFBotSheet().getBotsheetNewScanBinding() != null));
    }

    /**
     * Waits for the editor's tag, the class's full name, then looks the editor up. If the editor
     * never appears, this returns null and the caller's assertNotNull fails.
     */
    private static EditImageFragment editorOf(MainAct main) throws InterruptedException {
        DeviceDocuments.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(EditImageFragment.class.getName()) != null);
        return (EditImageFragment) main.getSupportFragmentManager().findFragmentByTag(EditImageFragment.class.getName());
    }
}
