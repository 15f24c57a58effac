package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener
import kotlinx.coroutines.launch

/**
 * The host's listener of one rewarded show request: each outcome is logged and handed to [listener] on the main
 * thread (the manager's scope). Written from its callers (ShowRewardAdCoroutine and the listener wrappers).
 */
class RewardShowCallback(private val listener: IKShowRewardAdListener?, private val screen: String) {
    fun onAdsShowed() {
        RewardAdManager.logAsync("showRewardedAd") { "screen=$screen onAdsShowed" }
        RewardAdManager.instance.scope.launch { ShowedNotifier(listener).run() }
    }

    fun onAdsRewarded() {
        RewardAdManager.logAsync("showRewardedAd") { "screen=$screen onAdsRewarded" }
        RewardAdManager.instance.scope.launch { RewardedNotifier(listener).run() }
    }

    fun onAdsDismiss() {
        RewardAdManager.logAsync("showRewardedAd") { "screen=$screen onAdsDismiss" }
        RewardAdManager.instance.scope.launch { DismissNotifier(listener).run() }
    }

    fun onAdsShowFail(error: IKAdError) {
        RewardAdManager.logAsync("showRewardedAd") { "screen=$screen onAdsShowFail $error" }
        RewardAdManager.instance.scope.launch { ShowFailNotifier(listener, error).run() }
    }
}
