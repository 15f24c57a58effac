/*
 * Orders Triples first with the wrapped comparator's reversed second-value order, and only when
 * that reports a tie compares the IKAdapterDto held in each third value by ad priority.
 */
package com.dortalor.sdk.ik_sdk.ads3;

import java.util.Comparator;

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto;
import com.dravetec.pdf.ElementAppender;

import kotlin.Triple;

// Breaks ties by adapter priority, highest first; a missing priority counts as 0.
public final class SecondDescAltPriorityComparator implements Comparator {

    /**
     * Must be non-null, since every compare call goes through it first.
     */
    public final SecondDescAltComparator delegate;

    public SecondDescAltPriorityComparator(SecondDescAltComparator secondDescAltComparator) {
       delegate = secondDescAltComparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        // A nonzero result here is returned as is, so priority never overrides a difference in
        // second values.
        int compare = delegate.compare(a, b);
        if (compare == 0) {
            Integer o = ((IKAdapterDto) ((Triple) b).getThird()).getAdPriority();
            if (o == null) {
                o = 0;
            }
            // The third value must be an IKAdapterDto; e.g. priorities null and 0 both become 0
            // and the pair ties.
            Integer result = ((IKAdapterDto) ((Triple) a).getThird()).getAdPriority();
            Integer f = (result == null) ? Integer.valueOf(0) : result;
            // b's priority is passed first, matching the delegate's reversed order; e.g. a=2, b=5
            // calls compareValues(5, 2).
            compare = ElementAppender.compareValues(o, f);
        }
        return compare;
    }
}
