/*
 * Checks that fetchNewRemoteConfigData answers with the app's remote-config values while the SDK's
 * own sdk_ keys stay inside the SDK. onSuccess keeps the map, onFail fails the test by throwing,
 * and idleUntil runs the main looper until an answer arrives.
 */
package com.dortalor.android.sdk

import com.dortalor.android.sdk.data.dto.pub.IKError
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.dortalor.android.sdk.utils.IKUtils
import com.dortalor.sdk.ik_sdk.app.RemoteConfigValues
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {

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
        // The answer must equal the app-side values exactly, so it may neither drop one of them
        // nor add an extra key.
        assertEquals(answer, HashMap(RemoteConfigValues.values))
        // the SDK's data keys (sdk_*) stay inside the SDK
        assertTrue(RemoteConfigManager.remoteConfig.all.keys.any { it.startsWith("sdk_") })
        assertTrue(answer!!.keys.none { it.startsWith("sdk_") })
        assertTrue(IKUtils.isConnectionAvailable())
    }
}
