/*
 * A LocalFile built from one path that also keeps a second path string; a() returns that second
 * string, and b() returns the shared static m.d whatever the instance's paths are.
 */
package com.fenvidor.android.manager;

import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.g;

public final class LUnderStorageUtils$3 extends LocalFile {
    public final /* synthetic */ String rootPath;

    public LUnderStorageUtils$3(String path, String path1) {
        super(path);
        this.rootPath = path1;
    }

    @Override
    public final String a() {
        return rootPath;
    }

    @Override
    public final g b() {
        return m.d;
    }
}
