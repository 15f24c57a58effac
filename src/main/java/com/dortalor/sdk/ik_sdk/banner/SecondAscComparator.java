/*
 * Compares triples by their Double second element, passing the second triple's value first. For
 * values 1.5 and 3.0 it evaluates ElementAppender.compareValues(3.0, 1.5).
 */
package com.dortalor.sdk.ik_sdk.banner;

import java.util.Comparator;

import com.dravetec.pdf.ElementAppender;

import kotlin.Triple;

public final class SecondAscComparator implements Comparator<Triple<? extends AdUnitDto, ? extends Double, ? extends IKAd>> {
    @Override
    public final int compare(Triple<? extends AdUnitDto, ? extends Double, ? extends IKAd> triple, Triple<? extends AdUnitDto, ? extends Double, ? extends IKAd> triple2) {
        return ElementAppender.compareValues(triple2.getSecond(), triple.getSecond());
    }
}
