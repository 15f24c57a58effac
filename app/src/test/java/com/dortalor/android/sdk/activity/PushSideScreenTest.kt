/*
 * A Robolectric test of the push side screen IkmASideC. The test sends a payload map as an intent
 * extra, waits for the action text to settle on its "Open" default, and checks that the title and
 * description come from the payload. It then clicks the action and checks that the app's launcher
 * activity is started in a new task, marked as coming from the SDK, and that the side screen
 * finishes.
 */
package com.dortalor.android.sdk.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dortalor.android.sdk.R
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushSideScreenTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun pushSideScreenShowsThePayloadAndATapOpensTheAppsLauncher() {
        // the app's own icon, as a device has it
        shadowOf(context.packageManager).setApplicationIcon(context.packageName, ColorDrawable(Color.BLUE))
        // Only the title and description keys are set; the action label is left to its default.
        val payload = hashMapOf<String, Any?>("ik_hp_ntf_title" to "New tools", "ik_hp_ntf_des" to "Sign your PDFs")
        // The map travels as a Serializable extra under ik_hp_mdt.
        val intent = Intent(context, IkmASideC::class.java).putExtra("ik_hp_mdt", payload)
        assertNotNull(context.packageManager.resolveActivity(intent, 0))
        val controller = Robolectric.buildActivity(IkmASideC::class.java, intent).setup()
        try {
            val screen = controller.get()
            // the action text is filled last; none in the payload (its key lives in the absent native library): "Open"
            val action = screen.findViewById<TextView>(R.id.ikAsTvAction)
            // The wait is needed because the action text is set after the title and description.
            idleUntil { action.text.toString() == "Open" }
            assertEquals("Open", action.text.toString())
            assertEquals("New tools", screen.findViewById<TextView>(R.id.ikAsTitle).text.toString())
            assertEquals("Sign your PDFs", screen.findViewById<TextView>(R.id.ikAsDescription).text.toString())
            // no target class in the intent and none stored: the app's launcher opens, in a new task
            action.performClick()
            // Robolectric records the started intent instead of launching it, so the target and
            // extras are read from it.
            val next = shadowOf(screen).nextStartedActivity
            assertEquals(SplashAct::class.java.name, next.component?.className)
            // The ikn_f_from extra marks the launch as coming from the SDK.
            assertEquals("ikn_sdk", next.getStringExtra("ikn_f_from"))
            // Only the NEW_TASK bit is checked; other flags may be set.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
            // The side screen closes itself once it hands off to the launcher.
            assertTrue(screen.isFinishing)
        } finally {
            controller.close()
        }
    }
}
