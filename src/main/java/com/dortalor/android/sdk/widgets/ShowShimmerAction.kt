/*
 * Puts a loading view into the core's ad container after clearing it. The view is the custom
 * loading layout if one is set, else a shimmer chosen by ad format.
 */
package com.dortalor.android.sdk.widgets

import android.view.LayoutInflater
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat

internal class ShowShimmerAction(private val core: IKWidgetAdViewCore, private val format: IKAdFormat) {

    suspend operator fun invoke() {
        core.adContainer?.removeAllViews()
        // -1 marks that no custom layout is set, so the per-format table below is used.
        val inflate = if (core.mLoadingAdLayout != -1) {
            core.logDebug("showShimmer", ShowShimmerMessage(format, 1))
            LayoutInflater.from(core.context)
                .inflate(core.mLoadingAdLayout, core.adContainer, false)
        } else {
            val layout = when (format) {
                IKAdFormat.BANNER -> R.layout.shimmer_loading_banner
                IKAdFormat.NATIVE -> R.layout.shimmer_loading_native
                IKAdFormat.NATIVE_BANNER -> R.layout.shimmer_loading_native_banner
                // MREC and BANNER_INLINE use the native shimmer, while BANNER_COLLAPSE and
                // unlisted formats use the banner one.
                IKAdFormat.MREC -> R.layout.shimmer_loading_native
                IKAdFormat.BANNER_INLINE -> R.layout.shimmer_loading_native
                IKAdFormat.BANNER_COLLAPSE -> R.layout.shimmer_loading_banner
                else -> R.layout.shimmer_loading_banner
            }
            core.logDebug("showShimmer", ShowShimmerMessage(format, 2))
            LayoutInflater.from(core.context).inflate(layout, core.adContainer, false)
        }
        // The view was inflated without attaching, so it is added here; any addView exception is
        // swallowed.
        runCatching {
            core.adContainer?.addView(inflate)
        }
    }

}
