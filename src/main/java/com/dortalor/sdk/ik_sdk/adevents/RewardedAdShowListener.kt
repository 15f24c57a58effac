package com.dortalor.sdk.ik_sdk.adevents

import com.dortalor.android.sdk.data.dto.pub.IKAdError

/**
 * Hears one rewarded show request: [awaitLoad] runs before the chosen network shows (a loading screen may stay up
 * meanwhile), then shown, rewarded, dismissed or show failed. Written from its callers (RewardAdManager and the
 * reward show flow).
 */
interface RewardedAdShowListener {
    suspend fun awaitLoad()

    fun onAdsShowed()

    fun onAdsDismiss()

    fun onAdsRewarded()

    fun onAdsShowFail(error: IKAdError)
}
