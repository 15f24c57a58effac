/*
 * Logs a "service_detect_file" analytics event whose action_type parameter names what happened.
 * With a null context no analytics instance is obtained and nothing is logged, and any exception
 * is printed instead of thrown.
 */
package com.sysafen.pdf.nomanland.reader.view.custom_tracking

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseCustomTracking {

    fun trackingService(context: Context?, action_type: String) {
        try {
            var mFirebaseAnalytics: FirebaseAnalytics? = null
            if (context != null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            }

            val params = Bundle().apply {
                putString("action_type",action_type)
            }

            mFirebaseAnalytics?.logEvent("service_detect_file", params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
