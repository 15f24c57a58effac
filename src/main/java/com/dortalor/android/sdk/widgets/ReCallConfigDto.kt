/*
 * Suspending lookup of the widget detail config for the core's screenName in AdConfigRepository;
 * ReCallLoadAdCoreBlock treats a null result as NO_SCREEN_ID_AD.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto

internal class ReCallConfigDto(private val core: IKWidgetAdViewCore) {

    suspend operator fun invoke(): IKSdkProdWidgetDetailDto? {
        return AdConfigRepository.getProdWidgetDetail(core.screenName)
    }
}
