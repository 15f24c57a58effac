package com.dortalor.sdk.ik_sdk.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dortalor.sdk.ik_sdk.coroutines.ActivityProvider
import com.dortalor.sdk.ik_sdk.coroutines.adWait
import com.dortalor.sdk.ik_sdk.coroutines.BlockRunner
import com.dortalor.sdk.ik_sdk.coroutines.FcmFeatureFlag
import com.dortalor.sdk.ik_sdk.coroutines.PlaceholderHolder
import com.dortalor.sdk.ik_sdk.coroutines.sdkStartup
import com.dortalor.sdk.ik_sdk.coroutines.StartupTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class LifecycleAdObserver(callback: PlaceholderHolder) : DefaultLifecycleObserver {

    private var hasStarted = false

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
        // only touches the object so that it is initialised
        ActivityProvider
        // Passing a fresh SupervisorJob replaces lifecycleScope's job as parent, so this block is
        // not cancelled when the owner is destroyed.
        owner.lifecycleScope.launch(SupervisorJob()) { BlockRunner(::sdkStartup)() }


        // hasStarted lives only in this observer: the first onStart just sets it, and StartupTask
        // runs from the second start on.
        if (!hasStarted) {
            hasStarted = true
        } else {
            // later starts (a return to the app) run the resume ad as well
            owner.lifecycleScope.launch(SupervisorJob()) { BlockRunner(StartupTask()::run)() }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // only touches the object so that it is initialised
        ActivityProvider
        FcmFeatureFlag.scheduleReset()

        // Its own SupervisorJob also detaches this from lifecycleScope; it runs on the IO
        // dispatcher.
        owner.lifecycleScope.launch(SupervisorJob() + Dispatchers.IO) { BlockRunner(::adWait)() }
    }

    override fun onResume(owner: LifecycleOwner) {
        // only touches the object so that it is initialised
        ActivityProvider
    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        FcmFeatureFlag.setEnabled(false)
    }
}
