/*
 * Adapts Animator.AnimatorListener to four plain lambdas, one per animation event, and drops the
 * Animator argument.
 */
package com.sysafen.pdf.nomanland.reader.extension

import android.animation.Animator

/**
 * All four callbacks are required; pass an empty lambda for any event the caller does not need.
 */
class ViewAnimatorListener(
    private val onAnimStart: () -> Unit,
    private val onAnimEnd: () -> Unit,
    private val onAnimCancel: () -> Unit,
    private val onAnimRepeat: () -> Unit,
    ) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

        onAnimStart.invoke()
    }

    override fun onAnimationEnd(animation: Animator) {

        onAnimEnd.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
        onAnimCancel.invoke()
    }

    override fun onAnimationRepeat(animation: Animator) {
        onAnimRepeat.invoke()
    }
}
