/*
 * Shows the loading-ad layout and hands every click on its action view to one LoadingAdDelayTask
 * built with this activity. The public flags isResumed and isPaused expose lifecycle state. Each
 * resume starts a LoadingAdLauncher relaunch check in lifecycleScope, so that coroutine is
 * cancelled if the activity is destroyed.
 */
package com.dortalor.android.sdk.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dortalor.android.sdk.R
import com.dortalor.sdk.ik_sdk.ui.LoadingAdDelayTask
import com.dortalor.sdk.ik_sdk.ui.LoadingAdLauncher
import kotlinx.coroutines.launch

open class IkmLoadingAdActivity: AppCompatActivity() {
    // Named apart on the JVM from Activity's own (hidden) isResumed().
    @get:JvmName("isLoadingResumed")
    @set:JvmName("setLoadingResumed")
    var isResumed: Boolean = false
    var isPaused: Boolean = false
    /**
     * Created once per activity instance, so every click reaches the same task object.
     */
    val loadingHelper = LoadingAdDelayTask(this)
    /**
     * Built on first use; anything posted through it runs on the main thread.
     */
    val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_loading_ad)
        findViewById<View?>(R.id.adLoading_Action)?.setOnClickListener { loadingHelper.run() }
    }

    final override fun onPause() {
        super.onPause()
        isPaused = true
    }

    final override fun onResume() {
        super.onResume()
        // isResumed only ever becomes true, so it stays true after a later pause; isPaused holds
        // the current pause state.
        isResumed = true
        isPaused = false
        lifecycleScope.launch {
            LoadingAdLauncher(this@IkmLoadingAdActivity).relaunchIfNeeded()
        }
    }
}
