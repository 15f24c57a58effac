/*
 * Compares triples with the wrapped SecondAscComparator. Only when that reports a tie does it
 * compare the ad priority of each third element, again with the arguments swapped.
 */
package com.dortalor.sdk.ik_sdk.banner;

import java.util.Comparator;

import com.dravetec.pdf.ElementAppender;

import kotlin.Triple;

public final class SecondAscThenPriorityComparator implements Comparator<Triple<? extends AdUnitDto, ? extends Double, ? extends IKAd>> {
    public final SecondAscComparator primary;

    public SecondAscThenPriorityComparator(SecondAscComparator comparator) {
        this.primary = comparator;
    }

    @Override
    public final int compare(Triple<? extends AdUnitDto, ? extends Double, ? extends IKAd> triple, Triple<? extends AdUnitDto, ? extends Double, ? extends IKAd> triple2) {
        // A nonzero result from the Double comparison is returned unchanged. Only a tie falls
        // through to the priority check.
        int compare = this.primary.compare(triple, triple2);
        if (compare == 0) {
            // Missing priorities count as 0.
            Integer priority2 = triple2.getThird().getAdPriority();
            Integer priority = triple.getThird().getAdPriority();
            // For equal second values with priorities null and 3, this evaluates compareValues(3,
            // 0).
            compare = ElementAppender.compareValues(priority2 == null ? Integer.valueOf(0) : priority2, priority == null ? Integer.valueOf(0) : priority);
        }
        return compare;
    }
}
