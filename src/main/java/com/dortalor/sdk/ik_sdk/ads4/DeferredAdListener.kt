/*
 * Turns a load outcome into a Boolean on a CompletableDeferred that a coroutine can await: true on
 * load, false on failure. Only the first outcome counts, because complete() ignores later calls.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CompletableDeferred

internal class DeferredAdListener(
    private val deferred: CompletableDeferred<Boolean>,
) : AdLoadOutcomeListener {
    override fun onAdLoaded() {
        deferred.complete(true)
    }

    override fun onAdLoadFail(error: IKAdError) {
        deferred.complete(false)
    }
}
