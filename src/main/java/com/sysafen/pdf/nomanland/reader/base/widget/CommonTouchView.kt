/*
 * Fades this layout in and out as an overlay that hides itself. It starts fading out two seconds
 * after construction, and each animateShow cancels the pending hide, fades in, then schedules a
 * hide one second after the fade-in ends. A single Runnable is posted to and removed from the
 * view's own queue, so at most one delayed hide is pending.
 */
package com.sysafen.pdf.nomanland.reader.base.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

class CommonTouchView : ConstraintLayout {
    /** The one pending hide, so a later show can take back an earlier one. */
    private val hideRunnable = Runnable { animateHide() }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        postDelayed(hideRunnable, DELAY_CONTROLLER_RANGE_TIME)
    }

    fun animateHide() {
        if (context == null) return

        try {
            // Fades from opaque to transparent over 500 ms; any exception from starting the
            // animation is swallowed.
            val catSwipeUp = ObjectAnimator.ofFloat(this, View.ALPHA, 1F, 0F)
            catSwipeUp.duration = DURATION_CONTROLLER_RANGE_ANIM
            catSwipeUp.start()
        } catch (e: Exception) {
        }
    }

    fun animateShow() {
        if (context == null) return

        try {
            // Cancels the pending hide first, so the view is not faded out while it is still
            // fading in.
            removeCallbacks(hideRunnable)
            val catSwipeUp = ObjectAnimator.ofFloat(this, View.ALPHA, 0F, 1F)
            catSwipeUp.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Removing before posting keeps a single pending hide when several fade-ins
                    // end one after another.
                    removeCallbacks(hideRunnable)
                    postDelayed(
                        hideRunnable,
                        DELAY_CONTROLLER_RANGE_TIME_AFTER_SHOW
                    )
                    super.onAnimationEnd(animation)
                }
            })
            catSwipeUp.duration = DURATION_CONTROLLER_RANGE_ANIM
            catSwipeUp.start()
        } catch (e: Exception) {
        }
    }

    fun isShowView(): Boolean {
        // Exact comparison, so this is false during either fade and true only while alpha is
        // exactly 1.
        return alpha == 1F
    }

    /**
     * View.ALPHA animations write through this setter on every frame.
     */
    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
    }

    companion object {
        private const val DELAY_CONTROLLER_RANGE_TIME = 2000L
        private const val DELAY_CONTROLLER_RANGE_TIME_AFTER_SHOW = 1000L
        private const val DURATION_CONTROLLER_RANGE_ANIM = 500L
    }
}
