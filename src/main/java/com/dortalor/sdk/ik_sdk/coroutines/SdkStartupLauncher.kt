/*
 * Kicks off SDK startup work, each task launched through launchSupervisedOn on
 * Dispatchers.Default, so start returns without waiting for any of them. The two topic tasks and
 * the FCM token request run only while AdUnitKeys does not disable FCM tracking. Once the token
 * arrives, it goes to analytics and, for the lvSdk and lvAm levels, also to the "ftoken" handler.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.launchSupervisedOn

internal class SdkStartupLauncher(private val context: Context) {
    fun start(scope: CoroutineScope) {
        scope.launchSupervisedOn(Dispatchers.Default) { SdkUuidInitializer(context).start() }
        scope.launchSupervisedOn(Dispatchers.Default) { SdkVersionTracker(context).track() }
        if (!AdUnitKeys.fcmTrackingDisabled) {
            scope.launchSupervisedOn(Dispatchers.Default) { TrackingTopicSender(context).send() }
            scope.launchSupervisedOn(Dispatchers.Default) { TopicSubscriber(context).subscribe() }
            // Failures while requesting or handling the FCM token are ignored.
            runCatching {
                // The token arrives later in a listener; task.result throws if the task failed,
                // and the inner runCatching absorbs that.
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task ->
                        runCatching {
                            AnalyticsLogger.sendFcmToken(task.result)
                            if (AdConfigCache.sdkLevel == "lvSdk" || AdConfigCache.sdkLevel == "lvAm") {
                                FuncHandleUtils.runHandleFuncAsync("ftoken") { task.result }
                            }
                        }
                    }
            }
        }
    }
}
