/*
 * Chooses the banner AdSize for an ad unit from the adSize entry of its production widget config,
 * switching on that entry's adType. Every branch falls back to loadAdaptiveSize when the config is
 * missing, a needed dimension is zero or absent, the type is unknown, or computing the size
 * throws. The adaptive and inline sizes are computed on Dispatchers.Default by the
 * CurrentOrientationBannerSize and InlineBannerSize helpers, with this provider as their owner.
 */
package com.dortalor.sdk.ik_sdk.adloader

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BannerSizeProvider : AdMobBannerLoader() {
    @JvmField
    var bannerType: String = "banner_inline"

    override fun getBannerType(): String = bannerType

    // Any failure while resolving the configured size falls back to the adaptive size.
    override suspend fun resolveAdSize(
        context: Context,
        adUnitId: String
    ): AdSize? {
        // Null when the widget detail or its adSize is absent, which goes straight to the adaptive
        // size.
        val loadSizeJob = loadWidgetAdSize(adUnitId)
            ?: return loadAdaptiveSize(context)

        return when (loadSizeJob.adType) {

            "adaptive" ->
                try {
                    loadAdaptiveSize(context)
                } catch (e: Exception) {
                    loadAdaptiveSize(context)
                }

            "manual_width" ->
                try {
                    // A missing width counts as 0 and so selects the adaptive size.
                    val w = loadSizeJob.width ?: 0
                    if (w == 0) loadAdaptiveSize(context)
                    else {
                        val adWidth = runCatching {
                            // For example, w = 5 with screenWidth 1080 and density 2.75 gives
                            // (1080 / 2.75).toInt() = 392, while w = 320 is passed on unchanged.
                            val (screenWidth, density) =
                                ScreenMetrics.getScreenSize(context)

                            // Widths up to 10 use the full screen width instead.
                            if (density == 0f) AdSize.MEDIUM_RECTANGLE
                            else AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
                                context,
                                if (w <= 10) (screenWidth / density).toInt()
                                else w
                            )
                        }.getOrNull()

                        // runCatching turns any failure in the size lookup into null, which then
                        // falls back to adaptive.
                        adWidth ?: loadAdaptiveSize(context)
                    }
                } catch (e: Exception) {
                    loadAdaptiveSize(context)
                }

            "manual_height" ->
                try {
                    val h = loadSizeJob.height ?: 0
                    if (h == 0) loadAdaptiveSize(context)
                    else {
                        val adWidth = runCatching {
                            val (screenWidth, density) =
                                ScreenMetrics.getScreenSize(context)

                            // A zero density returns MEDIUM_RECTANGLE instead of dividing;
                            // otherwise the configured height is paired with the full screen width
                            // divided by density.
                            if (density == 0f) AdSize.MEDIUM_RECTANGLE
                            else AdSize.getInlineAdaptiveBannerAdSize(
                                (screenWidth / density).toInt(),
                                h
                            )
                        }.getOrNull()

                        adWidth ?: loadAdaptiveSize(context)
                    }
                } catch (e: Exception) {
                    loadAdaptiveSize(context)
                }

            "manual" ->
                try {
                    val w = loadSizeJob.width ?: 0
                    val h = loadSizeJob.height ?: 0
                    // Both dimensions must be nonzero; they are then passed to the inline adaptive
                    // size as given, without screen scaling.
                    if (w == 0 || h == 0)
                        loadAdaptiveSize(context)
                    else
                        AdSize.getInlineAdaptiveBannerAdSize(w, h)
                } catch (e: Exception) {
                    loadAdaptiveSize(context)
                }

            "normal_cl" ->
                try {
                    // "normal_cl" uses the inline helper, and "normal" below always yields the
                    // fixed AdSize.BANNER.
                    loadInlineSize(context)
                } catch (e: Exception) {
                    loadAdaptiveSize(context)
                }

            "normal" ->
                try {
                    loadNormalSize(context)
                } catch (e: Exception) {
                    loadAdaptiveSize(context)
                }

            else -> loadAdaptiveSize(context)
        }
    }

    /**
     * A null widgetId returns null without querying the repository.
     */
    suspend fun loadWidgetAdSize(widgetId: String?) =
        widgetId?.let { AdConfigRepository.getProdWidgetDetail(it)?.adSize }

    suspend fun loadAdaptiveSize(context: Context) = withContext(
        Dispatchers.Default
    ) {
        // with makes the helper the receiver so its invoke() computes the size.
        with(CurrentOrientationBannerSize(this@BannerSizeProvider, context)) { invoke() }
    }

    suspend fun loadInlineSize(context: Context) = withContext(
        Dispatchers.Default
    ) {
        with(InlineBannerSize(this@BannerSizeProvider, context)) { invoke() }
    }

    suspend fun loadNormalSize(context: Context) = withContext(
        Dispatchers.Default
    ) {
        AdSize.BANNER
    }
}
