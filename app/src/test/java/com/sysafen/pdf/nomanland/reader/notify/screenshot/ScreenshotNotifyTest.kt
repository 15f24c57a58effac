package com.sysafen.pdf.nomanland.reader.notify.screenshot

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The screenshot detector: while the home screen lives and the app is behind others, a screenshot the device
 * adds is announced by a notification that opens the splash as a notify start.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenshotNotifyTest {
    private val context: MyApp = ApplicationProvider.getApplicationContext()
    private val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun homeScreenBehindOthers() {
        DeviceDocuments.prepareStorage()
        val main = DeviceDocuments.launch(MainAct::class.java, null)
        DeviceDocuments.idleUntil { main.homeFragment?.view != null }
        // what the process lifecycle calls once the app's last screen has stopped
        context.onAppBackgrounded()
    }

    @After
    fun closeScreens() = DeviceDocuments.closeScreens()

    /** An image written to the shared storage, then indexed by the device's media scanner (which tells MediaStore's observers). */
    private fun newImage(folder: String, name: String): File {
        val file = File(Environment.getExternalStorageDirectory(), "$folder/$name")
        file.parentFile!!.mkdirs()
        file.outputStream().use { Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        context.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        return file
    }

    /** Lets the app's work on the change run for a second. */
    private fun settle() {
        val end = System.currentTimeMillis() + 1_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aNewScreenshotIsNotifiedAndTheNotificationOpensTheSplashAsANotifyStart() {
        val shot = newImage("Pictures/Screenshots", "Screenshot_20261214.png")
        assertTrue(DeviceDocuments.idleUntil { shadowOf(notifications).getNotification(89500) != null })
        val intent = shadowOf(shadowOf(notifications).getNotification(89500).contentIntent).savedIntent
        assertEquals(SplashAct::class.java.name, intent.component?.className)
        assertEquals("action_local_notify", intent.action)
        assertEquals("notify_screenshot", intent.getStringExtra("from"))
        assertEquals(shot.name, intent.data?.lastPathSegment)

        Robolectric.buildActivity(SplashAct::class.java, intent).create().destroy()
        assertEquals("notify", context.openAppFrom)
    }

    @Test
    fun anImageThatIsNoScreenshotIsNotNotified() {
        newImage("DCIM/Camera", "IMG_0001.png")
        settle()
        assertNull(shadowOf(notifications).getNotification(89500))
    }

    @Test
    fun inFrontTheScreenshotIsLeftToTheHomeScreenAndNotNotified() {
        context.onAppForegrounded()
        newImage("Pictures/Screenshots", "Screenshot_20261215.png")
        settle()
        assertNull(shadowOf(notifications).getNotification(89500))
    }
}
