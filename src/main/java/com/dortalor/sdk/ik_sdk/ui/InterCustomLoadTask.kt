/*
 * Starts an inter_custom inter ad load and suspends until AdLoadWaiter completes the shared
 * deferred with the outcome.
 */
package com.dortalor.sdk.ik_sdk.ui

import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import kotlinx.coroutines.CompletableDeferred

class InterCustomLoadTask(private val deferred: CompletableDeferred<Boolean>) {
    suspend operator fun invoke(): Boolean {
        AdManager.loadAd(null, IKAdFormat.INTER, "inter_custom", AdLoadWaiter(deferred))
        return deferred.await()
    }
}
