/*
 * Sorts Triples by second value, larger first, through the wrapped comparator, then settles ties
 * with Kotlin's compareValues on ad priority taken from the IKAdUnitDto in each third value.
 */
package com.dortalor.sdk.ik_sdk.ads3;

import java.util.Comparator;

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto;
import kotlin.comparisons.ComparisonsKt;

import kotlin.Triple;

// Breaks ties by adapter priority, highest first; a missing priority counts as 0.
public final class SecondDescPriorityComparator implements Comparator {

    /**
     * Must be non-null, since compare calls it before anything else.
     */
    public final SecondDescComparator delegate;

    public SecondDescPriorityComparator(SecondDescComparator secondDescComparator) {
        this.delegate = secondDescComparator;
    }

    @Override
    public final int compare(Object o, Object t) {
        int compare = this.delegate.compare(o, t);
        if (compare == 0) {
            // The third value here is cast to IKAdUnitDto, so a different type throws
            // ClassCastException on a tie.
            Integer o2 = ((IKAdUnitDto) ((Triple) t).getThird()).getAdPriority();
            if (o2 == null) {
                o2 = 0;
            }
            Integer t2 = ((IKAdUnitDto) ((Triple) o).getThird()).getAdPriority();
            if (t2 == null) {
                t2 = 0;
            }
            // Arguments are swapped for larger-first order: o priority 3 and t priority 7 gives
            // compareValues(7, 3) > 0, so o sorts after t.
            compare = ComparisonsKt.compareValues(o2, t2);
        }

        return compare;
    }
}
