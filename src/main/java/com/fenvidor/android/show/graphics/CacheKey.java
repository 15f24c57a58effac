/*
 * Key for the slide bitmap cache; two keys are equal only when both the slide ID and the linked
 * flag match.
 */
package com.fenvidor.android.show.graphics;

final class CacheKey {
    private long slideId;
    private boolean linked;
    
    public CacheKey(long slideId, boolean linked) {
        this.slideId = slideId;
        this.linked = linked;
    }
    
    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (o instanceof CacheKey) {
            CacheKey k  = (CacheKey)o;
            if (slideId == k.slideId && linked == k.linked) {
                result = true;
            }
        }
        return result;
    }
    
    @Override
    public final int hashCode() {
        // The hash is the ID negated when unlinked, cut to int: ID 7 gives 7 when linked and -7
        // when not.
        return (int)(slideId * (linked ? 1 : -1));
    }
}
