/*
 * Reverses the order of show priorities. For adapters with priorities 1 and 4, compare evaluates
 * ElementAppender.compareValues(4, 1) rather than compareValues(1, 4).
 */
package com.dortalor.sdk.ik_sdk.adloading;

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto;

import com.dravetec.pdf.ElementAppender;

import java.util.Comparator;

public final class AdapterShowPriorityComparatorC implements Comparator<IKAdapterDto> {
    @Override
    public final int compare(IKAdapterDto iKAdapterDto, IKAdapterDto iKAdapterDto2) {
        return ElementAppender.compareValues(iKAdapterDto2.getShowPriority(), iKAdapterDto.getShowPriority());
    }
}
