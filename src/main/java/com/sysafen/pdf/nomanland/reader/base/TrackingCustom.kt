/*
 * Sends Firebase Analytics events for screens, actions, file opens, ratings, notifications and
 * default-app prompts. Most helpers add fixed key/value pairs and pass them to tracking, which
 * copies every pair into a Bundle, may flag a missing network, and logs under the enum's value.
 * tracking and the helpers that call it catch and drop exceptions. trackingInitScreen keeps the
 * last reported screen in MyApp to skip repeats, and trackingNotifyEvent builds its own event
 * without going through tracking.
 */
package com.sysafen.pdf.nomanland.reader.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import com.sysafen.pdf.nomanland.reader.base.dto.TrackingEventName
import com.sysafen.pdf.nomanland.reader.base.dto.TrackingEventName.NOTIFY
import com.sysafen.pdf.nomanland.reader.base.dto.TrackingEventName.RATING
import com.sysafen.pdf.nomanland.reader.base.dto.TrackingEventName.READ_FILE
import com.sysafen.pdf.nomanland.reader.base.dto.TrackingEventName.SCREEN_ACTIVE
import com.sysafen.pdf.nomanland.reader.base.dto.TrackingEventName.SET_APP_DEFAULT
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import com.sysafen.pdf.nomanland.reader.view.splash.document.SplashOpenDocumentActivity
import java.io.File

