/*
 * Runs the checks before a custom interstitial is shown, then hands the request to
 * AdManager.showFullScreenAd. It stops at the first failed check, in this order: premium user,
 * another ad already showing, and a show too soon after the last one. Every failure after the
 * premium check goes through CustomInterstitialShowListener, which tracks and logs it.
 */
package com.dortalor.sdk.ik_sdk.ads4

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShowAdCoroutine(
    private val listener: IKShowAdListener?,
    private val screen: String,
    private val activity: Activity,
) {

    suspend fun show() {
        // A false result means the user is premium
        if (!PremiumChecker.canLoadAds()) {
            // This failure goes straight to the caller, not through CustomInterstitialShowListener, so no
            // show_failed event is tracked and only premiumLog is written.
            listener?.onAdsShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            AdManager.log("showInterstitialAdCustom") { premiumLog(screen) }
            return
        }
        // This is tracked before the showing and timing checks, so a pre_show event is recorded
        // even for shows that then fail.
        AdTracker.trackAdEvent("inter", "pre_show", screen)
        val adListener = CustomInterstitialShowListener(listener, screen)
        val isShowing = withContext(Dispatchers.Default) {
            AdManager.isShowing
        }
        if (isShowing) {
            adListener.onAdsShowFail(IKAdError(IKSdkErrorCode.OTHER_ADS_SHOWING))
            return
        }
        val now = System.currentTimeMillis()
        // lastShowTime is set by TimestampAdCallback on dismiss. Example: on screen "home" with
        // lastShowTime 10000 and now 10300, the gap is 300 ms, which is below 500, so the show
        // fails with SHOW_ADS_FAST. Screen "start" skips this check.
        if (screen != "start" && now - AdManager.lastShowTime < 500L) {
            adListener.onAdsShowFail(IKAdError(IKSdkErrorCode.SHOW_ADS_FAST))
            AdManager.log("showInterstitialAdCustom") { fastShowLog(screen, now) }
            return
        }
        val handler = Handler(Looper.getMainLooper())
        AdManager.log("showInterstitialAdCustom") { startLog(screen) }
        AdManager.showFullScreenAd(activity, screen, HandlerAdListener(handler, adListener), false, null)
    }

    private companion object {
        fun startLog(screen: String) = "screen=$screen start show"

        fun premiumLog(screen: String) = "screen=$screen error user premium"

        fun fastShowLog(screen: String, now: Long) =
            "screen=$screen block time: ${now - AdManager.lastShowTime}"
    }
}
