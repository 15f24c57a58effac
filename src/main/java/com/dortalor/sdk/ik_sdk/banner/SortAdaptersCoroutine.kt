/*
 * Turns the adapters into one sorted list with an entry for each ad unit, ordered by the two
 * comparators from ads3.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

import com.dortalor.sdk.ik_sdk.ads3.SecondDescComparator
import com.dortalor.sdk.ik_sdk.ads3.SecondDescPriorityComparator
import kotlin.collections.sortedWith

internal class SortAdaptersCoroutine(private val adapters: ArrayList<IKAdapterDto>) {

    suspend fun sortAdUnits(): List<Triple<String, Int, IKAdUnitDto>> {
        // A null network becomes an empty string and a null priority becomes 0, while an adapter
        // with no adData adds nothing. For example, an adapter with two units yields two triples
        // that share its network and priority.
        return adapters.flatMap { adapter ->
            adapter.adData?.map { adData ->
                Triple(
                    first = adapter.adNetwork ?: "",
                    second = adapter.showPriority ?: 0,
                    third = adData
                )
            } ?: emptyList()
        }.sortedWith(SecondDescPriorityComparator(SecondDescComparator()))
    }
}
