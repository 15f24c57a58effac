package com.dortalor.sdk.ik_sdk.config

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Where the SDK's analytics events go: Firebase Analytics. */
object AnalyticsProvider {
    fun logEvent(context: Context, eventName: String, params: Bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
    }
}
