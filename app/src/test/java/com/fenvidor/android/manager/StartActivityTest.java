/*
 * Runs the start activity on mounted storage, reads the intent it launched, and checks that the
 * intent targets HomeActivity and that the start screen finishes. That same intent is then used to
 * build HomeActivity, so the home screen is created as it would be from the start screen, and its
 * storage view is checked. The start controller is closed before the home one is built, and reset
 * after each test clears the manager statics.
 */
package com.fenvidor.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.sysafen.pdf.nomanland.reader.tools.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The file manager's start screen hands on to the home screen and goes. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void forgetState() throws Exception {
        ManagerTestState.reset();
    }

    @Test
    public void startOpensHome() {
        // Storage is mounted before either activity is built, so both see a volume.
        Device.mount(context);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent started;
        try {
            started = shadowOf(start.get()).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(start.get().isFinishing());
        } finally {
            start.close();
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, started).setup();
        try {
            assertNotNull(home.get().findViewById(com.fenvidor.android.manager.viewer.R.id.home_storage));
        } finally {
            home.close();
        }
    }
}
