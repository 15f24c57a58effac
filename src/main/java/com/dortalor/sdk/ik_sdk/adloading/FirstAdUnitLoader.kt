/*
 * Returns the adapter's first ad unit, or null when adData is null or empty.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

class FirstAdUnitLoader(
    private val adapter: IKAdapterDto
) {
    suspend fun load(): IKAdUnitDto? = adapter.adData?.firstOrNull()
}
