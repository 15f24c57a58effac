/*
 * Flattens each adapter's ad units into (network, show priority, unit) triples, ordered with the
 * highest show priority first.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

/** Flattens the adapters into (network, show priority, ad unit) triples and sorts them. */
internal class AdapterSorter(private val adapters: ArrayList<IKAdapterDto>) {
    fun sort(): List<Triple<String, Int, IKAdUnitDto>> {
        val sortedAdapter = mutableListOf<Triple<String, Int, IKAdUnitDto>>()
        adapters.forEach { adapterDto ->
            adapterDto.adData?.forEach { adUnitDto ->
                sortedAdapter.add(Triple(adapterDto.adNetwork ?: "", adapterDto.showPriority ?: 0, adUnitDto))
            }
        }
        // The sort is stable, so show priorities 2 and 5 put 5 first, and ties keep their adapter
        // order.
        return sortedAdapter.sortedWith(compareBy<Triple<String, Int, IKAdUnitDto>> { it.second }.reversed())
    }
}
