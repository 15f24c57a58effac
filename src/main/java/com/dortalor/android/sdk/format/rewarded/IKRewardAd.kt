package com.dortalor.android.sdk.format.rewarded

import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.reward.RewardLoadFlow
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A rewarded ad: loads through the per-screen flow (`RewardLoadFlow`), which reads the screen's entry of the reward
 * config (prod_data_reward) and hands the load to the format's controller.
 */
class IKRewardAd {
    private val loadJobs: MutableSet<Job> = ConcurrentHashMap.newKeySet()

    /** The host's load listeners, under the key of their load; a load's callback answers its own once. */
    val loadListeners = ConcurrentHashMap<String, IKLoadAdListener>()

    /** The host's show listeners, under the key of their show. */
    val showListeners = ConcurrentHashMap<String, Any>()

    /** The reward config per screen (prod_data_reward). */
    val rewardRepository: Lazy<AdConfigRepository?> = lazyOf(AdConfigRepository)

    /** A line of the SDK's debug log, prefixed with the calling step. */
    fun showLogD(step: String, message: () -> String) = SdkLogger.logDebug("IKRewardAd") { "$step: ${message()}" }

    fun loadAd(screen: String, listener: IKLoadAdListener?) {
        val key = "$screen-${System.nanoTime()}"
        listener?.let { loadListeners[key] = it }
        AdManager.adScope.launch {
            RewardLoadFlow(this@IKRewardAd, listener, screen, key).run()
        }.also { job ->
            loadJobs.add(job)
            job.invokeOnCompletion { loadJobs.remove(job) }
        }
    }

    /** Stops this object's pending load callback; a loaded ad stays ready in the SDK. */
    fun destroy() {
        loadJobs.forEach { it.cancel() }
        loadJobs.clear()
        loadListeners.clear()
    }
}
