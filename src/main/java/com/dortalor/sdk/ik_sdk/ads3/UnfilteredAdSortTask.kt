/*
 * Builds the same (network, showPriority, ad unit) triples as AdPriorityCollector. It keeps every
 * adData entry without checking network or widget size, then sorts them with the same comparator
 * pair.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

internal class UnfilteredAdSortTask(
    private val adList: ArrayList<IKAdapterDto>,
) {
    fun sort(): List<Triple<String, Int, IKAdUnitDto>> {
        val allNetworks = mutableListOf<Triple<String, Int, IKAdUnitDto>>()
        adList.forEach { ad ->
            ad.adData?.forEach { mediation ->
                allNetworks.add(Triple(ad.adNetwork ?: "", ad.showPriority ?: 0, mediation))
            }
        }
        return allNetworks.sortedWith(SecondDescPriorityComparator(SecondDescComparator()))
    }
}
