/*
 * Attaches a LifecycleAdObserver, built with a new PlaceholderHolder, to the process-wide
 * lifecycle so that it sees app-level foreground and background changes.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import androidx.lifecycle.ProcessLifecycleOwner
import com.dortalor.sdk.ik_sdk.lifecycle.LifecycleAdObserver

internal class LifecycleObserverRegistrar {
    fun register() {
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        // androidx requires addObserver to run on the main thread, which is why
        // SdkStartupInitializer launches this on Dispatchers.Main.
        processLifecycleOwner.lifecycle.addObserver(
            LifecycleAdObserver(PlaceholderHolder())
        )
    }
}
