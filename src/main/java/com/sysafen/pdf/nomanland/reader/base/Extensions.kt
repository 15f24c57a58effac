/*
 * Converts dp to whole pixels, e.g. 3 dp at density 1.5 gives 4.5, which rounds to 5.
 */
package com.sysafen.pdf.nomanland.reader.base

import android.content.Context
import kotlin.math.roundToInt

fun Context.d2p(dp: Float): Float {
    return (dp * resources.displayMetrics.density).roundToInt().toFloat()
}
