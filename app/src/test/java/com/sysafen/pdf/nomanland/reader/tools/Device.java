package com.sysafen.pdf.nomanland.reader.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.fenvidor.android.common.widget.FinderView;
import com.fenvidor.android.common.widget.SearchBarLayout;
import com.android.providers.media.MediaProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * What a phone gives the app and Robolectric's device lacks, for the start tool and the tests: the shared storage (the
 * mounted primary volume, its first external dir, and the media provider that lists it for MediaStore queries), and
 * the app's manifest providers created at process start (androidx.startup's, which starts WorkManager).
 */
public final class Device {
    private Device() {}

    /** Mounts the shared storage and returns its root. */
    public static File mount(Context context) {
        ShadowEnvironment.addExternalDir("sdcard");
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("emulated;0", root, "Internal shared storage", Process.myUserHandle(),
                        Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        return root;
    }

    /** Creates the app's manifest providers, as the device does when it starts the app's process. */
    public static void startProviders(Context context) throws PackageManager.NameNotFoundException {
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            try (ContentProviderClient client =
                    context.getContentResolver().acquireContentProviderClient(provider.authority.split(";")[0])) {
                // created on acquiring
            }
        }
    }

    /** Makes FileProvider read its roots again: it keeps an authority's first roots in a static cache, and each test has new folders. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper, letting the app's background work go on, until the condition holds or 30 s pass (a busy machine is slow). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A finger's tap at the middle of a view as it lies on the screen, sent to its window so whatever shows there takes
     * it; some time passes first (the app's click guards drop taps closer than 400 ms together). A view that isn't
     * shown or has no width or height can't be tapped.
     */
    public static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("no finger can tap " + view + " (" + view.getWidth() + "x" + view.getHeight()
                    + (view.isShown() ? ")" : ", not shown)"));
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger taps the find bar's field where it lies, and the keyboard types the text into it. */
    public static void type(Activity activity, FinderView finder, String text) {
        EditText field = SearchBarLayout.getEditText(FinderView.getFindEditText(finder));
        touch(field);
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            activity.dispatchKeyEvent(key);
        }
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertEquals(text, field.getText().toString());
    }

    /** Writes a one-page PDF with a line of text at root/folder/name and returns it. */
    public static File putPdf(File root, String folder, String name) throws IOException {
        File dir = new File(root, folder);
        dir.mkdirs();
        File pdf = new File(dir, name);
        try (OutputStream out = new FileOutputStream(pdf)) {
            out.write(SAMPLE_PDF.getBytes(StandardCharsets.US_ASCII));
        }
        return pdf;
    }

    private static final String SAMPLE_PDF = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R"
            + " /Resources << /Font << /F1 5 0 R >> >> >> endobj\n"
            + "4 0 obj << /Length 44 >> stream\nBT /F1 18 Tf 40 100 Td (Sample page) Tj ET\nendstream endobj\n"
            + "5 0 obj << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";
}
