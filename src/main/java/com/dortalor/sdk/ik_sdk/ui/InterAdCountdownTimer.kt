/*
 * Ticks once a second to show the whole seconds left before the close mark. When it ends, it shows
 * the mark and clears adShowing. The duration is read from the ref at construction.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.os.CountDownTimer
import android.widget.TextView
import com.dortalor.android.sdk.activity.IkmInterAdActivity
import kotlin.jvm.internal.Ref

/**
 * Countdown timer for Interstitial Ad close button
 */
internal class InterAdCountdownTimer(
    duration: Ref.LongRef,
    private val countdownText: TextView?,
    private val activity: IkmInterAdActivity
) : CountDownTimer(duration.element, 1000) {

    override fun onFinish() {
        countdownText?.text = " (X) "
        activity.adShowing = false
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, e.g. 2,300 ms left shows "2".
        countdownText?.text = "${millisUntilFinished / 1000}"
    }
}
