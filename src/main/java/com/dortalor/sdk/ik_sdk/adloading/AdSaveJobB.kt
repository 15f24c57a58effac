package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import kotlinx.coroutines.CoroutineScope

/** Hands a loaded ad to [AdLoadTracker] in the background. */
internal class AdSaveJobB(
    private val loader: AdLoadTracker,
    private val loadedAd: IKSdkBaseLoadedAd<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Same as AdSaveJobA: the scope argument is unused and a null ad passes through.
     */
    override suspend fun invoke(scope: CoroutineScope){
        loader.handleLoadedAd(loadedAd)
    }
}
