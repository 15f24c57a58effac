/*
 * Runs the show path for a rewarded ad on one screen. It checks the activity, the premium gate and
 * whether another full-screen ad is showing, then reads the screen's reward config and asks
 * RewardAdManager to load the ad. Each rejection reports onAdsShowFail with its own error code and
 * returns early. Load results reach the caller through a RewardShowCallback, wrapped either with
 * the loading listener or with the plain show listener.
 */
package com.dortalor.sdk.ik_sdk.reward

import android.app.Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.FullScreenAdCheck
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowRewardAdCoroutine(private val activityRef: Activity?, private val showListener: IKShowRewardAdListener?, private val screenName: String, private val loadingListener: IKLoadingsAdListener?) {
    suspend fun show() {
        val activityWeak = WeakReference(activityRef).get()
        // A null activity stops here with CONTEXT_NOT_VALID, before the premium check or any
        // tracking.
        if (activityWeak == null) {
            RewardAdManager.logAsync("showRewardedAd") { contextNullMessage(screenName) }
            showListener?.onAdsShowFail(IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID))
            return
        }
        if (!PremiumChecker.canShowAds()) {
            showListener?.onAdsShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            RewardAdManager.logAsync("showRewardedAd") { userPremiumMessage(screenName) }
            return
        }
        // Only calls that pass both gates record a pre_show event.
        AdTracker.trackAdEvent("reward", "pre_show", screenName)
        val cb = RewardShowCallback(showListener, screenName)
        // The full-screen check runs on Dispatchers.Default, and its messages go through logAsync.
        // From this point on, failures are reported through cb rather than directly through
        // showListener.
        val isOtherAdShowing = withContext(Dispatchers.Default) { FullScreenAdCheck { RewardAdManager.logAsync("showRewardedAd") { it } }.check() }
        if (isOtherAdShowing) { cb.onAdsShowFail(IKAdError(IKSdkErrorCode.OTHER_ADS_SHOWING)); return }
        val item = AdConfigRepository.getRewardDetail(screenName)
        if (item?.enable == true) {
            loadingListener?.let { ls ->
                if (ls.timeLoading >= 500L) {
                    RewardAdManager.logAsync("showRewardedAd") { showLoadingMessage(screenName) }
                    RewardAdManager.instance.loadReward(activity = activityWeak, screen = screenName, listener = RewardLoadingWrapper(cb, ls, screenName))
                    return
                }
            }
            RewardAdManager.logAsync("showRewardedAd") { noneLoadingMessage(screenName) }
            RewardAdManager.instance.loadReward(activity = activityWeak, screen = screenName, listener = RewardShowCallbackAdapter(cb, showListener, screenName))
        } else {
            // A missing config gives NO_SCREEN_ID_AD. A config that exists but is not enabled
            // gives DISABLE_SHOW.
            cb.onAdsShowFail(IKAdError(if (item == null) IKSdkErrorCode.NO_SCREEN_ID_AD else IKSdkErrorCode.DISABLE_SHOW))
        }
    }

    companion object {
        fun contextNullMessage(screenName: String): String = "screen=$screenName error context null"
        fun userPremiumMessage(screenName: String): String = "screen=$screenName error user premium"
        fun logShowRewardedAd(screenName: String) { RewardAdManager.logAsync("showRewardedAd") { asScreen(screenName) } }
        fun showLoadingMessage(screenName: String): String = "screen=$screenName showLoading start"
        fun noneLoadingMessage(screenName: String): String = "screen=$screenName noneLoading start"
        fun asScreen(screenName: String): String = screenName
    }
}
