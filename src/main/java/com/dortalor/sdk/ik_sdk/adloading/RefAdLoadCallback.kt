/*
 * Maps network load callbacks onto the outcome listener held in a shared ref and clears the ref
 * after each callback, so the listener hears at most one result. On success, it hands the ad to
 * the tracker in a separate coroutine and does not wait for it.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Forwards to the listener held in [listenerRef], then clears the ref. */
internal class RefAdLoadCallback(
    private val loader: AdLoadTracker,
    private val listenerRef: Ref.ObjectRef<AdLoadOutcomeListener?>,
    private val scope: CoroutineScope,
) : AdLoadListener {

    override fun onAdFailedToLoad(adNetwork: String, error: IKAdError) {
        loader.logError("loadSingleAd onAdFailedToLoad $error")
        // READY_CURRENT_AD is reported as a success because the outcome listener has no separate
        // call for it.
        if (error.code == IKSdkErrorCode.READY_CURRENT_AD.code) {
            listenerRef.element?.onAdLoaded()
        } else {
            listenerRef.element?.onAdLoadFail(error)
        }
        // Clearing here means a later success or failure callback reaches no listener.
        listenerRef.element = null
    }

    override fun onAdLoaded(adNetwork: String, ad: IKSdkBaseLoadedAd<*>?) {
        loader.log("loadSingleAd onAdLoaded")
        // Passing a fresh SupervisorJob replaces the scope's job as parent, so cancelling the
        // scope does not cancel the save, and a failed save does not cancel the scope.
        val saveJob = AdSaveJobB(loader, ad)
        scope.launch(
            context = SupervisorJob(),
            block = saveJob
        )
        // The listener hears of success right after the launch, possibly before the tracker has
        // stored the ad.
        listenerRef.element?.onAdLoaded()
        listenerRef.element = null
    }
}
