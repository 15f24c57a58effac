package com.dortalor.sdk.ik_sdk.banner

import android.content.Context
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker

/** Base of the banner loaders, which size their banners from the screen. */
abstract class ScreenMetrics(adNetwork: AdNetwork) : AdLoadTracker(adNetwork) {
    companion object {
        /** The screen's width in pixels and its density. */
        fun getScreenSize(context: Context): Pair<Int, Float> {
            val metrics = context.resources.displayMetrics
            return metrics.widthPixels to metrics.density
        }
    }
}
