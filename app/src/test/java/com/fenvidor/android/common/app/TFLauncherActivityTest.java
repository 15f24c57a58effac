/*
 * Checks that TFLauncherActivity turns a VIEW intent into a started viewer activity, or into an
 * error dialog when it cannot. setUp mounts storage, reports it as mounted with registered block
 * counts and declares four viewers in the shadow package manager, each with a launcher key string
 * as its description. clearStatics then nulls the launcher's static fields ending in "ClassName"
 * and empties FileProvider's static cache, so viewer names and path settings held in static fields
 * do not carry over to the next test. Each test builds the intent with view() and reads the
 * started intent or the latest dialog.
 */
package com.fenvidor.android.common.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;

/** The office launcher sends a VIEW intent to the viewer whose manifest description names the document's type. */
@RunWith(RobolectricTestRunner.class)
public class TFLauncherActivityTest {
    /**
     * Class names the launcher must put in the started component; each is paired with the app's
     * own package name.
     */
    private static final String CALC = "com.fenvidor.android.calc.CalcViewerActivity";
    private static final String SHOW = "com.fenvidor.android.show.ShowViewerActivity";
    private static final String WRITE = "com.fenvidor.android.write.ni.viewer.WriteViewerActivity";
    private static final String PDF = "com.fenvidor.android.pdf.app.RenderScreen";
    private static final String HWP = "com.lordedor.office.HwpViewerActivity";

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Storage root returned by Device.mount, set afresh before each test.
     */
    private File storage;

    @Before
    public void setUp() {
        storage = Device.mount(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100,000 total blocks with 50,000 free and available.
        ShadowStatFs.registerStats(storage, 100_000, 50_000, 50_000);
        // the other viewers, as their manifest entries declare them
        declareViewer(CALC, R.string.launcher_key_calc);
        declareViewer(SHOW, R.string.launcher_key_show);
        declareViewer(WRITE, R.string.launcher_key_write);
        declareViewer(PDF, R.string.launcher_key_pdf);
    }

    @After
    public void clearStatics() throws Exception {
        // Only static fields whose names end in "ClassName" are reset, through reflection, because
        // each test declares its viewers anew.
        for (Field field : TFLauncherActivity.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getName().endsWith("ClassName")) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // FileProvider keeps its path strategy per authority in the static map sCache; clearing it
        // makes the next getUriForFile rebuild it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Adds a viewer entry to the shadow package manager, carrying a description resource and the
     * enabled flag.
     */
    private void declareViewer(String name, int description) {
        ActivityInfo info = new ActivityInfo();
        info.name = name;
        info.packageName = context.getPackageName();
        info.descriptionRes = description;
        info.enabled = true;
        shadowOf(context.getPackageManager()).addOrUpdateActivity(info);
    }

    private static Intent view(Uri uri) {
        // setClass sends the intent straight to the launcher while keeping the VIEW action and the
        // data URI.
        return new Intent(Intent.ACTION_VIEW, uri).setClass(ApplicationProvider.getApplicationContext(), TFLauncherActivity.class);
    }

    private File write(File dir, String name, byte[] bytes) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void fileOfEachTypeGoesToItsViewer() throws Exception {
        // Each pair is a file name and the viewer expected for it; all files hold the same three
        // bytes, so only the extension can decide.
        String[][] cases = {
                {"a.xlsx", CALC}, {"b.xls", CALC}, {"c.csv", CALC}, {"d.pptx", SHOW}, {"e.ppt", SHOW},
                {"f.docx", WRITE}, {"g.doc", WRITE}, {"h.txt", WRITE}, {"i.pdf", PDF}, {"j.hwp", HWP}};
        for (String[] c : cases) {
            File file = write(new File(storage, "Documents"), c[0], new byte[] {1, 2, 3});
            try (ActivityController<TFLauncherActivity> controller =
                         Robolectric.buildActivity(TFLauncherActivity.class, view(Uri.fromFile(file))).setup()) {
                Intent started = shadowOf(controller.get()).getNextStartedActivity();
                assertNotNull(c[0], started);
                assertEquals(c[0], new ComponentName(context.getPackageName(), c[1]), started.getComponent());
                // A file URI is passed to the viewer unchanged.
                assertEquals(Uri.fromFile(file), started.getData());
                assertTrue(controller.get().isFinishing());
            }
        }
    }

    @Test
    public void contentUriIsCopiedThenRouted() throws Exception {
        byte[] bytes = "sheet".getBytes("US-ASCII");
        File file = write(new File(context.getCacheDir(), "shared"), "Budget.xlsx", bytes);
        // getUriForFile throws IllegalArgumentException unless the provider's configured paths
        // cover the cache's shared folder.
        Uri uri = FileProvider.getUriForFile(context, "com.pdfreader.pdf.viewer.document.signer.provider", file);
        try (ActivityController<TFLauncherActivity> controller =
                     Robolectric.buildActivity(TFLauncherActivity.class, view(uri)).setup()) {
            TFLauncherActivity launcher = controller.get();
            // The content is copied off the main thread, so the test waits until a started intent
            // is recorded.
            Device.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(CALC, started.getComponent().getClassName());
            // The viewer gets a file URI to a local copy that keeps the display name and the exact
            // bytes.
            File copy = new File(started.getData().getPath());
            assertEquals("file", started.getData().getScheme());
            assertEquals("Budget.xlsx", copy.getName());
            assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
            // The original content URI travels along in the "originaluri" extra.
            assertEquals(uri, started.getParcelableExtra("originaluri"));
        }
    }

    @Test
    public void unknownTypeIsRefused() throws Exception {
        // The .zip extension has no viewer, so nothing is started and the invalid-format message
        // is shown.
        File file = write(new File(storage, "Documents"), "notes.zip", new byte[] {1});
        try (ActivityController<TFLauncherActivity> controller =
                     Robolectric.buildActivity(TFLauncherActivity.class, view(Uri.fromFile(file))).setup()) {
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(context.getString(R.string.msg_invalid_format), shadowOf(dialog).getMessage().toString());
        }
    }

    @Test
    public void missingFileIsReported() throws Exception {
        // The file is never created; the expected message carries only its name, not its full
        // path.
        File file = new File(Environment.getExternalStorageDirectory(), "gone.docx");
        try (ActivityController<TFLauncherActivity> controller =
                     Robolectric.buildActivity(TFLauncherActivity.class, view(Uri.fromFile(file))).setup()) {
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(context.getString(R.string.msg_file_not_found, "gone.docx"), shadowOf(dialog).getMessage().toString());
        }
    }
}
