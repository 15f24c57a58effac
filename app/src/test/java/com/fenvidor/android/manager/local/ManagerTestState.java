package com.fenvidor.android.manager.local;

import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.SecondaryStorage;

import java.lang.reflect.Field;

/** Clears what the file manager keeps in statics (the storage volumes, the preferences), as a new process would. */
final class ManagerTestState {
    private ManagerTestState() {}

    static void reset() throws Exception {
        clear(SecondaryStorage.class, "volumes");
        clear(SecondaryStorage.class, "filesByPath");
        clear(FileManagerPrefs.class, "instance");
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
