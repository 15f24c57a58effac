/*
 * Swaps the core's current ad: it releases the old one, suspends 500 ms, then stores the new ad.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import kotlinx.coroutines.delay

internal class SetCcAdViewAction(
    private val core: IKWidgetAdViewCore,
    private val ad: IKSdkBaseLoadedAd<*>
) {

    suspend operator fun invoke() {
        core.releaseAd(core.ccAdView)
        delay(500)
        core.ccAdView = ad
    }

}
