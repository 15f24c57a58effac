/*
 * Drives the widget ad countdown. It reports the ad as showing, then launches a coroutine in the
 * given scope that swaps the countdown text for the ad image after three seconds. Next it starts a
 * timer on the fragment and suspends until that swap ends.
 */
package com.dortalor.sdk.ik_sdk.countdown

import com.dortalor.android.sdk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WidgetAdCountdownCoroutine(private val widget: InterAdDialogFragment, private val view: android.view.View?) {
    suspend fun run(scope: CoroutineScope) {
        widget.adCallback?.onAdShowing(0)
        val timeString = view?.findViewById<android.widget.TextView?>(R.id.interAd_timeAdText)
        val adImage = view?.findViewById<android.widget.ImageView?>(R.id.interAd_timeAdImage)
        val job = scope.launch {
            WidgetAdSwitchCoroutine(widget, timeString, adImage).run()
        }
        // 3000 / 1000 - 1 gives 2, the first value shown before the timer ticks.
        val totalTimeInSeconds = 3000L / 1000 - 1
        timeString?.text = totalTimeInSeconds.toString()
        widget.timer = AdCountdownTimer(timeString, widget, adImage)
        widget.timer?.start()
        job.join()
    }
}
