/*
 * Reads the activity's display metrics once when constructed, so the sizes are fixed after that.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.app.Activity

class ScreenUtility(activity: Activity) {
    val width: Int
    val height: Int
    val dpWidth: Float
    val dpHeight: Float

    init {
        val metrics = activity.resources.displayMetrics
        width = metrics.widthPixels
        height = metrics.heightPixels
        // Pixels divided by density: 1080 px at density 3 gives 360 dp.
        dpWidth = width / metrics.density
        dpHeight = height / metrics.density
    }
}
