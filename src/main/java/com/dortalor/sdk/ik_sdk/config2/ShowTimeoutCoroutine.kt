/*
 * Waits three seconds, logs and tracks a show-timeout start, waits three more, then reports a
 * dismiss and cancels the passed scope.
 */
package com.dortalor.sdk.ik_sdk.config2

import com.dortalor.sdk.ik_sdk.adevents.AdsListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

class ShowTimeoutCoroutine(
    private val callback: AdsListener
) {

    companion object {
        fun startMessage(): String {
            return "start run START_SHOW_FAIL"
        }
    }


    suspend fun run(
        scope: CoroutineScope
    ) {
        delay(3000)

        EventTracker.log("runningShowFirstAd") {
            startMessage()
        }

        EventTracker.trackEvent("start_show_timeout")
        delay(3000)
        EventTracker.trackEvent("forge_dismiss_ad")
        // Reached about six seconds after run starts; if the coroutine is cancelled earlier, delay
        // throws and this dismiss never fires.
        callback.onAdsDismiss()
        scope.cancel()
    }
}
