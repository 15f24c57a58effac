package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Forwards show callbacks to [delegate] and notifies [listener] when the
 * full-screen ad is dismissed or fails to show.
 *
 * The dismiss time is recorded after the delegate has been notified.
 */
class DelegatingAdShowListener(
    private val delegate: AdShowListener?,
    private val listener: IKLoadingsAdListener,
) : AdShowListener {

    override fun onAdShowing(impressionFrequency: Int) {
        delegate?.onAdShowing(impressionFrequency)
    }

    /**
     * Returns at once, so there is no pause after the show.
     */
    override suspend fun onAdsShowSuspend(impressionFrequency: Int) {
    }

    override fun onAdDismiss() {
        // Passing a new SupervisorJob detaches this coroutine from the scope's Job. Cancelling the
        // scope won't cancel the close action, and the delegate is not kept waiting.
        AdManager.adScope.launch(SupervisorJob()) {
            listener.closeLoadingsAction(this)
        }
        delegate?.onAdDismiss()
        try {
            // Recorded after the delegate runs. A throw is swallowed so dismissal still completes.
            AdManager.lastShowTime = System.currentTimeMillis()
        } catch (e: Throwable) {
        }
    }

    override fun onAdShowFail(error: IKAdError) {
        // The loading listener is closed on show failure as well as on dismiss.
        AdManager.adScope.launch(SupervisorJob()) {
            listener.onClose()
        }
        delegate?.onAdShowFail(error)
    }
}
