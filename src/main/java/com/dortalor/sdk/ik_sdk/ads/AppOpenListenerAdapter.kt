package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

/**
 * Bridges to WidgetShowEventListener and forwards only clicks; load, display and hide events are ignored.
 */
class AppOpenListenerAdapter(
    private val callback: WidgetShowEventListener,
    private val adUnitId: String,
    private val holder: AppLovinMaxAdapter
) : AdEventListener {
    override fun onAdClicked(adNetwork: String) {
        // Reports the holder's network and the stored unit id, not the adNetwork argument.
        callback.onAdClicked(adUnitId, holder.adNetwork.value)
    }

    fun onAdLoaded(adNetwork: String) {
        // không cần xử lý
    }

    fun onAdLoadFailed(adNetwork: String) {
        // không cần xử lý
    }

    override fun onAdShowFailed(
        adNetwork: String,
        error: IKAdError
    ) {
        // không cần xử lý
    }

    override fun onAdDisplayed(adNetwork: String) {
        // không cần xử lý
    }

    override fun onAdHidden(adNetwork: String) {
        // không cần xử lý
    }
}
