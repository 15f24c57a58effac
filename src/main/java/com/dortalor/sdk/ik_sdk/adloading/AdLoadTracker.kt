package com.dortalor.sdk.ik_sdk.adloading

import android.app.Activity
import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adloader.RewardedFullScreenCallback
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.load.LoadOrder
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Base of the per-network loaders of one ad format (AdMob, Ad Manager, MAX): loads one unit at its network
 * ([loadCoreAd]), a network's whole adapter by the format's load mode ([loadAd]), and keeps the ads it has filled.
 */
abstract class AdLoadTracker(val adNetwork: AdNetwork) {
    /** The format part of [adKey], e.g. "inter". */
    abstract val adType: String

    /** The network part of [adKey]. */
    open val keySuffix: String
        get() = adNetwork.value

    /** The loader's name in logs and listener calls, e.g. "inter_admob". */
    abstract val adKey: String

    val loadedAds = ArrayList<IKSdkBaseLoadedAd<*>>()
    val loadedAdsMutex = Mutex()

    fun log(message: String) = SdkLogger.logDebug("${adKey}_") { message }

    fun logError(message: String) = SdkLogger.logDebug("${adKey}_") { "error: $message" }

    /** Keeps a filled ad among the loader's ready ads. */
    suspend fun handleLoadedAd(ad: IKSdkBaseLoadedAd<*>?) {
        if (ad == null) return
        loadedAdsMutex.withLock { loadedAds.add(ad) }
        log("saved p=${ad.adPriority}, size=${loadedAds.size}")
    }

    /** Lets go of an ad that was shown or has expired. */
    suspend fun removeAd(ad: IKSdkBaseLoadedAd<*>) {
        loadedAdsMutex.withLock { loadedAds.remove(ad) }
    }

    /** The ads of [list] for which [predicate] holds. */
    suspend fun filterAds(
        list: List<IKSdkBaseLoadedAd<*>>,
        mutex: Mutex,
        predicate: (IKSdkBaseLoadedAd<*>) -> Boolean,
    ): List<IKSdkBaseLoadedAd<*>> = mutex.withLock { list.filter(predicate) }

    /** Takes [ads] out of [list]. */
    suspend fun removeAds(list: MutableList<IKSdkBaseLoadedAd<*>>, ads: Set<IKSdkBaseLoadedAd<*>>, mutex: Mutex) {
        mutex.withLock { list.removeAll(ads) }
    }

    /** Puts [list] in order by [sort]. */
    suspend fun sortAds(
        list: MutableList<IKSdkBaseLoadedAd<*>>,
        mutex: Mutex,
        sort: (MutableList<IKSdkBaseLoadedAd<*>>) -> Result<Unit>,
    ): Result<Unit> = mutex.withLock { sort(list) }

    /**
     * Lets go of [list]'s ads that were loaded [hoursLimit] hours ago or more (with no limit: those without an ad) and
     * sorts the rest, best adPriority first (AdFilterCoroutine).
     */
    suspend fun updateAds(list: ArrayList<IKSdkBaseLoadedAd<*>>, hoursLimit: Int, mutex: Mutex): Result<Unit> =
        AdFilterCoroutine(hoursLimit, this, list, mutex).run()

    /** At least [cacheSize] (or one) ready ads of [priority] or better, within [hoursLimit] hours (CountAdsJob). */
    suspend fun isAdReady(priority: Int, cacheSize: Int, hoursLimit: Int): Boolean = CountAdsJob(this, hoursLimit, cacheSize, priority).run()

    @Volatile
    private var loading = false

    /** A backup load of the loader is running (its listener clears it when the load ends). */
    fun setLoading(value: Boolean) {
        loading = value
    }

    suspend fun findLoadedAd(
        list: List<IKSdkBaseLoadedAd<*>>,
        mutex: Mutex,
        predicate: (IKSdkBaseLoadedAd<*>) -> Boolean,
    ): IKSdkBaseLoadedAd<*>? = mutex.withLock { list.firstOrNull(predicate) }

    /**
     * The ready ads that may be shown ([ignorePremium]: whatever the premium state), best adPriority first; ads loaded
     * [hoursLimit] hours ago or more have expired and are let go.
     */
    suspend fun loadAds(ignorePremium: Boolean, hoursLimit: Int): List<IKSdkBaseLoadedAd<*>> {
        if (!ignorePremium && !PremiumChecker.canShowAds()) return emptyList()
        updateAds(loadedAds, hoursLimit, loadedAdsMutex)
        return loadedAdsMutex.withLock { loadedAds.toList() }
    }

    /** A ready ad may be shown now (see [loadAds]). */
    suspend fun checkReady(ignorePremium: Boolean, hoursLimit: Int): Boolean = loadAds(ignorePremium, hoursLimit).isNotEmpty()

