/*
 * Drives the cache management and out-of-memory activities under Robolectric. Each cache test
 * mounts device storage, creates files under the paths StorageFileUtils reports, builds the screen
 * and checks whether its "external_cache" preference is enabled; clearing goes through a
 * confirmation dialog and ends in a toast. Static fields of StorageFileUtils and
 * CacheManagementActivity are reset by reflection around each test, since static state outlives a
 * single test in the shared JVM. The last test builds the out-of-memory screen twice from one
 * intent, changing only its "fatal" extra.
 */
package com.fenvidor.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.util.StorageFileUtils;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.tools.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** The common screens: cache management lists and clears the caches; out of memory offers its buttons. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagementActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        Device.mount(context);
        // Set to null before each test so an external root from an earlier test is not reused.
        resetStatic(StorageFileUtils.class, "externalRootPath", null);
    }

    @After
    public void tearDown() throws Exception {
        resetStatic(StorageFileUtils.class, "externalRootPath", null);
        // Set back to 0 so a click time stored by one test does not meet the next test's clock.
        resetStatic(CacheManagementActivity.class, "lastClickTime", 0L);
    }

    /**
     * field.set with a null target works because each named field is static; the value must box to
     * the field's type, as 0L does for a long.
     */
    private static void resetStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void externalCacheIsListedAndCleared() throws Exception {
        File cache = new File(StorageFileUtils.getCacheDirPath());
        File template = new File(StorageFileUtils.getTemplateDirPath());
        template.mkdirs();
        File tmp = new File(cache, "page-1.tmp");
        // createNewFile returns false when the file already exists, so a leftover from an earlier
        // run fails here.
        assertTrue(tmp.createNewFile());
        try (ActivityController<CacheManagementActivity> controller =
                     Robolectric.buildActivity(CacheManagementActivity.class, new Intent(context, CacheManagementActivity.class)).setup()) {
            CacheManagementActivity activity = controller.get();
            Preference external = activity.findPreference("external_cache");
            assertTrue(external.isEnabled());
            assertEquals(null, activity.findPreference("template_cache"));

            // The shadow clock moves one second before the click; tearDown resets lastClickTime so
            // each test starts from the same value.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            activity.onPreferenceClick(external);
            // Idling the main looper lets the click's dialog appear before getLatestDialog reads
            // it; the second idle lets the deletion, toast and preference update finish.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(context.getString(R.string.confirm_deletion_des), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(tmp.exists());
            // Clearing removes the cache's files but leaves the template folder in place.
            assertTrue("the template folder stays", template.isDirectory());
            assertEquals(context.getString(R.string.msg_delete_completed), ShadowToast.getTextOfLatestToast());
            assertFalse(external.isEnabled());
        }
    }

    @Test
    public void emptyExternalCacheCannotBeCleared() throws Exception {
        // Only the template folder exists, so a cache with no other files is shown disabled.
        new File(StorageFileUtils.getTemplateDirPath()).mkdirs();
        try (ActivityController<CacheManagementActivity> controller =
                     Robolectric.buildActivity(CacheManagementActivity.class, new Intent(context, CacheManagementActivity.class)).setup()) {
            assertFalse(controller.get().findPreference("external_cache").isEnabled());
        }
    }

    @Test
    public void outOfMemoryScreenReportsTheButtonPressed() {
        Intent intent = new Intent(context, OutOfMemoryActivity.class).putExtra("fatal", false).putExtra("title", "Write");
        try (ActivityController<OutOfMemoryActivity> controller = Robolectric.buildActivity(OutOfMemoryActivity.class, intent).setup()) {
            OutOfMemoryActivity activity = controller.get();
            assertEquals("Write", activity.getTitle().toString());
            activity.findViewById(R.id.err_oom_kill_button).performClick();
            assertEquals(4113, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        }
        // The same intent is reused with "fatal" replaced, so the title extra stays "Write" on the
        // second screen.
        intent.putExtra("fatal", true);
        try (ActivityController<OutOfMemoryActivity> controller = Robolectric.buildActivity(OutOfMemoryActivity.class, intent).setup()) {
            OutOfMemoryActivity activity = controller.get();
            assertEquals(context.getString(R.string.msg_not_enough_memory),
                    ((TextView) activity.findViewById(R.id.label_oom_err_msg)).getText().toString());
            // A fatal screen shows the fixed not-enough-memory message and hides its OK button.
            assertEquals(android.view.View.GONE, activity.findViewById(R.id.err_oom_ok_button).getVisibility());
        }
    }
}
