/*
 * Reacts to show, dismiss and show-failure events of the foreground resume ad. Each of these
 * reports an event name through runHandleFunc under "showResumeAd" and clears
 * ActivityProvider.isResumeAdPending. When an app-open callback is registered, each also updates
 * AdCustomLayoutLoader's showing and resume flags. While the ad shows, a full-screen white view is
 * laid over the current activity's content, and dismissal detaches it again. The overlay is kept
 * on the MyApp instance reached through the callback adapter's mProvider, so showing and
 * dismissing work on the same view.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader
import com.sysafen.pdf.nomanland.reader.ads.AppOpenCallbackAdapter
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.coroutines.FuncHandleUtils.runHandleFunc
import com.sysafen.pdf.nomanland.reader.MyApp

/** Listener for resume app ads - handles foreground ad show/dismiss callbacks. */
class ResumeAdListener : AdShowListener {

    /**
     * Both casts assume the registered callback is an AppOpenCallbackAdapter whose mProvider is
     * MyApp; any other type throws ClassCastException.
     */
    override fun onAdShowing(indexShow: Int) {
        runHandleFunc("showResumeAd") { getShowedEventName() }
        ActivityProvider.isResumeAdPending = false
        val adDisplayCallback = ActivityProvider.appOpenAdCallback
        if (adDisplayCallback != null) {
            val appOpenCallbackAdapter = adDisplayCallback as AppOpenCallbackAdapter
            AdCustomLayoutLoader.isAdsProcessShowing = true
            AdCustomLayoutLoader.isResumeFromOpenAds = false
            val application = appOpenCallbackAdapter.mProvider as MyApp
            val activityWeakReference = application.mCurrentAppActivity
            if (activityWeakReference != null) {
                val activity = activityWeakReference.get()
                if (activity != null) {
                    // The overlay is built with the current activity as its context, and built
                    // again when a later show happens in another activity.
                    if (application.whiteOverlayView == null || application.whiteOverlayView?.context !== activity) {
                        val view = View(activity).apply {
                            setBackgroundColor(Color.WHITE)
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        }
                        application.whiteOverlayView = view
                    }
                    val rootView = activity.findViewById(android.R.id.content) as ViewGroup
                    val overlay = application.whiteOverlayView
                    // The parent check stops the same overlay from being added twice when
                    // onAdShowing repeats without a dismiss in between, which would throw
                    // IllegalStateException.
                    if (overlay != null && overlay.parent == null) {
                        rootView.addView(overlay)
                        overlay.bringToFront()
                    }
                }
            }
        }
    }

    /**
     * Unlike onAdShowing, this sets isResumeFromOpenAds to true. The overlay is removed from
     * whichever parent holds it and stays on MyApp for reuse.
     */
    override fun onAdDismiss() {
        ActivityProvider.isResumeAdPending = false
        runHandleFunc("showResumeAd") { getDismissEventName() }
        val adDisplayCallback = ActivityProvider.appOpenAdCallback
        if (adDisplayCallback != null) {
            val appOpenCallbackAdapter = adDisplayCallback as AppOpenCallbackAdapter
            AdCustomLayoutLoader.isAdsProcessShowing = false
            AdCustomLayoutLoader.isResumeFromOpenAds = true
            val application = appOpenCallbackAdapter.mProvider as MyApp
            application.whiteOverlayView?.let { overlay ->
                val parent = overlay.parent
                val parentGroup = if (parent is ViewGroup) parent else null
                parentGroup?.removeView(overlay)
            }
        }
    }

    /**
     * The two layout flags are reset only when a callback is registered, but the pending flag is
     * cleared in every case.
     */
    override fun onAdShowFail(error: IKAdError) {
        if (ActivityProvider.appOpenAdCallback != null) {
            AdCustomLayoutLoader.isAdsProcessShowing = false
            AdCustomLayoutLoader.isResumeFromOpenAds = false
        }
        ActivityProvider.isResumeAdPending = false
        runHandleFunc("showResumeAd") { buildShowFailMessage(error) }
    }

    override suspend fun onAdsShowSuspend(value: Int) = Unit

    companion object {
        fun getShowedEventName() = "onAdsShowed"
        fun getDismissEventName() = "onAdsDismiss"
        /**
         * The error is rendered through its toString(), giving "onAdsShowFail code=" followed by
         * that text.
         */
        fun buildShowFailMessage(adError: IKAdError) = "onAdsShowFail code=$adError"
    }
}
