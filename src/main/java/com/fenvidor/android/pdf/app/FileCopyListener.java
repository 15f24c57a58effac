/*
 * Callback told the source and destination once FileUtils.copyFile finishes a copy.
 */
package com.fenvidor.android.pdf.app;

import java.io.File;

public interface FileCopyListener {
    void onFileCopied(File source, File destination);
}
