/*
 * Converts the screen's pixel width and density into a dp width and asks GMS for an inline
 * adaptive banner size for the current orientation, falling back to a medium rectangle.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context

import com.google.android.gms.ads.AdSize
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics

import kotlinx.coroutines.CoroutineScope

/**
 * Computes the inline adaptive banner ad size based on current screen metrics.
 */
class ComputeAdSizeCoroutine(
    private val resolver: BannerAdSizeLoader,
    private val context: Context
) : suspend (CoroutineScope) -> AdSize {

    override suspend fun invoke(scope: CoroutineScope): AdSize {
        return try {
            val (widthPx, density) = ScreenMetrics.getScreenSize(context)
            if (density == 0f) return AdSize.MEDIUM_RECTANGLE
            // For example, 1080 px at density 2.75 gives 392.72, which is truncated to 392 dp.
            val adWidthDp = (widthPx / density).toInt()
            AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, adWidthDp)
        } catch (e: Exception) {
            AdSize.MEDIUM_RECTANGLE
        }
    }
}
