/*
 * Checks three things about the SDK's lifecycle dispatch. The app's start must register exactly
 * one ActivityLifecycleDispatcher on the Application. ActivityTracker must follow the current
 * activity and pass each lifecycle event to the callbacks in its lifecycleCallbacks.
 * FcmFeatureFlag must turn on only for an activity created from an intent that carries the
 * "ik_hp_ntf_from" extra with the value "ik_feature_fcm". The host callback is added and the flag
 * reset inside a try/finally, so other tests in the process start from a clear state.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ActivityDispatchTest {
    @Test
    fun theSdksDispatcherTracksTheScreenForwardsToTheHostAndMarksAStartFromAnSdkPush() {
        val seen = mutableListOf<String>()
        val hostCallback = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { seen += "created" }
            override fun onActivityStarted(activity: Activity) { seen += "started" }
            override fun onActivityResumed(activity: Activity) { seen += "resumed" }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) { seen += "destroyed" }
        }
        // the app's start (MyApp → SdkInitializer → SdkStartupInitializer, off the main thread) registered it once
        val registered = ReflectionHelpers.getField<List<*>>(ApplicationProvider.getApplicationContext(), "mActivityLifecycleCallbacks")
        idleUntil { synchronized(registered) { registered.any { it is ActivityLifecycleDispatcher } } }
        // Counts the dispatchers instead of only checking that one is present, so a start that
        // registered twice fails here.
        assertEquals(1, synchronized(registered) { registered.count { it is ActivityLifecycleDispatcher } })
        ActivityTracker.lifecycleCallbacks.add(hostCallback)
        // Clears the flag before the first screen, so the check after the plain start sees only
        // what that start did.
        FcmFeatureFlag.disable()
        try {
            // an ordinary start leaves the push flag off
            val plain = Robolectric.buildActivity(Activity::class.java).setup()
            assertSame(plain.get(), ActivityTracker.currentActivity)
            assertFalse(FcmFeatureFlag.isEnabled())
            plain.destroy()
            assertNull(ActivityTracker.currentActivity)
            // each event reaches the host's callback once
            assertEquals(listOf("created", "started", "resumed", "destroyed"), seen)
            // a screen opened from the SDK's push turns it on
            val intent = Intent(ApplicationProvider.getApplicationContext(), Activity::class.java)
                .putExtra("ik_hp_ntf_from", "ik_feature_fcm")
            // create() alone is enough here, because the flag is checked while the screen has only
            // been created.
            Robolectric.buildActivity(Activity::class.java, intent).create()
            assertTrue(FcmFeatureFlag.isEnabled())
        } finally {
            // The finally block removes the host callback and clears the flag even when an
            // assertion fails.
            ActivityTracker.lifecycleCallbacks.remove(hostCallback)
            FcmFeatureFlag.disable()
        }
    }
}