    /**
     * Shows the best ready rewarded (interstitial) ad in [activity] for [screen]; [listener] hears shown, rewarded,
     * closed or show failed (no valid ad: NOT_VALID_ADS_TO_SHOW). Loaders with a show of their own override it.
     */
    open suspend fun showAd(listener: FullScreenAdEventListener, screen: String, activity: Activity) {
        val ad = loadAds(false, 8).firstOrNull()
        val loaded = ad?.loadedAd
        if (ad == null || (loaded !is RewardedAd && loaded !is RewardedInterstitialAd)) {
            log("not valid Ad")
            listener.reportShowFailed(adKey, screen, AdScriptName.getShowValue(), IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW))
            return
        }
        log("showAd start show")
        val callback = RewardedFullScreenCallback(this, listener, screen, ad)
        val reward = OnUserEarnedRewardListener { listener.reportRewarded(adKey, screen, AdScriptName.getShowValue(ad.adPriority), ad.uuid) }
        when (loaded) {
            is RewardedAd -> loaded.run { setFullScreenContentCallback(callback); show(activity, reward) }
            is RewardedInterstitialAd -> loaded.run { setFullScreenContentCallback(callback); show(activity, reward) }
        }
    }

    /** Requests one unit at the network; [callback] hears the fill or the fail under [adKey]. */
    abstract suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    )

    /**
     * Loads the units of [dto] by [loadMode] (the format config's loadMode, with its [maxQueue]): sequentially, one after
     * the other until one fills, or by priority, every unit at once, the first fill wins. [listener] hears one answer.
     */
    open fun loadAd(scope: CoroutineScope, dto: IKAdapterDto?, listener: AdLoadOutcomeListener?, loadMode: String? = null, maxQueue: Int? = null) {
        val callback = listener ?: return
        val units = dto?.adData
        if (units == null) {
            callback.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            return
        }
        val order = LoadOrder.from(loadMode)
        log("loadAd ${order.value} s=${units.size}")
        scope.launch {
            when (order) {
                LoadOrder.SEQUENTIALLY -> SequentialAdLoader(units, this@AdLoadTracker, callback, scope, order.value, 0, false).run()
                LoadOrder.PRIORITY ->
                    PriorityAdLoader(units, this@AdLoadTracker, callback, maxQueue ?: 0, scope, order.value, 0, false, AtomicInteger()).run()
            }
        }
    }

    /** Loads [dto] and waits for the network's answer: true when it filled (the ad is kept) or one is ready. */
    suspend fun tryLoadAd(scope: CoroutineScope, adType: String, dto: IKAdUnitDto, flowType: Int, enabled: Boolean): Boolean {
        val answer = CompletableDeferred<Boolean>()
        val listener = Ref.ObjectRef<AdLoadOutcomeListener?>()
        listener.element = object : AdLoadOutcomeListener {
            override fun onAdLoaded() {
                answer.complete(true)
            }

            override fun onAdLoadFail(error: IKAdError) {
                answer.complete(false)
            }
        }
        loadCoreAd(scope, dto, adType, "", flowType, enabled, RefAdLoadCallback(this, listener, scope))
        return answer.await()
    }

    /** Starts the load of [dto] without waiting; [listener] hears the answer (a filled ad is kept). */
    fun loadAdUnit(
        scope: CoroutineScope,
        dto: IKAdUnitDto,
        adType: String,
        unitIdCustom: String?,
        flowType: Int,
        enabled: Boolean,
        listener: AdLoadListener,
    ) {
        scope.launch { loadCoreAd(scope, dto, adType, unitIdCustom.orEmpty(), flowType, enabled, SingleAdLoadCallback(this@AdLoadTracker, listener, scope)) }
    }

    /**
     * The checks before a unit's request: an app context, a unit id and, unless [bypassExistingCache], no ready ad of
     * the unit's priority (loaded less than [hoursLimit] hours ago; app-open loaders keep theirs 4 hours). Returns the
     * context, or null after telling [callback] why not.
     */
    protected suspend fun prepareCoreLoad(adUnitDto: IKAdUnitDto, bypassExistingCache: Boolean, callback: AdLoadListener, hoursLimit: Int = 8): Context? {
        log("loadCoreAd pre start")
        val context = IKBaseApplication.Companion.context()
        val error = when {
            context == null -> IKSdkErrorCode.CONTEXT_NOT_VALID
            adUnitDto.adUnitId.isNullOrBlank() -> IKSdkErrorCode.UNIT_AD_NOT_VALID
            !bypassExistingCache && isAdReady(adUnitDto.adPriority ?: 0, adUnitDto.cacheSize ?: 0, hoursLimit) ->
                IKSdkErrorCode.READY_CURRENT_AD
            else -> null
        }
        if (error != null) {
            log("loadCoreAd $error")
            callback.onAdFailedToLoad(adKey, IKAdError(error))
            return null
        }
        log("loadCoreAd start")
        return context
    }

    companion object {
        /** Notes in [loader]'s log that the request for [adUnitId] (its priority, for [placement]) goes out at [startTime]. */
        fun trackLoadStart(loader: AdLoadTracker, startTime: Long, priority: Int, adUnitId: String, placement: String) {
            loader.log("loadCoreAd request $adUnitId p=$priority $placement t=$startTime")
        }
    }

    /**
     * Reports each paid impression of the unit [adUnitId] (mediated through [adapterName]) shown for [screen] to the
     * SDK's analytics and to Adjust: the paid-event listener of the Google-served loaders' ads.
     */
    fun createAdRevenueListener(adapterName: String?, adUnitId: String?, screen: String) = OnPaidEventListener { adValue ->
        val revenue = adValue.valueMicros / 1_000_000.0
        AdTracker.trackRevenue(adNetwork.value, revenue, adValue.currencyCode, adapterName ?: "unknown", adUnitId ?: "unknown", adType, screen)
        Adjust.trackAdRevenue(AdjustAdRevenue("admob_sdk").apply {
            setRevenue(revenue, adValue.currencyCode)
            setAdRevenuePlacement(adType)
            setAdRevenueUnit(adUnitId ?: "unknown")
        })
    }

    /** A filled ad of [adUnit] as the SDK keeps it. */
    fun buildLoadedAd(ad: Any, adUnit: IKAdUnitDto, startTime: Long): IKSdkBaseLoadedAd<Any> {
        val loaded = IKSdkBaseLoadedAd<Any>(adUnit.adUnitId?.trim(), ad, 0, System.currentTimeMillis() - startTime)
        loaded.adPriority = adUnit.adPriority ?: 0
        loaded.adNetwork = adNetwork.value
        loaded.adFormat = adType
        loaded.lastTimeLoaded = System.currentTimeMillis()
        return loaded
    }
}
