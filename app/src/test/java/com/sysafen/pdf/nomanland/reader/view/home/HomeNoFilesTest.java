/*
 * Checks two things the home screen shows on a device that holds no document. The first test
 * launches the main activity on empty storage and waits for the first tab's empty-state layout,
 * then checks its text and picture. The second test marks the network as lost before launch and
 * waits for the lost-internet dialog. It then taps the dialog's button and checks that the
 * activity's listening flag is set and that the dialog is gone. Each test prepares storage itself,
 * and closeScreens runs after every test.
 */
package com.sysafen.pdf.nomanland.reader.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.sysafen.pdf.nomanland.reader.MainAct;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.databinding.DialogLostInternetBinding;
import com.sysafen.pdf.nomanland.reader.view.dialog.LostInternetDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a device with no document: the home's list says there are no files; with no network, the home says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeNoFilesTest {

    @After
    public void closeScreens() {
        DeviceDocuments.closeScreens();
    }

    @Test
    public void withNoDocumentTheHomeShowsAPictureAndSaysThereAreNoFiles() throws Exception {
        DeviceDocuments.prepareStorage();
        HomeFragment home = DeviceDocuments.launch(MainAct.class, null).getHomeFragment();
        View[] noFile = new View[1];
        // The one-slot array lets the lambda store the view it found, since a lambda can only
        // capture effectively final locals. The view must also be shown and laid out, so the size
        // checks below read real measurements instead of zero.
        DeviceDocuments.idleUntil(() -> (noFile[0] = noFileOfTab(home)) != null && noFile[0].isShown() && noFile[0].isLaidOut());
        TextView words = noFile[0].findViewById(R.id.homeMain_layoutNoFileDes);
        assertEquals("No files", words.getText().toString());
        // A width above zero proves the text was measured into visible space, not merely set.
        assertTrue("the words take no room", words.isShown() && words.getWidth() > 0);
        View picture = noFile[0].findViewById(R.id.homeMain_layoutNoFileImg);
        assertTrue("the picture takes no room", picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
    }

    @Test
    public void withNoNetworkTheHomeAsksForItAndItsSettingButtonRunsTheHomesActionAndCloses() throws Exception {
        DeviceDocuments.prepareStorage();
        ConnectivityManager connectivity = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        // Every network callback registered so far is told the active network was lost. This runs
        // before MainAct is launched, so the home starts in the lost state.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
        }
        MainAct main = DeviceDocuments.launch(MainAct.class, null);
        LostInternetDialog[] ask = new LostInternetDialog[1];
        // The dialog is looked up by the simple class name used as its tag. The wait ends only
        // once its view exists, because the binding is read from that view.
        DeviceDocuments.idleUntil(() -> (ask[0] = (LostInternetDialog) main.getSupportFragmentManager()
                .findFragmentByTag(LostInternetDialog.class.getSimpleName())) != null && ask[0].getView() != null);
        assertNotNull("the home did not say there is no network", ask[0]);
        DialogLostInternetBinding binding = DataBindingUtil.getBinding(ask[0].getView());
        DeviceDocuments.tap(binding.dialogLostInternetTvSubmit);
        assertTrue(main.getStartListenInternet());
        // After the tap the tag no longer resolves to a fragment, which shows the dialog closed
        // itself.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag(LostInternetDialog.class.getSimpleName()));
    }

    /**
     * Returns null until the child fragment tagged "f0" exists and has a view. The idle loop above
     * keeps asking until then.
     */
    private static View noFileOfTab(HomeFragment home) {
        Fragment all = home.getChildFragmentManager().findFragmentByTag("f0");
        return all == null || all.getView() == null ? null : all.getView().findViewById(R.id.homeMain_layoutNoFile);
    }
}
