/*
 * Compares IKAdapterDto values by show priority, giving ElementAppender.compareValues t's priority
 * before o's so the order comes out reversed.
 */
package com.dortalor.sdk.ik_sdk.ads4;

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto;

import com.dravetec.pdf.ElementAppender;

import java.util.Comparator;

// Orders adapters by show priority, highest first.
public final class ShowPriorityDescComparatorD implements Comparator {

    @Override
    public final int compare(Object o, Object t) {
        // Both casts require IKAdapterDto arguments, else ClassCastException.
        IKAdapterDto o2 = (IKAdapterDto) o;
        IKAdapterDto t2 = (IKAdapterDto) t;

        return ElementAppender.compareValues(t2.getShowPriority(), o2.getShowPriority());
    }
}
