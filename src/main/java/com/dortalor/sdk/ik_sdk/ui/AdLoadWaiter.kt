/*
 * Turns ad-load callbacks into the result of a CompletableDeferred: true when loaded, false on
 * failure. Only the first completion counts; later ones are ignored.
 */
package com.dortalor.sdk.ik_sdk.ui

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CompletableDeferred

class AdLoadWaiter(private val deferred: CompletableDeferred<Boolean>) : AdLoadOutcomeListener, IKLoadAdListener {
    override fun onAdLoadFail(error: IKAdError) {
        deferred.complete(false)
    }

    override fun onAdLoaded() {
        deferred.complete(true)
    }
}
