/*
 * Waits out the close-button delay in a coroutine, then puts the close mark in the text view and
 * clears the activity's adShowing flag.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.widget.TextView
import com.dortalor.android.sdk.activity.IkmInterAdActivity
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Coroutine-based countdown for Interstitial Ad close button
 */
internal class InterAdCountdownCoroutine(
    private val durationRef: Ref.LongRef,
    private val textView: TextView?,
    private val activity: IkmInterAdActivity
) {
    suspend fun run() {
        // The ref is read when run starts, not at construction.
        delay(durationRef.element)
        textView?.text = " (X) "
        activity.adShowing = false
    }
}
