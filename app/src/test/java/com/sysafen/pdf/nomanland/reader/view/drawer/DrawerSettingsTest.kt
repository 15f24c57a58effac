/*
 * Opens MainAct the way the splash does and drives the home drawer's items (language, dark mode,
 * rating, sharing, policy) and the Back and exit flows, checking shared preferences, started
 * intents and shown dialogs. Before each test, home mounts the device storage, starts the
 * providers, builds the activity visible and keeps its controller, activity and home fragment;
 * close takes the activity down afterwards. The helpers chain up: drawerItem clicks an item in the
 * home view and idles, shown finds a dialog by its class's simple name as the tag, and confirm
 * presses that dialog's OK. Main-thread work only runs inside idle, so every action is followed by
 * one before its result is checked.
 */
package com.sysafen.pdf.nomanland.reader.view.drawer

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.ShowRateReceiver
import com.sysafen.pdf.nomanland.reader.base.dto.DarkModeType
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.widget.rating.ScalingRatingBar
import com.sysafen.pdf.nomanland.reader.databinding.DialogConflictFileBinding
import com.sysafen.pdf.nomanland.reader.extension.ShowInterAdListener
import com.sysafen.pdf.nomanland.reader.tools.Device
import com.sysafen.pdf.nomanland.reader.view.dialog.ConfirmDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.ExitAppDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.RateAppDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.SelectNightModeDialog
import com.sysafen.pdf.nomanland.reader.view.exit.ActExit
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragment
import com.sysafen.pdf.nomanland.reader.view.home.LanguageFragment
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Locale

