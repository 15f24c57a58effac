package com.dortalor.sdk.ads

import android.content.res.Resources
import android.util.DisplayMetrics

/** The screen's metrics, for sizes in dp. Written from its callers. */
object ScreenMetrics {
    val displayMetrics: DisplayMetrics
        get() = Resources.getSystem().displayMetrics
}
