/*
 * Lifecycle observer that runs optional callbacks when the observed owner starts and stops.
 */
package com.meltato.android.sdk.utils

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ViewLifecycleObserver(
    private val context: Context,
    private val onStartCallback: (() -> Unit)?,
    private val onStopCallback: (() -> Unit)?
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Detaches only from the context's lifecycle when the context is itself a LifecycleOwner;
        // observation of any other owner is left in place.
        try {
            (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
        } catch (e: Throwable) {
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        onStartCallback?.invoke()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        onStopCallback?.invoke()
    }
}
