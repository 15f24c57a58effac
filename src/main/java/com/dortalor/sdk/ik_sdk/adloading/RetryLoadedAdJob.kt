package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

/**
 * Lets retryAd run inside a launched coroutine. ad may be null.
 */
internal class RetryLoadedAdJob(
    private val loader: AdLoadTracker,
    private val ad: IKSdkBaseLoadedAd?
) {

    suspend fun run() {
        loader.retryAd(ad)
    }
}
