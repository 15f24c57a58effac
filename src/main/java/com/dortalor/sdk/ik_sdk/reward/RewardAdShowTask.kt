/*
 * Runs the checks needed before a rewarded ad is shown for one screen, and hands the show to
 * RewardedInterController.loadRewardInter if they all pass. The checks run in order: activity,
 * premium status, another full-screen ad, then the screen's reward config. Failures before the
 * pre_show event go straight to the listener; later ones go through a RewardShowCallback.
 */
package com.dortalor.sdk.ik_sdk.reward

import android.app.Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.coroutines.FullScreenAdCheck
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RewardAdShowTask(
    private val hostActivity: Activity?,
    private val listener: IKShowRewardAdListener?,
    private val screen: String,
) {
    suspend fun run() {
        val activity = WeakReference(hostActivity).get()
        // With no activity, the task fails with CONTEXT_NOT_VALID before anything is tracked.
        if (activity == null) {
            RewardedInterController.runLogged("showRewardedAd") { "screen=$screen error context null" }
            listener?.onAdsShowFail(IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID))
            return
        }
        if (!PremiumChecker.canShowAds()) {
            listener?.onAdsShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            RewardedInterController.runLogged("showRewardedAd") { "screen=$screen error user premium" }
            return
        }
        AdTracker.trackAdEvent(
            "rewarded_inter",
            "pre_show",
            screen,
        )
        val wrapper = RewardShowCallback(listener, screen)
        // Another full-screen ad already on screen blocks this one.
        if (withContext(Dispatchers.Default) { FullScreenAdCheck { RewardedInterController.runLogged("showRewardedAd") { it } }.check() }) {
            wrapper.onAdsShowFail(IKAdError(IKSdkErrorCode.OTHER_ADS_SHOWING))
        } else {
            val detail = AdConfigRepository.getRewardDetail(screen)
            // A missing config gives NO_SCREEN_ID_AD. A config whose enable is false or null gives
            // DISABLE_SHOW.
            if (detail == null || detail.enable != true) {
                wrapper.onAdsShowFail(
                    IKAdError(if (detail == null) IKSdkErrorCode.NO_SCREEN_ID_AD else IKSdkErrorCode.DISABLE_SHOW),
                )
                return
            }
            RewardedInterController.runLogged("showRewardedAd") { "screen=$screen noneLoading start" }
            // RewardEventListener receives both the wrapper and the raw listener.
            RewardedInterController.loadRewardInter(
                activity,
                screen,
                RewardEventListener(wrapper, listener, screen),
            )
        }
    }
}
