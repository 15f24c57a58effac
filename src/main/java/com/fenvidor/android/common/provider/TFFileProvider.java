package com.fenvidor.android.common.provider;

import androidx.core.content.FileProvider;

/**
 * Content provider that hands out content URIs for the app's shared files (authority
 * "&lt;package&gt;.files", see MediaPathUtils.getFilesDirName); callers use the inherited static
 * getUriForFile(Context, String, File).
 */
public class TFFileProvider extends FileProvider {
}
