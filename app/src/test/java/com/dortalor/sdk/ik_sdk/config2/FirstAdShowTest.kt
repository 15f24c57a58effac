/*
 * Checks that a splash's first-ad request ends at once with a DISABLE_SHOW failure when no
 * interstitial is ready and the remote config turns off the app-open ad of the "start" screen. The
 * test sets that config as a default, applies it, starts a themed AppCompatActivity under
 * Robolectric, and records each show callback until the first one arrives.
 */
package com.dortalor.sdk.ik_sdk.config2

import androidx.appcompat.app.AppCompatActivity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirstAdShowTest {
    @Test
    fun theSplashsFirstAdEndsAtOnceWhereTheConfigTurnsTheStartScreensAdOff() {
        // Joins any pending config store job before the default is set, so the store and the new
        // default happen in that order.
        runBlocking(Dispatchers.IO) { RemoteConfigManager.storeJob?.join() }
        // no interstitial is ready, and the config turns the app-open ad of the "start" screen off
        RemoteConfigManager.remoteConfig.setDefaultsAsync(
            mapOf<String, Any>("prod_data_open" to """{"data":[{"screenName":"start","adFormat":"open","enable":false}]}"""),
        )
        runBlocking(Dispatchers.IO) { RemoteConfigManager.updateConfig(null) }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup because AppCompatActivity's onCreate needs a
        // Theme.AppCompat descendant.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        val ends = ArrayList<String>()
        // the splash asks for its first ad as SplashAct does
        SplashFirstAd.Display.show(activity, object : IKShowAdListener {
            override fun onAdsDismiss() { ends += "dismiss" }
            override fun onAdsShowFail(error: IKAdError) { ends += "fail ${error.code}" }
            override fun onAdsShowTimeout() { ends += "timeout" }
            override fun onAdsShowed() { ends += "showed" }
        })
        idleUntil { ends.isNotEmpty() }
        // Exactly one entry is expected, so a second callback after the failure, such as a
        // timeout, fails the equality.
        assertEquals(listOf("fail ${IKSdkErrorCode.DISABLE_SHOW.code}"), ends)
        controller.close()
    }
}
