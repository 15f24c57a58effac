/*
 * Compares two Triples by their Comparable second values, handing b's value to
 * ElementAppender.compareValues before a's, which reverses the order that call gives.
 */
package com.dortalor.sdk.ik_sdk.ads3;

import java.util.Comparator;

import com.dravetec.pdf.ElementAppender;

import kotlin.Triple;

// Orders triples by their second value, highest first.
public final class SecondDescAltComparator implements Comparator {

    @Override
    public final int compare(Object o, Object t) {
        // Both arguments must be Triples whose second value is Comparable, or a cast throws
        // ClassCastException.
        return ElementAppender.compareValues((Comparable) ((Triple) t).getSecond(),
                (Comparable) ((Triple) o).getSecond());
    }
}
