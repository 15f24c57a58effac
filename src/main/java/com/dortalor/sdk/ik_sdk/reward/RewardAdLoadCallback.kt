/*
 * Forwards a load outcome to the listener stored under adKey in the reward ad's loadListeners map,
 * then removes that entry and writes a debug log. Because the entry is removed after forwarding, a
 * repeated callback for the same key finds no listener and only logs.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.format.rewarded.IKRewardAd
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

class RewardAdLoadCallback(private val rewardAd: IKRewardAd, private val adKey: String) : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {
        rewardAd.loadListeners[adKey]?.onAdLoadFail(error)
        rewardAd.loadListeners.remove(adKey)
        rewardAd.showLogD("loadAd") { loadFailLogMessage(error) }
    }
    override fun onAdLoaded() {
        rewardAd.loadListeners[adKey]?.onAdLoaded()
        rewardAd.loadListeners.remove(adKey)
        rewardAd.showLogD("loadAd") { loadedLogTag() }
    }

    companion object
    {
        fun loadedLogTag(): String = "onAdLoaded"
        fun loadFailLogMessage(error: IKAdError): String = "onAdLoadFail $error"
    }
}
