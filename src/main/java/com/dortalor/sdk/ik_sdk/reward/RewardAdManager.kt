/*
 * Coordinates rewarded ads through one singleton controller, whose three per-network loaders are
 * lazies in the companion that reach the base class through overridden properties. loadReward
 * launches a ShowProcessCoroutine that shares a job reference with the event forwarder, and
 * showRewardedAd hands off to ShowRewardAdCoroutine on the main thread.
 */
package com.dortalor.sdk.ik_sdk.reward

import android.app.Activity
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardDto
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener
import com.dortalor.sdk.ik_sdk.adevents.RewardedAdShowListener
import com.dortalor.sdk.ik_sdk.adloader.AdMobAdLoader
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.ads.AdFlags
import com.dortalor.sdk.ik_sdk.ads.MaxRewardedAdapter
import com.dortalor.sdk.ik_sdk.ads2.AdManagerRewardLoader
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RewardAdManager private constructor() : AdController() {

    companion object {
        val instance = RewardAdManager()

        internal val adMobLoader = lazy { AdMobAdLoader() }
        /**
         * The Max loader exists only if AdFlags.isMaxEnabled is true at first access, and the lazy
         * then keeps null for good, so every Max path must handle null.
         */
        internal val maxLoader = lazy { if (AdFlags.isMaxEnabled) MaxRewardedAdapter() else null }
        internal val adManagerLoader = lazy { AdManagerRewardLoader() }

        private val format = IKAdFormat.REWARD

        /**
         * Appends one SDKAdPriorityDto per ad loaded for the network, carrying its ad and show
         * priorities. Other networks, or Max when it is disabled, add nothing.
         */
        suspend fun collectAdPriorities(
            results: ArrayList<SDKAdPriorityDto>,
            network: AdNetwork,
            index: Int
        ) {
            val loadedAds = when (network) {
                AdNetwork.AD_MOB -> adMobLoader.value.loadAds(false, index)
                AdNetwork.AD_MAX -> maxLoader.value?.loadAds(false, index)
                AdNetwork.AD_MANAGER -> adManagerLoader.value.loadAds(false, index)
                else -> emptyList()
            } ?: emptyList()

            loadedAds.forEach { ad ->
                results.add(SDKAdPriorityDto(network.value, ad.adPriority, ad.showPriority))
            }
        }

        // Logs under the reward tag, prefixing the message with the calling step.
        fun logAsync(format: String, msg: () -> String) {
            SdkLogger.logSdk("IKRewardC") { "$format:${msg()}" }
        }

        fun logRewardCall(msg: () -> String) {
            SdkLogger.logSdk("IKRewardC", msg)
        }
    }

    fun createRewardState() = RewardState()

    /**
     * Each getter forces the shared companion lazy, so the loader is built on first use and one
     * instance serves every caller.
     */
    override val adManagerLoader: AdLoadTracker get() = Companion.adManagerLoader.value
    override val maxLoader: AdLoadTracker? get() = Companion.maxLoader.value
    override val adMobLoader: AdLoadTracker get() = Companion.adMobLoader.value
    override val format get() = Companion.format

    /**
     * Reads the backup config on the Default dispatcher and picks the entry keyed by the reward
     * format's value. The result is null when there is no backup or no such entry.
     */
    override suspend fun getBackupAd(): IKAdapterDto? =
        withContext(Dispatchers.Default) { AdConfigRepository.getBackupAd()?.adConfigs?.get(format.value) }

    // Asks the store up to four times, 500 ms apart, before falling back to the cached config.
    private var cachedRewardDto: IKSdkRewardDto? = null

    /**
     * Every miss is followed by a delay, the fourth included, so four misses wait about 2000 ms
     * before returning the dto from the last successful poll, or null if no poll has succeeded.
     */
    suspend fun pollRewardDto(): IKSdkRewardDto? {
        repeat(4) {
            val dto = AdConfigRepository.getRewardConfig()
            if (dto != null) {
                instance.cachedRewardDto = dto
                return dto
            }
            delay(500)
        }
        return cachedRewardDto
    }

    /**
     * The forwarder and the coroutine share jobRef, so show events can cancel the job held there.
     * The SupervisorJob passed to launch becomes the coroutine's parent in place of the scope's
     * job.
     */
    fun loadReward(activity: Activity, screen: String, listener: RewardedAdShowListener) {
        logRewardCall { "screen=$screen start run" }
        val jobRef = Ref.ObjectRef<Job?>()
        val callback = RewardAdEventForwarder(listener, jobRef)

        scope.launch(SupervisorJob() + Dispatchers.Default) { ShowProcessCoroutine(
            arrayListOf(),
            jobRef,
            listener,
            activity,
            screen,
            callback
        ).process(this) }
    }

    /**
     * Checks AdMob, then Ad Manager, then Max, and stops at the first loader that is ready. With
     * no Max loader the last check gives false.
     */
    suspend fun isAnyLoaderReady(flag: Boolean): Boolean {
        if (adMobLoader.checkReady(false, 8)) return true
        if (adManagerLoader.checkReady(false, 8)) return true
        return maxLoader?.checkReady(false, 8) ?: false
    }

    /**
     * Preloads the networks one after another, and skips Max when its loader is null.
     */
    suspend fun preloadAll() {
        Companion.adMobLoader.value.preload()
        Companion.adManagerLoader.value.preload()
        Companion.maxLoader.value?.preload()
    }

    /**
     * Runs ShowRewardAdCoroutine on the main dispatcher and passes the nullable activity and both
     * listeners through unchanged.
     */
    fun showRewardedAd(
        activity: Activity?,
        screen: String,
        listener: IKShowRewardAdListener?,
        loadingsListener: IKLoadingsAdListener?
    ) {
        logAsync("showRewardedAd") { "$screen, start run" }
        scope.launch(SupervisorJob() + Dispatchers.Main) {
            ShowRewardAdCoroutine(activity, listener, screen, loadingsListener).show()
        }
    }

}
