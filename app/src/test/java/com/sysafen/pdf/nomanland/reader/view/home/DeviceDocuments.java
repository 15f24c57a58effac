package com.sysafen.pdf.nomanland.reader.view.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The device the home screen reads (not a test): the shared storage that the team's Device helper mounts (its
 * media provider lists the files really there), and all-files access granted.
 */
public final class DeviceDocuments {
    private DeviceDocuments() {}

    public static void prepareStorage() throws ReflectiveOperationException {
        Context context = ApplicationProvider.getApplicationContext();
        // FileProvider keeps the roots it read in a static map, which would still name the storage of an earlier test
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // LocalBroadcastManager keeps its receivers in a static instance: an earlier test's home screens, still
        // registered there, would take this test's broadcasts (a new screenshot) and store their own answers
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Device.mount(context);
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Writes a document into the Documents folder of the shared storage and returns it. */
    public static File addDocument(String name, byte[] content) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    /** Starts a screen (visible unless it finished at once); closeScreens ends it after the test. */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        if (!controller.get().isFinishing()) controller.visible();
        SCREENS.add(controller);
        return controller.get();
    }

    /** Ends the screens a test started, so none of them still waits on the app's splash channels afterwards. */
    public static void closeScreens() {
        for (ActivityController<?> controller : SCREENS) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished itself is already past these steps
            }
        }
        SCREENS.clear();
    }

    /** A user's tap: some time passes first (the app's click listeners drop taps closer than 400 ms together). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the screen started, waiting for it as the app's work goes on. */
    public static Intent startedBy(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper (and lets the app's background work go on) until the condition holds or 10 s pass. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
