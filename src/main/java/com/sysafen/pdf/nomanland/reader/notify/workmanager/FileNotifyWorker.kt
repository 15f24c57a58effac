/*
 * Posts a notification about a file whose path is stored in the PDFSharedPreferences preferences,
 * from WorkManager. doWork passes the launch intent and builder to setContentNotify, which picks a
 * case at random, sets the intent's data and sub-type and fills title and text. doWork then wraps
 * that intent in a PendingIntent, creates the channel on Android O and later, and posts under id
 * 2000. The outcome is tracked as show_success or show_fail, and any exception becomes a
 * WorkManager failure.
 */
package com.sysafen.pdf.nomanland.reader.notify.workmanager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.extension.bytesToHuman
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import java.io.File
import java.util.Random

class FileNotifyWorker(private val context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        try {
            val intent = Intent(context, SplashAct::class.java)
            intent.putExtra("key_notify_type", "notify_file")
            val channelId = "com.ikm.pdf.reader"
            val notificationId = 2000
            val pending = 8998
            val builder = NotificationCompat.Builder(
                context,
                channelId
            )
            // This must run before the PendingIntent is created, because it writes the file Uri
            // and sub-type into intent, and PendingIntent.getActivity captures the intent as it is
            // at that point.
            setContentNotify(intent, builder)
            val sdk = Build.VERSION.SDK_INT
            // PendingIntents are matched on data but not on extras, so intents with and without a
            // file Uri give distinct PendingIntents for request code 8998, while
            // FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
            val contentIntent = PendingIntent.getActivity(
                context,
                pending,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            builder.setContentIntent(contentIntent)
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
            // Whichever of this worker and DailyNotifyWorker posts last replaces the other's
            // notification, since both use id 2000.
            notificationManager.notify(notificationId, notification)
            TrackingCustom.trackingNotifyEvent(context, "show_success", "notify_file")
            return Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            TrackingCustom.trackingNotifyEvent(context, "show_fail", "notify_file")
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

    /**
     * Holds setContentNotify as a static helper that can be called without a worker instance; it
     * reads preferences through MyApp.context() rather than the worker's context.
     */
    companion object {

        /**
         * Fills builder and intent for one of four file reminders picked at random, falling back
         * to a generic reminder. nextInt(5) yields 0 to 4: 0 uses lastModifiedFile as
         * notify_file_last_edit, 1 uses largeFile as notify_file_large, 3 uses downloadFile as
         * notify_file_new_download, and 2 or 4 use lastModifiedFile as notify_file_last_open, so
         * the last-open case is twice as likely as each other case. Each branch returns once its
         * file exists; otherwise control reaches the notify_file_default text at the end.
         */
        @JvmStatic
        fun setContentNotify(intent: Intent, builder: NotificationCompat.Builder) {
            val randomInt = Random().nextInt(5)
            val context = MyApp.context()
            if (randomInt == 0) {
                // A stored path that names no existing file fails exists(), and this branch then
                // falls through to the default text at the end.
                val lastModifiedFilePath = context.getSharedPreferences(
                    "PDFSharedPreferences", Context.MODE_PRIVATE
                )
                    .getString("lastModifiedFile", "") ?: ""
                val fileDownloadPath = File(lastModifiedFilePath)
                if (fileDownloadPath.exists()) {
                    // Uri.fromFile gives a file Uri for the path, and as the intent's data it
                    // carries the file's location to SplashAct when the notification is tapped.
                    intent.data = Uri.fromFile(fileDownloadPath)
                    intent.putExtra("key_notify_sub_type", "notify_file_last_edit")
                    builder.apply {
                        setContentTitle(fileDownloadPath.name)
                        setContentText(context.getString(R.string.have_finish_yet))
                        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        priority = NotificationCompat.PRIORITY_HIGH
                        setSmallIcon(R.drawable.logo_app)
                        setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        setAutoCancel(true)
                        val time = System.currentTimeMillis()
                        setWhen(time)
                    }
                    // Returning here skips the default block, which would otherwise overwrite the
                    // title and text just set.
                    return
                }
            } else if (randomInt == 1) {
                val fileLargePath = context.getSharedPreferences(
                    "PDFSharedPreferences", Context.MODE_PRIVATE
                )
                    .getString("largeFile", "") ?: ""
                val fileDownloadPath = File(fileLargePath)
                if (fileDownloadPath.exists()) {
                    // The byte length goes to bytesToHuman with base 1024, and the resulting text
                    // is passed as the format argument of this_file_take_up.
                    val fileSize = bytesToHuman(fileDownloadPath.length().toFloat(), 1024)
                    intent.data = Uri.fromFile(fileDownloadPath)
                    intent.putExtra("key_notify_sub_type", "notify_file_large")
                    builder.apply {
                        setContentTitle(fileDownloadPath.name)
                        setContentText(
                            context.getString(
                                R.string.this_file_take_up,
                                fileSize
                            )
                        )
                        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        priority = NotificationCompat.PRIORITY_HIGH
                        setSmallIcon(R.drawable.logo_app)
                        setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        setAutoCancel(true)
                        val time = System.currentTimeMillis()
                        setWhen(time)
                    }
                    return
                }

            } else if (randomInt == 3) {
                // Reached only for a roll of 3; a roll of 2 skips this branch and lands in the
                // final else.
                val fileDownloadPathString = context.getSharedPreferences(
                    "PDFSharedPreferences", Context.MODE_PRIVATE
                )
                    .getString("downloadFile", "") ?: ""
                val fileDownloadPath = File(fileDownloadPathString)
                if (fileDownloadPath.exists()) {
                    intent.data = Uri.fromFile(fileDownloadPath)
                    intent.putExtra("key_notify_sub_type", "notify_file_new_download")
                    builder.apply {
                        setContentTitle(fileDownloadPath.name)
                        setContentText(context.getString(R.string.have_finish_yet))
                        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        priority = NotificationCompat.PRIORITY_HIGH
                        setSmallIcon(R.drawable.logo_app)
                        setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        setAutoCancel(true)
                        val time = System.currentTimeMillis()
                        setWhen(time)
                    }
                    return
                }

            } else {
                // Reached for rolls of 2 and 4; it reads the same lastModifiedFile key as a roll
                // of 0 but tags the intent notify_file_last_open.
                val lastModifiedFilePath = context.getSharedPreferences(
                    "PDFSharedPreferences", Context.MODE_PRIVATE
                )
                    .getString("lastModifiedFile", "") ?: ""
                val fileDownloadPath = File(lastModifiedFilePath)
                if (fileDownloadPath.exists()) {
                    intent.data = Uri.fromFile(fileDownloadPath)
                    intent.putExtra("key_notify_sub_type", "notify_file_last_open")
                    builder.apply {
                        setContentTitle(fileDownloadPath.name)
                        setContentText(context.getString(R.string.have_finish_yet))
                        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        priority = NotificationCompat.PRIORITY_HIGH
                        setSmallIcon(R.drawable.logo_app)
                        setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        setAutoCancel(true)
                        val time = System.currentTimeMillis()
                        setWhen(time)
                    }
                    return
                }
            }
            // Reached when the chosen branch found no existing file; the intent gets no data, only
            // the default sub-type.
            intent.putExtra("key_notify_sub_type", "notify_file_default")
            builder.apply {
                setContentTitle(context.getString(R.string.missed_important_file))
                setContentText(context.getString(R.string.let_finish_it))
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                // Every branch sets the same visibility, priority, icon, style and auto-cancel;
                // only title, text, data and sub-type differ.
                priority = NotificationCompat.PRIORITY_HIGH
                setSmallIcon(R.drawable.logo_app)
                setStyle(NotificationCompat.DecoratedCustomViewStyle())
                setAutoCancel(true)
                val time = System.currentTimeMillis()
                setWhen(time)
            }
        }
    }
}
