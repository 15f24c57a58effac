/*
 * Waits for a custom inter ad to load, then either shows it over the currently tracked activity or
 * falls back to a full-screen widget ad. The wait is bounded by the configured timeOutLoad for
 * ik_native_ct_it, or 4000 ms when none is set, and a timeout counts as a failed load. On success,
 * a new InterAdShowListener is registered in showListeners and passed to showAd, and that listener
 * repeats the same fallback if showing fails.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.app.Activity
import android.widget.TextView
import com.dortalor.android.sdk.activity.IkmInterAdActivity
import com.dortalor.android.sdk.widgets.IkmWALF
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.coroutines.ActivityTracker
import androidx.appcompat.app.AppCompatActivity
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

class InterAdShowFlow(
    private val activity: IkmInterAdActivity,
    private val walf: IkmWALF?,
    private val adView: IkmWidgetAdView?,
    private val view: TextView?
) {
    suspend fun run() {
        val deferred = CompletableDeferred<Boolean>()
        val timeOutLoad = AdConfigRepository.getCustomNclDetail("ik_native_ct_it")?.timeOutLoad ?: 4000L
        
        // Wait for the custom inter ad to load, giving up after the timeout
        val adLoaded = withTimeoutOrNull(timeOutLoad) {
            InterCustomLoadTask(deferred).invoke()
        } ?: false

        if (adLoaded) {
            val interstitialAd = activity.lazyInterstitialAd.value
            val currentActivity = ActivityTracker.currentActivity
            val listener = InterAdShowListener(activity, walf, adView, view)
            val uuid = UUID.randomUUID().toString()
            // A fresh random key keeps this listener from replacing any listener already
            // registered.
            interstitialAd.showListeners[uuid] = listener
            
            val activityWeakReference: WeakReference<Activity?> = WeakReference(currentActivity)
            // If the current activity is null or not an AppCompatActivity, showAd receives null.
            interstitialAd.showAd(
                activityWeakReference.get() as? AppCompatActivity,
                "ik_native_ct_it",
                interstitialAd.showListeners[uuid],
                null
            )
        } else {
            // The fallback needs a non-null view, so nothing runs when view is null.
            val textView = view ?: return
            if (walf != null && adView != null) {
                adView.loadAdFS(walf, "ik_native_ct_it", InterAdFailListener(activity, textView))
            }
        }
    }
}
