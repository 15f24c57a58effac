package com.dortalor.sdk.ik_sdk.reward

import android.app.Activity
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardDto
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener3
import com.dortalor.sdk.ik_sdk.adloader.AdMobAdLoader
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.ads.AdFlags
import com.dortalor.sdk.ik_sdk.ads.MaxRewardedAdapter
import com.dortalor.sdk.ik_sdk.ads2.AdManagerRewardLoader
import com.dortalor.sdk.ik_sdk.app.FetchRewardConfig
import com.dortalor.sdk.ik_sdk.coroutines.DispatchedBlockRunner
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.DaoProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Single shared instance, since the constructor is private.
 */
class RewardAdManager private constructor() : AdController() {

    companion object {
        val instance = RewardAdManager()

        private val adMobLoader by lazy { AdMobAdLoader() }
        /**
         * The flag is read only on first access. The Max loader is null when Max is disabled, and
         * every use must handle null.
         */
        private val maxLoader by lazy { if (AdFlags.isMaxEnabled()) MaxRewardedAdapter() else null }
        private val adManagerLoader by lazy { AdManagerRewardLoader() }

        private val format = IKAdFormat.REWARD

        suspend fun collectAdPriorities(
            results: ArrayList<SDKAdPriorityDto>,
            network: AdNetwork,
            index: Int
        ) {
            // Unknown networks and a missing Max loader both give an empty list, so nothing is
            // appended.
            val loadedAds = when (network) {
                AdNetwork.AD_MOB -> adMobLoader.loadAds(false, index)
                AdNetwork.AD_MAX -> maxLoader?.loadAds(false, index)
                AdNetwork.AD_MANAGER -> adManagerLoader.loadAds(false, index)
                else -> emptyList()
            } ?: emptyList()

            // Appends one entry per loaded ad without clearing results, so repeated calls
            // accumulate entries.
            loadedAds.forEach { ad ->
                results.add(SDKAdPriorityDto(network.value, ad.adPriority, ad.showPriority))
            }
        }

        // Logs under the reward tag, prefixing the message with the calling step.
        fun logAsync(format: String, msg: () -> String) {
            // This format parameter hides the companion's ad format field.
            SdkLogger.logSdk("IKRewardC") { "$format:${msg()}" }
        }

        fun logRewardCall(msg: () -> String) {
            SdkLogger.logSdk("IKRewardC", msg)
        }
    }

    fun createRewardState() = RewardState()

    override fun getAdManagerLoader() = adManagerLoader
    override fun getMaxLoader() = maxLoader
    override fun getAdMobLoader() = adMobLoader
    override fun getFormat() = format

    override suspend fun loadConfig(): IKAdapterDto? =
        withContext(Dispatchers.Default, FetchRewardConfig())

    // Asks the store up to four times, 500 ms apart, before falling back to the cached config.
    override suspend fun pollRewardDto(): IKSdkRewardDto? {
        repeat(4) {
            val dto = DaoProvider.getRewardConfig()
            if (dto != null) {
                // Caching the found config gives later polls a fallback.
                instance.cachedRewardDto = dto
                return dto
            }
            delay(500)
        }
        // Null when no poll has ever found a config.
        return cachedRewardDto
    }

    fun loadReward(activity: Activity, screen: String, listener: AdEventListener3) {
        logRewardCall { "screen=$screen start run" }
        // Starts empty. The forwarder and the show coroutine share this reference, so the
        // forwarder can cancel whatever job is stored in it.
        val jobRef = Ref.ObjectRef<Job?>()
        val callback = RewardAdEventForwarder(listener, jobRef)

        // A fresh SupervisorJob becomes the parent, so cancelling coroutineScope does not cancel
        // this run.
        coroutineScope.launch(SupervisorJob() + Dispatchers.Default, block = DispatchedBlockRunner(ShowProcessCoroutine(
            cachedAdPriorities = arrayListOf(),
            jobRef = jobRef,
            listener = listener,
            activity = activity,
            screen = screen,
            callback = callback
        )))
    }

    suspend fun isAnyLoaderReady(flag: Boolean): Boolean {
        // Checks AdMob, then Ad Manager, then Max, and stops at the first ready one.
        if (adMobLoader.checkReady(false, 8)) return true
        if (adManagerLoader.checkReady(false, 8)) return true
        return maxLoader?.checkReady(false, 8) ?: false
    }

    suspend fun preloadAll() {
        adMobLoader.preload()
        adManagerLoader.preload()
        // Preloads run one after another; Max is skipped when disabled.
        maxLoader?.preload()
    }

    fun showRewardedAd(
        activity: Activity?,
        screen: String,
        listener: IKShowRewardAdListener?,
        loadingsListener: IKLoadingsAdListener?
    ) {
        logAsync("showRewardedAd") { "$screen, start run" }
        // Runs on the main dispatcher.
        coroutineScope.launch(
            SupervisorJob() + Dispatchers.Main,
            block = DispatchedBlockRunner(ShowRewardAdCoroutine(activity, listener, screen, loadingsListener))
        )
    }

}
