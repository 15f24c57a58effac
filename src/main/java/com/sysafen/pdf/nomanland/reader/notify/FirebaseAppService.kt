/*
 * Turns an incoming push message into a notification that opens SplashAct. handleIntentSdk reads
 * title, body and image from the message extras, builds the notification, tries to download the
 * image for a big-picture style, clears any earlier notification with id 1931, creates the channel
 * on Android O and later, and posts under id 1931 again. The numMessages counter is the only state
 * kept between messages.
 */
package com.sysafen.pdf.nomanland.reader.notify

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.dortalor.android.sdk.core.fcm.BaseIkFirebaseMessagingService
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import java.io.IOException
import java.net.URL
import java.net.URLConnection

class FirebaseAppService() : BaseIkFirebaseMessagingService() {

    private val CHANNEL_ID = "channel_fcm_id"
    private val CHANNEL_NAME = "FCM"
    private val CHANNEL_DESC = "Firebase Cloud Messaging"
    /**
     * Kept per service instance. It counts every message that passes the title and body check.
     */
    private var numMessages = 0

    override fun handleIntentSdk(intent: Intent) {
        intent.extras?.let {
            val title = it.getString("gcm.notification.title")
            val body = it.getString("gcm.notification.body")
            // Messages are dropped when either field is absent or holds the literal text "null";
            // nothing is posted and numMessages stays unchanged.
            if (title != "null" && body != "null" && title != null && body != null) {
                // A missing image extra becomes the text "null"; URL("null") then throws
                // MalformedURLException, an IOException caught below, so the notification is
                // posted without a picture.
                val imageUrl = "${it.get("gcm.notification.image")}"
                val actIntent = Intent(this, SplashAct::class.java)
                actIntent.putExtra("key_notify_type", "notify_fcm")
                // The tap target carries key_notify_type set to notify_fcm, and FLAG_IMMUTABLE
                // keeps the system from altering the intent when it is sent.
                val pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    actIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                val builder = NotificationCompat.Builder(this, CHANNEL_ID)
                builder.apply {
                    setContentTitle(title)
                    setContentText(body)
                    setAutoCancel(true)
                    setContentIntent(pendingIntent)
                    setContentInfo("Hello")
                    setLargeIcon(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.logo_app
                        )
                    )
                    color = ResourcesCompat.getColor(
                        resources,
                        R.color.color_base_blue,
                        null
                    )
                    // Lights blink red, 1000 ms on and 300 ms off; like the vibrate default, this
                    // builder setting counts only before Android O, where the channel decides
                    // instead.
                    setLights(Color.RED, 1000, 300)
                    setDefaults(Notification.DEFAULT_VIBRATE)
                    // Pre-increment means the first message shows 1; the third message handled by
                    // the same service instance shows 3.
                    setNumber(++numMessages)
                    setSmallIcon(R.drawable.logo_app)
                }
                try {
                    if ("" != imageUrl) {
                        // The connection is wrapped for Firebase Performance monitoring, and use
                        // closes the stream after decoding, even if decoding throws.
                        @SuppressLint("WrongThread")
                        val image = (FirebasePerfUrlConnection.instrument(
                                URL(
                                    imageUrl
                                ).openConnection()
                            ) as URLConnection).getInputStream().use { stream ->
                            BitmapFactory.decodeStream(stream)
                        }
                        val bigPictureStyle = NotificationCompat.BigPictureStyle()
                            .bigPicture(image)
                            .setSummaryText(body)
                        // When the download fails this line is skipped, so the notification keeps
                        // the plain title and body.
                        builder.setStyle(bigPictureStyle)
                    }
                } catch (ignored: IOException) {
                    ignored.printStackTrace()
                }
                val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // Posting happens inside this let, so it runs only when activeNotifications
                // returns a non-null array.
                notificationManager.activeNotifications?.let { notifications ->
                    notifications.forEach { notification ->
                        notification?.let { n ->
                            val newTag = n.tag
                            val newID = n.id
                            // An already shown notification is dismissed before the new one is posted
                            if (newID == 1931) {
                                notificationManager.cancel(newTag, newID)
                                // Only this notification is done with; the message is still posted below.
                                return@forEach
                            }
                        }
                    }
                    // The channel is set up before notify because from Android O a notification
                    // posted to a channel that does not exist is not shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ensureChannelApi()
                        val channel = createChannel(CHANNEL_ID, CHANNEL_NAME)
                        channel.description = CHANNEL_DESC
                        configureChannel(channel)
                        configureChannelSound(channel)
                        configureChannelBadge(channel)
                        configureChannelLights(channel)
                        configureChannelVisibility(channel)
                        // The first value is the delay before vibrating, then on and off durations
                        // alternate, in milliseconds.
                        channel.vibrationPattern =
                            longArrayOf(100, 200, 300, 400, 500)
                        // Creating a channel whose id already exists does not reset its
                        // importance, so calling this for every message leaves user-changed
                        // settings in place.
                        notificationManager.createNotificationChannel(channel)
                    }
                    // The fixed id 1931 matches the id cancelled above, so each new message takes
                    // the place of the previous one.
                    notificationManager.notify(1931, builder.build())
                }
            }
        }
    }

    override fun splashActivityClass(): Class<*>? {
        return SplashAct::class.java
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun ensureChannelApi() {
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(id: String, name: String): NotificationChannel {
        return NotificationChannel(
            id,
            name,
            NotificationManager.IMPORTANCE_DEFAULT
        )
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun configureChannel(channel: NotificationChannel?) {
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun configureChannelSound(channel: NotificationChannel?) {
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun configureChannelBadge(channel: NotificationChannel?) {
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun configureChannelLights(channel: NotificationChannel?) {
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @SuppressLint("WrongConstant")
    private fun configureChannelVisibility(channel: NotificationChannel?) {
    }
}
