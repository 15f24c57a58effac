/*
 * After a fixed 3000 ms delay, hides the countdown text and shows the close image on the
 * interstitial view; both views are optional.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dortalor.android.sdk.activity.IkmInterAdH5View

import kotlinx.coroutines.delay

class InterAdImageSwitcher(
    private val view: IkmInterAdH5View,
    private val timeText: TextView?,
    private val image: ImageView?,
) {
    suspend fun switchToImage() {
        delay(3000L)
        try {
            timeText?.visibility = View.GONE
            // Any failure while changing visibility is swallowed, so the switch never breaks the
            // caller.
            image?.visibility = View.VISIBLE
        } catch (e: Throwable) {}
    }
}
