/*
 * Picks an anchored adaptive banner size for the current orientation. It falls back to the fixed
 * AdSize.BANNER when the screen values are zero or when anything throws.
 */
package com.dortalor.sdk.ik_sdk.banner

import android.content.Context
import com.google.android.gms.ads.AdSize

internal class BannerSizeCalculator(
    private val host: ScreenMetrics,
    private val context: Context,
) {
    @Suppress("DEPRECATION")
    fun calculate(): AdSize {
        return try {
            val metrics = ScreenMetrics.getScreenSize(context)
            if (metrics.first == 0 || metrics.second == 0F) {
                return AdSize.BANNER
            }
            // Example: 1080 / 2.75 = 392.7, which is truncated to 392. The zero checks above keep
            // a zero divisor from ever reaching this line.
            val widthPixels = (metrics.first / metrics.second).toInt()

            val adSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthPixels)
            return adSize

        } catch (e: Exception) {
            return AdSize.BANNER
        }
    }

}
