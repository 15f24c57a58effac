/*
 * Compares Triples by their Comparable second values, giving ElementAppender.compareValues b's
 * value first, which reverses that call's order.
 */
package com.dortalor.sdk.ik_sdk.loader;

import java.util.Comparator;

import kotlin.Triple;

import com.dravetec.pdf.ElementAppender;

// Orders triples by their second value, highest first.
public final class SecondDescCopyComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        // E.g. a second 10 and b second 4 calls compareValues(4, 10).
        int compare = ElementAppender.compareValues((Comparable) ((Triple) b).getSecond(),
                (Comparable) ((Triple) a).getSecond());
        return compare;
    }
}
