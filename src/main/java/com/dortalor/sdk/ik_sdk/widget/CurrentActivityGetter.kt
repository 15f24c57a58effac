/*
 * A suspend function object that returns ActivityTracker's current activity, which may be null.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.app.Activity
import com.dortalor.sdk.ik_sdk.coroutines.ActivityTracker

class CurrentActivityGetter : suspend () -> Activity? {
    override suspend fun invoke(): Activity? = ActivityTracker.currentActivity
}
