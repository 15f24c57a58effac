/*
 * Tells whether the foreground activity is excluded by the native rule list, using a
 * case-insensitive substring match on the activity's class name.
 */
package com.dortalor.sdk.ik_sdk.coroutines

internal object ExcludedActivityCheck {

    fun isExcludedActivityShowing(): Boolean = runCatching {
        // A failing or null current activity makes the check false instead of throwing. The outer
        // runCatching also covers failures from getData.
        runCatching { ActivityTracker.currentActivity }.getOrNull()?.let { activity ->
            val current = activity.javaClass.name
            // Each rule is stringified and searched for inside the fully qualified class name. For
            // example, rule "splash" matches com.app.SplashActivity.
            NativeConnector.getData().any { rule -> current.contains(rule.toString(), ignoreCase = true) }
        } == true
    }.getOrDefault(false)
}
