/*
 * Runs a single suspend call that asks EventTracker.showAdCore to show the "start" ad for the
 * activity.
 */
package com.dortalor.sdk.ik_sdk.config2

import android.app.Activity
import com.dortalor.android.sdk.listener.pub.IKShowAdListener

class ShowAdCoroutine(
    private val activity: Activity,
    private val listener: IKShowAdListener
) {
    suspend fun run() {
        EventTracker.showAdCore(activity, "start", listener)
    }
}
