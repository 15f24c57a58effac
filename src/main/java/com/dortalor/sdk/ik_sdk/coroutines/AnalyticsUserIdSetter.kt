/*
 * Sets the Firebase Analytics user id to the Google advertising id: fetchGoogleAdId asks Adjust
 * for it, and the listener's callback passes the value, which may be null, to setAnalyticsUserId.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.FirebaseAnalytics

internal class AnalyticsUserIdSetter(private val appContext: Context) {
    companion object {
        fun setAnalyticsUserId(
            context: Context, googleAdvertisingId: String?
        ) {
            FirebaseAnalytics.getInstance(context).setUserId(googleAdvertisingId)
        }
    }

    fun fetchGoogleAdId() {
        val context = appContext
        Adjust.getGoogleAdId(context, AdjustAttributionListener(context))
    }
}
