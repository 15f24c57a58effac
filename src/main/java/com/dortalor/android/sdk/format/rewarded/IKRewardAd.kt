package com.dortalor.android.sdk.format.rewarded

import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.coroutines.ActivityTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A rewarded ad: loads through the SDK's waterfall over sdk_data_reward. */
class IKRewardAd {
    private var loadJob: Job? = null

    fun loadAd(screen: String, listener: IKLoadAdListener?) {
        loadJob = AdManager.adScope.launch {
            AdManager.loadAd(ActivityTracker.currentActivity, IKAdFormat.REWARD, screen, listener)
        }
    }

    /** Stops this object's pending load callback; a loaded ad stays ready in the SDK. */
    fun destroy() {
        loadJob?.cancel()
        loadJob = null
    }
}
