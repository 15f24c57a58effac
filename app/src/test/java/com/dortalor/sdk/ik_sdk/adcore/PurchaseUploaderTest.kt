/*
 * Checks that a purchase upload reaches the SDK's server as a POST with the purchase in its JSON
 * body. A one-shot HTTP server on a free loopback port runs on its own thread, reads one request's
 * head and body into `request`, and answers 200 with an empty JSON object. `ApiFactory.baseUrl` is
 * pointed at that port before `upload` runs, and the test then joins the server thread and checks
 * what it captured.
 */
package com.dortalor.sdk.ik_sdk.adcore

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** adcore: a purchase is posted as JSON to the SDK's server, which the setting puts on this machine. */
@RunWith(RobolectricTestRunner::class)
class PurchaseUploaderTest {
    @Test
    fun postsThePurchaseToTheServerOnThisMachine() {
        // Port 0 lets the system choose a free port, read back through `localPort`; the backlog of
        // 1 is enough for the single connection.
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            var request = ""
            val serving = thread {
                server.accept().use { socket ->
                    val input = socket.getInputStream().bufferedReader()
                    // The header lines end at the first empty line; `readLine` returning null at
                    // end of stream also ends the sequence.
                    val head = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                    // The header name is matched ignoring case. If there is no Content-Length,
                    // `first` throws on the server thread, `request` stays empty, and the
                    // assertions below fail with that empty message.
                    val length = head.first { it.startsWith("Content-Length:", true) }.substringAfter(':').trim().toInt()
                    val body = CharArray(length).also { input.read(it) }
                    request = head.first() + "\n" + String(body)
                    // A Content-Length of 2 matches the two bytes of "{}", and Connection: close
                    // stops the client from reusing the socket.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}".toByteArray())
                }
            }
            // This must be set before `upload` runs, or the request goes to the configured server
            // instead of this socket.
            ApiFactory.baseUrl = "http://127.0.0.1:${server.localPort}/"
            runBlocking { PurchaseUploader(ApplicationProvider.getApplicationContext(), "pro_month", "GPA.1", "token-1").upload() }
            // Waits at most 10 s. If no request arrived, `request` is still empty and is shown as
            // each assertion's message.
            serving.join(10_000)
            // The trailing space after the path rules out a longer path or a query string.
            assertTrue(request, request.startsWith("POST /api/v1/android-event "))
            assertTrue(request, request.contains("\"productId\":\"pro_month\"") && request.contains("\"purchaseToken\":\"token-1\""))
        }
    }
}