object TrackingCustom {
    fun tracking(context: Context?, name: TrackingEventName, vararg pairs: Pair<String?, String?>) {
        try {
            val bundleEvent = Bundle()
            // A null context falls back to the application context from MyApp.
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context ?: MyApp.context())
            for (pair in pairs) {
                // A null value is stored as "unknown", so Pair("from", null) logs from=unknown.
                bundleEvent.putString(pair.first, pair.second ?: "unknown")
            }
            // The flag is written inside the callback, so it is in the bundle only if the callback
            // has run by the time logEvent is called below.
            UtilsApp.isNetworkConnected(context) { isNetwork ->
                if (!isNetwork) {
                    bundleEvent.putString("not_network", "used_saved_data")
                }
            }
            mFirebaseAnalytics.logEvent(name.value, bundleEvent)
        } catch (e: Exception){}
    }

    fun trackingAction(context: Context?, screenName: String, actionName: String, vararg param: Pair<String?, String?>) {
        try {
            // The fixed pairs go in first and the caller's pairs after, so a caller pair with the
            // same key replaces a fixed one: passing Pair("screen_name", "x") logs screen_name=x
            // instead of screenName.
            tracking(context, SCREEN_ACTIVE,
                Pair("action_type", "action"),
                Pair("screen_name", screenName),
                Pair("action_name", actionName),
                *param
            )
        } catch (e: Exception){}
    }

    /**
     * Default-app actions logged here are always tagged from=external, and actionName defaults to
     * "click_allow".
     */
    fun trackingActionSetAppDefault(context: Context, status: String?, screenName: String?, actionName: String? = "click_allow") {
        try {
            tracking(
                context, SET_APP_DEFAULT,
                Pair("action_type", "action"),
                Pair("action_name", actionName),
                Pair("screen_name", screenName),
                Pair("status", status),
                Pair("from", "external"),
            )
        } catch (e: Exception){}
    }

    fun trackingAuthorizedSetAppDefault(context: SplashOpenDocumentActivity?) {
        try {
            tracking(
                context, SET_APP_DEFAULT,
                Pair("action_type", "action"),
                Pair("action_name", "authorized"),
                Pair("from", "external"),
            )
        } catch (e: Exception){}
    }

    fun trackingHomeAction(context: Context?, actionName: String, vararg pairs: Pair<String?, String?>) {
        trackingAction(context, "fm_home", actionName, *pairs)
    }

    fun trackingInitScreen(context: Context?, screenName: String) {
        // Consecutive calls for the same screen are logged once, so "home", "home", "reader" sends
        // two events. The name is stored before logging, so a repeat is skipped even if the first
        // event failed.
        if (screenName == MyApp.getInstance().currentTrackingScreen) return

        try {
            MyApp.getInstance().currentTrackingScreen = screenName
            tracking(
                context, SCREEN_ACTIVE,
                Pair("action_type", "action"),
                Pair("screen_name", screenName),
                Pair("action_name", "init_screen"),
            )
        }catch (e: Exception){}
    }

    /**
     * This event carries no action_type pair, only action_name=click and the notification type.
     */
    fun trackingNotify(act: SplashAct?, notiType: String?) {
        try {
            tracking(
                act, NOTIFY,
                Pair("action_name", "click"),
                Pair("noti_type", notiType),
            )
        } catch (e: Exception){}

    }

    @SuppressLint("MissingPermission")
    fun trackingNotifyEvent(context: Context?, actionName: String?, notiType: String?) {
        // Unlike tracking, a null context here means nothing is logged, and there is no exception
        // handler.
        val firebaseAnalytics =
            if (context != null) FirebaseAnalytics.getInstance(context) else null
        val bundle = Bundle()
        bundle.putString("action_name", actionName)
        bundle.putString("noti_type", notiType)
        firebaseAnalytics?.logEvent("notify", bundle)
        ("notify_event $actionName $notiType " + null.toString())
    }

    fun trackingOpenFile(context: Context?, from: String, filePath: String, opened: Boolean) {
        try {
            val file = File(filePath)
            val type = FileConstant.getInstance().getTypeOfFile(filePath)
            // Any type other than the five listed, including unrecognised ones, is reported as
            // "type_text". For example, a TYPE_WORD result yields "type_word".
            val fileType = (if (type == FileType.TYPE_PDF.ordinal) "TYPE_PDF"
            else if (type == FileType.TYPE_WORD.ordinal) "TYPE_WORD"
            else if (type == FileType.TYPE_EXCEL.ordinal) "TYPE_EXCEL"
            else if (type == FileType.TYPE_PPT.ordinal) "TYPE_PPT"
            else if (type == FileType.TYPE_HWP.ordinal) "TYPE_HWP"
            else "TYPE_TEXT").lowercase()

            // file_type_code is the text after the last dot of the file name, e.g. "docx" for
            // "/a/b.docx", and it is empty when the name has no dot.
            tracking(
                context, READ_FILE,
                Pair("action_type", "start"),
                Pair("from", from),
                Pair("file_type", fileType),
                Pair("file_type_code", file.extension),
                Pair("open_status", if (opened) "success" else "fail"),
            )
        } catch (e: Exception){}
    }

    /**
     * The access_type is fixed to watch_ad for every reader action logged here.
     */
    fun trackingReaderAction(context: Context?, actionName: String, fileType: String, extension: String) {
        try {
            tracking(
                context, READ_FILE,
                Pair("action_type", "action"),
                Pair("action_name", actionName),
                Pair("file_type", fileType),
                Pair("file_type_code", extension),
                Pair("access_type", "watch_ad"),
            )
        } catch (e: Exception){}
    }

    /**
     * Start events use action_type=start, as in trackingOpenFile and trackingShowSetAppDefault,
     * while user actions use "action".
     */
    fun trackingShowRating(context: Context?, from: String?) {
        try {
            tracking(context, RATING,
                Pair("action_type", "start"),
                Pair("from", from),
                Pair("rating_type", "rate_default"),
            )
        } catch (e: Exception){}
    }

    fun trackingShowSetAppDefault(context: AppCompatActivity?, screenName: String?, from: String) {
        try {
            tracking(
                context, SET_APP_DEFAULT,
                Pair("action_type", "start"),
                Pair("screen_name", screenName),
                Pair("from", from),
            )
        } catch (e: Exception){}
    }
}
