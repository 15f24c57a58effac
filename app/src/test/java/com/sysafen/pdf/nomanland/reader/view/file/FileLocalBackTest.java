package com.sysafen.pdf.nomanland.reader.view.file;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sysafen.pdf.nomanland.reader.MainAct;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments;
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragment;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 6: Back at the storage's root folder leaves the local files screen for the files screen, one step only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileLocalBackTest {

    @After
    public void closeScreens() {
        DeviceDocuments.closeScreens();
    }

    @Test
    public void backAtTheRootFolderGoesBackOneScreen() throws Exception {
        DeviceDocuments.prepareStorage();
        MainAct main = DeviceDocuments.launch(MainAct.class, null);
        HomeFragment home = main.getHomeFragment();
        DeviceDocuments.idleUntil(() -> home.getView() != null);
        DeviceDocuments.tap(home.getMBinding().homeFragmentContent.homeFragmentNavContent.homeNavBtnFile);
        DeviceDocuments.idleUntil(() -> shown(main, TotalFileFragment.class) != null);
        RecyclerView roots = shown(main, TotalFileFragment.class).getView().findViewById(R.id.fileFragment_folderList);
        DeviceDocuments.idleUntil(() -> roots.getChildCount() > 0);
        DeviceDocuments.tap(roots.getChildAt(0));
        DeviceDocuments.idleUntil(() -> shown(main, FileLocalFragment.class) != null);

        shown(main, FileLocalFragment.class).requireView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("the local files screen is still shown", shown(main, FileLocalFragment.class));
        assertNotNull("back went past the files screen", shown(main, TotalFileFragment.class));
    }

    private static Fragment shown(MainAct main, Class<? extends Fragment> type) {
        Fragment found = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return found != null && found.getView() != null ? found : null;
    }
}
