package com.dortalor.sdk.ik_sdk.ads4

import android.app.Activity
import android.content.Context
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBaseDto
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.adloader.AdMobAdLoader
import com.dortalor.sdk.ik_sdk.adloader.AdMobLoader
import com.dortalor.sdk.ik_sdk.adloader.AdMobLoader2
import com.dortalor.sdk.ik_sdk.adloader.AdMobLoader3
import com.dortalor.sdk.ik_sdk.adloader.BannerSizeProvider
import com.dortalor.sdk.ik_sdk.ads2.BannerAdSizeLoader
import com.dortalor.sdk.ik_sdk.ads2.AdManagerAdapter
import com.dortalor.sdk.ik_sdk.ads2.AdManagerLoader2
import com.dortalor.sdk.ik_sdk.adloader.AppOpenLoader
import com.dortalor.sdk.ik_sdk.adloader.RewardedInterstitialLoader
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.ads2.AdManagerRewardLoader
import com.dortalor.sdk.ik_sdk.ads2.AdManagerRewardedInterstitialLoader
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.sdk.ik_sdk.ads2.AdManagerLoader
import com.dortalor.sdk.ik_sdk.ads.AdMaxLoader
import com.dortalor.sdk.ik_sdk.ads.AppLovinMaxAdapter
import com.dortalor.sdk.ik_sdk.ads.MaxAdapter
import com.dortalor.sdk.ik_sdk.ads.MaxInterstitialAdapter
import com.dortalor.sdk.ik_sdk.ads.MaxRewardedAdapter
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.loader.AdLoaderHub
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Full-screen ads (interstitial, app-open, rewarded): per format one loaded ad kept ready, loaded by the waterfall
 * over the format's remote config (sdk_data_inter, sdk_data_open, sdk_data_reward) and shown on request. Premium
 * users get USER_PREMIUM; a show with nothing ready first tries a load (with the host's loading screen up) and ends
 * in onAdsShowFail when nothing fills.
 */
object AdManager {
    val adScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** The interstitial's network loaders. */
    val adMobLoader = lazy { AdMobLoader() }
    val adManagerLoader = lazy { AdManagerLoader() }

    /** The other full-screen formats' network loaders. */
    val appOpenLoader = lazy { AppOpenLoader() }
    val adMobRewardLoader = lazy { AdMobAdLoader() }
    val adManagerRewardLoader = lazy { AdManagerRewardLoader() }
    val adMobRewardInterLoader = lazy { RewardedInterstitialLoader() }
    val adManagerRewardInterLoader = lazy { AdManagerRewardedInterstitialLoader() }

    /** AppLovin MAX's loaders (they wait up to 3 s for MAX's start); its banner loaders are kept per format below. */
    internal val maxInterLoader = lazy { MaxInterstitialAdapter() }
    internal val maxRewardLoader = lazy { MaxRewardedAdapter() }
    val maxNativeFullLoader = lazy { MaxAdapter() }
    val maxOpenLoader = lazy { AdMaxLoader() }
    val adManagerOpenLoader = lazy { com.dortalor.sdk.ik_sdk.ads2.AdLoader2() }

    /** The native widget formats' network loaders: native and native-banner, and native full-screen. */
    val adMobNativeLoader = lazy { AdMobLoader2() }
    val adManagerNativeLoader = lazy { AdManagerAdapter() }
    val adMobNativeFullLoader = lazy { AdMobLoader3() }
    val adManagerNativeFullLoader = lazy { AdManagerLoader2() }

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
            AdNetwork.AD_MOB -> adMobRewardLoader
            AdNetwork.AD_MANAGER -> adManagerRewardLoader
            AdNetwork.AD_MAX -> maxRewardLoader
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
            AdNetwork.AD_MOB -> adMobRewardInterLoader
            AdNetwork.AD_MANAGER -> adManagerRewardInterLoader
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

    /** A line of the SDK's debug log under [tag]. */
    fun log(tag: String, message: () -> String?) = SdkLogger.logDebug(tag, message)

    private val readyAds = ConcurrentHashMap<IKAdFormat, IKSdkBaseLoadedAd<Any>>()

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

    /** An ad of [format] is loaded and may be shown now ([ignorePremium]: whatever the premium state). */
    fun checkReady(format: IKAdFormat, ignorePremium: Boolean): Boolean =
        readyAds.containsKey(format) && (ignorePremium || PremiumChecker.canShowAds())

    /** Loads an ad of [format] for [screen] unless one is ready; the listener hears onAdLoaded or onAdLoadFail. */
    suspend fun loadAd(context: Context?, format: IKAdFormat, screen: String, listener: IKLoadAdListener?) {
        val error = loadInternal(context, format)
        if (error == null) listener?.onAdLoaded() else listener?.onAdLoadFail(error)
    }

    private suspend fun loadInternal(context: Context?, format: IKAdFormat): IKAdError? = loadMutex.withLock {
        if (!PremiumChecker.canLoadAds()) return IKAdError(IKSdkErrorCode.USER_PREMIUM)
        if (readyAds.containsKey(format)) return null
        val appContext = context?.applicationContext ?: IKBaseApplication.Companion.context()
            ?: return IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID)
        val config = storedConfig(format)
        val result = AdLoaderHub.loadFullScreen(appContext, format, config)
        result.ad?.let { readyAds[format] = it }
        result.error
    }

    /**
     * Shows the ready ad of [format] on [activity] for [screen]; with none ready and [loadIfNotReady], loads one while
     * the host's loading screen ([loadingListener]) is up. Every path ends in a listener callback.
     */
    fun showFullScreenAd(
        activity: Activity?,
        screen: String?,
        listener: AdShowListener?,
        loadIfNotReady: Boolean,
        loadingListener: IKLoadingsAdListener?,
        format: IKAdFormat = IKAdFormat.INTER,
    ) {
        adScope.launch {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                listener?.onAdShowFail(IKAdError(IKSdkErrorCode.CONTEXT_NOT_ALIVE))
                return@launch
            }
            if (!PremiumChecker.canShowAds()) {
                listener?.onAdShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
                return@launch
            }
            if (isShowing) {
                listener?.onAdShowFail(IKAdError(IKSdkErrorCode.OTHER_ADS_SHOWING))
                return@launch
            }
            var error: IKAdError? = null
            if (!readyAds.containsKey(format) && loadIfNotReady) {
                loadingListener?.onShow()
                val start = System.currentTimeMillis()
                error = loadInternal(activity, format)
                val left = (loadingListener?.timeLoading ?: 0L) - (System.currentTimeMillis() - start)
                if (error == null && left > 0) delay(left)
                loadingListener?.onClose()
            }
            val ad = readyAds.remove(format)
            if (ad == null) {
                listener?.onAdShowFail(error ?: IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW))
                return@launch
            }
            val callback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    lastShowTime = System.currentTimeMillis()
                    listener?.onAdShowing(0)
                }

                override fun onAdDismissedFullScreenContent() {
                    showing = false
                    listener?.onAdDismiss()
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    showing = false
                    listener?.onAdShowFail(IKAdError(error))
                }
            }
            when (val loaded = ad.loadedAd) {
                is InterstitialAd -> {
                    showing = true
                    loaded.setFullScreenContentCallback(callback)
                    loaded.show(activity)
                }
                is AppOpenAd -> {
                    showing = true
                    loaded.setFullScreenContentCallback(callback)
                    loaded.show(activity)
                }
                else -> listener?.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW))
            }
        }
    }
}
