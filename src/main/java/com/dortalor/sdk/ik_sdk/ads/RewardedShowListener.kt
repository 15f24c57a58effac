/*
 * Handles the events of one rewarded-ad showing, tagging each report with the adapter key,
 * placement, a show value derived from the ad's priority, and the ad uuid. Closing and show
 * failure take the same teardown path: clear the RewardAdManager showing flag, report, destroy and
 * unhook the network ad, clear the adapter's listener, then destroy the wrapper.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.ads.MaxRewardedAd
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.reward.RewardAdManager

/**
 * Listener for one showing of a rewarded ad. Forwards show events to [analytics],
 * updates the controller's showing state and destroys the ad once it is closed
 * or fails to show.
 */
internal class RewardedShowListener(
    private val analytics: FullScreenAdEventListener,
    private val controller: MaxRewardedAdapter,
    private val placement: String,
    private val loadedAd: IKSdkBaseLoadedAd<*>,
) : AdEventListener {

    /**
     * loadedAd.loadedAd must be null or a MaxRewardedAd, or the casts below throw; when it is
     * null, those three calls are skipped.
     */
    override fun onAdHidden(adNetwork: String) {
        RewardAdManager.instance.setAdShowing(false)
        analytics.reportClosed(
            controller.adKey, placement,
            AdScriptName.getShowValue(loadedAd.adPriority), loadedAd.uuid
        )
        (loadedAd.loadedAd as MaxRewardedAd?)?.destroy()
        (loadedAd.loadedAd as MaxRewardedAd?)?.setListener(null)
        (loadedAd.loadedAd as MaxRewardedAd?)?.setRevenueListener(null)
        // Drops the adapter's reference to the current listener, so the adapter does not keep
        // pointing at a finished showing.
        controller.listener = null
        // The wrapper is destroyed last, after the network ad inside it has been destroyed and
        // detached from its listeners.
        loadedAd.destroy()
    }

    /**
     * Sets the showing flag before reporting; only this report also passes the raw adPriority next
     * to the derived show value.
     */
    override fun onAdDisplayed(adNetwork: String) {
        RewardAdManager.instance.setAdShowing(true)
        controller.log("onAdDisplayed")
        analytics.reportShowed(
            controller.adKey, placement,
            AdScriptName.getShowValue(loadedAd.adPriority),
            loadedAd.adPriority, loadedAd.uuid
        )
    }

    override fun onAdClicked(adNetwork: String) {
        analytics.reportClicked(
            controller.adKey, placement,
            AdScriptName.getShowValue(loadedAd.adPriority), loadedAd.uuid
        )
    }

    override fun onAdRewarded(adNetwork: String) {
        analytics.reportRewarded(
            controller.adKey, placement,
            AdScriptName.getShowValue(loadedAd.adPriority), loadedAd.uuid
        )
    }

    /**
     * The completed event, not the displayed one, is what gets reported as an impression.
     */
    override fun onAdCompleted(adNetwork: String) {
        analytics.reportImpression(
            controller.adKey, placement,
            AdScriptName.getShowValue(loadedAd.adPriority), loadedAd.uuid
        )
    }

    /**
     * Uses the same teardown as onAdHidden, but the report carries the error and no uuid.
     */
    override fun onAdShowFailed(adNetwork: String, error: IKAdError) {
        RewardAdManager.instance.setAdShowing(false)
        analytics.reportShowFailed(
            controller.adKey, placement,
            AdScriptName.getShowValue(loadedAd.adPriority), error
        )
        (loadedAd.loadedAd as MaxRewardedAd?)?.destroy()
        (loadedAd.loadedAd as MaxRewardedAd?)?.setListener(null)
        (loadedAd.loadedAd as MaxRewardedAd?)?.setRevenueListener(null)
        controller.listener = null
        loadedAd.destroy()
        // Logged only after the ad and the adapter's listener have been cleared.
        controller.log("showAd onAdDisplayFailed error")
    }
}