/** The drawer's settings items and the exit flow, on the home screen the splash opens. */
@RunWith(RobolectricTestRunner::class)
class DrawerSettingsTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ActivityController<MainAct>
    private lateinit var main: MainAct
    private lateinit var home: HomeFragment

    @Before
    fun home() {
        Device.mount(context)
        Device.startProviders(context)
        // Set before the activity is built so the value is already stored when MainAct starts.
        CommonSharedPreferences.getInstance().setSession(2)
        // the intent SplashAct.openMainActivity sends
        val intent = Intent(context, MainAct::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // visible() attaches the window, so the views are measured and the home view can take
        // focus, which the Back test relies on.
        controller = Robolectric.buildActivity(MainAct::class.java, intent).setup().visible()
        main = controller.get()
        // Posted work has to run before the home fragment is read; if it is still not attached,
        // the !! fails the setup, not a test.
        idle()
        home = main.homeFragment!!
    }

    /** MainAct's receivers (the rate one) stay registered with the app-wide broadcast manager until it is destroyed. */
    @After
    fun close() {
        // Some tests finish or rebuild the activity; only a live one is taken down here, which
        // also unregisters MainAct's receivers before the next test.
        if (!controller.get().isDestroyed) controller.pause().stop().destroy()
    }

    /**
     * Runs millis / 100 steps of 100 ms of looper time, each with 5 ms of real sleep so background
     * threads can post back; the default 1000 gives 10 steps, 4000 gives 40, and anything under
     * 100 runs none.
     */
    private fun idle(millis: Long = 1000) = repeat((millis / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }

    private fun drawerItem(id: Int) {
        // Looks only in the home fragment's view, so the item has to be part of that hierarchy;
        // the !! fails on an unknown id.
        home.requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    /**
     * Tags here are simple class names, unlike the language screen, which is looked up by its full
     * name; as? gives null when no such fragment is added.
     */
    private inline fun <reified T : DialogFragment> shown(): T? =
        main.supportFragmentManager.findFragmentByTag(T::class.java.simpleName) as? T

    /** Presses the confirm dialog's end (OK) button. */
    private fun confirm() {
        // ConfirmDialog's binding is cast to the conflict-file layout, whose overwrite button is
        // the dialog's OK.
        val binding = shown<ConfirmDialog>()!!.mBinding as DialogConflictFileBinding
        binding.dialogConflictOverwrite.performClick()
        idle()
    }

    @Test
    fun theLanguageScreenAppliesTheChosenLanguageAndRebuildsTheScreen() {
        drawerItem(R.id.homeNav_btnLanguage)
        val language = main.supportFragmentManager.findFragmentByTag(LanguageFragment::class.java.name) as LanguageFragment
        // Only rows laid out as children are searched, so the chosen language has to be among the
        // rows on screen; first throws if it is not.
        val rows = language.requireView().findViewById<RecyclerView>(R.id.splashLanguageRv)!!
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.itLanguage_tvName)!!.text == "Español" }.performClick()
        idle()
        // The check button applies the choice: the default locale and the stored language are both
        // asserted before the confirm dialog is answered.
        language.requireView().findViewById<View>(R.id.splashLanguageCheck)!!.performClick()
        idle()
        assertEquals("es", Locale.getDefault().language)
        assertEquals("es", CommonSharedPreferences.getInstance().getLanguage())
        confirm()
        // OK rebuilds the activity, and with it the home screen, in the new language
        val rebuilt = controller.get()
        // After OK the controller holds a new instance, so a destroyed old activity and a
        // different object together show the screen was rebuilt.
        assertTrue(main.isDestroyed && rebuilt !== main)
        assertEquals("es", rebuilt.resources.configuration.locales[0].language)
        assertTrue(rebuilt.homeFragment!!.isAdded)
    }

    @Test
    fun theLanguageScreensCheckKeepsTheLanguageInUseWhenNoOtherIsPicked() {
        // Stored before the screen opens so that it starts with this language selected; pressing
        // the check with no row touched must keep it.
        CommonSharedPreferences.getInstance().saveLanguage("fr")
        drawerItem(R.id.homeNav_btnLanguage)
        val language = main.supportFragmentManager.findFragmentByTag(LanguageFragment::class.java.name) as LanguageFragment
        language.requireView().findViewById<View>(R.id.splashLanguageCheck)!!.performClick()
        idle()
        assertEquals("fr", CommonSharedPreferences.getInstance().getLanguage())
    }

    @Test
    fun darkModeIsStoredAppliedAndTheAppRestartsFromTheSplashIntoADarkHome() {
        drawerItem(R.id.homeNav_btnDarkMode)
        shown<SelectNightModeDialog>()!!.requireDialog().findViewById<View>(R.id.dialogSelectNightMode_darkMode)!!.performClick()
        idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The second argument is the fallback for an unset key, so the check fails unless the dark
        // value was actually stored.
        assertEquals(DarkModeType.DARK.value, CommonSharedPreferences.getInstance().getInt("KEY_DARK_MODE", 300))
        confirm()
        // nextStartedActivity also removes the intent, so a second read would not see it again.
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(SplashAct::class.java.name, restart.component!!.className)
        assertTrue(main.isFinishing)
        // the home the splash opens again: a dark screen and drawer, with light text on them
        val again = Robolectric.buildActivity(MainAct::class.java, Intent(context, MainAct::class.java)).setup().visible()
        idle()
        val nav = again.get().homeFragment!!.requireView().findViewById<TextView>(R.id.homeNav_btnDarkMode)!!
        // The casts expect plain color backgrounds; luminance below 0.1 counts as dark and above
        // 0.5 as light text.
        assertTrue(ColorUtils.calculateLuminance((again.get().window.decorView.background as ColorDrawable).color) < 0.1)
        assertTrue(ColorUtils.calculateLuminance(((nav.parent as View).background as ColorDrawable).color) < 0.1)
        assertTrue(ColorUtils.calculateLuminance(nav.currentTextColor) > 0.5)
        // close only takes down the first controller, so this second activity is destroyed here.
        again.pause().stop().destroy()
    }

    @Test
    fun rateUsTakesTheScoreAndTheRateRequestsAfterUseFollowTheirCounts() {
        // the receiver MainAct registers for the rate requests (called directly: the app-wide broadcast
        // manager also holds the receivers of other tests' screens)
        val requests = ShowRateReceiver(main)
        // With the open-file count at 1 the request shows no dialog, while the scan-PDF request
        // with the same count does; the test pins that difference.
        CommonSharedPreferences.getInstance().setNumberRateAppFromOpenFile(1)
        requests.onReceive(main, Intent("show_rate_from_open_file"))
        idle()
        assertNull(shown<RateAppDialog>())
        CommonSharedPreferences.getInstance().setNumberRateAppFromScanPDF(1)
        requests.onReceive(main, Intent("show_rate_from_scan_pdf"))
        idle()
        shown<RateAppDialog>()!!.requireDialog().findViewById<View>(R.id.dialogRate_tvCancel)!!.performClick()
        idle()
        assertNull(shown<RateAppDialog>())

        // Rate us in the drawer: a low score opens the feedback mail and marks the app rated
        drawerItem(R.id.homeNav_btnRateUs)
        val rate = shown<RateAppDialog>()!!
        // A score of 2 takes the low-score path: submit marks the app rated and starts the
        // feedback mail.
        rate.requireDialog().findViewById<ScalingRatingBar>(R.id.dialogRate_rating)!!.rating = 2f
        rate.requireDialog().findViewById<View>(R.id.dialogRate_tv_submit)!!.performClick()
        idle()
        assertTrue(CommonSharedPreferences.getInstance().isRatedApp())
        val mail = shadowOf(main).nextStartedActivity
        // no mail app on the device: the feedback goes through the chooser as plain text
        assertEquals(Intent.ACTION_CHOOSER, mail.action)
        // The send intent is wrapped in the chooser's EXTRA_INTENT; the subject is the app's name
        // followed by " feedback:".
        val send = mail.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(context.getString(R.string.app_name) + " feedback:", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertNull(shown<RateAppDialog>())
        // rated: a later request shows nothing
        CommonSharedPreferences.getInstance().setNumberRateAppFromExtractText(1)
        requests.onReceive(main, Intent("show_rate_from_extract_text"))
        idle()
        assertNull(shown<RateAppDialog>())
    }

    @Test
    fun shareTheAppSendsItsStoreLinkThroughTheChooser() {
        drawerItem(R.id.homeNav_btnShareApp)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The text carries the app's own package name, read from the context, so it follows the
        // package being tested.
        assertEquals(
            "Check out the App at: https://play.google.com/store/apps/details?id=${context.packageName}",
            send.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun thePolicyOpensInTheBrowser() {
        val policy = Uri.parse("https://app-policy.example/policy.html")
        // the device's browser
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, policy), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.browser"; name = "org.browser.Browser" }
        })
        drawerItem(R.id.homeNav_btnPrivacyPolicy)
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(policy, view.data)
    }

    @Test
    fun backOnHomeShowsTheExitDialogWhichLeavesTheAppAfterItsCountdown() {
        // the Back key reaches the home screen's root view
        main.window.decorView.findFocus().let { focused ->
            assertEquals(home.requireView(), focused)
            // Both the down and up events go to the focused home view itself, as the Back key
            // would reach it.
            focused.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            focused.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
        idle()
        // the back-app ad does not fill, so the exit dialog comes instead
        val exit = shown<ExitAppDialog>()!!
        assertTrue(exit.requireDialog().findViewById<TextView>(R.id.dialogExit_tv_exit)!!.text.isNotEmpty())
        assertTrue(!main.isFinishing)
        // Forty steps of looper time: the exit dialog's countdown has to run out within these 4 s
        // and finish the activity.
        idle(4000)
        assertTrue(main.isFinishing)
    }

    @Test
    fun aBackAdThatWasShownLeavesThroughTheThankYouScreen() {
        // the listener home's Back gives the back-app ad, told by the ads SDK that the ad was closed
        ShowInterAdListener(home, 11).onAdsDismiss()
        val exit = shadowOf(main).nextStartedActivity
        assertEquals(ActExit::class.java.name, exit.component!!.className)
        assertTrue(main.isFinishing)
        // The thank-you screen is built from the started intent and must finish itself within 2 s
        // of looper time.
        val thanks = Robolectric.buildActivity(ActExit::class.java, exit).setup().get()
        idle(2000)
        assertTrue(thanks.isFinishing)
    }
}
