package com.fenvidor.android.manager.file;

import java.io.File;

/**
 * A folder whose children are given by the folder itself, in its own order (the virtual roots).
 */
public interface DirectoryFile extends ManagedFile {
    File[] listFiles();
}
