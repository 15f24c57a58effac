// Stand-in for androidx.media3 (not served): the upstream data source factory (no data is read through it here).
package androidx.media3.datasource;

import android.content.Context;

public final class DefaultDataSource {
    private DefaultDataSource() {
    }

    public static final class Factory {
        private final Context context;

        public Factory(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
