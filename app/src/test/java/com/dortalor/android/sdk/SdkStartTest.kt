package com.dortalor.android.sdk

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dortalor.android.sdk.data.dto.pub.IKError
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.dortalor.android.sdk.utils.IKUtils
import com.dortalor.sdk.ik_sdk.app.t
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.request_pms.RequestStoragePermissionActivity
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import com.sysafen.pdf.nomanland.reader.view.splash.LanguageSplashAct
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    @Test
    fun splashGoesOnOnceTheRemoteConfigAndTheFirstAdAnswer() {
        // the SDK started with the manifest's application
        assertTrue(ApplicationProvider.getApplicationContext<android.content.Context>() is MyApp)
        ShadowEnvironment.addExternalDir("sdcard")
        val controller = Robolectric.buildActivity(SplashAct::class.java).setup()
        val splash = controller.get()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // the remote config answered (its defaults), the first ad found no fill, and the start went on
        val next = shadowOf(splash).nextStartedActivity?.component?.className
        assertTrue(next, next == RequestStoragePermissionActivity::class.java.name || next == LanguageSplashAct::class.java.name)
        // the SDK's start (from MyApp) set its own defaults: the interstitial waterfall config
        assertTrue(RemoteConfigManager.remoteConfig.getString("sdk_data_inter").contains("adapters"))
        // the splash waits on the permission screen's answer; closing it lets the next start receive it
        controller.destroy()
    }

    @Test
    fun fetchNewRemoteConfigDataAnswersWithoutTheSdkOwnKeys() {
        var answer: HashMap<String, Any?>? = null
        IKSdkController.fetchNewRemoteConfigData(object : IKNewRemoteConfigCallback {
            override fun onSuccess(data: HashMap<String, Any?>) {
                answer = data
            }

            override fun onFail(error: IKError?) = throw AssertionError("remote config failed: $error")
        })
        idleUntil { answer != null }
        assertNotNull(answer)
        assertEquals(answer, HashMap(t.l))
        // the SDK's data keys (sdk_*) stay inside the SDK
        assertTrue(RemoteConfigManager.remoteConfig.all.keys.any { it.startsWith("sdk_") })
        assertTrue(answer!!.keys.none { it.startsWith("sdk_") })
        assertTrue(IKUtils.isConnectionAvailable())
    }
}
