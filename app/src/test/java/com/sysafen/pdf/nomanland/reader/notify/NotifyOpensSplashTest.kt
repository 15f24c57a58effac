/*
 * Runs the app's three reminder workers and its push service under Robolectric and follows each
 * notification to the intent a tap would send. It then starts SplashAct with that intent to see
 * how the app records where it was opened from. runWork and tappedIntent are shared by the worker
 * tests, and push builds the extras a push message carries. The home-screen test checks only that
 * showing MainAct schedules the file reminder. The push tests also check that bad messages are
 * dropped and that a second message replaces the first under the same id.
 */
package com.sysafen.pdf.nomanland.reader.notify

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.tools.Device
import com.sysafen.pdf.nomanland.reader.notify.workmanager.DailyNotifyWorker
import com.sysafen.pdf.nomanland.reader.notify.workmanager.FileNotifyWorker
import com.sysafen.pdf.nomanland.reader.notify.workmanager.FunctionNotifyWorker
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NotifyOpensSplashTest {
    /**
     * With no Config override the manifest's application class runs, so the context can be cast to
     * MyApp and its openAppFrom read.
     */
    private val context: MyApp = ApplicationProvider.getApplicationContext()
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Enqueues one request and polls its state every 20 ms, idling the main looper in between,
     * until it has finished or 20 s have passed. The state is returned either way, so a timeout
     * shows up as a failed assert on it.
     */
    private fun runWork(request: OneTimeWorkRequest): WorkInfo.State {
        // The manifest's providers start WorkManager, which getInstance needs.
        Device.startProviders(context)
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request)
        val deadline = System.currentTimeMillis() + 20_000
        var state = workManager.getWorkInfoById(request.id).get()?.state
        while (state?.isFinished != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            state = workManager.getWorkInfoById(request.id).get()?.state
        }
        // The state is null only if WorkManager never knew the work, and then this throws.
        return state!!
    }

    private fun tappedIntent(id: Int): Intent {
        // Null here means nothing was posted under that id.
        val notification = shadowOf(notificationManager).getNotification(id)
        assertNotNull(notification)
        // The saved intent is what the PendingIntent would send on a tap.
        return shadowOf(notification.contentIntent).savedIntent
    }

    @Test
    fun theHomeListSchedulesTheFileReminder() {
        // A PDF in the Download folder of the mounted storage gives the home list a file to find.
        Device.putPdf(Device.mount(context), "Download", "Report.pdf")
        Device.startProviders(context)
        // Granting the all-files access op lets the app treat shared storage as readable.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            "android:manage_external_storage", Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED
        )
        val main = Robolectric.buildActivity(MainAct::class.java).setup().visible()
        val workManager = WorkManager.getInstance(context)
        val deadline = System.currentTimeMillis() + 20_000
        // The file reminder is unique work named after the worker class; the loop polls until it
        // appears, because it may be scheduled after setup returns.
        var work = workManager.getWorkInfosForUniqueWork(FileNotifyWorker::class.java.name).get()
        while (work.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            work = workManager.getWorkInfosForUniqueWork(FileNotifyWorker::class.java.name).get()
        }
        // single() fails on zero or several entries; ENQUEUED means the work is scheduled and has
        // not yet run.
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
        main.pause().stop().destroy()
    }

    @Test
    fun theFileReminderOpensTheSplashWhichCountsTheStartAsANotifyOne() {
        ShadowEnvironment.addExternalDir("sdcard")
        val file = File(context.filesDir, "report.pdf").apply { writeText("%PDF-1.4") }
        // every file the reminder may pick is there, so the notification names it
        context.getSharedPreferences("PDFSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("lastModifiedFile", file.path).putString("largeFile", file.path)
            .putString("downloadFile", file.path).commit()

        assertEquals(WorkInfo.State.SUCCEEDED, runWork(OneTimeWorkRequest.Builder(FileNotifyWorker::class.java).build()))
        // 2000 is the id the worker notifications use; the daily and feature reminders are read
        // from it too.
        val notification = shadowOf(notificationManager).getNotification(2000)
        // The title is the chosen file's name.
        assertEquals("report.pdf", shadowOf(notification).contentTitle)
        val intent = tappedIntent(2000)
        assertEquals(SplashAct::class.java.name, intent.component?.className)
        assertEquals("notify_file", intent.getStringExtra("key_notify_type"))

        // create alone is enough: SplashAct sets openAppFrom while it is created, and the notify
        // type extra makes it "notify".
        Robolectric.buildActivity(SplashAct::class.java, intent).create().destroy()
        assertEquals("notify", context.openAppFrom)
    }

    @Test
    fun theDailyReminderShowsItsInputTextAndAlsoOpensTheSplashAsANotifyStart() {
        // The daily reminder takes its title and text from the work's input data.
        val input = Data.Builder().putString("title", "Daily").putString("content", "Read on").build()
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(OneTimeWorkRequest.Builder(DailyNotifyWorker::class.java).setInputData(input).build()))
        val notification = shadowOf(notificationManager).getNotification(2000)
        assertEquals("Daily", shadowOf(notification).contentTitle)
        assertEquals("Read on", shadowOf(notification).contentText)

        Robolectric.buildActivity(SplashAct::class.java, tappedIntent(2000)).create().destroy()
        assertEquals("notify", context.openAppFrom)
    }

    @Test
    fun theFeatureReminderThatNothingSchedulesAlsoOpensTheSplashAsANotifyStart() {
        // Nothing has to schedule this worker first; it runs straight from a request.
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(OneTimeWorkRequest.Builder(FunctionNotifyWorker::class.java).build()))
        val intent = tappedIntent(2000)
        assertEquals("notify_function", intent.getStringExtra("key_notify_type"))

        Robolectric.buildActivity(SplashAct::class.java, intent).create().destroy()
        assertEquals("notify", context.openAppFrom)
    }

    @Test
    fun aStartFromTheIconIsNoNotifyStart() {
        // An intent with no key_notify_type extra counts as a start from the launcher icon.
        Robolectric.buildActivity(SplashAct::class.java, Intent(context, SplashAct::class.java)).create().destroy()
        assertEquals("icon", context.openAppFrom)
    }

    /**
     * The gcm.notification title and body extras are where a push message's notification fields
     * arrive in the delivered intent.
     */
    private fun push(title: String?, body: String?) = Intent().apply {
        putExtra("gcm.notification.title", title)
        putExtra("gcm.notification.body", body)
    }

    @Test
    fun aPushMessageIsShownAndOpensTheSplashAsAnFcmStart() {
        // startCommand hands the intent to onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(FirebaseAppService::class.java, push("Hello", "New tools")).create().startCommand(0, 1)
        val notification = shadowOf(notificationManager).getNotification(1931)
        assertEquals("Hello", shadowOf(notification).contentTitle)
        assertEquals("New tools", shadowOf(notification).contentText)
        val intent = tappedIntent(1931)
        assertEquals("notify_fcm", intent.getStringExtra("key_notify_type"))

        Robolectric.buildActivity(SplashAct::class.java, intent).create().destroy()
        assertEquals("notify", context.openAppFrom)
    }

    @Test
    fun aPushWithoutBodyOrWithTheTextNullShowsNothing() {
        val service = Robolectric.buildService(FirebaseAppService::class.java).create().get()
        // A null body drops the message, and so does a title spelled as the text "null"; neither
        // posts under 1931.
        service.handleIntentSdk(push("Hello", null))
        service.handleIntentSdk(push("null", "body"))
        assertNull(shadowOf(notificationManager).getNotification(1931))
    }

    @Test
    fun aSecondPushWhileTheFirstIsShownTakesItsPlace() {
        val service = Robolectric.buildService(FirebaseAppService::class.java).create().get()
        service.handleIntentSdk(push("One", "first"))
        assertNotNull(shadowOf(notificationManager).getNotification(1931))
        service.handleIntentSdk(push("Two", "second"))
        assertEquals("Two", shadowOf(shadowOf(notificationManager).getNotification(1931)).contentTitle)
        // Both pushes use id 1931, so the second replaces the first and only one notification is
        // shown.
        assertEquals(1, shadowOf(notificationManager).allNotifications.size)
    }
}
