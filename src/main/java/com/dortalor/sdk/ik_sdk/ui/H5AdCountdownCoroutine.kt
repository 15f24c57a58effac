/*
 * Waits out the close-button delay in a coroutine, then hides the countdown text, shows the close
 * image and clears the activity's adShowing flag.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dortalor.android.sdk.activity.IKInterAdH5Activity
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Coroutine-based countdown for H5 Ad close button
 */
internal class H5AdCountdownCoroutine(
    private val durationRef: Ref.LongRef,
    private val activity: IKInterAdH5Activity,
    private val textView: TextView?,
    private val imageView: ImageView?
) {
    suspend fun run() {
        // The ref is read when run starts, so a value written before then is used.
        delay(durationRef.element)
        // A failure while changing the views is swallowed so that adShowing is still cleared.
        try {
            textView?.visibility = View.GONE
            imageView?.visibility = View.VISIBLE
        } catch (e: Throwable) {
            // Safe ignore
        }
        activity.adShowing = false
    }
}
