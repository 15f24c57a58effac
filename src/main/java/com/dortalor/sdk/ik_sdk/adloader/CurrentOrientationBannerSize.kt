/*
 * Picks the banner size for the current orientation. It divides the screen width by the display
 * density and asks AdMob for an inline adaptive size of that width, and falls back to
 * MEDIUM_RECTANGLE.
 */
package com.dortalor.sdk.ik_sdk.adloader

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.CoroutineScope

internal class CurrentOrientationBannerSize(
    private val sizeProvider: BannerSizeProvider,
    private val context: Context
) {

    operator fun CoroutineScope.invoke(): AdSize {
        try {
            val screenSize = ScreenMetrics.getScreenSize(context)
            val width = screenSize.component1() as Int
            val density = screenSize.component2() as Float
            // A zero density would give an infinite quotient, so the fixed rectangle is returned
            // instead.
            if (density == 0.0f) {
                return AdSize.MEDIUM_RECTANGLE
            } else {
                // For example, 1080 / 2.75 = 392.7, which is truncated to 392.
                val adWidthPixels = (width.toFloat() / density).toInt()
                SdkLogger.logDebug("BannerInline") {
                    adaptiveSizeMessage(adWidthPixels)
                }
                return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
                    context, adWidthPixels
                )
            }
        } catch (e: Exception) {
            return AdSize.MEDIUM_RECTANGLE
        }
    }

    companion object {

        private fun adaptiveSizeMessage(adWidth: Int): String {
            return "adaptiveSize,adWidth=$adWidth"
        }
    }
}
