/*
 * Directory-listing filter that keeps entries whose name fully matches the shared
 * PackFileNamePatterns pattern.
 */
package com.nordemex.android.play.core.assetpacks;

import java.io.File;
import java.io.FilenameFilter;

public final class FileNamePatternFilter implements FilenameFilter {
    public static final FileNamePatternFilter instance = new FileNamePatternFilter();

    @Override
    public final boolean accept(File file, String appVersionCode) {
        // The parameter is the entry name, and matches() requires the whole name to match.
        return PackFileNamePatterns.pattern.matcher(appVersionCode).matches();
    }
}
