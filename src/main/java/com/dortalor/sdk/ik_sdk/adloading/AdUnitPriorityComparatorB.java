/*
 * Compares IKAdUnitDto values by ad priority with the arguments swapped. Priorities 5 and 2 are
 * compared as ElementAppender.compareValues(2, 5), so the order is the reverse of that call's
 * natural order.
 */
package com.dortalor.sdk.ik_sdk.adloading;

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto;

import com.dravetec.pdf.ElementAppender;

import java.util.Comparator;

public final class AdUnitPriorityComparatorB implements Comparator<IKAdUnitDto> {
    @Override
    public final int compare(IKAdUnitDto iKAdUnitDto, IKAdUnitDto iKAdUnitDto2) {
        return ElementAppender.compareValues(iKAdUnitDto2.getAdPriority(), iKAdUnitDto.getAdPriority());
    }
}
