/*
 * Wraps another load-outcome listener so each failed or successful load is first logged under the
 * inline-banner tag and then passed on unchanged to the delegate.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class BackupAdListener(private val delegate: AdLoadOutcomeListener) : AdLoadOutcomeListener {

    override fun onAdLoadFail(error: IKAdError) {
        SdkLogger.logDebug("BannerInlineController_") { "preloadAd_ onAdLoadFail_ $error" }
        delegate.onAdLoadFail(error)
    }

    override fun onAdLoaded() {
        SdkLogger.logDebug("BannerInlineController_") { "preloadAd_ loadBackupAd_ onAdLoaded" }
        delegate.onAdLoaded()
    }
}
