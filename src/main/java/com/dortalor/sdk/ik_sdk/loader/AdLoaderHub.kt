package com.dortalor.sdk.ik_sdk.loader

import android.content.Context
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBaseDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener2
import com.dortalor.sdk.ik_sdk.adloading.AdUnitPriorityComparatorA
import com.dortalor.sdk.ik_sdk.adloading.AdapterShowPriorityComparatorA
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * The waterfall: a format's networks are tried by showPriority (highest first, AdapterShowPriorityComparatorA), each
 * network's units by adPriority (highest first, AdUnitPriorityComparatorA; no priority comes last; a full-screen
 * format's units go by the config's loadMode through the network's loader of the format); the first unit that fills wins. Each unit
 * gets [unitTimeoutMillis].
 */
object AdLoaderHub {
    var unitTimeoutMillis = 15_000L

    class WaterfallResult(val ad: IKSdkBaseLoadedAd<Any>?, val error: IKAdError?)

    suspend fun loadFullScreen(context: Context, format: IKAdFormat, config: IKSdkBaseDto?): WaterfallResult =
        runNetworks(config) { network, adapter ->
            withTimeoutOrNull(unitTimeoutMillis * adapter.adData.orEmpty().size.coerceAtLeast(1)) { loadNetwork(network, format, adapter, config!!) }
                ?: Result.failure(AdLoadException(IKAdError(IKSdkErrorCode.LOADING_AD_TIMEOUT)))
        }

    /**
     * A widget ad by the same waterfall: native formats (a NativeAd) through their networks' native loaders, banners
     * (an AdView) unit by unit.
     */
    suspend fun loadWidget(context: Context, format: IKAdFormat, config: IKSdkBaseDto?): WaterfallResult =
        if (format in NATIVE_FORMATS) {
            loadFullScreen(context, format, config)
        } else {
            runWaterfall(context, format, config) { network, unit -> loadWidgetUnit(context, network, unit.adUnitId!!) }
        }

    private val NATIVE_FORMATS = setOf(IKAdFormat.NATIVE, IKAdFormat.NATIVE_BANNER, IKAdFormat.NATIVE_FULL)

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

    /** Each network's units by adPriority, one at a time through [loadOne]; the first that fills wins. */
    private suspend fun runWaterfall(
        context: Context,
        format: IKAdFormat,
        config: IKSdkBaseDto?,
        loadOne: suspend (AdNetwork, IKAdUnitDto) -> Result<Any>,
    ): WaterfallResult = runNetworks(config) { network, adapter ->
        var lastFail: Result<IKSdkBaseLoadedAd<Any>>? = null
        for (unit in adapter.adData.orEmpty().sortedWith(AdUnitPriorityComparatorA())) {
            val unitId = unit.adUnitId
            if (unitId.isNullOrBlank()) {
                lastFail = Result.failure(AdLoadException(IKAdError(IKSdkErrorCode.UNIT_AD_NOT_VALID)))
                continue
            }
            val start = System.currentTimeMillis()
            val answer = withTimeoutOrNull(unitTimeoutMillis) { loadOne(network, unit) }
                ?: Result.failure(AdLoadException(IKAdError(IKSdkErrorCode.LOADING_AD_TIMEOUT)))
            answer.onSuccess { loaded ->
                val ad = IKSdkBaseLoadedAd<Any>(unitId, loaded, adapter.showPriority ?: 0, System.currentTimeMillis() - start)
                ad.adNetwork = network.value
                ad.adFormat = format.value
                ad.lastTimeLoaded = System.currentTimeMillis()
                return@runNetworks Result.success(ad)
            }
            lastFail = Result.failure(answer.exceptionOrNull()!!)
        }
        lastFail
    }

    class AdLoadException(val error: IKAdError) : Exception(error.message)

    /** One banner unit at one network. */
    private suspend fun loadWidgetUnit(context: Context, network: AdNetwork, unitId: String): Result<Any> =
        withContext(Dispatchers.Main) {
            if (network == AdNetwork.AD_MAX) return@withContext Result.failure(AdLoadException(IKAdError(IKSdkErrorCode.NETWORK_NOT_INITIALIZED)))
            suspendCancellableCoroutine { continuation ->
                val request = AdRequest.Builder().build()
                fun fail(error: LoadAdError) {
                    if (continuation.isActive) continuation.resume(Result.failure(AdLoadException(IKAdError(error))))
                }
                fun done(ad: Any) {
                    if (continuation.isActive) continuation.resume(Result.success(ad))
                }
                val adView = AdView(context)
                adView.setAdUnitId(unitId)
                adView.setAdListener(object : AdListener() {
                    override fun onAdLoaded() = done(adView)
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        adView.destroy()
                        fail(error)
                    }
                })
                adView.loadAd(request)
            }
        }

    /**
     * A full-screen format's network: its adapter goes to the network's loader of that format, which loads the units by
     * the config's loadMode and keeps what fills; the ad is taken from the loader, else the listener's fail is the
     * answer. A network with no loader of the format (AppLovin MAX, not set up in this build; Ad Manager app-open)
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
