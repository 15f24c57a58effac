/*
 * Sorts Triples by the wrapped comparator's reversed second-value order, then breaks its ties by
 * comparing ad priority of the IKAdapterDto in each third value.
 */
package com.dortalor.sdk.ik_sdk.loader;

import java.util.Comparator;

import kotlin.Triple;

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto;
import com.dravetec.pdf.ElementAppender;

// Breaks ties by adapter priority, highest first; a missing priority counts as 0.
public final class SecondDescPriorityComparator implements Comparator {

    /**
     * Must be non-null; a null delegate throws NullPointerException on the first compare.
     */
    public final SecondDescComparator delegate;

    public SecondDescPriorityComparator(SecondDescComparator secondDescComparator) {
        this.delegate = secondDescComparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        int compare = this.delegate.compare(a, b);
        if (compare == 0) {
            // Read only when seconds tie, so a third value of another type throws
            // ClassCastException only then.
            Integer o = ((IKAdapterDto) ((Triple) b).getThird()).getAdPriority();
            if (o == null) {
                o = 0;
            }
            Integer t = ((IKAdapterDto) ((Triple) a).getThird()).getAdPriority();
            if (t == null) {
                t = 0;
            }
            // Arguments are swapped: a=0 and b=3 calls compareValues(3, 0).
            compare = ElementAppender.compareValues(o, t);
        }

        return compare;
    }
}
