package com.dortalor.sdk.ik_sdk.app

import androidx.test.core.app.ApplicationProvider
import com.dortalor.android.firebase_sdk.putString
import com.dortalor.sdk.firebase_common.data.RemoteDataStore
import com.dortalor.sdk.ik_sdk.io.DataPrefs
import com.google.firebase.messaging.FirebaseMessaging
import com.sysafen.pdf.nomanland.reader.MyApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SdkEngineInitTest {
    @Test
    fun theAppsStartRunsTheSdksEngineInitWhichCountsTheUsersSessions() {
        // the app (MyApp, an IKBaseApplication) has started the SDK: SdkStartAction → SdkInitializer.init
        assertTrue(ApplicationProvider.getApplicationContext<android.content.Context>() is MyApp)
        val deadline = System.currentTimeMillis() + 10_000
        // the SDK's prefs (opened once per process) get the session count and the first-touch time
        while (DataPrefs.prefs?.getLong("user_first_touch_timestamp", 0L) ?: 0L == 0L &&
            System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val prefs = DataPrefs.prefs!!
        assertTrue(prefs.getLong("user_first_touch_timestamp", 0L) > 0L)
        // a missing count reads -1, so the first session stores 0
        assertTrue(prefs.getLong("user_session", -1L) >= 0L)
        // InitRemoteConfig opened the remote data store that putString writes into
        putString("ik_test_key", "v")
        assertEquals("v", RemoteDataStore.sharedPreferences!!.getString("ik_test_key", null))
    }

    @Test
    fun theSdksStartJoinsThePushTopicsOnTheMessagingService() {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        FirebaseMessaging.subscribedTopics.clear()
        // the engine's start, as IKBaseApplication runs it
        SdkInitializer.init(app)
        val deadline = System.currentTimeMillis() + 10_000
        while (FirebaseMessaging.subscribedTopics.size < 3 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // the SDK's own topic, the app version's (the manifest's versionCode 1), and the region topic: no SIM,
        // network or IP lookup names a country here
        assertEquals(setOf("ikn_sdk_tp", "ikn_sdk_tp_1", "ikn_sdk_tp_ik_ukn"), FirebaseMessaging.subscribedTopics.toSet())
    }
}
