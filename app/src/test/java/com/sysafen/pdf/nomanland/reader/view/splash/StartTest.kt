package com.sysafen.pdf.nomanland.reader.view.splash

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.request_pms.RequestStoragePermissionActivity
import com.sysafen.pdf.nomanland.reader.tools.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The program's start from the launcher, as MyApp and SplashAct run it. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var storage: java.io.File
    private val started = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun device() {
        storage = Device.mount(context)
        Device.putPdf(storage, "Download", "Report.pdf")
        Device.startProviders(context)
    }

    /** The screens' receivers stay registered with the app-wide broadcast manager until they are destroyed. */
    @After
    fun close() = started.forEach { it.close() }

    private fun idle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }

    /** Runs the main thread until the condition holds (the file scan runs on background threads). */
    private fun <T> waitFor(value: () -> T, done: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(value()) && System.currentTimeMillis() < deadline) idle()
        return value()
    }

    private fun launch(): SplashAct {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(SplashAct::class.java.name, launch.component!!.className)
        return Robolectric.buildActivity(SplashAct::class.java, launch).also { started += it }.setup().get().also { idle() }
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // the splash's first-ad flow ends off the main thread
        waitFor({ shadowOf(from).peekNextStartedActivity() }) { it != null }
        val intent: Intent? = shadowOf(from).nextStartedActivity
        assertNotNull("nothing started after ${from.javaClass.simpleName}", intent)
        assertEquals(cls.name, intent!!.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { started += it }.setup().visible().get().also { idle() }
    }

    /** The user's answer in the all-files access setting. */
    private fun allFilesAccess(allowed: Boolean) = shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
        "android:manage_external_storage", Process.myUid(), context.packageName,
        if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
    )

    private fun rowTitles(list: RecyclerView): List<String> = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView?>(R.id.itemHomeDetail_tvTitle)?.text?.toString()
    }

    /** In a new process, code that runs once the app is attached but before its onCreate (a provider's) gets the app's context. */
    @Test
    fun theAppsContextAnswersBeforeItsOnCreate() {
        ReflectionHelpers.setStaticField(MyApp::class.java, "instance", null)
        ReflectionHelpers.callInstanceMethod<Any>(MyApp(), "attachBaseContext",
            ReflectionHelpers.ClassParameter.from(Context::class.java, context.baseContext))
        assertSame(context, MyApp.context())
    }

    @Test
    fun aLaterRunGoesFromTheLauncherToTheHomeListWithThePdfOnTheDevice() {
        // the app has run once before: this start is the second session
        CommonSharedPreferences.getInstance().setSession(1)
        val splash = launch()
        val main = next(splash, MainAct::class.java)
        assertTrue(splash.isFinishing)
        assertEquals(2, CommonSharedPreferences.getInstance().getSession())

        val home = main.homeFragment!!
        assertTrue(home.isVisible)
        val list = home.mCurrentTabFm!!.view!!.findViewById<RecyclerView>(R.id.homeChild_rcv)!!
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(listOf("Report.pdf"), waitFor({ rowTitles(list) }) { it.isNotEmpty() })
    }

    @Test
    fun theFirstRunAsksForStorageThenTheLanguageThenOpensHome() {
        allFilesAccess(false)
        val splash = launch()
        assertEquals(1, CommonSharedPreferences.getInstance().getSession())

        // the storage screen sends the user to the all-files access setting and reads the answer on return
        val permission = next(splash, RequestStoragePermissionActivity::class.java)
        permission.findViewById<View>(R.id.btnRequest).performClick()
        idle()
        val settings = shadowOf(permission).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.action)
        allFilesAccess(true)
        shadowOf(permission).receiveResult(settings.intent, Activity.RESULT_OK, null)
        idle()
        assertTrue(permission.isFinishing)

        // the language screen lists the languages, English ticked; the user takes Spanish and confirms
        val language = next(splash, LanguageSplashAct::class.java)
        val rows = language.findViewById<RecyclerView>(R.id.splashLanguageRv)
        val spanish = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.itLanguage_tvName)!!.text == "Español" }
        spanish.performClick()
        idle()
        assertEquals(View.VISIBLE, spanish.findViewById<View>(R.id.itLanguage_imvCheck)!!.visibility)
        language.findViewById<View>(R.id.splashLanguageCheck).performClick()
        idle()
        assertEquals("es", CommonSharedPreferences.getInstance().getLanguage())
        assertTrue(CommonSharedPreferences.getInstance().getHasShowSplashLanguage())
        assertTrue(language.isFinishing)

        next(splash, MainAct::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aRefusedStorageAccessLeavesTheScreenWaitingForTheUsersNextTap() {
        allFilesAccess(false)
        val splash = launch()
        val permission = next(splash, RequestStoragePermissionActivity::class.java)
        permission.findViewById<View>(R.id.btnRequest).performClick()
        idle()
        val settings = shadowOf(permission).nextStartedActivityForResult
        // the user comes back from the setting without allowing access: the setting is not opened again by itself
        shadowOf(permission).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertNotEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(permission).peekNextStartedActivityForResult()?.intent?.action)
        assertFalse(permission.isFinishing)
        // the next tap asks again
        permission.findViewById<View>(R.id.btnRequest).performClick()
        idle()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(permission).nextStartedActivityForResult.intent.action)
    }
}
