// Stand-in for androidx.media3 (not served): the cache's eviction policy (nothing is cached here, so nothing evicts).
package androidx.media3.datasource.cache;

public final class LeastRecentlyUsedCacheEvictor {
    public LeastRecentlyUsedCacheEvictor() {
    }
}
