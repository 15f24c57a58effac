/*
 * Draws a divider below each visible child, over the item views, spanning the RecyclerView's width
 * inside its horizontal padding.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class CustomDividerItemDecorator(private val mDivider: Drawable?) :
    RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        val paddingLeft = parent.paddingLeft
        val paddingRight = parent.width - parent.paddingRight

        val childCount = parent.childCount
        // Stops before the last visible child, so no divider follows it; zero or one child draws
        // nothing.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // Each divider starts at the child's bottom plus its bottom margin; a null drawable
            // draws nothing.
            val paddingTop = child.bottom + params.bottomMargin
            val paddingBottom = paddingTop + (mDivider?.intrinsicHeight ?: 0)

            mDivider?.setBounds(paddingLeft, paddingTop, paddingRight, paddingBottom)
            mDivider?.draw(canvas)
        }
    }
}
