/*
 * Builds the licence-check activity under Robolectric, drains the main looper so its check can
 * finish and raise a dialog, then checks the dialog title and the stored licence flag before
 * pressing OK. The OK press must start a store intent for this package and finish the screen. The
 * controller is closed in finally, so a failed assertion still tears the activity down.
 */
package com.fenvidor.android.common.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fenvidor.android.common.activity.ActivationActivity;
import com.fenvidor.android.common.util.ActivityUtils;
import com.sysafen.pdf.nomanland.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Licence check: Play licensing (a stand-in) refuses; the screen says so and sends the user to the store. */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckActivityTest {
    @Test
    public void theCheckShowsUnlicensedAndOkOpensTheStore() {
        ActivityController<LicenseCheckActivity> controller = Robolectric.buildActivity(LicenseCheckActivity.class).setup();
        try {
            LicenseCheckActivity activity = controller.get();
            // Idling the main looper runs the posted work that shows the dialog; without it
            // getLatestAlertDialog could return null or an older dialog.
            shadowOf(Looper.getMainLooper()).idle();

            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.title_unlicensed), shadowOf(shown).getTitle().toString());
            // The default of true means this passes only if the check actually wrote false under
            // MarketLicense, not merely because the key is absent.
            assertFalse(ActivityUtils.getPrefs(activity).getBoolean("MarketLicense", true));
            assertFalse(ActivationActivity.hasLicense(activity));

            shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idle again so anything the click posted has run before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
            assertTrue(activity.isFinishing());
        } finally {
            controller.close();
        }
    }
}
