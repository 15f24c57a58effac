/*
 * AdListenerBridge passes this to WidgetAdManager.preloadAd after every show failure, so that
 * preload's outcome reaches nobody.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

/**
 * Listener that ignores load results.
 */
internal class SilentAdLoadListener : AdLoadOutcomeListener {
    override fun onAdLoaded() {}
    override fun onAdLoadFail(error: IKAdError) {}
}
