/*
 * Banner adapter for AppLovin MAX that waits for AdFlags before loading, builds a sized MaxAdView
 * and reports revenue. loadAd holds back the base-class load until AdFlags.isInitialized is set or
 * 3 s pass. loadCoreAd reads the banner size from the prod widget config on the IO dispatcher,
 * then creates and loads the view on Main and reports the result through AdLoadListener.
 * showAdWithAdObject attaches a revenue listener that reports to Adjust, AdTracker and the show
 * listener, then hands the loaded ad to that listener.
 */
package com.dortalor.sdk.ik_sdk.ads

import android.content.Context
import android.view.ViewGroup
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdSizeDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics
import com.dortalor.sdk.ik_sdk.banner2.BannerInlineAd
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppLovinMaxAdapter : BannerInlineAd(AdNetwork.AD_MAX) {

    private val prodWidgetRepository by lazy { AdConfigRepository }

    /**
     * When the flag is already set, the base load runs synchronously; otherwise a polling
     * coroutine starts. Because SupervisorJob() replaces the scope's Job, that coroutine is not
     * cancelled along with coroutineScope's job.
     */
    override fun loadAd(coroutineScope: CoroutineScope, adapterDto: IKAdapterDto?, loadListener: AdLoadOutcomeListener?, loadMode: String?, maxQueue: Int?) {
        if (AdFlags.isInitialized) {
            super.loadAd(coroutineScope, adapterDto, loadListener, loadMode, maxQueue)
        } else {
            coroutineScope.launch(SupervisorJob()) {
                // Wait up to 3 seconds for the flag, then load anyway
                var elapsed = 0L
                // Same schedule as AdLoadDelayRunner: up to 15 checks 200 ms apart, then the load
                // runs anyway.
                while (elapsed < 3_000L) {
                    if (AdFlags.isInitialized) {
                        super.loadAd(coroutineScope, adapterDto, loadListener, loadMode, maxQueue)
                        return@launch
                    }
                    delay(200L)
                    elapsed += 200L
                }
                super.loadAd(coroutineScope, adapterDto, loadListener, loadMode, maxQueue)
            }
        }
    }

    /**
     * Returns the banner size in pixels. For example, "manual" with width 300 and height 50 on a
     * density-2 screen becomes (600, 100).
     */
    suspend fun resolveAdSize(context: Context, prodWidgetKey: String?): Pair<Int, Int> {
        // A null key or a widget with no adSize gives the default of 320 x 250 dp.
        val adSize = getAdSize(prodWidgetKey) ?: return resolveDefaultSize(context)

        return try {
            // "adaptive", "normal" and any unknown adType all resolve to the default size.
            when (adSize.adType) {
                "adaptive" -> {
                    resolveDefaultSize(context)
                }

                "manual" -> {
                    val width = adSize.width ?: 0
                    val height = adSize.height ?: 0
                    // Both sides must be positive, otherwise the whole size falls back to the
                    // default rather than only the missing side.
                    if (width > 0 && height > 0) {
                        val pxWidth = AppLovinSdkUtils.dpToPx(context, width)
                        val pxHeight = AppLovinSdkUtils.dpToPx(context, height)
                        dpToAdSize(context, pxWidth, pxHeight)
                    } else {
                        resolveDefaultSize(context)
                    }
                }

                "normal" -> {
                    resolveDefaultSize(context)
                }

                "manual_width" -> {
                    val width = adSize.width ?: 0
                    // Only the width is configured here, so the height stays at the default 250
                    // dp. A negative width still falls back to 320 dp in dpToAdSize.
                    if (width == 0) return resolveDefaultSize(context)
                    runCatching {
                        resolveDefaultSize(context, width = AppLovinSdkUtils.dpToPx(context, width))
                    }.getOrNull() ?: resolveDefaultSize(context)
                }

                "manual_height" -> {
                    val height = adSize.height ?: 0
                    // Width is taken from the first element of ScreenMetrics.getScreenSize, and
                    // only the height comes from config.
                    if (height <= 0) return resolveDefaultSize(context)
                    runCatching {
                        dpToAdSize(context, width = ScreenMetrics.getScreenSize(context).first, height = AppLovinSdkUtils.dpToPx(context, height))
                    }.getOrNull() ?: resolveDefaultSize(context)
                }

                else -> resolveDefaultSize(context)
            }
        } catch (e: Exception) {
            resolveDefaultSize(context)
        }
    }

    /**
     * Height is always passed as 0, so it becomes 250 dp. Width stays caller-supplied in pixels,
     * or 320 dp when 0.
     */
    private fun resolveDefaultSize(
        context: Context,
        width: Int = 0
    ): Pair<Int, Int> {
        return dpToAdSize(context, width, 0)
    }

    /**
     * Despite the name, width and height arrive already in pixels; only non-positive values are
     * replaced, by 320 dp and 250 dp converted to pixels. For example, (0, 0) at density 3 gives
     * (960, 750).
     */
    private fun dpToAdSize(context: Context, width: Int, height: Int): Pair<Int, Int> {
        val w = if (width > 0) width else AppLovinSdkUtils.dpToPx(context, 320)
        val h =
            if (height > 0) height else AppLovinSdkUtils.dpToPx(context, 250)
        return w to h
    }

    suspend fun getAdSize(prodWidgetKey: String?): IKAdSizeDto? {
        if (prodWidgetKey == null) return null
        return AdConfigRepository.getProdWidgetDetail(prodWidgetKey)?.adSize
    }

    /**
     * Tracks the load start before any check, so a missing context is still logged as an attempt.
     */
    override suspend fun loadCoreAd(
        coroutineScope: CoroutineScope,
        adUnit: IKAdUnitDto,
        screenName: String,
        adUnitName: String,
        coreIndex: Int,
        loadKey: Boolean,
        loadListener: AdLoadListener,
    ) {
        val logTime = System.currentTimeMillis()
        // A null unit id becomes an empty string, which is passed to MaxAdView as is.
        val trimmedId = adUnit.adUnitId?.trim() ?: ""
        val adPriority = adUnit.adPriority ?: 0
        AdLoadTracker.trackLoadStart(this, logTime, adPriority, trimmedId, screenName)
        val context = IKBaseApplication.Companion.context()
        // With no application context, the listener gets CONTEXT_NOT_VALID and no view is created.
        if (context == null) {
            val code = IKSdkErrorCode.CONTEXT_NOT_VALID
            loadListener.onAdFailedToLoad(adKey, IKAdError(code))
            log("loadCoreAd $code")
            return
        }
        withContext(Dispatchers.IO) {
            // Size resolution suspends on the config repository, so it runs on IO before switching
            // to Main.
            val (adWidth, adHeight) = resolveAdSize(context, adUnit.prodWidgetKey)
            // MaxAdView is an Android View, so it is created, configured and loaded on the main
            // thread.
            withContext(Dispatchers.Main) {
                val maxAdView = MaxAdView(trimmedId, context)
                maxAdView.layoutParams = ViewGroup.LayoutParams(adWidth, adHeight)
                maxAdView.setListener(object : MaxAdViewAdListener {
                    override fun onAdLoaded(maxAd: MaxAd) {
                        // logTime, taken at load start, goes into the loaded-ad wrapper along with
                        // the view and ad unit.
                        loadListener.onAdLoaded(adKey, buildLoadedAd(maxAdView, adUnit, logTime))
                    }

                    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                        loadListener.onAdFailedToLoad(adKey, IKAdError(IKSdkErrorCode.LOAD_ADS_ERROR))
                        // Every failure is reported as LOAD_ADS_ERROR, dropping the MaxError
                        // details, and the view is destroyed.
                        maxAdView.destroy()
                    }

                    // Display, hide, click, expand and collapse events are ignored at load time.
                    override fun onAdDisplayed(maxAd: MaxAd) {
                    }

                    override fun onAdHidden(maxAd: MaxAd) {
                    }

                    override fun onAdClicked(maxAd: MaxAd) {
                    }

                    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                    }

                    override fun onAdExpanded(maxAd: MaxAd) {
                    }

                    override fun onAdCollapsed(maxAd: MaxAd) {
                    }
                })
                // The request starts here, and exactly one of onAdLoaded or onAdLoadFailed
                // delivers the outcome.
                maxAdView.loadAd()
            }
        }
    }

    /**
     * Builds a per-impression handler that reports revenue in USD to Adjust and AdTracker, then
     * notifies the show listener.
     */
    fun createRevenueListener(
        screen: String,
        adUnit: String,
        listener: WidgetShowEventListener,
    ) = MaxAdRevenueListener { impression: MaxAd ->
        // Send ad revenue info to Adjust
        AdjustAdRevenue("applovin_max_sdk").apply {
            setRevenue(impression.revenue, "USD")
            setAdRevenueNetwork(impression.networkName)
            setAdRevenueUnit(impression.adUnitId)
            setAdRevenuePlacement(this@AppLovinMaxAdapter.adKey)
            // This second call replaces the unit set two lines above, using "unknown" when
            // adUnitId is null.
            setAdRevenueUnit(impression.adUnitId ?: "unknown")
        }.also { Adjust.trackAdRevenue(it) }

        // Log impression revenue event
        AdTracker.trackRevenue(
            this@AppLovinMaxAdapter.adNetwork.value,
            impression.revenue,
            "USD",
            impression.adUnitId,
            impression.networkName ?: "unknown",
            this@AppLovinMaxAdapter.adKey,
            screen
        )
        // Any exception thrown by the listener is caught and discarded, so it cannot escape this
        // revenue callback.
        runCatching {
            listener.onAdRevenuePaid(
                adUnit,
                this@AppLovinMaxAdapter.adNetwork.value,
            )
        }
    }


    /**
     * Showing is moved onto Main, as showAdCoroutine works with views.
     */
    override fun showAd(coroutineScope: CoroutineScope, screen: String, scriptName: String, showAdListener: WidgetShowEventListener) {
        coroutineScope.launch(Dispatchers.Main) {
            showAdCoroutine(screen, scriptName, showAdListener)
        }
    }

    fun showAdWithAdObject(adReady: IKSdkBaseLoadedAd<*>, screen: String, scriptName: String, showAdListener: WidgetShowEventListener) {
        // The reported unit id is derived from the ad's priority, not from the MAX unit id.
        val bannerAdUnitId = AdScriptName.getShowValue(adReady.adPriority)


        // The cast accepts null, in which case no revenue listener is attached, but a
        // non-MaxAdView object throws ClassCastException.
        val adView = adReady.loadedAd as MaxAdView?

        adView?.setRevenueListener(
            createRevenueListener(screen, bannerAdUnitId, showAdListener)
        )

        log("showAdWithAdObject start show")

        // Replaces any listener already set on the loaded ad with one that forwards to
        // showAdListener.
        adReady.listener = AppOpenListenerAdapter(
            callback = showAdListener,
            adUnitId = bannerAdUnitId,
            holder = this
        )

        log("showAdWithAdObject start show $screen")
        // The ad is not placed into a layout here; the listener receives the ready ad together
        // with the derived unit id and network name.
        showAdListener.onAdReady(adReady, bannerAdUnitId, adNetwork.value)
    }

    /** Shows the best loaded banner for [screen], else tells the listener there is none (AppOpenCachedShowCoroutine). */
    private suspend fun showAdCoroutine(screen: String, scriptName: String, showAdListener: WidgetShowEventListener) =
        AppOpenCachedShowCoroutine(this, screen, scriptName, showAdListener).run()
}
