/*
 * Starts the SDK by handing six initialization tasks to the given scope through
 * ConditionEvaluator.launchSupervisedOn, then registers an activity lifecycle callback. Config,
 * data holder, Mobile Ads, AppLovin and Adjust setup run on Dispatchers.IO, while the process
 * lifecycle observer is registered on Dispatchers.Main. Nothing in this code makes one task depend
 * on another.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.app.Application
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class SdkStartupInitializer(
    private val context: Context,
) {

    fun start(scope: CoroutineScope) {
        // with brings ConditionEvaluator's launchSupervisedOn extension into scope, and the
        // trailing () calls each initializer's invoke operator.
        with(ConditionEvaluator) {
            scope.launchSupervisedOn(Dispatchers.IO) { SdkConfigInitializer(context)() }
            scope.launchSupervisedOn(Dispatchers.IO) { SdkDataHolderInitializer()() }
            scope.launchSupervisedOn(Dispatchers.IO) { MobileAdsInitializer(context)() }
            scope.launchSupervisedOn(Dispatchers.IO) { ApplovinInitializer(context)() }
            scope.launchSupervisedOn(Dispatchers.IO) { AdjustInitializer(context).initialize() }
            scope.launchSupervisedOn(Dispatchers.Main) { LifecycleObserverRegistrar().register() }

            // If applicationContext is not an Application, the cast yields null and callback
            // registration is skipped without error.
            val app = context.applicationContext as? Application
            app?.registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher())
        }
    }
}
