package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics

/**
 * Action: compute adaptive banner size based on screen width. Uses [ScreenMetrics] for width and density.
 * Fallback: [AdSize.MEDIUM_RECTANGLE] on exception or zero density.
 */
class AdaptiveBannerSizeAction(
    private val bannerAdSizeLoader: BannerAdSizeLoader,
    private val activity: Context,
) {
    fun run(): AdSize {
        return try {
            val metrics = ScreenMetrics.getScreenSize(activity)
            val widthPx = metrics.first
            val density = metrics.second
            // Float division by zero yields Infinity instead of throwing, so the catch below would
            // not handle this case.
            if (density == 0f) {
                return AdSize.MEDIUM_RECTANGLE
            }

            // For example, 1080 px / 2.75 gives 392 dp.
            val adWidth = (widthPx / density).toInt()
            // Never below 300 dp. For example, 720 px / 3.0 gives 240, which is raised to 300.
            val clampedWidth = if (adWidth < 300) 300 else adWidth
            AdSize.getInlineAdaptiveBannerAdSize(
                clampedWidth,
                250
            )
        } catch (_: Exception) {
            AdSize.MEDIUM_RECTANGLE
        }
    }
}
