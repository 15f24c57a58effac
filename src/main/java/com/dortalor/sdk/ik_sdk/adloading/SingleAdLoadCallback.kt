/*
 * Logs each load outcome and relays it to a fixed downstream listener, never with the ad object
 * itself. It is not cleared after use, so every callback is forwarded. A loaded ad goes to the
 * tracker in a separate coroutine that is launched before the listener is told.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Thin [AdLoadListener] that forwards to another [AdLoadListener] and hands a loaded ad to [AdLoadTracker] in the background. */
internal class SingleAdLoadCallback(
    private val loader: AdLoadTracker,
    private val listener: AdLoadListener,
    private val scope: CoroutineScope,
) : AdLoadListener {

    override fun onAdFailedToLoad(adNetwork: String, error: IKAdError) {
        loader.logError("loadSingleAd onAdFailedToLoad $error")
        // READY_CURRENT_AD becomes a success with no ad for the downstream listener.
        if (error.code == IKSdkErrorCode.READY_CURRENT_AD.code) {
            listener.onAdLoaded(adNetwork, null)
        } else {
            listener.onAdFailedToLoad(adNetwork, error)
        }
    }

    override fun onAdLoaded(adNetwork: String, ad: IKSdkBaseLoadedAd<*>?) {
        loader.log("loadSingleAd onAdLoaded")
        val saveJob = AdSaveJobA(loader, ad)
        // A fresh SupervisorJob as context detaches the save from the scope's job, so scope
        // cancellation does not stop it.
        scope.launch(
            context = SupervisorJob(),
            block = saveJob
        )
        // Null is passed instead of the loaded ad, which is given only to the tracker.
        listener.onAdLoaded(adNetwork, null)
    }
}
