package com.dortalor.sdk.ik_sdk.loader

import android.content.Context
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBaseDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener2
import com.dortalor.sdk.ik_sdk.adloading.AdapterShowPriorityComparatorA
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The waterfall: a format's networks are tried by showPriority (highest first, AdapterShowPriorityComparatorA), each
 * network's units by the config's loadMode through the network's loader of the format; the first unit that fills wins.
 * Each unit gets [unitTimeoutMillis].
 */
object AdLoaderHub {
    var unitTimeoutMillis = 15_000L

    /** The native widget's network loaders: AdMob's and Ad Manager's are AdManager's; AppLovin MAX has no plain native one. */
    val adMobLoader: Lazy<NativeAdLoader> get() = AdManager.adMobNativeLoader
    val adManagerLoader: Lazy<NativeAdLoader> get() = AdManager.adManagerNativeLoader
    val maxLoader: Lazy<NativeAdLoader?> = lazyOf(null)

    /** The native widget's own scope: its shows run here, not in the caller's. */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** Ends a show's wait for its network: [job] (the wait, if any) is cancelled. */
    fun release(job: Job?) {
        job?.cancel()
    }

    class WaterfallResult(val ad: IKSdkBaseLoadedAd<Any>?, val error: IKAdError?)

    suspend fun loadFullScreen(context: Context, format: IKAdFormat, config: IKSdkBaseDto?): WaterfallResult =
        runNetworks(config) { network, adapter ->
            withTimeoutOrNull(unitTimeoutMillis * adapter.adData.orEmpty().size.coerceAtLeast(1)) { loadNetwork(network, format, adapter, config!!) }
                ?: Result.failure(AdLoadException(IKAdError(IKSdkErrorCode.LOADING_AD_TIMEOUT)))
        }

    /** A widget ad (banner: an AdView; native formats: a NativeAd) by the same waterfall, through its networks' loaders. */
    suspend fun loadWidget(context: Context, format: IKAdFormat, config: IKSdkBaseDto?): WaterfallResult =
        loadFullScreen(context, format, config)

    /**
     * A full-screen native ad by the waterfall for [scriptName] (the backup open screen's): [listener] hears onAdReady
     * with what fills, else onAdShowFail with the waterfall's error.
     */
    fun load(scriptName: String, screen: String, listener: AdEventListener4) {
        AdManager.adScope.launch {
            RemoteConfigManager.storeJob?.join()
            val result = loadWidget(IKBaseApplication.Companion.context(), IKAdFormat.NATIVE_FULL, AdConfigRepository.getNativeFullScreenConfig())
            val ad = result.ad
            if (ad != null) listener.onAdReady(ad, scriptName, ad.adNetwork.orEmpty())
            else listener.onAdShowFail(result.error ?: IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER), scriptName, "")
        }
    }

    /**
     * Tries the enabled networks by showPriority; [loadNetwork] answers an ad, a fail, or null when it tried nothing.
     * The first ad wins, else the host hears the last fail.
     */
    private suspend fun runNetworks(
        config: IKSdkBaseDto?,
        loadNetwork: suspend (AdNetwork, IKAdapterDto) -> Result<IKSdkBaseLoadedAd<Any>>?,
    ): WaterfallResult {
        val adapters = config?.adapters?.filter { it.enable != false }.orEmpty()
        if (adapters.isEmpty()) return WaterfallResult(null, IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
        var lastError = IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER)
        for (adapter in adapters.sortedWith(AdapterShowPriorityComparatorA())) {
            val network = AdNetwork.fromValue(adapter.adNetwork)
            if (network == null) {
                lastError = IKAdError(IKSdkErrorCode.AD_NETWORK_NULL)
                continue
            }
            loadNetwork(network, adapter)
                ?.onSuccess { return WaterfallResult(it, null) }
                ?.onFailure { lastError = (it as? AdLoadException)?.error ?: IKAdError(IKSdkErrorCode.LOAD_ADS_ERROR) }
        }
        return WaterfallResult(null, lastError)
    }

    class AdLoadException(val error: IKAdError) : Exception(error.message)

    /**
     * A format's network: its adapter goes to the network's loader of that format, which loads the units by the config's
     * loadMode and keeps what fills; the ad is taken from the loader, else the listener's fail is the answer. A network
     * with no loader of the format (AppLovin MAX has no app-open or plain native one; Ad Manager has no app-open one)
     * answers NETWORK_NOT_INITIALIZED.
     */
    private suspend fun loadNetwork(network: AdNetwork, format: IKAdFormat, adapter: IKAdapterDto, config: IKSdkBaseDto): Result<IKSdkBaseLoadedAd<Any>> =
        withContext(Dispatchers.Main) {
            val loader = AdManager.loader(format, network)
                ?: return@withContext Result.failure(AdLoadException(IKAdError(IKSdkErrorCode.NETWORK_NOT_INITIALIZED)))
            val answer = CompletableDeferred<IKAdError?>()
            loader.loadAd(AdManager.adScope, adapter, object : AdLoadListener2 {
                override fun onAdLoaded() {
                    answer.complete(null)
                }

                override fun onAdLoadFail(error: IKAdError) {
                    answer.complete(error)
                }
            }, config.loadMode, config.maxQueue)
            val error = answer.await()
            @Suppress("UNCHECKED_CAST")
            val ad = loader.findLoadedAd(loader.loadedAds, loader.loadedAdsMutex) { true }?.also { loader.removeAd(it) } as IKSdkBaseLoadedAd<Any>?
            ad?.showPriority = adapter.showPriority ?: 0
            ad?.let { Result.success(it) } ?: Result.failure(AdLoadException(error ?: IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)))
        }
}
