/*
 * Computes an inline adaptive banner size from the screen width divided by density, with a floor
 * on the width and a fixed height cap. It returns MEDIUM_RECTANGLE on zero density or on any
 * exception, such as a failed cast of the screen size parts.
 */
package com.dortalor.sdk.ik_sdk.adloader

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics
import kotlinx.coroutines.CoroutineScope

internal class InlineBannerSize(
    private val sizeProvider: BannerSizeProvider,
    private val context: Context
) {

    operator fun CoroutineScope.invoke(): AdSize {
        try {
            val screenSize = ScreenMetrics.getScreenSize(context)
            val width = screenSize.component1() as Int
            val density = screenSize.component2() as Float
            if (density == 0.0f) {
                return AdSize.MEDIUM_RECTANGLE
            } else {
                var adWidthPixels = (width.toFloat() / density).toInt()
                // width is kept at 300dp or more, max height is 320dp
                if (adWidthPixels < 300) {
                    // For example, 720 / 2.5 = 288, which is raised to 300.
                    adWidthPixels = 300
                }

                return AdSize.getInlineAdaptiveBannerAdSize(
                    adWidthPixels, 320
                )
            }
        } catch (e: Exception) {
            return AdSize.MEDIUM_RECTANGLE
        }
    }
}
