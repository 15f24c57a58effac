package com.dortalor.sdk.ik_sdk.ads4

import android.app.Activity
import android.content.Context
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBaseDto
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.adloader.AdMobLoader
import com.dortalor.sdk.ik_sdk.adloader.AdMobNativeLoader
import com.dortalor.sdk.ik_sdk.adloader.AdMobNativeFullLoader
import com.dortalor.sdk.ik_sdk.adloader.BannerSizeProvider
import com.dortalor.sdk.ik_sdk.ads2.BannerAdSizeLoader
import com.dortalor.sdk.ik_sdk.ads2.AdManagerAdapter
import com.dortalor.sdk.ik_sdk.ads2.AdManagerNativeFullLoader
import com.dortalor.sdk.ik_sdk.adloader.AppOpenLoader
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.sdk.ik_sdk.ads2.AdManagerLoader
import com.dortalor.sdk.ik_sdk.ads.AdMaxLoader
import com.dortalor.sdk.ik_sdk.ads.AppLovinMaxAdapter
import com.dortalor.sdk.ik_sdk.ads.MaxAdapter
import com.dortalor.sdk.ik_sdk.ads.MaxInterstitialAdapter
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.loader.AdLoaderHub
import java.util.concurrent.ConcurrentHashMap
import com.dortalor.sdk.ik_sdk.reward.RewardAdManager
import com.dortalor.sdk.ik_sdk.reward.RewardedInterController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Full-screen ads (interstitial, app-open, rewarded): each format's network loaders, loaded by the waterfall over the
 * format's remote config (sdk_data_inter, sdk_data_open, sdk_data_reward), which keep what fills; the interstitial's
 * show picks the best ready ad among them. Premium users get USER_PREMIUM; a show with nothing ready ends in
 * onAdsShowFail.
 */
object AdManager {
    val adScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** The interstitial's network loaders. */
    val adMobLoader = lazy { AdMobLoader() }
    val adManagerLoader = lazy { AdManagerLoader() }

    /** The other full-screen formats' network loaders. */
    val appOpenLoader = lazy { AppOpenLoader() }

    /** AppLovin MAX's loaders (they wait up to 3 s for MAX's start); its banner loaders are kept per format below. */
    internal val maxInterLoader = lazy { MaxInterstitialAdapter() }
    val maxNativeFullLoader = lazy { MaxAdapter() }
    val maxOpenLoader = lazy { AdMaxLoader() }
    val adManagerOpenLoader = lazy { com.dortalor.sdk.ik_sdk.ads2.AdManagerAppOpenLoader() }

    /** The native widget formats' network loaders: native and native-banner, and native full-screen. */
    val adMobNativeLoader = lazy { AdMobNativeLoader() }
    val adManagerNativeLoader = lazy { AdManagerAdapter() }
    val adMobNativeFullLoader = lazy { AdMobNativeFullLoader() }
    val adManagerNativeFullLoader = lazy { AdManagerNativeFullLoader() }

    /** The banner formats' network loaders, one per format (the format is the loader's banner type). */
    private val adMobBannerLoaders = ConcurrentHashMap<IKAdFormat, BannerSizeProvider>()
    private val adManagerBannerLoaders = ConcurrentHashMap<IKAdFormat, BannerAdSizeLoader>()
    private val maxBannerLoaders = ConcurrentHashMap<IKAdFormat, AppLovinMaxAdapter>()

