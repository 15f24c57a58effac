/*
 * Builds one entry per ad unit across all adapters, carrying the adapter's network and show
 * priority alongside each unit. The entries are then ordered with SecondDescComparator wrapped in
 * SecondDescPriorityComparator.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

// Flattens each adapter's ad units into (network, priority, unit) triples and sorts them
internal class SortAdUnitsLambda(private val adUnits: ArrayList<IKAdapterDto>) {
    operator fun invoke(): List<Triple<String, Int, IKAdUnitDto>> {
        val list = mutableListOf<Triple<String, Int, IKAdUnitDto>>()
        for (adapter in adUnits) {
            // An adapter whose adData is null contributes no entries.
            val adDataList = adapter.adData ?: continue
            for (ad in adDataList) {
                // An adapter with two units yields two triples that share its network and
                // priority; a null network or priority falls back to an empty string or 0.
                list.add(
                    Triple(
                        adapter.adNetwork ?: "",
                        adapter.showPriority ?: 0,
                        ad
                    )
                )
            }
        }
        // sortedWith returns a new list and leaves adUnits unchanged.
        return list.sortedWith(SecondDescPriorityComparator(SecondDescComparator()))
    }
}
