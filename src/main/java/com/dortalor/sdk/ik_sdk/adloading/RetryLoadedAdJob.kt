package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

/**
 * Lets the loader keep the loaded backup ad (handleLoadedAd) inside a launched coroutine. ad may be null.
 */
internal class RetryLoadedAdJob(
    private val loader: AdLoadTracker,
    private val ad: IKSdkBaseLoadedAd<*>?
) {

    suspend fun run() {
        loader.handleLoadedAd(ad)
    }
}
