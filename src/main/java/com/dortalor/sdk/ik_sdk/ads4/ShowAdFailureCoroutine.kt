/*
 * Bundles an activity, placement, show error and listener so that a later suspend run() can pass
 * them unchanged to AdManager.showCustomAd.
 */
package com.dortalor.sdk.ik_sdk.ads4

import android.app.Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener

class ShowAdFailureCoroutine(
    private val activity: Activity,
    private val placement: String,
    private val error: IKAdError,
    private val listener: AdShowListener,
) {
    suspend fun run() {
        AdManager.showCustomAd(activity, placement, error, listener)
    }
}
