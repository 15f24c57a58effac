// Stand-in for androidx.media3 (not served): the cache's index database provider; it holds only its context.
package androidx.media3.database;

import android.content.Context;

public final class StandaloneDatabaseProvider {
    private final Context context;

    public StandaloneDatabaseProvider(Context context) {
        this.context = context.getApplicationContext();
    }
}
