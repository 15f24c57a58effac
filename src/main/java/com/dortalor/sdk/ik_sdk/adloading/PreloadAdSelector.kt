/*
 * Picks one ad unit from an adapter. It takes the highest-priority unit labelled "preload", or the
 * highest-priority unit overall when none has that label.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

class PreloadAdSelector(
    private val adapterDto: IKAdapterDto
) {

    suspend fun run(): IKAdUnitDto? {
        val filteredAds = adapterDto.adData
            ?.filter { it.label == "preload" }

        // Fall back to all units when none is labelled for preload
        val targetList = if (filteredAds.isNullOrEmpty()) {
            adapterDto.adData
        } else {
            filteredAds
        }

        // A missing priority counts as 0, a tie keeps the earlier unit, and null or empty data
        // gives null.
        return targetList?.maxByOrNull { it.adPriority ?: 0 }
    }
}
