/*
 * Replaces the default smooth scroller with one that spends 5 ms per inch, so long jumps in the
 * list finish quickly.
 */
package com.sysafen.pdf.nomanland.reader.base.widget

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** LinearLayoutManager whose smooth scrolls run faster than the default (path header list). */
class SpeedyLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Milliseconds per pixel: at 480 dpi, 5 / 480 ≈ 0.0104 ms, so 1000 px take about 10
            // ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
        // The target must be set before starting so the scroller knows where to stop.
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {
        private const val MILLISECONDS_PER_INCH = 5f
    }
}