    /** [format]'s loader at [network], or null where the network has none. */
    fun loader(format: IKAdFormat, network: AdNetwork): AdLoadTracker? = when (format) {
        IKAdFormat.OPEN -> when (network) {
            AdNetwork.AD_MOB -> appOpenLoader
            AdNetwork.AD_MANAGER -> adManagerOpenLoader
            AdNetwork.AD_MAX -> maxOpenLoader
            else -> null
        }
        IKAdFormat.REWARD -> when (network) {
            AdNetwork.AD_MOB -> RewardAdManager.adMobLoader
            AdNetwork.AD_MANAGER -> RewardAdManager.adManagerLoader
            AdNetwork.AD_MAX -> RewardAdManager.maxLoader
            else -> null
        }
        IKAdFormat.NATIVE, IKAdFormat.NATIVE_BANNER -> when (network) {
            AdNetwork.AD_MOB -> adMobNativeLoader
            AdNetwork.AD_MANAGER -> adManagerNativeLoader
            else -> null
        }
        IKAdFormat.BANNER, IKAdFormat.BANNER_INLINE, IKAdFormat.BANNER_COLLAPSE, IKAdFormat.MREC -> when (network) {
            AdNetwork.AD_MOB -> lazyOf(adMobBannerLoaders.getOrPut(format) { BannerSizeProvider().apply { bannerType = format.value } })
            AdNetwork.AD_MANAGER -> lazyOf(adManagerBannerLoaders.getOrPut(format) { BannerAdSizeLoader().apply { bannerAdType = format.value } })
            AdNetwork.AD_MAX -> lazyOf(maxBannerLoaders.getOrPut(format) { AppLovinMaxAdapter().apply { adFormat = format.value } })
            else -> null
        }
        IKAdFormat.NATIVE_FULL -> when (network) {
            AdNetwork.AD_MOB -> adMobNativeFullLoader
            AdNetwork.AD_MANAGER -> adManagerNativeFullLoader
            AdNetwork.AD_MAX -> maxNativeFullLoader
            else -> null
        }
        IKAdFormat.REWARD_INTER -> when (network) {
            AdNetwork.AD_MOB -> lazyOf(RewardedInterController.adMobLoader)
            AdNetwork.AD_MANAGER -> lazyOf(RewardedInterController.adManagerLoader)
            else -> null
        }
        else -> when (network) {
            AdNetwork.AD_MOB -> adMobLoader
            AdNetwork.AD_MANAGER -> adManagerLoader
            AdNetwork.AD_MAX -> maxInterLoader
            else -> null
        }
    }?.value

    @Volatile
    private var showing = false

    /** A full-screen ad of the SDK is on screen. */
    val isShowing: Boolean
        get() = showing

    fun setShowing(value: Boolean) {
        showing = value
    }

    @Volatile
    var lastShowTime = 0L

    @Volatile
    private var loading = false

    /** A load of the hub is running (its load listeners clear it when the load ends). */
    fun setLoading(value: Boolean) {
        loading = value
    }

    /** Adds a priority entry for each ready interstitial of [network] (kept up to [hoursLimit] hours). */
    suspend fun addNetworkPriority(priorities: ArrayList<SDKAdPriorityDto>, network: AdNetwork, hoursLimit: Int) {
        val loader = loader(IKAdFormat.INTER, network) ?: return
        loader.loadAds(false, hoursLimit).forEach { priorities.add(SDKAdPriorityDto(network.value, it.adPriority, it.showPriority)) }
    }

    /** Loads the next interstitial for [screen] after a show; [listener] hears the answer. */
    fun addListenerToMap(screen: String, listener: AdLoadOutcomeListener) {
        adScope.launch {
            loadAd(null, IKAdFormat.INTER, screen, object : IKLoadAdListener {
                override fun onAdLoaded() = listener.onAdLoaded()

                override fun onAdLoadFail(error: IKAdError) = listener.onAdLoadFail(error)
            })
        }
    }

    /**
     * After a failed show on [screen] ([error]), the custom interstitial show (showInterstitialAdCustom) of whatever
     * interstitial is ready; [listener] hears its outcome.
     */
    suspend fun showCustomAd(activity: Activity, screen: String, error: IKAdError, listener: AdShowListener) {
        log("showInterstitialAdCustom") { "screen=$screen after $error" }
        ShowAdCoroutine(object : IKShowAdListener {
            override fun onAdsShowed() = listener.onAdShowing(0)

            override fun onAdsDismiss() = listener.onAdDismiss()

            override fun onAdsShowFail(error: IKAdError) = listener.onAdShowFail(error)

            override fun onAdsShowTimeout() = listener.onAdShowFail(error)
        }, screen, activity).show()
    }

