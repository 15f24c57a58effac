package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto

/**
 * Lấy config detail widget theo key.
 */
class WidgetDetailFetcher(
    private val controller: AdShowManager,
    private val widgetKey: String
) {

    suspend fun fetch(): IKSdkProdWidgetDetailDto? {
        // Returns null when the config repository value is not yet set.
        val configRepository = controller.configRepository.value ?: return null
        return configRepository.getProdWidgetDetail(widgetKey)
    }
}
