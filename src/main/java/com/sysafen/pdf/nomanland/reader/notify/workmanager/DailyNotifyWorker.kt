/*
 * Posts a daily reminder notification from WorkManager, taking its title and text from the work
 * input data under the keys title and content. doWork builds the notification, creates the channel
 * on Android O and later, posts it under id 2000 and records pre_show, show_success or show_fail
 * tracking events. Any exception during these steps is logged and reported to WorkManager as a
 * failure.
 */
package com.sysafen.pdf.nomanland.reader.notify.workmanager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct

class DailyNotifyWorker(private val context: Context, private val params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        try {
            // pre_show is recorded before anything else, so a failure anywhere below still leaves
            // pre_show followed by show_fail.
            TrackingCustom.trackingNotifyEvent(context, "pre_show", "notify_daily")
            val intent = Intent(context, SplashAct::class.java)
            intent.putExtra("key_notify_type", "notify_daily")
            // Missing keys give null, which the builder accepts, so the notification can appear
            // with no title or text.
            val title = params.inputData.getString("title")
            val body = params.inputData.getString("content")
            val channelId = "com.ikm.pdf.reader"
            // Id 2000, the channel id and request code 8998 are the same values FileNotifyWorker
            // uses, so a notification from one worker replaces one already shown by the other.
            val notificationId = 2000
            val pending = 8998
            val builder = NotificationCompat.Builder(
                context,
                channelId
            )
            val sdk = Build.VERSION.SDK_INT
            // With FLAG_UPDATE_CURRENT, an existing PendingIntent with request code 8998 and an
            // equal intent keeps its identity but gets its extras replaced by these.
            val contentIntent = PendingIntent.getActivity(
                context,
                pending,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            builder.apply {
                setContentTitle(title)
                setContentText(body)
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                // PRIORITY_HIGH counts only before Android O; from O on, the channel's
                // IMPORTANCE_DEFAULT decides.
                priority = NotificationCompat.PRIORITY_HIGH
                setSmallIcon(R.drawable.logo_app)
                setStyle(NotificationCompat.DecoratedCustomViewStyle())
                setContentIntent(contentIntent)
                setAutoCancel(true)
                val time = System.currentTimeMillis()
                setWhen(time)
            }
            val notification = builder.build()
            if (sdk >= Build.VERSION_CODES.O) {
                builder.setChannelId(channelId)
            }
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (sdk >= Build.VERSION_CODES.O) {
                ensureChannelApi()
                val channel = createChannel()
                configureChannel(channel)
                configureChannelSound(channel)
                configureChannelBadge(channel)
                notificationManager.createNotificationChannel(channel)
            }
            // notify runs after channel creation so that on Android O and later the channel exists
            // when the notification is posted.
            notificationManager.notify(notificationId, notification)
            TrackingCustom.trackingNotifyEvent(context, "show_success", "notify_daily")
            return Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            TrackingCustom.trackingNotifyEvent(context, "show_fail", "notify_daily")
            return Result.Failure()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun ensureChannelApi() {
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(): NotificationChannel {
        val channelId = "com.ikm.pdf.reader"
        val channelName = channelId
        return NotificationChannel(
            channelId,
            channelName,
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

}