    /** A line of the SDK's debug log under [tag]. */
    fun log(tag: String, message: () -> String?) = SdkLogger.logDebug(tag, message)

    private val loadMutex = Mutex()

    /**
     * Each full-screen format's ad config as the SDK database holds it (stored from the remote config at the SDK's
     * start and after each fetch); the read waits for the start's store.
     */
    suspend fun storedConfig(format: IKAdFormat): IKSdkBaseDto? {
        RemoteConfigManager.storeJob?.join()
        return when (format) {
            IKAdFormat.OPEN -> AdConfigRepository.getOpenConfig()
            IKAdFormat.REWARD -> AdConfigRepository.getRewardConfig()
            IKAdFormat.REWARD_INTER -> AdConfigRepository.getRewardInterConfig()
            else -> AdConfigRepository.getInterConfig()
        }
    }

    /**
     * One of [format]'s network loaders holds an ad that may be shown now ([ignorePremium]: whatever the premium state),
     * as the shows pick them (app-open ads kept up to 4 hours, the others 8).
     */
    suspend fun checkReady(format: IKAdFormat, ignorePremium: Boolean): Boolean {
        val hoursLimit = if (format == IKAdFormat.OPEN) 4 else 8
        return listOf(AdNetwork.AD_MOB, AdNetwork.AD_MANAGER, AdNetwork.AD_MAX).any { loader(format, it)?.checkReady(ignorePremium, hoursLimit) == true }
    }

    /** Loads an ad of [format] for [screen] unless one is ready; the listener hears onAdLoaded or onAdLoadFail. */
    suspend fun loadAd(context: Context?, format: IKAdFormat, screen: String, listener: IKLoadAdListener?) {
        val error = loadInternal(context, format)
        if (error == null) listener?.onAdLoaded() else listener?.onAdLoadFail(error)
    }

    private suspend fun loadInternal(context: Context?, format: IKAdFormat): IKAdError? = loadMutex.withLock {
        if (!PremiumChecker.canLoadAds()) return IKAdError(IKSdkErrorCode.USER_PREMIUM)
        if (checkReady(format, true)) return null
        val appContext = context?.applicationContext ?: IKBaseApplication.Companion.context()
            ?: return IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID)
        val config = storedConfig(format)
        AdLoaderHub.loadFullScreen(appContext, format, config).error
    }

    /**
     * Shows the best ready interstitial of the networks' loaders on [activity] for [screen] (showAdsAction); with
     * [loadingListener], the host's loading screen is up while the show waits (LoadingInterstitialShowListener). A failed show
     * with [showCustom] goes on to the custom show (InterstitialAdEventListener). Every path ends in a listener callback.
     */
    fun showFullScreenAd(
        activity: Activity?,
        screen: String?,
        listener: AdShowListener,
        showCustom: Boolean,
        loadingListener: IKLoadingsAdListener?,
    ) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.CONTEXT_NOT_ALIVE))
            return
        }
        if (!PremiumChecker.canShowAds()) {
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            return
        }
        if (isShowing) {
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.OTHER_ADS_SHOWING))
            return
        }
        val placement = screen.orEmpty()
        val showListener = if (loadingListener == null) listener
        else LoadingInterstitialShowListener(InterstitialEventListener(listener, placement), loadingListener, Ref.ObjectRef(), listener, placement)
        val delayJob = Ref.ObjectRef<Job?>()
        adScope.launch(
            block = showAdsAction(ArrayList(), delayJob, showListener, activity, placement,
                InterstitialAdEventListener(delayJob, showListener, showCustom, activity)),
        )
    }
}
