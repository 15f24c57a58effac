/*
 * Singleton AdController for the rewarded-interstitial format. It builds the AdMob and Ad Manager
 * loaders lazily and has no MAX loader. loadRewardInter wires one RewardedInterAdListener and one
 * ShowAdFlow around a shared Job ref and priority list, then runs the flow on the Default
 * dispatcher. showRewardedAd runs a RewardAdShowTask on Main. pollRewardDto retries reading the
 * rewarded-interstitial config and caches the last value it found.
 */
package com.dortalor.sdk.ik_sdk.reward

import android.app.Activity
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardInterDto
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener
import com.dortalor.sdk.ik_sdk.adevents.RewardedAdShowListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.adloader.RewardedInterstitialLoader
import com.dortalor.sdk.ik_sdk.ads2.AdManagerRewardedInterstitialLoader
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Controller for rewarded interstitial ads
 */
internal object RewardedInterController : AdController() {
    
    override val format: IKAdFormat = IKAdFormat.REWARD_INTER
    /**
     * Null because this format has no MAX loader.
     */
    override val maxLoader: AdLoadTracker? = null
    override val adMobLoader: AdLoadTracker by lazy { RewardedInterstitialLoader() }
    override val adManagerLoader: AdLoadTracker by lazy { AdManagerRewardedInterstitialLoader() }
    
    override suspend fun getBackupAd(): IKAdapterDto? {
        // Looks up the backup config keyed by this format's value. The result is null if there is
        // no backup config or no entry for the format.
        return withContext(Dispatchers.Default) { AdConfigRepository.getBackupAd()?.adConfigs?.get(format.value) }
    }
    
    /**
     * Appends to the caller's list without clearing it, so calling it twice with the same list
     * adds entries twice. Each item the loader returns becomes one DTO tagged with
     * adNetwork.value.
     */
    suspend fun loadAdPriorities(
        adList: ArrayList<SDKAdPriorityDto>, 
        adNetwork: AdNetwork, 
        countAdItem: Int
    ) {
        // Only AdMob and Ad Manager produce entries; any other network adds nothing.
        val adLoadList = when (adNetwork) {
            AdNetwork.AD_MOB -> adMobLoader.loadAds(false, countAdItem)
            AdNetwork.AD_MANAGER -> adManagerLoader.loadAds(false, countAdItem)
            else -> emptyList()
        }
        
        adLoadList.forEach { 
            adList.add(SDKAdPriorityDto(adNetwork.value, it.adPriority, it.showPriority))
        }
    }

    /**
     * The message lambda is only invoked inside the lambda passed to SdkLogger, and its text is
     * prefixed with "tag:".
     */
    fun runLogged(tag: String, message: () -> String) {
        SdkLogger.logSdk("IKRewardedInterstitialC") { "$tag:${message()}" }
    }

    /**
     * Same output as runLogged("showAds", message).
     */
    fun logShowAds(message: () -> String) {
        SdkLogger.logSdk("IKRewardedInterstitialC") { "showAds:${message()}" }
    }

    // Each call hands out a fresh tracking listener
    fun newTrackingListener(): RewardState = RewardState("rewarded_inter")
    
    fun loadRewardInter(
        activity: Activity,
        screen: String,
        listener: RewardedAdShowListener
    ) {
        logShowAds { "screen=$screen start run" }
        
        // Starts empty. The listener cancels whatever Job is placed here once the ad shows, closes
        // or fails to show.
        val ref = Ref.ObjectRef<Job?>()
        val adListener = RewardedInterAdListener(listener, ref)
        val sortList = ArrayList<SDKAdPriorityDto>()
        
        // A new SupervisorJob in the context becomes this coroutine's parent instead of scope's
        // Job. Cancelling scope's Job therefore does not cancel this flow, and a failure here does
        // not cancel scope.
        scope.launch(SupervisorJob() + Dispatchers.Default) {
            ShowAdFlow(sortList, ref, listener, activity, screen, adListener).run(this)
        }
    }
    
    /**
     * Holds the last non-null config, so a later poll that finds nothing can still return it.
     */
    private var rewardInterDto: IKSdkRewardInterDto? = null

    /**
     * Example: if the config is null twice and then present, the result comes after about 1000 ms.
     * If all four reads are null, about 2000 ms pass, since the delay also follows the last read,
     * and the cached value is returned, which is null on a first call.
     */
    suspend fun pollRewardDto(): Any? {
        // Up to 4 attempts, 500 ms apart
        repeat(4) {
            val config = AdConfigRepository.getRewardInterConfig()
            if (config != null) return config.also { rewardInterDto = it }
            delay(500)
        }
        return rewardInterDto
    }
    
    fun showRewardedAd(
        activity: Activity?,
        screen: String,
        listener: IKShowRewardAdListener?,
        listener1: IKLoadingsAdListener?
    ) {
        runLogged("showRewardedAd") { "$screen, start run" }
        
        // Runs on the Main dispatcher with its own SupervisorJob parent, detached from scope's Job
        // in the same way as loadRewardInter.
        scope.launch(SupervisorJob() + Dispatchers.Main) {
            RewardAdShowTask(activity, listener, screen).run()
        }
    }

}
