package com.fenvidor.android.manager.file;

import java.util.List;

/**
 * What can be done with all of a selection of files, as bits: 1 read, 2 write, 4 copy, 8 move,
 * 16 delete, 32 send. Writing, moving and deleting need every file writable, sending needs every
 * one to be a file (no folder, no storage), copying needs a selection that is no storage volume.
 */
public final class FileCapabilities {
    public static final int READ = 1;
    public static final int WRITE = 2;
    public static final int COPY = 4;
    public static final int MOVE = 8;
    public static final int DELETE = 16;
    public static final int SEND = 32;

    private FileCapabilities() {}

    public static int computeCapabilities(FileOperator operator, List<ManagedFile> files) {
        if (files == null || files.isEmpty()) {
            return 0;
        }
        int capabilities = READ | WRITE | COPY | MOVE | DELETE | SEND;
        for (ManagedFile file : files) {
            if (file instanceof VirtualLocalRootFile) {
                return READ;
            }
            if (!file.canWrite()) {
                capabilities &= ~(WRITE | MOVE | DELETE);
            }
            if (!operator.isFile(file)) {
                capabilities &= ~SEND;
            }
        }
        return capabilities;
    }
}
