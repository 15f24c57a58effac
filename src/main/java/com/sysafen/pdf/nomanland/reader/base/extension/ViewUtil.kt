/*
 * View helpers: height-animated collapse and expand for LinearLayouts, visible and gone toggles, a
 * color-resource tint for image views, and a scroll listener that hides or shows a view by scroll
 * direction. Both height animations set layoutParams.height from the interpolated time and call
 * requestLayout on every frame. Their duration is derived from the height in dp.
 */
package com.sysafen.pdf.nomanland.reader.base.extension

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

fun collapseHeight(layout: LinearLayout) {
    // Reads the current measured height, so the layout must already have been measured; a height
    // of 0 gives a zero-length animation.
    val measureHeight = layout.measuredHeight
    val anim = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // On the last frame the view is set GONE instead of being given height 0.
            if (interpolatedTime == 1f) {
                layout.visibility = View.GONE
            } else {
                layout.layoutParams.height =
                    measureHeight - (measureHeight * interpolatedTime).toInt()
            }
            layout.requestLayout()
        }

        override fun willChangeBounds(): Boolean = true
    }

    // One millisecond per dp: 300 px at density 2 gives 150 ms.
    anim.duration = (measureHeight * 1f / layout.context.resources.displayMetrics.density).toLong()
    layout.startAnimation(anim)
}

fun expandHeight(layout: LinearLayout) {
    // Measures at the parent's exact width with unbounded height, which gives the full content
    // height even while the view is hidden.
    val parent = layout.parent as View
    val widthSpec =
        View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
    val heightSpec =
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    layout.measure(widthSpec, heightSpec)
    val measuredHeight = layout.measuredHeight

    // Starting from 1 px makes the view look collapsed when it turns VISIBLE, before the first
    // animation frame.
    layout.layoutParams.height = 1
    layout.visibility = View.VISIBLE

    val anim = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // The last frame switches to WRAP_CONTENT so later content changes resize the view
            // instead of keeping the measured pixel height.
            layout.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
            else (measuredHeight * interpolatedTime).toInt()

            layout.requestLayout()
        }

        override fun willChangeBounds(): Boolean = true
    }

    // Twice the collapse duration: 300 px at density 2 gives 150 * 2 = 300 ms.
    anim.duration = ((measuredHeight * 1f) / layout.context.resources.displayMetrics.density).toLong() * 2
    layout.startAnimation(anim)
}

fun View.gone() {
    // Checks first so an unchanged visibility is not assigned again.
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun AppCompatImageView.setColorFilterResource(@ColorRes colorRes: Int) {
    setColorFilter(ContextCompat.getColor(context, colorRes))
}

fun View.visible() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

/**
 * Hides view while the list scrolls down and shows it again when it scrolls up (the home FAB).
 */
fun RecyclerView.setGoneView(view: View?) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A dy of 0 leaves the view unchanged, and a null view makes the listener do nothing.
            if (dy > 0) view?.gone() else if (dy < 0) view?.visible()
        }
    })
}
