/*
 * Checks that an interstitial show with no loaded ad ends in a single show-fail and closes the
 * loading screen without ever opening it. The test starts a real AppCompatActivity through
 * Robolectric and records its controller in started, so the @After hook closes it. The show is
 * driven with a RecordingListener that logs every callback in order. The test then idles the main
 * looper until the first callback arrives.
 */
package com.dortalor.android.sdk

import androidx.appcompat.app.AppCompatActivity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class FullScreenAdTest {
    private val started = mutableListOf<ActivityController<out AppCompatActivity>>()

    @After
    fun closeScreens() = started.forEach { it.close() }

    private fun startActivity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).also { started += it }
        // The theme is set on the activity before setup(), because AppCompatActivity needs an
        // AppCompat theme when onCreate runs, and setup() runs onCreate.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        return controller.setup().get()
    }

    /**
     * Keeps every show callback as an event name, in the order they arrive, plus the error of the
     * last show-fail. A test can then check both the exact callback sequence (for example only
     * "fail") and the error's code.
     */
    private class RecordingListener : IKShowAdListener {
        val events = mutableListOf<String>()
        var error: IKAdError? = null
        override fun onAdsShowed() { events += "showed" }
        override fun onAdsDismiss() { events += "dismiss" }
        override fun onAdsShowFail(error: IKAdError) { events += "fail"; this.error = error }
        override fun onAdsShowTimeout() { events += "timeout" }
    }

    @Test
    fun interstitialWithNothingReadyEndsInShowFailAndClosesTheLoadingScreen() {
        val activity = startActivity()
        val loading = mutableListOf<String>()
        val listener = RecordingListener()
        IKInterstitialAd(lifecycle = activity.lifecycle).showAd(
            activity = activity,
            screen = "open_file",
            listener = listener,
            loadingListener = object : IKLoadingsAdListener(1500L) {
                override fun onShow() { loading += "show" }
                override fun onClose() { loading += "close" }
            },
        )
        // idleUntil returns as soon as any event is recorded, so the assertions below check the
        // state at the first callback.
        idleUntil { listener.events.isNotEmpty() }
        // no network loader holds an interstitial: the show (and the custom show after it) finds no network to show on
        assertEquals(listOf("close"), loading)
        assertEquals(listOf("fail"), listener.events)
        // NO_AD_FROM_SERVER is the expected code: a timeout would have put "timeout" in events
        // instead of "fail".
        assertEquals(IKSdkErrorCode.NO_AD_FROM_SERVER.code, listener.error?.code)
    }
}
