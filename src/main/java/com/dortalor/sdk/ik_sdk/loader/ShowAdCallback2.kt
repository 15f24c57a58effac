package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4

/**
 * Only ready and failed reach the listener; opened, closed, shown and error are dropped.
 */
internal class ShowAdCallback2(
    private val showListener: AdEventListener4, private val screen: String, val adHolder: NativeAdBase
) : AdEventListener {
    override fun onAdReady(adNetwork: String) {
        // Reads adHolder.loadedAd when the event fires, not when this callback was built.
        showListener.onAdReady(screen, adHolder.loadedAd)
    }

    override fun onAdFailed(adNetwork: String) {
        showListener.onAdFailed(screen, adHolder.loadedAd)
    }

    override fun onAdOpened(adNetwork: String) {
    }

    override fun onAdClosed(adNetwork: String) {
    }

    override fun onAdShown(adNetwork: String) {
    }

    override fun onAdError(adNetwork: String, error: IKAdError) {
    }
}
