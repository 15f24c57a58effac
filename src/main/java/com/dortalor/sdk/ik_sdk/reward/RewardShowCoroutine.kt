/*
 * Shows a rewarded ad for one screen through a single suspend call. show() reads the screen's
 * reward detail off the main thread and checks it. A missing detail or one that is not enabled
 * ends the call with a failure code sent to the caller's listener. Otherwise the ad format picks
 * one of two show paths, and that path gets the listener stored in the reward ad's showListeners
 * map under adKey rather than the constructor's listener.
 */
package com.dortalor.sdk.ik_sdk.reward

import android.app.Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDetailDto
import com.dortalor.android.sdk.format.rewarded.IKRewardAd
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * Looks up the screen's reward config on the IO dispatcher, then shows the configured reward ad format.
 */
private class RewardShowCoroutine(
    private val rewardAd: IKRewardAd,
    private val listener: IKShowRewardAdListener?,
    private val activityRef: WeakReference<Activity>,
    private val screen: String,
    private val adKey: String
) {
    private companion object {
        fun buildNoScreenIdMessage(screen: String): String {
            return "screen = $screen, show fail: ${IKSdkErrorCode.NO_SCREEN_ID_AD}"
        }

        fun buildDisableShowMessage(screen: String): String {
            return "screen = $screen, show fail: ${IKSdkErrorCode.DISABLE_SHOW}"
        }

        fun buildStartShowMessage(screen: String, detail: IKSdkProdRewardDetailDto): String {
            return "screen = $screen, start show adFormat: ${detail.adFormat}"
        }
    }

    /**
     * Must run in a coroutine. Only the lookup moves to IO; withContext then resumes on the
     * caller's dispatcher, so the listener calls and show hand-off run there.
     */
    suspend fun show() {
        val detail = withContext(Dispatchers.IO) {
            val repo = rewardAd.rewardRepository.value
            repo?.getRewardDetail(screen)
        }

        // A null repository also yields a null detail, so it fails with the same NO_SCREEN_ID_AD
        // code as an unknown screen.
        if (detail == null) {
            rewardAd.showLogD("showAd") { buildNoScreenIdMessage(screen) }
            listener?.onAdsShowFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
            return
        }

        // Comparing with true makes a null enable flag count as disabled, the same as false.
        if (detail.enable != true) {
            rewardAd.showLogD("showAd") { buildDisableShowMessage(screen) }
            listener?.onAdsShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
            return
        }

        rewardAd.showLogD("showAd") { buildStartShowMessage(screen, detail) }

        // Only the REWARD_INTER value goes to RewardedInterController; any other format, null
        // included, goes to RewardAdManager.
        if (detail.adFormat == IKAdFormat.REWARD_INTER.value) {
            // The nullable cast gives null when adKey has no entry, but throws if the stored entry
            // is some other type. activityRef.get() may be null once the Activity has been
            // collected, and it is passed on unchanged.
            val wrappedListener = rewardAd.showListeners[adKey] as IKShowRewardAdListener?
            RewardedInterController.showRewardedAd(activityRef.get(), screen, wrappedListener, null)
        } else {
            val wrappedListener = rewardAd.showListeners[adKey] as IKShowRewardAdListener?
            RewardAdManager.instance.showRewardedAd(activityRef.get(), screen, wrappedListener, null)
        }
    }
}
