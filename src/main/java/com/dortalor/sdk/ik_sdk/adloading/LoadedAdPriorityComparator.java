/*
 * Orders loaded ads of any payload type by ad priority, highest first, by comparing the second
 * ad's priority with the first's.
 */
package com.dortalor.sdk.ik_sdk.adloading;

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class LoadedAdPriorityComparator implements Comparator<IKSdkBaseLoadedAd<?>> {
    @Override 
    public final int compare(IKSdkBaseLoadedAd<?> iKSdkBaseLoadedAd, IKSdkBaseLoadedAd<?> iKSdkBaseLoadedAd2) {
        // Kotlin's compareValues treats null as lower than any value, so ads without a priority
        // sort after all ads that have one.
        return ComparisonsKt.compareValues(iKSdkBaseLoadedAd2.getAdPriority(), iKSdkBaseLoadedAd.getAdPriority());
    }
}
