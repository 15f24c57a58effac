/*
 * Tests of the house-ad interstitial against a one-request HTTP server on the loopback address.
 * The load helper points AdManagerImpl.baseUrl at that server and answers one POST with a given
 * JSON body. It returns the request line and body together with the ad and any load error. One
 * test expects no fill from a null data field. Another shows a DISPLAY ad through the host's
 * started intent, and a third builds the ad screen directly from an AdBinder and expects only a
 * show failure.
 */
package com.dortalor.android.sdk.ads

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdFullScreenCallback
import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdInterstitialLoadCallback
import com.dortalor.android.sdk.ads.model.DortaLorAdError
import com.dortalor.android.sdk.ads.model.DortaLorAdType
import com.dortalor.android.sdk.ads.model.interstital.DortaLorInterstitialAd
import com.dortalor.android.sdk.ads.view.DortaLorAdActivity
import com.dortalor.sdk.ads.AdBinder
import com.dortalor.sdk.ads.AdData
import com.dortalor.sdk.ads.AdManagerImpl
import com.dortalor.sdk.ads.SdkCacheHolder
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** House ads: an interstitial asks the house-ad server (this machine); no content is no fill, a DISPLAY ad shows on its screen. */
@RunWith(RobolectricTestRunner::class)
class HouseAdTest {
    /**
     * The loads take the Application context, not an activity.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Loads a house interstitial while a one-request server answers [answer]; returns the request and the load's result. */
    private fun load(answer: String): Triple<String, DortaLorInterstitialAd, DortaLorAdError?> =
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            var request = ""
            // The server runs on its own thread because accept() blocks until the ad's request
            // connects.
            val serving = thread {
                server.accept().use { socket ->
                    val input = socket.getInputStream().bufferedReader()
                    // Header lines are read up to the blank line that ends them; the first one is
                    // the request line.
                    val head = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                    // The header match ignores case; first() throws if the request carries no
                    // Content-Length, failing the test.
                    val length = head.first { it.startsWith("Content-Length:", true) }.substringAfter(':').trim().toInt()
                    // The body is read as exactly Content-Length chars, which matches the byte
                    // count for the ASCII JSON sent here.
                    request = head.first() + "\n" + String(CharArray(length).also { input.read(it) })
                    // Content-Length is the answer's byte size, and Connection: close tells the
                    // client that no second request will be served.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${answer.toByteArray().size}\r\nConnection: close\r\n\r\n$answer".toByteArray())
                }
            }
            // Set before load so the ad's request goes to this server rather than the configured
            // one.
            AdManagerImpl.baseUrl = "http://127.0.0.1:${server.localPort}/"
            var done = false
            var failed: DortaLorAdError? = null
            val ad = DortaLorInterstitialAd()
            ad.load(app, "house-inter", object : DortaLorAdInterstitialLoadCallback {
                override fun onAdLoaded(ad: DortaLorInterstitialAd) { done = true }
                override fun onAdFailedToLoad(error: DortaLorAdError) { failed = error; done = true }
            })
            idleUntil { done }
            // The join is capped at 10 seconds, so a request that never came cannot hang the test.
            serving.join(10_000)
            Triple(request, ad, failed)
        }

    @Test
    fun houseInterstitialAsksTheServerAndEndsInNoFill() {
        // initialize must run first: it sets the cache's data source that the check below expects.
        DortaLorAdController.initialize(app)
        assertNotNull(SdkCacheHolder.dataSource)
        val (request, ad, failed) = load("""{"message":"no ad","data":null}""")
        // The request itself is the failure message, so a mismatch shows what was actually sent.
        assertTrue(request, request.startsWith("POST /api/v1/ads ") && request.contains("\"adunit\":\"house-inter\""))
        // A null data field comes back as NO_FILL, and the ad is not ready.
        assertEquals(DortaLorAdError.NO_FILL, failed)
        assertFalse(ad.isAdReady())
    }

    @Test
    fun aLoadedDisplayHouseAdShowsOnTheHouseAdScreen() {
        val (_, ad, failed) = load("""{"message":"ok","data":{"id":"1","network":"house","content":"<p>ad</p>","typeAds":"DISPLAY","price":0.5}}""")
        assertEquals(null, failed)
        assertTrue(ad.isAdReady())
        var showed = false
        ad.fullScreenAdCallback = object : DortaLorAdFullScreenCallback {
            override fun onAdShowed() { showed = true }
            override fun onAdDismissed() {}
            override fun onAdFailedToShow(error: DortaLorAdError) = throw AssertionError("show failed: $error")
        }
        val hostController = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup()
        val host = hostController.get()
        // show() only starts DortaLorAdActivity from the host; the screen is then built from the
        // recorded intent.
        ad.show(host)
        val intent = shadowOf(host).nextStartedActivity
        val screenController = Robolectric.buildActivity(DortaLorAdActivity::class.java, intent).setup()
        val screen = screenController.get()
        assertTrue(showed)
        // One child in the container is the ad's web view holding the content.
        assertEquals(1, screen.binding.webViewContainer.childCount)
        // The close stays blocked at first.
        assertTrue(screen.closeBlocked) // the close unlocks after the countdown
        // a live AppCompat screen would be recreated by a later test's night-mode change
        screenController.destroy()
        hostController.destroy()
    }

    @Test
    fun aDisplayAdWithoutItsWebViewFailsToShowAndItsScreenCloses() {
        val events = ArrayList<String>()
        val data = AdData("house-inter", DortaLorAdType.DISPLAY.value, "<p>ad</p>", 0.5, "house")
        data.eventListener = object : DortaLorAdFullScreenCallback {
            override fun onAdShowed() { events += "showed" }
            override fun onAdDismissed() { events += "dismissed" }
            override fun onAdFailedToShow(error: DortaLorAdError) { events += "failed" }
        }
        // The AdData goes to the screen inside a binder under full_screen_ads, with its listener
        // attached.
        val intent = Intent(app, DortaLorAdActivity::class.java).putExtras(Bundle().apply { putBinder("full_screen_ads", AdBinder(data)) })
        val screenController = Robolectric.buildActivity(DortaLorAdActivity::class.java, intent).setup()
        // Only the failure is heard: neither showed nor dismissed follow it.
        assertEquals(listOf("failed"), events)
        assertTrue(screenController.get().isFinishing)
        screenController.destroy()
    }
}
