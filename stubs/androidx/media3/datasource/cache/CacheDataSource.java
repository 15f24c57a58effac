// Stand-in for androidx.media3 (not served): a data source that reads through a SimpleCache (nothing is read here).
package androidx.media3.datasource.cache;

import androidx.media3.datasource.DefaultDataSource;

public final class CacheDataSource {
    private final SimpleCache cache;
    private final DefaultDataSource.Factory upstreamFactory;

    private CacheDataSource(SimpleCache cache, DefaultDataSource.Factory upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    public static final class Factory {
        private SimpleCache cache;
        private DefaultDataSource.Factory upstreamFactory;

        public Factory setCache(SimpleCache cache) {
            this.cache = cache;
            return this;
        }

        public Factory setUpstreamDataSourceFactory(DefaultDataSource.Factory upstreamFactory) {
            this.upstreamFactory = upstreamFactory;
            return this;
        }

        /**
         * Media3's factory refuses to build without a cache; this stub accepts a null cache and
         * gives a source that reads nothing.
         */
        public CacheDataSource createDataSource() {
            return new CacheDataSource(cache, upstreamFactory);
        }
    }
}
