/*
 * Orders Triples by the delegate's reversed second-value comparison, and for pairs it calls equal,
 * compares ad priority from the IKAdapterDto in each third value instead.
 */
package com.dortalor.sdk.ik_sdk.ads3;

import java.util.Comparator;

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto;
import com.dravetec.pdf.ElementAppender;

import kotlin.Triple;

// Breaks ties by adapter priority, highest first; a missing priority counts as 0.
public final class SecondDescCopyPriorityComparator implements Comparator {

    /**
     * Must be non-null; a null delegate throws NullPointerException on the first compare.
     */
    public final SecondDescCopyComparator delegate;

    public SecondDescCopyPriorityComparator(SecondDescCopyComparator secondDescCopyComparator) {
        delegate = secondDescCopyComparator;
    }

    @Override
    public final int compare(Object o, Object t) {
        int compare = delegate.compare(o, t);
        // Priorities are read only on a tie, so a third value that is not an IKAdapterDto fails
        // only when seconds are equal.
        if (compare == 0) {
            Integer result = ((IKAdapterDto) ((Triple) t).getThird()).getAdPriority();
            if (result == null) {
                result = 0;
            }
            Integer o2 = ((IKAdapterDto) ((Triple) o).getThird()).getAdPriority();
            Integer f = (o2 == null) ? Integer.valueOf(0) : o2;
            // t's priority goes first, e.g. o=1 and t=4 calls compareValues(4, 1); null and 0 both
            // reach here as 0 and tie.
            compare = ElementAppender.compareValues(result, f);
        }

        return compare;
    }
}
