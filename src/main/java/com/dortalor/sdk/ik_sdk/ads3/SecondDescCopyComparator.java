package com.dortalor.sdk.ik_sdk.ads3;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import kotlin.Triple;

// Orders triples by their second value, highest first.
public final class SecondDescCopyComparator implements Comparator {

    @Override
    public final int compare(Object o, Object t) {
        // Passing t before o reverses the order; both second values must be Comparable.
        return ComparisonsKt.compareValues((Comparable) ((Triple) t).getSecond(),
                (Comparable) ((Triple) o).getSecond());
    }
}
