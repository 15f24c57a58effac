/*
 * Starts the countdown on the H5 interstitial view: it tells the ad callback the show is
 * suspended, shows a countdown text, and swaps that text for the image after three seconds. A
 * CountdownSwitchTimer stored on the view runs alongside the image switcher coroutine, and start
 * suspends until that coroutine ends.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.widget.ImageView
import android.widget.TextView

import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.activity.IkmInterAdH5View

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InterAdCountdownStarter(private val view: IkmInterAdH5View) {
    suspend fun start(scope: CoroutineScope) {
        view.adEventCallback?.onAdsShowSuspend(0)
        val timeText = view.findViewById<TextView>(R.id.interAd_timeAdText)
        val image = view.findViewById<ImageView>(R.id.interAd_timeAdImage)
        val switcher = scope.launch { InterAdImageSwitcher(view, timeText, image).switchToImage() }
        // The first number shown is 3000 / 1000 - 1 = 2, before the timer updates it.
        timeText?.text = (3000L / 1000 - 1).toString()
        view.countDownTimer = CountdownSwitchTimer(timeText, view, image)
        view.countDownTimer?.start()
        // Waits for the switcher's 3000 ms delay, so start returns only after the image is
        // showing.
        switcher.join()
    }
}
