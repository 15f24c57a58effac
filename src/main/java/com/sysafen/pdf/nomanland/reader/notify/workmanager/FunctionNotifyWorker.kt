/*
 * Runs as a WorkManager task that posts one feature-reminder notification. It draws a random
 * number from 0 to 9, maps it to a message string and a sub-type extra, and wraps an intent for
 * SplashAct in a PendingIntent. On Android O and later it makes sure the notification channel
 * exists, then posts the notification and reports the outcome through TrackingCustom. Any
 * exception along the way is caught, reported as a failed show, and ends the work with failure.
 */
package com.sysafen.pdf.nomanland.reader.notify.workmanager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct

import java.util.Random

class FunctionNotifyWorker(val context: Context, params: WorkerParameters) :
    Worker(context, params) {
    override fun doWork(): Result {
        try {
            var msg = ""
            val intent = Intent(context, SplashAct::class.java)
            // This type extra is the same for every outcome; only the sub-type set below changes
            // with the random draw.
            intent.putExtra("key_notify_type", "notify_function")
            // Pick one of the feature reminders at random
            when (Random().nextInt(10)) {
                // nextInt(10) yields 0 through 9. Draws 0 to 8 each have their own branch and 9
                // falls to else, so each of the ten messages has a one-in-ten chance. Several
                // branches share a sub-type: 0 and 1 both send function_ftp_notify, and 2 to 4
                // send function_cloud_notify.
                0 -> {
                    msg = context.getString(R.string.notify_ftp_1)
                    intent.putExtra("key_notify_sub_type", "function_ftp_notify")
                }

                1 -> {
                    msg = context.getString(R.string.notify_ftp_2)
                    intent.putExtra("key_notify_sub_type", "function_ftp_notify")
                }

                2 -> {
                    msg = context.getString(R.string.notify_cloud_1)
                    intent.putExtra("key_notify_sub_type", "function_cloud_notify")
                }

                3 -> {
                    msg = context.getString(R.string.notify_cloud_2)
                    intent.putExtra("key_notify_sub_type", "function_cloud_notify")
                }

                4 -> {
                    msg = context.getString(R.string.notify_cloud_3)
                    intent.putExtra("key_notify_sub_type", "function_cloud_notify")
                }

                5 -> {
                    msg = context.getString(R.string.notify_convert_1)
                    intent.putExtra("key_notify_sub_type", "function_file_to_pdf_notify")
                }

                6 -> {
                    msg = context.getString(R.string.notify_convert_2)
                    intent.putExtra("key_notify_sub_type", "function_file_to_pdf_notify")
                }

                // This convert message is paired with the text-recognition sub-type, not the
                // file-to-pdf sub-type used by draws 5 and 6.
                7 -> {
                    msg = context.getString(R.string.notify_convert_3)
                    intent.putExtra("key_notify_sub_type", "function_txt_recognize_notify")
                }

                8 -> {
                    msg = context.getString(R.string.notify_create_1)
                    intent.putExtra("key_notify_sub_type", "function_create_notify")
                }

                else -> {
                    // Reached only when the draw is 9.
                    msg = context.getString(R.string.notify_password_1)
                    intent.putExtra("key_notify_sub_type", "function_password_notify")
                }
            }

            // Every run reuses this request code, so every run gets the same PendingIntent, and
            // FLAG_UPDATE_CURRENT replaces its extras with this run's sub-type. FLAG_IMMUTABLE is
            // required for apps that target Android 12 or later.
            val requestCode = 8998
            val pendingIntent = PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel id given here must match the id of the channel created below, or the
            // notification is not shown on Android O and later.
            val preference = androidx.core.app.NotificationCompat.Builder(context, "com.ikm.pdf.reader")
            preference.setContentTitle(context.getString(R.string.all))
            preference.setContentText(msg)
            preference.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // The value 1 is NotificationCompat.PRIORITY_HIGH, and it only has effect before
            // Android O; from O onward the channel importance governs instead.
            preference.setPriority(1)
            preference.setSmallIcon(R.drawable.logo_app)
            preference.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            preference.setContentIntent(pendingIntent)
            preference.setAutoCancel(true)
            preference.setWhen(System.currentTimeMillis())

            // The channel must be created before notify runs so that it already exists when the
            // notification is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Recreating an existing channel on later runs does not reset its settings.
                val channel = NotificationChannel("com.ikm.pdf.reader", "DEFAULT_CHANNEL", NotificationManager.IMPORTANCE_DEFAULT)
                channel.enableVibration(true)
                channel.enableLights(true)
                channel.setShowBadge(false)
                notificationManager.createNotificationChannel(channel)
            }

            // With the fixed id 2000, each run replaces the previous reminder instead of adding
            // another one.
            notificationManager.notify(2000, preference.build())
            TrackingCustom.trackingNotifyEvent(context, "show_success", "notify_function")
            return Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            TrackingCustom.trackingNotifyEvent(context, "show_fail", "notify_function")
            return Result.failure()
        }
    }
}
