/*
 * Flattens the adapters into one (network, showPriority, ad unit) triple per ad unit, then orders
 * the whole list with the project's comparators.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.ads3.SecondDescComparator
import com.dortalor.sdk.ik_sdk.ads3.SecondDescPriorityComparator

internal class AdapterPrioritySorter(
    private val adapters: ArrayList<IKAdapterDto>,
) {
    fun sort(): List<Triple<String, Int, IKAdUnitDto>> {
        val allAds = mutableListOf<Triple<String, Int, IKAdUnitDto>>()
        for (adapter in adapters) {
            // An adapter with null adData adds nothing. A null network becomes "" and a null
            // priority becomes 0.
            val adData = adapter.adData ?: continue
            for (adUnit in adData) {
                allAds.add(Triple(adapter.adNetwork ?: "", adapter.showPriority ?: 0, adUnit))
            }
        }
        // sortedWith is stable, so triples that rank equal keep the order in which the adapters
        // were listed.
        return allAds.sortedWith(SecondDescPriorityComparator(SecondDescComparator()))
    }
}
