/*
 * Checks the file manager with no online account signed in. From a storage screen opened the way a
 * user opens it, uploading a selected file starts SelectOnlineActivity, which shows "no online
 * services" and finishes while being created. OnlineActivity then shows the no-account message in
 * its empty label. The test reuses LocalActivityTest's fragment and waitForList helpers and resets
 * ManagerTestState afterwards.
 */
package com.fenvidor.android.manager.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.manager.HomeActivity;
import com.fenvidor.android.manager.ManagerTestState;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.online.OnlineActivity;
import com.fenvidor.android.manager.online.SelectOnlineActivity;
import com.sysafen.pdf.nomanland.reader.tools.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Online accounts with nobody signed in: uploading a file finds no online service; the online screen says no account is signed in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineAccountsTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Clears shared manager state after the test, as LocalActivityTest does.
     */
    @After
    public void forgetState() throws Exception {
        ManagerTestState.reset();
    }

    @Test
    public void uploadFindsNoAccountAndOnlineScreenSaysSo() throws Exception {
        File root = Device.mount(context);
        Device.putPdf(root, "", "top.pdf");
        // the home screen stays under the storage list, as it does when the user opens it
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ManagerTestState.pause();
        home.get().findViewById(com.fenvidor.android.manager.viewer.R.id.home_storage).performClick();
        Intent list;
        // The click may start other screens first, so started intents are read until one names
        // LocalActivity.
        do {
            list = shadowOf(home.get()).getNextStartedActivity();
        } while (!LocalActivity.class.getName().equals(list.getComponent().getClassName()));
        ActivityController<LocalActivity> controller = Robolectric.buildActivity(LocalActivity.class, list).setup();
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            int index = LocalActivityTest.waitForList(fragment, root).indexOf("top.pdf");
            // Adds the row's position straight to the adapter's selection set, so uploadSelected
            // sees top.pdf selected without a long click.
            fragment.adapter.selectedPositions.add(index);
            fragment.uploadSelected();
            Intent started = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(SelectOnlineActivity.class.getName(), started.getComponent().getClassName());
            // getIntExtra falls back to 0 when the extra is absent, so a missing mode also fails
            // this check.
            assertEquals(2, started.getIntExtra("mode", 0));
            // Only create is run: with nobody signed in, the toast and the finish both have to
            // happen during creation.
            ActivityController<SelectOnlineActivity> select = Robolectric.buildActivity(SelectOnlineActivity.class, started).create();
            assertEquals("no online services", ShadowToast.getTextOfLatestToast());
            assertTrue(select.get().isFinishing());
        } finally {
            controller.close();
            // Both screens are closed in finally, the storage screen before the home screen under
            // it.
            home.close();
        }
        ActivityController<OnlineActivity> online = Robolectric.buildActivity(OnlineActivity.class).setup();
        try {
            TextView label = online.get().findViewById(R.id.manager_empty_label);
            assertEquals(context.getString(R.string.msg_online_no_account), label.getText().toString());
        } finally {
            online.close();
        }
    }
}
