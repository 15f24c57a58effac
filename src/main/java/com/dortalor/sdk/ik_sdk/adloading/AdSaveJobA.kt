package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import kotlinx.coroutines.CoroutineScope

/** Hands a loaded ad to [AdLoadTracker] in the background. */
internal class AdSaveJobA(
    private val loader: AdLoadTracker,
    private val loadedAd: IKSdkBaseLoadedAd<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores the scope it is given. A null ad is passed to handleLoadedAd unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        loader.handleLoadedAd(loadedAd)
    }
}
