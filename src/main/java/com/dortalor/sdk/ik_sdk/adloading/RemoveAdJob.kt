/*
 * Wraps loader.removeAd for a single ad so removal can run as a suspending job.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

internal class RemoveAdJob(
    private val loader: AdLoadTracker,
    private val ad: IKSdkBaseLoadedAd<*>
) {

    suspend fun run() {
        loader.removeAd(ad)
    }
}
