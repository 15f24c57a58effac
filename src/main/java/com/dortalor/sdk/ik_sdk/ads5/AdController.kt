package com.dortalor.sdk.ik_sdk.ads5

import android.app.Activity
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import kotlinx.coroutines.launch
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * The app-open ad's hub (loadFirstAds, showAppOpenAd_2): its networks' app-open loaders (AdManager's), its loading
 * flag, the load of a list of adapters (one after another, the first that fills ends it) and its debug log. Written
 * from its callers; loading runs through AdManager's loaders of format OPEN.
 */
object AdController {
    val scope = AdManager.adScope

    /** AdMob's app-open loader. */
    val adMobLoader: AdLoadTracker
        get() = AdManager.appOpenLoader.value

    /** Ad Manager's app-open loader; null while AdManager has none. */
    val adManagerLoader: AdLoadTracker?
        get() = AdManager.loader(IKAdFormat.OPEN, AdNetwork.AD_MANAGER)

    /** AppLovin MAX's app-open loader; null while AdManager has none. */
    val maxLoader: AdLoadTracker?
        get() = AdManager.loader(IKAdFormat.OPEN, AdNetwork.AD_MAX)

    @Volatile
    private var loading = false

    val isLoading: Boolean
        get() = loading

    fun setLoading(value: Boolean) {
        loading = value
    }

    /**
     * Loads [adapters] in their order, each through its network's loader (LoadFirstAdInner), until one fills:
     * [callback] hears onAdLoaded, else onAdLoadFail once all failed.
     */
    suspend fun loadAds(adapters: List<IKAdapterDto>, callback: AdLoadOutcomeListener) {
        setLoading(true)
        val successCount = AtomicInteger()
        val failCount = AtomicInteger()
        for (adapter in adapters) {
            LoadFirstAdInner(adapter, scope, successCount, failCount).load()
            if (successCount.get() > 0) break
        }
        if (successCount.get() > 0) callback.onAdLoaded()
        else callback.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER))
    }

    /** Adds a priority entry for each ready app-open ad of [network] (kept up to [hoursLimit] hours). */
    suspend fun loadNetwork(priorities: ArrayList<SDKAdPriorityDto>, network: AdNetwork, hoursLimit: Int) {
        val loader = AdManager.loader(IKAdFormat.OPEN, network) ?: return
        loader.loadAds(false, hoursLimit).forEach { priorities.add(SDKAdPriorityDto(network.value, it.adPriority, it.showPriority)) }
    }

    /** Loads an app-open ad for [screen] (kept ready by AdManager); [callback] hears the answer. */
    fun loadAd(screen: String, callback: AdLoadOutcomeListener) {
        scope.launch {
            AdManager.loadAd(null, IKAdFormat.OPEN, screen, object : IKLoadAdListener {
                override fun onAdLoaded() = callback.onAdLoaded()

                override fun onAdLoadFail(error: IKAdError) = callback.onAdLoadFail(error)
            })
        }
    }

    /**
     * Shows the best ready app-open ad of the networks' loaders on [activity] for [screen] (showAdsCoroutine); [listener]
     * hears the show, the dismiss or the fail (AdShowCallback reloads the ad after either).
     */
    fun showAd(activity: Activity, screen: String, listener: AdShowListener) {
        val forwarder = ShowListenerForwarder(AppOpenListenerWrapper(listener, screen), listener, screen)
        val jobRef = Ref.ObjectRef<Job?>()
        scope.launch { showAdsCoroutine(ArrayList(), jobRef, forwarder, activity, screen, AdShowCallback(jobRef, forwarder, activity)) }
    }

    /** A failed app-open show: no custom ad of the format is built, so the host's listener hears the failure. */
    fun reportAdError(activity: Activity, screen: String, error: IKAdError, listener: AdShowListener) {
        log("showAds") { "$screen, showCustom none ${activity.localClassName}" }
        listener.onAdShowFail(error)
    }

    /** A line of the SDK's debug log under [tag]. */
    fun log(tag: String = "AdController", message: () -> String?) = AdManager.log(tag, message)
}
