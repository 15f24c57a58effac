package com.dortalor.android.sdk.ads

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdInterstitialLoadCallback
import com.dortalor.android.sdk.ads.model.DortaLorAdError
import com.dortalor.android.sdk.ads.model.interstital.DortaLorInterstitialAd
import com.dortalor.sdk.ads.AdManagerImpl
import com.dortalor.sdk.ads.SdkCacheHolder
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
import org.robolectric.RobolectricTestRunner

/** House ads: started without their native library, an interstitial asks the house-ad server, which has no ad. */
@RunWith(RobolectricTestRunner::class)
class HouseAdTest {
    @Test
    fun houseInterstitialAsksTheServerAndEndsInNoFill() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        DortaLorAdController.initialize(app)
        assertNotNull(SdkCacheHolder.dataSource)
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            var request = ""
            val serving = thread {
                server.accept().use { socket ->
                    val input = socket.getInputStream().bufferedReader()
                    val head = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                    val length = head.first { it.startsWith("Content-Length:", true) }.substringAfter(':').trim().toInt()
                    request = head.first() + "\n" + String(CharArray(length).also { input.read(it) })
                    val answer = """{"message":"no ad","data":null}"""
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${answer.length}\r\nConnection: close\r\n\r\n$answer".toByteArray())
                }
            }
            AdManagerImpl.baseUrl = "http://127.0.0.1:${server.localPort}/"
            var failed: DortaLorAdError? = null
            val ad = DortaLorInterstitialAd()
            ad.load(app, "house-inter", object : DortaLorAdInterstitialLoadCallback {
                override fun onAdLoaded(ad: DortaLorInterstitialAd) = throw AssertionError("the house server had no ad")
                override fun onAdFailedToLoad(error: DortaLorAdError) { failed = error }
            })
            idleUntil { failed != null }
            serving.join(10_000)
            assertTrue(request, request.startsWith("POST /api/v1/ads ") && request.contains("\"adunit\":\"house-inter\""))
            assertEquals(DortaLorAdError.NO_FILL, failed)
            assertFalse(ad.isAdReady())
        }
    }
}
