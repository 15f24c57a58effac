/*
 * Starts LicenseListActivity with an intent carrying an array of LicensedProject under the
 * "project" extra and checks the preference screen it builds. The screen has one entry per project
 * in array order, titled by name, and each entry's tap intent views the project's homepage. A
 * second test checks that an intent without that extra gives an empty screen rather than a crash.
 */
package com.rensanor.showlicense.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import androidx.test.core.app.ApplicationProvider;

import com.rensanor.showlicense.LicensedProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The open-source licence list, started the way the About screen's licence intent starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenseListActivityTest {

    private static Intent licenseIntent() {
        // The projects and extra that IntentUtils.createLicenseIntent puts in the intent.
        LicensedProject[] projects = new LicensedProject[]{
                new LicensedProject("Apache Harmony", null, "http://harmony.apache.org/subcomponents/classlibrary/awt.html"),
                new LicensedProject("Apache POI", null, "http://poi.apache.org"),
                new LicensedProject("showlicense", "com.rensanor.android:showlicense:0.1", "http://code.example/showlicense"),
                new LicensedProject("excanvas", null, "http://code.example/excanvas")};
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LicenseListActivity.class);
        // The array is stored under the key "project", which the activity reads back.
        intent.putExtra("project", projects);
        return intent;
    }

    @Test
    public void listsEveryProjectAndOpensItsHomepage() {
        LicenseListActivity activity = Robolectric.buildActivity(LicenseListActivity.class, licenseIntent()).setup().get();
        PreferenceScreen screen = activity.getPreferenceScreen();

        assertEquals(4, screen.getPreferenceCount());
        Preference poi = screen.getPreference(1);
        assertEquals("Apache POI", poi.getTitle());
        // With a null second constructor argument, the summary is the homepage.
        assertEquals("http://poi.apache.org", poi.getSummary());
        // Where the second argument is given, it becomes the summary instead of the homepage.
        assertEquals("com.rensanor.android:showlicense:0.1", screen.getPreference(2).getSummary());

        // Robolectric records the started activity instead of launching it, so
        // getNextStartedActivity returns exactly this intent.
        activity.startActivity(poi.getIntent());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://poi.apache.org", opened.getDataString());
    }

    @Test
    public void anIntentWithoutProjectsShowsAnEmptyList() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LicenseListActivity.class);
        // setup() runs create, start and resume, so the screen is built before it is read.
        LicenseListActivity activity = Robolectric.buildActivity(LicenseListActivity.class, intent).setup().get();
        assertEquals(0, activity.getPreferenceScreen().getPreferenceCount());
    }
}
