/*
 * Orders Triples through the delegate's reversed second-value comparison, and on a tie compares
 * the ad priority of the IKAdapterDto in each third value.
 */
package com.dortalor.sdk.ik_sdk.loader;

import java.util.Comparator;

import kotlin.Triple;

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto;
import com.dravetec.pdf.ElementAppender;

// Breaks ties by adapter priority, highest first; a missing priority counts as 0.
public final class SecondDescCopyPriorityComparator implements Comparator {

    /**
     * Must be non-null, since compare always calls it first.
     */
    public final SecondDescCopyComparator delegate;

    public SecondDescCopyPriorityComparator(SecondDescCopyComparator secondDescCopyComparator) {
        this.delegate = secondDescCopyComparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        int compare = this.delegate.compare(a, b);
        // A nonzero delegate result is returned unchanged, so priority only orders pairs with
        // equal seconds.
        if (compare == 0) {
            Integer o = ((IKAdapterDto) ((Triple) b).getThird()).getAdPriority();
            if (o == null) {
                o = 0;
            }
            Integer t = ((IKAdapterDto) ((Triple) a).getThird()).getAdPriority();
            if (t == null) {
                t = 0;
            }
            // b's priority goes first, e.g. a=2 and b=5 calls compareValues(5, 2); null and 0 both
            // arrive here as 0 and tie.
            compare = ElementAppender.compareValues(o, t);
        }
        return compare;
    }
}
