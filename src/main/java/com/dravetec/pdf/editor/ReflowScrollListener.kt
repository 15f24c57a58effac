/*
 * Runs once after the next layout pass, scrolling the view to offset a reflow width change and
 * then recording the new width.
 */
package com.dravetec.pdf.editor

import android.view.ViewTreeObserver

class ReflowScrollListener(private val view: DocView, private val observer: ViewTreeObserver, private val width: Float, private val anchorY: Int, private val scrollX: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        observer.removeOnGlobalLayoutListener(this)
        // Keep the anchor in place after the reflow width changed
        val oldAnchorY = view.mLastReflowWidth
        // Uses the previous width before the store below overwrites it, e.g. old 800, new 1000,
        // anchorY 500 gives 500-400=100.
        val scrollY = anchorY - (oldAnchorY / width * anchorY).toInt()
        view.scrollBy(-scrollX, -scrollY)
        view.mLastReflowWidth = width
    }

}
