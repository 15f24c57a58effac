package com.dortalor.android.sdk

import android.os.Looper
import com.dortalor.android.sdk.data.dto.pub.IKError
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.dortalor.android.sdk.utils.IKUtils
import com.dortalor.sdk.ik_sdk.app.t
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SdkTestApp::class)
class SdkStartTest {
    @Test
    fun fetchNewRemoteConfigDataAnswersWithTheDefaults() {
        var answer: HashMap<String, Any?>? = null
        IKSdkController.fetchNewRemoteConfigData(object : IKNewRemoteConfigCallback {
            override fun onSuccess(data: HashMap<String, Any?>) {
                answer = data
            }

            override fun onFail(error: IKError?) = throw AssertionError("remote config failed: $error")
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNotNull(answer)
        assertEquals(answer, HashMap(t.l))
        // the SDK's start set its own defaults: the interstitial waterfall config
        assertTrue(RemoteConfigManager.remoteConfig.getString("sdk_data_inter").contains("adapters"))
        assertTrue(IKUtils.isConnectionAvailable())
    }
}
