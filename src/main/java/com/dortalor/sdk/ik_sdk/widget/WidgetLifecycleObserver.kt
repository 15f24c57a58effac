/*
 * Tears down a widget ad view's loader when the observed lifecycle is destroyed; resume does
 * nothing.
 */
package com.dortalor.sdk.ik_sdk.widget

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dortalor.android.sdk.widgets.IkmWidgetAdView

/**
 * Lifecycle observer để quản lý lifecycle của widget ads
 */
internal class WidgetLifecycleObserver(
    private val view: IkmWidgetAdView,
    private val lifecycle: Lifecycle
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The loader is flagged destroyed before release and unhooking.
        view.adLoader?.let { it.isDestroyed = true }
        
        // Any error from removing the observer is swallowed so teardown still continues.
        kotlin.runCatching {
            lifecycle.removeObserver(this)
        }
        
        view.adLoader?.let { it.release() }
        view.adLoader?.let { 
            it.view = null
            it.secondaryView = null
        }
        
        // The reference is cleared last, after release and view unhooking.
        view.adLoader = null
    }
}
