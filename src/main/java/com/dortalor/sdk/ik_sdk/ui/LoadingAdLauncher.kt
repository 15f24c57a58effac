/*
 * After a one-second wait, relaunches the app's launch activity in a new, cleared-top task. It
 * does so only if the loading activity is still resumed.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.content.Intent

import com.dortalor.android.sdk.activity.IkmLoadingAdActivity

import kotlinx.coroutines.delay

class LoadingAdLauncher(private val activity: IkmLoadingAdActivity) {
    // Use suspend because delay() is a suspend function.
    suspend fun relaunchIfNeeded() {
        // Pausing is checked at 500 ms and again at 1000 ms. A pause seen at either check clears
        // isResumed, and nothing here sets it back.
        delay(500)
        if (activity.isPaused) {
            activity.isResumed = false
        }
        delay(500)
        if (activity.isPaused) {
            activity.isResumed = false
        }
        if (activity.isResumed) {
            val intent = activity.packageManager?.getLaunchIntentForPackage(activity.packageName)
            // NEW_TASK with CLEAR_TOP brings the launch activity to the front and removes the
            // activities above it.
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }
}
