package com.dortalor.sdk.ik_sdk.coroutines

import android.app.Activity
import android.app.Application
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/** The activity the user sees, as the SDK's ActivityLifecycleDispatcher reports it, and the host's lifecycle callbacks. */
object ActivityTracker {
    /** Callbacks added through IKSdkController.addActivityLifecycleCallbacks; the dispatcher forwards every event to them. */
    val lifecycleCallbacks = CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>()

    @Volatile
    private var current: WeakReference<Activity>? = null

    val currentActivity: Activity?
        get() = current?.get()

    fun track(activity: Activity) {
        current = WeakReference(activity)
    }

    fun untrack(activity: Activity) {
        if (current?.get() === activity) current = null
    }
}
