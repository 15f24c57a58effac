/*
 * Builds SplashAct with a restart intent whose KEY_FROM_SCREEN_SPLASH extra is change_language,
 * then checks that MyApp's openAppFrom holds that value.
 */
package com.sysafen.pdf.nomanland.reader.view.splash

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.sysafen.pdf.nomanland.reader.MyApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The splash counts a restart after the theme or language change (HomeFragmentAction's marker extra) as such. */
@RunWith(RobolectricTestRunner::class)
class SplashFromChangeTest {
    @Test
    fun theRestartAfterAChangeIsCountedFromTheChangeNotFromTheIcon() {
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        val restart = Intent(app, SplashAct::class.java).putExtra("KEY_FROM_SCREEN_SPLASH", "change_language")
        val splash = Robolectric.buildActivity(SplashAct::class.java, restart).create()
        // Only create() has run, so the value must already be set during the splash's onCreate.
        assertEquals("change_language", app.openAppFrom)
        splash.destroy()
    }
}
