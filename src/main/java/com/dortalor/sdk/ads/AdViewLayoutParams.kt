package com.dortalor.sdk.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

/** A house banner's layout: full width, as high as its ad. Written from its callers. */
object AdViewLayoutParams {
    fun create(context: Context): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
