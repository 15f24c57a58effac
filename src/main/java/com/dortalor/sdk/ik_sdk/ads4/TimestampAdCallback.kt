/*
 * Forwards each show event unchanged to an InterstitialEventListener. On dismiss it also stamps
 * AdManager.lastShowTime, which is where ShowAdCoroutine measures its 500 ms gap from.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener

internal class TimestampAdCallback(
    private val callback: InterstitialEventListener,
) : AdShowListener {

    override suspend fun onAdsShowSuspend(delayMs: Int) {}

    override fun onAdShowing(delayMs: Int) {
        callback.onAdShowing(delayMs)
    }

    override fun onAdShowFail(error: IKAdError) {
        callback.onAdShowFail(error)
    }

    override fun onAdDismiss() {
        callback.onAdDismiss()
        // Any exception from storing the time is swallowed, after the dismiss has already been
        // forwarded.
        kotlin.runCatching {
            AdManager.lastShowTime = System.currentTimeMillis()
        }
    }
}
