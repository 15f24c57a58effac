/*
 * Wraps an AdsListener so that error, dismiss and show-fail events go to the wrapped listener
 * first and then cancel the given Job.
 */
package com.dortalor.sdk.ik_sdk.config2

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdsListener
import kotlinx.coroutines.Job

class CancelOnDismissCallback(
    val callback: AdsListener,
    val job: Job
): AdsListener {
    override fun onAdsError(adUnit: Int, format: String) {
        callback.onAdsError(adUnit, format)
        job.cancel()
    }

    /**
     * Only dismiss also records a tracking event before the job is cancelled.
     */
    override fun onAdsDismiss() {
        callback.onAdsDismiss()
        EventTracker.trackEvent("dismiss_ad")
        job.cancel()
    }

    override fun onAdsShowFail(error: IKAdError) {
        callback.onAdsShowFail(error)
        job.cancel()
    }
}
