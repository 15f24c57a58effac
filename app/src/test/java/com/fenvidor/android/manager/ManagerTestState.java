package com.fenvidor.android.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvidor.android.manager.content.AbsFileListFragment;
import com.fenvidor.android.manager.local.FileBrowseFragment;
import com.fenvidor.android.manager.local.MediaQuery;
import com.fenvidor.android.manager.util.ManagerUtils;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * What the file manager keeps in statics (storage volumes, preferences, the activity helper, the tap
 * guard, the media selections, list flags), cleared as a new process would have it; and the wait a user leaves between two taps.
 */
public final class ManagerTestState {
    private ManagerTestState() {}

    public static void reset() throws Exception {
        clear(SecondaryStorage.class, "volumes");
        clear(SecondaryStorage.class, "filesByPath");
        clear(FileManagerPrefs.class, "instance");
        ActivityHelper.setHelper(null);
        ManagerUtils.resetTapState();
        MediaQuery.clearCache();
        HomeActivity.homeRestored = true;
        set(AbsFileListFragment.class, "loading", false);
        set(FileBrowseFragment.class, "listEmpty", false);
    }

    /** Lets more than the tap guard's second pass, so the next tap counts. */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        set(owner, name, null);
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
