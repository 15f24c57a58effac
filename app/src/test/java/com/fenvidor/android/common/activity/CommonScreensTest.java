/*
 * Drives each screen through an ActivityController whose setup() runs the activity up to resumed,
 * so views and preferences can be read at once. The tests then click a preference or a view and
 * read back what the shadows recorded: the next started intent, the result code and intent, or
 * shared preferences. Each controller sits in try-with-resources, so its activity is torn down
 * when the block ends. The font and save tests prepare external storage state and files before
 * building the activity, because setup() runs onCreate immediately.
 */
package com.fenvidor.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.Preference;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.font.InitializeFontActivity;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.rensanor.showlicense.android.LicenseListActivity;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.tf.common.font.AndroidFontManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/** The About screen that IntentUtils opens shows the version and leads to the licences; the EULA screens show their text and keep or return the answer. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {
    /**
     * The application context, used to build intents, read string resources and open the shared
     * preferences the permission screen writes to.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void showsTheVersionAndOpensTheLicences() {
        Intent intent = IntentUtils.createAboutIntent(context);
        // setup() has already run onCreate through onResume, so the preference hierarchy can be
        // queried directly.
        try (ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class, intent).setup()) {
            AboutActivity activity = controller.get();
            // the manifest's versionName and versionCode
            assertEquals("1.0.r1", String.valueOf(activity.findPreference("pref_build_num").getSummary()));
            // A null here means the About screen in this build has no licence or terms entry, only
            // the open-source licence one.
            assertNull(activity.findPreference("pref_license"));
            assertNull(activity.findPreference("pref_terms"));

            Preference licences = activity.findPreference("pref_opensource_license");
            // Calls the click listener directly instead of clicking the view;
            // getNextStartedActivity pops the intent the shadow recorded, so each started intent
            // can be checked only once.
            licences.getOnPreferenceClickListener().onPreferenceClick(licences);
            assertEquals(LicenseListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // a mail app takes the contact mail
            android.content.pm.ResolveInfo mailApp = new android.content.pm.ResolveInfo();
            // The ResolveInfo is registered for an intent with the same action and mail address
            // data as the contact entry's SENDTO intent, so the shadow package manager has a match
            // when that intent is resolved.
            mailApp.isDefault = true;
            mailApp.activityInfo = new android.content.pm.ActivityInfo();
            mailApp.activityInfo.packageName = "com.example.mail";
            mailApp.activityInfo.name = "com.example.mail.Compose";
            mailApp.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
            mailApp.activityInfo.applicationInfo.packageName = "com.example.mail";
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse(context.getString(R.string.cs_mail_address))), mailApp);
            Preference contact = activity.findPreference("pref_contact_us");
            contact.getOnPreferenceClickListener().onPreferenceClick(contact);
            Intent mail = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // Only the fragment from the Android version line into the device line is checked,
            // since the surrounding report text depends on the device values Robolectric supplies.
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\nAndroid version: " + Build.VERSION.RELEASE + "\nDevice: "));
        }
    }

    @Test
    public void eulaShowsItsTextAndReturnsTheAnswer() {
        try (ActivityController<EULAActivity> controller =
                     Robolectric.buildActivity(EULAActivity.class, new Intent(context, EULAActivity.class)).setup()) {
            EULAActivity activity = controller.get();
            TextView text = activity.findViewById(R.id.eula_content);
            assertTrue(text.getText().toString().startsWith("End-user licence agreement"));
            activity.findViewById(R.id.accept).performClick();
            // Accept must both set RESULT_OK and put the extra; the false default below means a
            // missing extra fails the check.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("eula_accepted", false));
        }
        // A second, fresh screen tests decline; the default of true means decline must put false
        // explicitly rather than leave the extra out.
        try (ActivityController<EULAActivity> controller =
                     Robolectric.buildActivity(EULAActivity.class, new Intent(context, EULAActivity.class)).setup()) {
            controller.get().findViewById(R.id.decline).performClick();
            assertFalse(shadowOf(controller.get()).getResultIntent().getBooleanExtra("eula_accepted", true));
        }
    }

    @Test
    public void permissionEulaKeepsTheAgreement() {
        try (ActivityController<PermissionEulaActivity> controller =
                     Robolectric.buildActivity(PermissionEulaActivity.class, new Intent(context, PermissionEulaActivity.class)).setup()) {
            PermissionEulaActivity activity = controller.get();
            assertTrue(activity.eulaText.getText().toString().startsWith("End-user licence agreement"));
            // Precondition: the flag starts false in the "permission2.pref" file (mode 0 is
            // private), so the true read after the click comes from agreeing.
            assertFalse(context.getSharedPreferences("permission2.pref", 0).getBoolean("permissionEula", false));
            activity.agreeButton.performClick();
            assertTrue(context.getSharedPreferences("permission2.pref", 0).getBoolean("permissionEula", false));
            // The agreement is stored before the screen finishes itself.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void initializeFontBuildsTheFontListAndOpensTheDocument() throws Exception {
        // The trailing slash matters because the same string is later passed to
        // AndroidFontManager.initialize to check the result.
        String storage = context.getFilesDir() + "/";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1,000,000 total, free and available blocks for external storage, so any
        // free-space check the screen makes finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        Intent intent = new Intent(context, InitializeFontActivity.class)
                .putExtra("callback_package_name", AboutActivity.class)
                .putExtra("callback_filePath", new File(context.getCacheDir(), "a.docx").getPath())
                .putExtra("storage_path", storage);
        // the fonts initialize when the test lets them
        PausedExecutorService fonts = new PausedExecutorService();
        // AsyncTasks now queue on the paused executor, so the progress dialog can be checked
        // before any font work runs.
        ShadowPausedAsyncTask.overrideExecutor(fonts);
        try (ActivityController<InitializeFontActivity> controller = Robolectric.buildActivity(InitializeFontActivity.class, intent).setup()) {
            InitializeFontActivity activity = controller.get();
            // a touch outside the progress dialog leaves it up while the fonts initialize
            Dialog progress = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("InitializeFontProgressDialog")).getDialog();
            // An outside touch does not cancel the dialog while work is pending.
            progress.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
            assertTrue(progress.isShowing());
            // Runs every queued font task; their completion is posted to the main looper, which
            // the loop below drains.
            fonts.runAll();
            // Up to 400 rounds of a 50 ms sleep plus 200 ms of looper time, about 20 seconds of
            // real time at most, ending early once the screen finishes.
            for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            }
            // After the screen's work, initialize on the same storage path succeeds.
            assertTrue(AndroidFontManager.initialize(storage));
            assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void overwriteConfirmedAfterTurningTheScreenSavesAndCloses() throws Exception {
        Device.mount(context);
        File docs = new File(StorageFileUtils.getDocumentsFolderPath());
        File shared = new File(context.getCacheDir(), "send/report.pdf");
        Files.createDirectories(shared.getParentFile().toPath());
        Files.createDirectories(docs.toPath());
        // The shared file holds "new" and a same-named file in the documents folder holds "old",
        // so saving must raise the overwrite question and the final content shows which copy won.
        Files.write(shared.toPath(), "new".getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(docs, "report.pdf").toPath(), "old".getBytes(StandardCharsets.US_ASCII));
        Intent intent = new Intent(context, SaveToSdcardActivity.class).setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        try (ActivityController<SaveToSdcardActivity> controller = Robolectric.buildActivity(SaveToSdcardActivity.class, intent).setup()) {
            // Saving to the documents folder hits the existing report.pdf and shows the overwrite
            // question.
            controller.get().findViewById(R.id.choose_folder_btn).performClick();
            // the screen turns while the overwrite question shows, and the new screen asks again
            controller.recreate();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The save finishes asynchronously, so the test waits until the recreated activity
            // reports finishing.
            Device.idleUntil(controller.get()::isFinishing);
            assertTrue(controller.get().isFinishing());
            // "new" proves the existing file was replaced by the shared one.
            assertEquals("new", new String(Files.readAllBytes(new File(docs, "report.pdf").toPath()), StandardCharsets.US_ASCII));
        }
    }
}
