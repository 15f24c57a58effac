/*
 * Drives three small manager screens through Robolectric controllers: preferences, the splash
 * banner and the tool tip. Each test reads back a finishing flag, a result code with extras, or a
 * preference written on the way out. forgetState runs ManagerTestState.reset after every test, so
 * singletons such as FileManagerPrefs do not carry one test's values into the next.
 */
package com.fenvidor.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.widget.CheckBox;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.manager.activity.ManagerPreferenceActivity;
import com.fenvidor.android.manager.viewer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The preferences, the splash banner and the tool tip screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void forgetState() throws Exception {
        ManagerTestState.reset();
    }

    @Test
    public void preferencesTellTheListsWhenHiddenFilesAreToShow() {
        ActivityController<ManagerPreferenceActivity> controller =
                Robolectric.buildActivity(ManagerPreferenceActivity.class).setup();
        try {
            ManagerPreferenceActivity activity = controller.get();
            // findPreference looks up by key, so the result is null if the key is absent and the
            // cast fails if the key belongs to another preference type.
            CheckBoxPreference showHidden = (CheckBoxPreference) activity.findPreference("show_hidden_files");
            assertNotNull(showHidden);
            showHidden.setChecked(true);
            // Checking the box must reach FileManagerPrefs at once, before the screen closes.
            assertTrue(FileManagerPrefs.getInstance(activity).isShowHiddenFiles());
            // Back is sent as a key event so the activity's own back handling sets the result; the
            // extra reports that the hidden-files option changed.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("showHiddenFilesOptionChanged", false));
        } finally {
            controller.close();
        }
    }

    @Test
    public void splashBannerCanBeSkippedForTheDay() {
        ActivityController<SplashBannerActivity> controller = Robolectric.buildActivity(SplashBannerActivity.class).setup();
        SplashBannerActivity activity = controller.get();
        ((CheckBox) activity.findViewById(R.id.splash_banner_checkbox)).performClick();
        assertTrue(activity.isFinishing());
        // The date is read only after the full pause, stop and destroy sequence, so the assertion
        // holds whichever of those steps writes it.
        controller.pause().stop().destroy();
        assertNotNull(context.getSharedPreferences("donot_show_date", Context.MODE_PRIVATE).getString("donot_show_date", null));
    }

    @Test
    public void toolTipConfirmsWithOk() {
        ActivityController<ToolTipActivity> controller = Robolectric.buildActivity(ToolTipActivity.class).setup();
        try {
            ToolTipActivity activity = controller.get();
            activity.findViewById(R.id.tooltip_ok_btn).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            controller.close();
        }
    }
}
