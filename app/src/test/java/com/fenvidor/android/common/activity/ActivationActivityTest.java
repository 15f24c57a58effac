package com.fenvidor.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;

import com.sysafen.pdf.nomanland.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Activation: the licence server (its address a setting on this machine) refuses, the screen says so, no licence is kept. */
@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {
    @Test
    public void activateNowShowsTheRefusalAndKeepsNoLicence() throws Exception {
        ActivityController<ActivationActivity> controller = Robolectric.buildActivity(ActivationActivity.class).setup();
        try {
            ActivationActivity activity = controller.get();
            // a device has an id (without one the thread stops at "invalid hardware" before asking the server)
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f70");
            activity.findViewById(R.id.activate_now).performClick();
            ActivationActivity.getActivationThread(activity).join(60_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.activate_result_failed_network_error),
                    shadowOf(shown).getMessage().toString());
            assertFalse(ActivationActivity.hasLicense(activity));
            assertFalse(activity.isFinishing());
        } finally {
            controller.close();
        }
    }
}
