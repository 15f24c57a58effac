/*
 * Picks the AdSize for an inline banner ad unit. resolveAdSize reads the unit's size setting from
 * AdConfigRepository through fetchAdSize, then branches on its adType string. The setting can give
 * fixed width and height, a configured width or height with the other side taken from screen
 * metrics, or one of two computed sizes. A missing setting, a zero dimension, an unknown type or
 * an exception falls back to calculateAdSizeAsync, and both computed paths do their work on
 * Dispatchers.Default.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdSizeDto
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BannerAdSizeLoader: BaseAdSizeLoader() {
    /**
     * Because this is a var, the value reported as adType can be changed after construction.
     */
    var bannerAdType: String = "banner_inline"

    override val adType: String
        get() = bannerAdType


    override suspend fun getAdSize(
        context: Context,
        adUnitId: String
    ): AdSize? {
        return resolveAdSize(adUnitId = adUnitId, context = context)
    }

    suspend fun resolveAdSize(adUnitId: String?, context: Context): AdSize? {
        // With no ad unit id or no stored size setting, the code goes straight to the computed
        // async size.
        val prodWidgetDetail = fetchAdSize(adUnitId) ?: return calculateAdSizeAsync(context)

        try {
            when (prodWidgetDetail.adType) {
                "normal" -> return calculateAdSize(context)

                "adaptive" -> return calculateAdSizeAsync(context)

                "manual" -> {
                    val w = prodWidgetDetail.width ?: 0
                    val h = prodWidgetDetail.height ?: 0
                    // Both sides must be non-zero, and a null dimension counts as 0, so width 320
                    // with no height falls back.
                    if (w != 0 && h != 0) {
                        return AdSize.getInlineAdaptiveBannerAdSize(w, h)
                    } else {
                        return calculateAdSizeAsync(context)
                    }
                }

                "manual_width" -> {
                    val w = prodWidgetDetail.width ?: 0
                    if (w == 0) {
                        return calculateAdSizeAsync(context)
                    } else {
                        val computed = runCatching {
                            val screen = ScreenMetrics.getScreenSize(context)
                            val raw = screen.first.toFloat()
                            val den = screen.second
                            // width thấp → dùng width màn hình
                            val width =
                                if (w <= 10) raw else w.toFloat()

                            // A zero divisor returns the fixed AdSize.BANNER instead of dividing
                            // by zero.
                            if (den == 0f) AdSize.BANNER
                            else AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
                                context,
                                (if (w <= 10) width / den else width).toInt()
                            )
                        }.getOrNull()
                        // runCatching turns any failure inside into null, and null also falls back
                        // to the async size.
                        return computed ?: calculateAdSizeAsync(context)
                    }
                }

                "manual_height" -> {
                    val h = prodWidgetDetail.height ?: 0
                    if (h == 0) {
                        return calculateAdSizeAsync(context)
                    } else {
                        val computed = runCatching {
                            val screen = ScreenMetrics.getScreenSize(context)
                            val w = screen.first.toFloat()
                            val den = screen.second
                            // Width always comes from screen.first / screen.second; for example
                            // (1080, 3.0f) with height 100 gives a 360 by 100 inline adaptive
                            // size.
                            if (den == 0f) AdSize.BANNER
                            else AdSize.getInlineAdaptiveBannerAdSize((w / den).toInt(), h)
                        }.getOrNull()
                        return computed ?: calculateAdSizeAsync(context)
                    }
                }
            }
        } catch (_: Exception) {
            return calculateAdSizeAsync(context)
        }
        // Reached when adType matches none of the listed strings, including when it is null.
        return calculateAdSizeAsync(context)
    }

    /**
     * Runs ComputeAdSizeCoroutine off the main thread and returns its AdSize; every fallback in
     * resolveAdSize lands here.
     */
    suspend fun calculateAdSizeAsync(context: Context): AdSize {
        return withContext(Dispatchers.Default) {
            ComputeAdSizeCoroutine(this@BannerAdSizeLoader, context).invoke(this)
        }
    }

    /**
     * Only the "normal" type uses this path, which runs AdaptiveBannerSizeAction on
     * Dispatchers.Default.
     */
    suspend fun calculateAdSize(context: Context): AdSize {
        return withContext(Dispatchers.Default) {
            AdaptiveBannerSizeAction(this@BannerAdSizeLoader, context).run()
        }
    }


    /// ---------------------------------------------------------
    /// FETCH BANNER INLINE WIDGET DETAIL
    /// ---------------------------------------------------------
    suspend fun fetchAdSize(
        adUnitId: String?
    ): IKAdSizeDto? {

        // A null id yields null, which resolveAdSize treats the same as having no size setting.
        if (adUnitId == null) return null
        val widget = AdConfigRepository.getProdWidgetDetail(adUnitId)
        return widget?.adSize
    }

}
