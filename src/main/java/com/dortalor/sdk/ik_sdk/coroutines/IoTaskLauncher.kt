/*
 * Starts three separate coroutines on the IO dispatcher in the caller's scope: Adjust SDK setup,
 * Google ad ID lookup and Adjust ID setting.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.launchSupervisedOn

class IoTaskLauncher(private val context: Context) {
    fun launch(scope: CoroutineScope) {
        // Each task is launched separately, so no ordering between them is guaranteed.
        scope.launchSupervisedOn(Dispatchers.IO) { AdjustSdkStarter(context).initialize() }
        scope.launchSupervisedOn(Dispatchers.IO) { AnalyticsUserIdSetter(context).fetchGoogleAdId() }
        scope.launchSupervisedOn(Dispatchers.IO) { AdjustIdSetter(context).start(this) }
    }
}
