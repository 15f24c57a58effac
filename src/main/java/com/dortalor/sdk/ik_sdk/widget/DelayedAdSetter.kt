package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import kotlinx.coroutines.delay

/** Releases the current ad, waits briefly, then installs [adData] as the loaded ad. */
internal class DelayedAdSetter(
    private val manager: AdShowManager,
    private val adData: IKSdkBaseLoadedAd<*>?
) {
    suspend fun run() {
        releaseLoadedAd(manager, manager.loadedAd)

        // For 500 ms after the old ad is released, manager.loadedAd is not yet adData. If the
        // coroutine is cancelled during this wait, adData is never installed.
        delay(500)

        manager.loadedAd = adData
    }
}
