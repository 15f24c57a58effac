package com.dortalor.sdk.ik_sdk.adloader

import android.content.Context
import com.dortalor.sdk.ik_sdk.coroutines.ActivityTracker

internal class ContextResolver(private val context: Context) {

    fun resolve(): Context {
        // Prefers the current activity from ActivityTracker and falls back to the context given at
        // construction when that is null.
        return ActivityTracker.currentActivity ?: context
    }

}
