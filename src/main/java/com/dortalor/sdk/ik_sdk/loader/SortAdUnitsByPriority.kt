/*
 * Flattens adapters into one entry per ad unit and orders the entries by priority.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

internal class SortAdUnitsByPriority(private val adapters: ArrayList<IKAdapterDto>) {
    fun sort(): List<Triple<String, Int, IKAdUnitDto>> {
        val result = mutableListOf<Triple<String, Int, IKAdUnitDto>>()
        adapters.forEach { adapter ->
            adapter.adData?.forEach { unit ->
                result += Triple(adapter.adNetwork ?: "", adapter.showPriority ?: 0, unit)
            }
        }
        // Entries sort by adapter showPriority, highest first, with null counted as 0, and then by
        // unit adPriority. For example, adapter B at 3 comes before adapter A at 2, and A's unit
        // at 5 precedes its unit at 1. The sort is stable, so ties keep input order.
        return result.sortedWith(compareByDescending<Triple<String, Int, IKAdUnitDto>> {
            it.second
        }.thenByDescending { it.third.adPriority ?: 0 })
    }
}
