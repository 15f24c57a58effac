// Stand-in for androidx.media3 (not served): a media cache over a directory; like media3's, one instance per
// directory in a process (a second one throws).
package androidx.media3.datasource.cache;

import androidx.media3.database.StandaloneDatabaseProvider;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class SimpleCache {
    private static final Set<File> lockedDirs = new HashSet<>();

    private final File cacheDir;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor, StandaloneDatabaseProvider databaseProvider) {
        synchronized (lockedDirs) {
            if (!lockedDirs.add(cacheDir.getAbsoluteFile())) {
                throw new IllegalStateException("Another SimpleCache instance uses the folder: " + cacheDir);
            }
        }
        this.cacheDir = cacheDir;
    }

    public void release() {
        synchronized (lockedDirs) {
            lockedDirs.remove(cacheDir.getAbsoluteFile());
        }
    }
}
