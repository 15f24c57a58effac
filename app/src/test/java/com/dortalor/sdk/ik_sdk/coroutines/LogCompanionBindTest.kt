/*
 * Checks how the SDK's start task works with an installed log companion. When a package with the
 * companion's name is installed, running SdkUuidInitializer binds the companion's service. It
 * copies the companion's log level into AdConfigCache.sdkLevel, registers a callback binder with
 * it, and later sends it the FCM token as JSON. Robolectric's package manager and bindService
 * shadows hand the test's binder straight to the connection. After each test, a disconnect and the
 * saved level undo the binding and the level change.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.IBinder
import androidx.test.core.app.ApplicationProvider
import com.dortalor.android.sdk.ik_log.IKSdkConnectInterface
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LogCompanionBindTest {
    /**
     * Captured when JUnit builds the test instance, before the test changes the level, and
     * restored in unbind.
     */
    private val levelBefore = AdConfigCache.sdkLevel

    @After
    fun unbind() {
        // Runs after each test with a null component name, so the connection made during the test
        // is ended before the next test.
        LogServiceConnection().onServiceDisconnected(null)
        AdConfigCache.sdkLevel = levelBefore
    }

    @Test
    fun anInstalledLogCompanionIsBoundItsLevelTakenAndItGetsTheFcmToken() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.dortalor.android.sdk.ik_log" })
        val sent = mutableListOf<String>()
        val companion = object : Binder(), IKSdkConnectInterface {
            init {
                // attachInterface makes queryLocalInterface(DESCRIPTOR) return this object, so the
                // connection gets it in-process without a binder transaction.
                attachInterface(this, IKSdkConnectInterface.DESCRIPTOR)
            }

            override fun asBinder(): IBinder = this
            override fun sendData(data: String) {
                sent += data
            }

            override fun ikLogLevel() = "lvSdk"
            override fun registerCallback(callback: IBinder) {
                registered = callback
            }

            var registered: IBinder? = null
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName("com.dortalor.android.sdk.ik_log", "com.dortalor.android.sdk.ik_log.LogService"), companion)

        // the start's debug-log task (SdkStartupLauncher runs it at the SDK's start)
        runBlocking { SdkUuidInitializer(app).start() }
        // Robolectric delivers onServiceConnected through the main looper. Idling it runs the
        // connection before the checks.
        ShadowLooper.idleMainLooper()

        assertEquals("lvSdk", AdConfigCache.sdkLevel)
        assertNotNull(companion.registered)
        AnalyticsLogger.sendFcmToken("tok-1")
        // single() requires exactly one send: the token, carried in the JSON's "data" field.
        assertTrue(sent.single().contains("\"data\":\"tok-1\""))
    }
}
