/*
 * Turns ad-show events into CustomInterstitialShowListener calls and posts each one to the given
 * Handler. The callback therefore runs on that handler's thread and not on the thread that
 * reported the event.
 */
package com.dortalor.sdk.ik_sdk.ads4

import android.os.Handler
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener

internal class HandlerAdListener(
    private val handler: Handler,
    private val callback: CustomInterstitialShowListener
) : AdShowListener {

    override fun onAdShowing(adIndex: Int) {
        handler.post { notifyShowed(callback) }
    }

    override fun onAdDismiss() {
        handler.post { notifyDismissed(callback) }
        // The dismiss time is recorded right away, without the handler, and runCatching swallows
        // any exception from setting it.
        runCatching {
            AdManager.lastShowTime = System.currentTimeMillis()
        }
    }

    override fun onAdShowFail(error: IKAdError) {
        handler.post { notifyShowFailed(callback, error) }
    }

    /**
     * The suspend event is ignored here.
     */
    override suspend fun onAdsShowSuspend(value: Int) {}

    private fun notifyDismissed(r: CustomInterstitialShowListener) {
        r.onAdsDismiss()
    }

    private fun notifyShowFailed(r: CustomInterstitialShowListener, e: IKAdError) {
        r.onAdsShowFail(e)
    }

    private fun notifyShowed(r: CustomInterstitialShowListener) {
        r.onAdsShowed()
    }
}
