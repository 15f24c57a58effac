/*
 * Puts an ad network's media container inside this FrameLayout. setupMediaView decides by network:
 * AD_MOB and AD_MANAGER get a new Google MediaView as the only child, and that view is returned;
 * AD_MAX gets this layout itself; any other network gets null. Scale type and adjust-bounds flags
 * are only stored here, and callers change them through the public setters.
 */
package com.dortalor.android.sdk.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.google.android.gms.ads.nativead.MediaView

class IkmWidgetMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun setupMediaView(adsName: AdNetwork): FrameLayout? {
        return when (adsName) {
            AdNetwork.AD_MOB -> {
                val m = MediaView(context)
                // Clearing the children first means a repeat call replaces the old MediaView
                // instead of stacking a second one.
                removeAllViews()
                addView(m)
                m
            }

            AdNetwork.AD_MANAGER -> {
                val m = MediaView(context)
                removeAllViews()
                addView(m)
                m
            }

            AdNetwork.AD_MAX -> {
                this
            }

            else -> {
                null
            }
        }
    }

    /** How the media's image fits the view (applied to the ad's media when one is set up). */
    var mediaScaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_INSIDE
        /**
         * JvmName renames the private generated setter so it does not clash on the JVM with the
         * explicit setMediaScaleType function below; the same holds for the next property.
         */
        @JvmName("setMediaScaleTypeInternal") private set
    var mediaAdjustViewBounds = false
        @JvmName("setMediaAdjustViewBoundsInternal") private set

    fun setMediaScaleType(scaleType: ImageView.ScaleType) {
        mediaScaleType = scaleType
    }

    fun setMediaAdjustViewBounds(adjust: Boolean) {
        mediaAdjustViewBounds = adjust
    }
}
