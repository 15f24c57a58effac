/*
 * Turns the network-aware load callbacks into a boolean that completes the shared deferred, so a
 * coroutine awaiting it learns whether an ad is usable.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CompletableDeferred

/** Adapts [AdLoadOutcomeListener] into a [CompletableDeferred]. */
internal class DeferredAdListener(
    private val deferred: CompletableDeferred<Any?>,
) : AdLoadOutcomeListener {

    override fun onAdLoadFail(error: IKAdError) {
        // A failure with the READY_CURRENT_AD code yields true. Only the first complete call sets
        // the value; later outcomes change nothing.
        if (error.code == IKSdkErrorCode.READY_CURRENT_AD.code)
            deferred.complete(true)
        else
            deferred.complete(false)
    }

    override fun onAdLoaded() {
        deferred.complete(true)
    }
}
