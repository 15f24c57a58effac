/*
 * Robolectric checks for screens reached outside the home: the intro's pager and skip, the splash
 * activity opened from a screenshot notification, and the OCR result fragment hosted on MainAct.
 * Both intro tests find the data-binding object through the content view's first child, then share
 * one check that the next started activity is MainAct with EXTRA_FROM_INTRO set and the intro
 * finishing. idle drains the main looper in rounds, and host registers external storage before
 * creating MainAct so a fragment can be added to it.
 */
package com.sysafen.pdf.nomanland.reader.view.intro

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.databinding.ActivityIntroBinding
import com.sysafen.pdf.nomanland.reader.tools.Device
import com.sysafen.pdf.nomanland.reader.view.scanner.ScannerActivity
import com.sysafen.pdf.nomanland.reader.view.scanner.ItemResultFragment
import com.sysafen.pdf.nomanland.reader.view.scanner.OcrResultFragment
import com.sysafen.pdf.nomanland.reader.databinding.FragmentOcrResultBinding
import com.sysafen.pdf.nomanland.reader.databinding.FragmentItemResultBinding
import com.sysafen.pdf.nomanland.reader.view.splash.SplashNotification
import androidx.databinding.DataBindingUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UnstartedScreensTest {
    private val context: MyApp = ApplicationProvider.getApplicationContext()

    /**
     * Twenty rounds of idling the main looper with a 10 ms real sleep between them, about 200 ms
     * in all, so work posted to the main thread from elsewhere gets run.
     */
    private fun idle() {
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    /**
     * The activity's content FrameLayout holds the inflated layout as child 0;
     * DataBindingUtil.getBinding returns the binding tied to that root, and the !! fails the test
     * if the layout was not set through data binding.
     */
    private fun introBinding(intro: IntroActivity) =
        DataBindingUtil.getBinding<ActivityIntroBinding>(intro.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })!!

    private fun assertOpensTheHomeScreen(intro: IntroActivity) {
        idle()
        // nextStartedActivity takes the latest intent the intro started; it is null if nothing
        // started, so the line after would throw rather than assert.
        val next = shadowOf(intro).nextStartedActivity
        assertEquals(MainAct::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("EXTRA_FROM_INTRO", false))
        assertTrue(intro.isFinishing)
    }

    @Test
    fun theIntroPagesOnAndItsLastStartOpensTheHomeScreen() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        val binding = introBinding(intro)
        // Three pages: starting on index 0, two Start touches reach index 2, and the third touch,
        // on the last page, is the one that leaves the intro.
        assertEquals(3, binding.viewPager.adapter!!.itemCount)
        // Start (it reads "Next"), pressed where it lies on the screen
        Device.touch(binding.btnStart)
        Device.touch(binding.btnStart)
        assertEquals(2, binding.viewPager.currentItem)
        Device.touch(binding.btnStart)
        assertOpensTheHomeScreen(intro)
    }

    @Test
    fun theIntroSkipOpensTheHomeScreen() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        Device.touch(introBinding(intro).btnSkip)
        assertOpensTheHomeScreen(intro)
    }

    @Test
    fun aScreenshotNotificationSendsThePictureToTheScanner() {
        ShadowEnvironment.addExternalDir("sdcard")
        val shot = File(context.filesDir, "shot.png").apply { writeText("png") }
        // The extra from set to notify_screenshot picks the screenshot route; with a file URI as
        // data, the scanner intent must carry the plain path as file_path.
        val intent = Intent(context, SplashNotification::class.java).setData(Uri.fromFile(shot)).putExtra("from", "notify_screenshot")
        val splash = Robolectric.buildActivity(SplashNotification::class.java, intent).create().get()
        // The activity is only created, not started or resumed, so the splash must already have
        // finished and started the scanner inside onCreate.
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(ScannerActivity::class.java.name, next.component?.className)
        assertEquals("internal_scan_pdf", next.action)
        assertEquals(shot.path, next.getStringExtra("file_path"))
    }

    private fun host(): MainAct {
        ShadowEnvironment.addExternalDir("sdcard")
        return Robolectric.buildActivity(MainAct::class.java).setup().get()
    }

    @Test
    fun theTextResultScreenShowsOneRecognizedTextAPage() {
        val activity = host()
        // Two results, one of them empty: the pager must still get two pages, so an empty
        // recognized text is not dropped.
        val fragment = OcrResultFragment().apply { resultList = arrayListOf("Hello", "") }
        // commitNow attaches the fragment synchronously so mBinding exists right after; idle then
        // lets the pager create its pages.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        val binding = fragment.mBinding as FragmentOcrResultBinding
        assertEquals(2, binding.vpResult.adapter!!.itemCount)
        // getChildAt(0) on the adapter gives the page fragment for position 0, whose edit box must
        // show the first string.
        val page = fragment.adapter.getChildAt(0) as ItemResultFragment
        assertEquals("Hello", (page.mBinding as FragmentItemResultBinding).edResult.text.toString())
    }
}
