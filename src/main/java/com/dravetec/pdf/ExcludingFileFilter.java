/*
 * A FileFilter whose rule depends on classId: 0 rejects names that start with a dot, and any other
 * value rejects only the file named MultiDex.lock.
 */
package com.dravetec.pdf;

import java.io.File;
import java.io.FileFilter;

public final class ExcludingFileFilter implements FileFilter {

    public final int classId;

    public ExcludingFileFilter(int classId) {
        this.classId = classId;
    }

    @Override
    public final boolean accept(File file) {
        switch (classId) {
            case 0:
                return !file.getName().startsWith(".");
            default:
                return !file.getName().equals("MultiDex.lock");
        }
    }
}
