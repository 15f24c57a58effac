/*
 * Orders triples by the Double in their second slot, comparing the second triple's value against
 * the first's, which reverses the natural order of compareValues.
 */
package com.dortalor.sdk.ik_sdk.banner;

import java.util.Comparator;

import com.dravetec.pdf.ElementAppender;

import kotlin.Triple;

public final class SecondDescComparator implements Comparator<Triple<? extends AdUnitDto, ? extends Double, ? extends IKAd>> {
    @Override
    public final int compare(Triple<? extends AdUnitDto, ? extends Double, ? extends IKAd> triple, Triple<? extends AdUnitDto, ? extends Double, ? extends IKAd> triple2) {
        return ElementAppender.compareValues(triple2.getSecond(), triple.getSecond());
    }
}
