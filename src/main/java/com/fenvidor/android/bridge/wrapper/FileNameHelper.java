package com.fenvidor.android.bridge.wrapper;

import java.io.File;
import java.io.IOException;

/**
 * Names for a file or folder put into a folder that may hold that name already.
 */
public final class FileNameHelper {
    private FileNameHelper() {}

    /**
     * The name itself when it is free in dir, else "name (1)", "name (2)", … (before a file's
     * extension: "a (1).pdf"). IOException when dir is no folder.
     */
    public static File getUniqueFile(File dir, String name, boolean isFile) throws IOException {
        if (!dir.isDirectory()) {
            throw new IOException("No folder " + dir);
        }
        File file = new File(dir, name);
        int dot = isFile ? name.lastIndexOf('.') : -1;
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, stem + " (" + i + ")" + ext);
        }
        return file;
    }
}
