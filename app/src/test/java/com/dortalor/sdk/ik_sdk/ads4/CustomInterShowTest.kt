/*
 * Checks two ways `ShowAdCoroutine.show` fails when no ad is loaded. With `AdManager.lastShowTime`
 * reset to 0 it reports NO_AD_FROM_SERVER. With `lastShowTime` set to now it reports
 * SHOW_ADS_FAST. Each show gets its own `Events` recorder, and `idleUntil` runs the main looper
 * until that recorder has heard something. `lastShowTime` is process-wide state on `AdManager`, so
 * the finally block puts it back to 0 even when an assertion fails.
 */
package com.dortalor.sdk.ik_sdk.ads4

import android.app.Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomInterShowTest {
    /**
     * Records each callback as a string in arrival order; failures carry the error code so
     * assertions can compare codes.
     */
    private class Events : IKShowAdListener {
        val list = mutableListOf<String>()
        override fun onAdsDismiss() { list += "dismiss" }
        override fun onAdsShowFail(error: IKAdError) { list += "fail ${error.code}" }
        override fun onAdsShowTimeout() { list += "timeout" }
        override fun onAdsShowed() { list += "showed" }
    }

    @Test
    fun customInterstitialShowFailsWithNothingReadyAndRefusesAShowRightAfterTheLastOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        try {
            // nothing loaded and no load asked: no network has an ad to show, told on the main thread
            AdManager.lastShowTime = 0L
            val first = Events()
            runBlocking { ShowAdCoroutine(first, "home", activity).show() }
            idleUntil { first.list.isNotEmpty() }
            // The list must hold exactly one entry: the failure, with no "showed" or "timeout"
            // before or after it.
            assertEquals(listOf("fail ${IKSdkErrorCode.NO_AD_FROM_SERVER.code}"), first.list)
            // within half a second of the last show, another screen's show is refused
            AdManager.lastShowTime = System.currentTimeMillis()
            val fast = Events()
            runBlocking { ShowAdCoroutine(fast, "home", activity).show() }
            // The show's answer is posted, so the looper must run before the list can be checked.
            idleUntil { fast.list.isNotEmpty() }
            assertEquals(listOf("fail ${IKSdkErrorCode.SHOW_ADS_FAST.code}"), fast.list)
        } finally {
            // Runs on success and failure alike, so later tests in the same JVM start with no
            // recent show.
            AdManager.lastShowTime = 0L
        }
    }
}
