package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.ads.MaxRewardedAd
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener2

/**
 * Listener for one showing of a rewarded ad. Forwards show events to [analytics],
 * updates the controller's showing state and destroys the ad once it is closed
 * or fails to show.
 */
internal class RewardedShowListener(
    private val analytics: AdEventListener2,
    private val controller: MaxRewardedAdapter,
    private val placement: String,
    private val loadedAd: IKSdkBaseLoadedAd,
) : AdEventListener {

    /**
     * Cleanup order: destroy and detach listeners while loadedAd still holds the ad, then clear
     * currentAd, and only then call destroyObject.
     */
    override fun onAdDismissed(adNetwork: String) {
        controller.setShowing(false)
        analytics.reportClosed(
            controller.adUnitKey, placement,
            AdScriptName.getShowValue(loadedAd.adPriority), loadedAd.uuid
        )
        (loadedAd.loadedAd as MaxRewardedAd?)?.destroy()
        (loadedAd.loadedAd as MaxRewardedAd?)?.setListener(null)
        (loadedAd.loadedAd as MaxRewardedAd?)?.setRevenueListener(null)
        // With currentAd cleared, ShowErrorListener reaches no listener unless an event listener
        // is attached.
        controller.currentAd = null
        loadedAd.destroyObject()
    }

    /**
     * The showing flag is set before the show is reported, so reporters see the ad as on screen.
     */
    override fun onAdDisplayed(adNetwork: String) {
        controller.setShowing(true)
        controller.log("onAdDisplayed")
        analytics.reportShowed(
            controller.adUnitKey, placement,
            AdScriptName.getShowValue(loadedAd.adPriority),
            loadedAd.adPriority, loadedAd.uuid
        )
    }

    override fun onAdClicked(adNetwork: String) {
        analytics.reportClicked(
            controller.adUnitKey, placement,
            AdScriptName.getShowValue(loadedAd.adPriority), loadedAd.uuid
        )
    }

    override fun onAdImpression(adNetwork: String) {
        analytics.reportRewarded(
            controller.adUnitKey, placement,
            AdScriptName.getShowValue(loadedAd.adPriority), loadedAd.uuid
        )
    }

    override fun onAdCompleted(adNetwork: String) {
        analytics.reportImpression(
            controller.adUnitKey, placement,
            AdScriptName.getShowValue(loadedAd.adPriority), loadedAd.uuid
        )
    }

    /**
     * Same cleanup as dismissal, but the failure is reported instead of a close, and the log line
     * comes last.
     */
    override fun onAdDisplayFailed(adNetwork: String, error: IKAdError) {
        controller.setShowing(false)
        analytics.reportShowFailed(
            controller.adUnitKey, placement,
            AdScriptName.getShowValue(loadedAd.adPriority), error
        )
        (loadedAd.loadedAd as MaxRewardedAd?)?.destroy()
        (loadedAd.loadedAd as MaxRewardedAd?)?.setListener(null)
        (loadedAd.loadedAd as MaxRewardedAd?)?.setRevenueListener(null)
        // Cleared so that a later show failure is not routed back to this finished listener.
        controller.currentAd = null
        loadedAd.destroyObject()
        controller.log("showAd onAdDisplayFailed error")
    }
}
