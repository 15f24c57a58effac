/*
 * Tears down whatever ad object a widget currently holds. It takes the ad from baseAd, or from
 * fallbackAd when that is missing, and picks a branch by the ad's runtime type. It then detaches
 * the view from its parent and calls destroy on the ad and on matching views found at fixed depths
 * inside the container. Each detach and destroy step sits in its own try block, so a failure is
 * swallowed and does not stop later steps. The listener is cleared before and after the teardown,
 * and loadedAd is nulled at the end.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import android.view.ViewGroup
import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.ads.AdFlags
import com.dortalor.sdk.ik_sdk.ads.NativeAdHolder
import kotlinx.coroutines.CoroutineScope

/**
 * Detaches and destroys a loaded ad and the ad views held inside the container.
 */
class LoadedAdDestroyer(
    private val baseAd: IKSdkBaseLoadedAd<*>?,
    private val fallbackAd: Any?,
    private val container: IKWidgetAdViewCore
) {

    fun destroy(scope: CoroutineScope) {
        baseAd?.listener = null

        // When baseAd is null or its loadedAd is null, fallbackAd is used; if both are null, no
        // branch matches and only the references are cleared.
        val loadedAd: Any? = baseAd?.loadedAd ?: fallbackAd

        if (loadedAd is NativeAd) {
            // Native ads live inside NativeAdView hierarchy — detach then destroy
            try {
                // A NativeAd is not a View, so its NativeAdView is found as the parent of the
                // widget's mAdLayout and removed from its own parent.
                val nativeView = container.mAdLayout?.parent as? NativeAdView
                if (nativeView != null && nativeView.parent != null) {
                    (nativeView.parent as? ViewGroup)?.removeView(nativeView)
                }
            } catch (_: Throwable) { /* ignore detach error */ }

            // This is a separate try from the detach, so destroy still runs when detaching threw.
            try {
                (loadedAd as? NativeAd)?.destroy()

                // This probes adContainer child 0, then its child 0; each as? cast yields null and
                // skips the call when a level is missing or of another type.
                val container0 = container.adContainer?.getChildAt(0) as? ViewGroup
                (container0?.getChildAt(0) as? NativeAdView)?.destroy()

                // The NativeAdView wrapping the widget layout
                (container.mAdLayout?.parent as? NativeAdView)?.destroy()

                // This probes one level deeper (child 0 three times), covering layouts where the
                // ad view is wrapped once more.
                val container1 = container.adContainer?.getChildAt(0) as? ViewGroup
                val container2 = container1?.getChildAt(0) as? ViewGroup
                (container2?.getChildAt(0) as? NativeAdView)?.destroy()
            } catch (_: Throwable) { /* ignore destroy error */ }

        } else if (loadedAd is AdView) {
            try {
                // The view ad is pulled out of its parent before destroy, so the hierarchy no
                // longer holds it.
                if (loadedAd.parent != null) {
                    (loadedAd.parent as? ViewGroup)?.removeView(loadedAd)
                }
            } catch (_: Throwable) { /* ignore detach error */ }

            try {
                (loadedAd as? AdView)?.destroy()

                // These are the same two nesting depths as the native branch, matched against
                // AdView instead.
                val container0 = container.adContainer?.getChildAt(0) as? ViewGroup
                (container0?.getChildAt(0) as? AdView)?.destroy()

                val container1 = container.adContainer?.getChildAt(0) as? ViewGroup
                val container2 = container1?.getChildAt(0) as? ViewGroup
                (container2?.getChildAt(0) as? AdView)?.destroy()
            } catch (_: Throwable) { /* ignore destroy error */ }

        } else if (loadedAd is AdManagerAdView) {
            try {
                if (loadedAd.parent != null) {
                    (loadedAd.parent as? ViewGroup)?.removeView(loadedAd)
                }
            } catch (_: Throwable) { /* ignore detach error */ }

            try {
                (loadedAd as? AdManagerAdView)?.destroy()

                val container0 = container.adContainer?.getChildAt(0) as? ViewGroup
                (container0?.getChildAt(0) as? AdManagerAdView)?.destroy()

                val container1 = container.adContainer?.getChildAt(0) as? ViewGroup
                val container2 = container1?.getChildAt(0) as? ViewGroup
                (container2?.getChildAt(0) as? AdManagerAdView)?.destroy()
            } catch (_: Throwable) { /* ignore destroy error */ }

        } else if (AdFlags.isMaxAdView(loadedAd)) {
            // The hard cast depends on AdFlags.isMaxAdView having matched this object.
            val maxAdView = loadedAd as MaxAdView

            try {
                if (maxAdView.parent != null) {
                    (maxAdView.parent as? ViewGroup)?.removeView(maxAdView)
                }
            } catch (_: Throwable) { /* ignore detach error */ }

            try {
                (loadedAd as? MaxAdView)?.destroy()

                val container0 = container.adContainer?.getChildAt(0) as? ViewGroup
                (container0?.getChildAt(0) as? MaxAdView)?.destroy()

                val container1 = container.adContainer?.getChildAt(0) as? ViewGroup
                val container2 = container1?.getChildAt(0) as? ViewGroup
                (container2?.getChildAt(0) as? MaxAdView)?.destroy()
            } catch (_: Throwable) { /* ignore destroy error */ }

        } else if (AdFlags.isNativeHolder(loadedAd)) {
            /* Destroy the ad held by the wrapper */
            try {
                (loadedAd as? NativeAdHolder)?.loader?.destroy()
            } catch (_: Throwable) { /* ignore error */ }
        }

        /* Clear reference and remove listener */
        baseAd?.loadedAd = null
        // The listener is cleared again after teardown, so the holder ends with neither an ad nor
        // a listener.
        baseAd?.listener = null
    }
}
