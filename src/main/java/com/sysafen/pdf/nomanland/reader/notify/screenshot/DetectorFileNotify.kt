/*
 * Turns a newly detected file path into a heads-up notification that opens the file.
 * handleScreenShotNotify first skips a path equal to the one stored as a Gson-encoded Pair in
 * shared preferences. It then builds an HTML message from ellipsize, getTimeAgo and a document or
 * screenshot label. That message reaches the static sendNotification only while allowNotify is
 * true. sendNotification posts only while the app is in the background and otherwise logs a cancel
 * event. The notification opens SplashAct with a content URI for the file.
 */
package com.sysafen.pdf.nomanland.reader.notify.screenshot

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.extension.isDocumentFile
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DetectorFileNotify {
    /**
     * Checked just before sendNotification and set back to true after every message that passes
     * the blank checks, so setting it false suppresses only the next call that reaches that check.
     */
    var allowNotify = true

    companion object {
        @SuppressLint(
            "LaunchActivityFromNotification",
            "UnspecifiedImmutableFlag"
        )
        @JvmStatic
        fun sendNotification(
            context: Context,
            messageBody: Spanned,
            filePath: String
        ) {

            // pre_show is logged on every call, followed by exactly one of show or show_cancel.
            TrackingCustom.trackingNotifyEvent(MyApp.context(), "pre_show", "notify_screenshot")
            if (MyApp.getInstance().isAppBackground) {
                val intent = Intent(context, SplashAct::class.java)
                // The file travels as a FileProvider content URI; getUriForFile throws if the path
                // lies outside the provider's configured roots, and nothing here catches that.
                intent.setData(
                    FileProvider.getUriForFile(
                        context,
                        "com.pdfreader.pdf.viewer.document.signer.provider",
                        File(filePath)
                    )
                )
                intent.setAction("action_local_notify")
                intent.putExtra("from", NotificationConstant.NOTIFY_SCREENSHOT)
                // 89500 is the PendingIntent request code and the notification id, and as text it
                // is the channel id, so each new notification replaces the previous one.
                val requestID = 89500
                val contentIntent: PendingIntent?
                contentIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context, requestID,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        context, requestID,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                val notificationLayoutExpanded = RemoteViews(
                    context.packageName,
                    R.layout.layout_custom_notify_native
                )

                val CHANNEL_NAME = requestID.toString()
                // The bold spans of messageBody are kept in the custom layout, and the image view
                // is hidden so only the text shows.
                notificationLayoutExpanded.setTextViewText(R.id.notificationNative_title, messageBody)

                notificationLayoutExpanded.setViewVisibility(R.id.notificationNative_img, View.GONE)
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Cancelling first removes any earlier notification with the same id before the
                // new one is posted.
                notificationManager.cancel(requestID)
                val mBuilder = NotificationCompat.Builder(context, CHANNEL_NAME)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCustomContentView(notificationLayoutExpanded)
                    .setSmallIcon(R.drawable.logo_app)
                    .setCustomHeadsUpContentView(notificationLayoutExpanded)
                    .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                // From API 26 the channel must exist before notify; creating it again with the
                // same id updates its name and description instead of adding a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val CHANEL_ID = CHANNEL_NAME
                    val name = "notify_screenshot"
                    val Description = "NOTIFY_SCREENSHOT"
                    val importance = NotificationManager.IMPORTANCE_HIGH
                    val mChannel = NotificationChannel(CHANEL_ID, name, importance)
                    mChannel.setShowBadge(true)
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
                    mChannel.description = Description
                    notificationManager.createNotificationChannel(mChannel)
                }
                TrackingCustom.trackingNotifyEvent(context, "show", "notify_screenshot")
                notificationManager.notify(requestID, mBuilder.build())
            } else {
                TrackingCustom.trackingNotifyEvent(MyApp.context(), "show_cancel", "notify_screenshot")
            }
        }
    }

    /**
     * Names longer than 50 characters keep their first and last 23 characters around "...": a
     * 60-character name becomes 49 characters, while a 50-character name is returned unchanged.
     */
    private fun ellipsize(text: String): String {
        var result = text
        if (text.length > 50 && text.length >= 3) {
            val head = text.substring(0, 23)
            val tail = text.substring(result.length - 23, result.length)
            result = "$head...$tail"
        }
        return result
    }

    /**
     * Sorts the age of a millisecond timestamp into localized text and uses the English literals
     * only when context is null.
     */
    private fun getTimeAgo(context: Context?, time: Long): String? {
        val SECOND_MILLIS = 1000
        val MINUTE_MILLIS = 60 * SECOND_MILLIS
        val HOUR_MILLIS = 60 * MINUTE_MILLIS
        val DAY_MILLIS = 24 * HOUR_MILLIS
        // Timestamps below this value are not treated as milliseconds
        if (time < 1000000000000L) {
            return context?.getString(R.string.text_format_time_now) ?: "just now"
        }

        val now = System.currentTimeMillis()
        // A timestamp in the future yields null.
        if (time > now || time <= 0) {
            return null
        }

        val diff = now - time
        // The bounds are tested in ascending order, so the first match wins. A diff of 3,000,000
        // ms (50 minutes) is not below 50 minutes but is below 90, giving the an-hour-ago text.
        // 7,200,000 ms gives 2 plus the hours suffix, and 100 hours gives 4 plus the days suffix.
        return when {
            diff < MINUTE_MILLIS -> {
                context?.getString(R.string.text_format_time_now) ?: "just now"
            }
            diff < 2 * MINUTE_MILLIS -> {
                context?.getString(R.string.text_format_time_a_minute_ago) ?: "a minute ago"
            }
            diff < 50 * MINUTE_MILLIS -> {
                (diff / MINUTE_MILLIS).toString() + (context?.getString(R.string.text_format_time_more_minute_ago) ?: " minutes ago")
            }
            diff < 90 * MINUTE_MILLIS -> {
                context?.getString(R.string.text_format_time_an_hour_ago) ?: "an hour ago"
            }
            diff < 24 * HOUR_MILLIS -> {
                (diff / HOUR_MILLIS).toString() + (context?.getString(R.string.text_format_time_hours_ago) ?: " hours ago")
            }
            diff < 48 * HOUR_MILLIS -> {
                context?.getString(R.string.text_format_time_yesterday) ?: "yesterday"
            }
            else -> {
                (diff / DAY_MILLIS).toString() + (context?.getString(R.string.text_format_time_days_ago) ?: " days ago")
            }
        }
    }

    /**
     * Must run in a coroutine; only the preference read and JSON parse move to
     * Dispatchers.Default, and formatting and posting continue in the caller's context.
     */
    suspend fun handleScreenShotNotify(
        context: Context,
        filePath: String,
    ) {
        val isNew = withContext(Dispatchers.Default) {
            val lastSaved = CommonSharedPreferences.getInstance().getString(
                "suggest_screen_shoot",
                ""
            )
            val pairSs: Pair<*, *>
            // A null result or any parse failure falls back to Pair("", 0L), so the path counts as
            // new unless it equals the stored first element.
            pairSs = try {
                val result = Gson().fromJson(
                    lastSaved,
                    Pair::class.java
                )
                result ?: Pair("", 0L)
            } catch (e: Exception) {
                Pair("", 0L)
            }
            val x = filePath != pairSs.first
            x
        }
        if (!isNew) {
            return
        }
        var screenShot: Spanned? = null
        val file = File(filePath)
        // Any failure while formatting leaves screenShot null, which the check below turns into an
        // early return.
        try {
            val fileName = ellipsize(file.name)
            // File.lastModified returns 0 for a missing file, and getTimeAgo reports that as now.
            val timeFile = getTimeAgo(context, file.lastModified())
            val boldFileName = "<b>$fileName</b>"
            val boldTimeFile = "<b>$timeFile</b>"
            val myString: String =
                context.getString(R.string.text_title_notify_screen_shot)
            // The format string takes three arguments in this order: the document or screenshot
            // label, the bold name, then the bold age.
            val text = String.format(
                myString,
                if (isDocumentFile(file.name, false)) context.getString(R.string.document) else context.getString(R.string.screenshot),
                boldFileName,
                boldTimeFile
            )
            // fromHtml turns the <b> tags into bold spans; the overload that takes flags exists
            // only from API 24.
            screenShot = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(text)
            }
        } catch (e: Exception) {
        }
        if (screenShot == null || screenShot.isBlank() || filePath.isBlank()
        ) return

        if (allowNotify) {
            sendNotification(context, screenShot, filePath)
        }

        allowNotify = true
    }

    var lastScreenShootTime: Long = 0

}
