package com.sysafen.pdf.nomanland.reader.base.extension

import android.animation.Animator

/**
 * Same shape as FadeInEndListener: onEnd runs from onAnimationEnd, including after a cancel, and
 * the other three callbacks are empty.
 */
class FadeOutEndListener(private val onEnd: () -> Unit) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        onEnd()
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

}
