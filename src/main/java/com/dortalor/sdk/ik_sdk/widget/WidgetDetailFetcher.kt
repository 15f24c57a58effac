/*
 * Looks up the production widget detail stored under widgetKey through AdConfigRepository.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

/**
 * Lấy config detail widget theo key.
 */
class WidgetDetailFetcher(
    private val controller: IKWidgetAdViewCore,
    private val widgetKey: String
) {

    /**
     * Must be called from a coroutine; returns the repository result, which may be null.
     */
    suspend fun fetch(): IKSdkProdWidgetDetailDto? {
        return AdConfigRepository.getProdWidgetDetail(widgetKey)
    }
}
