/*
 * Counts down the close-button delay in one-second ticks, showing the whole seconds left. When it
 * finishes, it hides the text, shows the close image and clears adShowing. The duration is read
 * from the ref once, at construction.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dortalor.android.sdk.activity.IKInterAdH5Activity
import kotlin.jvm.internal.Ref

/**
 * Countdown timer for H5 Ad close button
 */
internal class H5AdCountdownTimer(
    duration: Ref.LongRef,
    private val countdownText: TextView?,
    private val activity: IKInterAdH5Activity,
    private val imageView: ImageView?
) : CountDownTimer(duration.element, 1000) {

    override fun onFinish() {
        // A failure while changing the views is swallowed so that adShowing is still cleared.
        try {
            countdownText?.visibility = View.GONE
            imageView?.visibility = View.VISIBLE
        } catch (e: Throwable) {
            // Safe ignore
        }
        activity.adShowing = false
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, e.g. 4,999 ms left shows "4".
        countdownText?.text = "${millisUntilFinished / 1000}"
    }
}
