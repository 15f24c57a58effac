package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class IoTaskLauncher(private val context: Context) {
    fun launch(scope: CoroutineScope) {
        // Starts each of the three tasks separately on Dispatchers.IO in the caller's scope.
        scope.launchSupervised(Dispatchers.IO, CheckedChangeListener(context))
        scope.launchSupervised(Dispatchers.IO, AnalyticsUserIdSetter(context))
        scope.launchSupervised(Dispatchers.IO, AdjustIdSetter(context))
    }
}
