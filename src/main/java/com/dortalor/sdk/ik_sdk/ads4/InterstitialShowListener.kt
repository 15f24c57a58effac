/*
 * Passes interstitial show events to the caller's listener, which is kept in
 * interstitial.showListeners under adKey, and adds preload handling around them. Once the ad is
 * shown on an AppCompatActivity, onAdsShowed launches loadIfReady for the same placement. On
 * dismiss, if a load is still running while the ad is showing, the loader's full-screen view is
 * reused for a native widget ad and the dismiss goes to an InterstitialShowCallback. Otherwise the
 * dismiss is forwarded, and the interstitial's showing flag and ad data are cleared on the main
 * thread. Both paths share the interstitial's scope, which is created lazily.
 */
package com.dortalor.sdk.ik_sdk.ads4

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.android.sdk.widgets.IkmWALF
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger.logDebug
import com.dortalor.sdk.ik_sdk.countdown.WidgetAdListener
import com.dortalor.sdk.ik_sdk.countdown.WidgetAdStartCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private const val TAG = "IKInterstitialAd"

/**
 * Holds the interstitial whose state it changes, the activity that decides whether the scope-based
 * handling applies, adKey for finding the caller's listener, and placement for preloading.
 */
class InterstitialShowListener(val interstitial: IKInterstitialAd, val activity: Activity, val adKey: String, val placement: String): IKShowAdListener {
    override fun onAdsDismiss() {
        // The listener is looked up at each event rather than captured, so whatever showListeners
        // holds under adKey at that moment is notified, or nobody if the entry is missing.
        val listener = interstitial.showListeners[adKey] as IKShowAdListener?
        if(activity !is AppCompatActivity) {
            // Without an AppCompatActivity, the dismiss is forwarded at once and the function
            // returns before any of the scope-based handling below.
            listener?.onAdsDismiss()
            return
        }
        // The scope is created here if missing so that the launch at the end has a scope to run
        // in. It is the same field that onAdsShowed also fills.
        if(interstitial.scope == null) interstitial.scope = CoroutineScope(Dispatchers.Main)
        logDebug(TAG) { "Handle preload after dismiss" }

        // This path is taken when a load is still running, the ad counts as showing and a loader
        // exists. The loader's screen is reused instead of closing, and later dismiss handling
        // goes to InterstitialShowCallback with the caller's listener.
        if(interstitial.isLoading && interstitial.isShowing && interstitial.adLoader != null) {
            logDebug(TAG) { "Call full widget" }
            val adLoader = interstitial.adLoader
            adLoader?.adCallback = InterstitialShowCallback(interstitial, listener)
            if (adLoader != null) {
                // The root view is made visible first. If there is no root view there is nothing
                // to draw into, so the loader is dismissed.
                adLoader.rootView?.visibility = View.VISIBLE
                val rootView = adLoader.rootView
                if(rootView == null) {
                    adLoader.dismissSafely()
                } else {
                    val adContainer: IkmWidgetAdView? = rootView.findViewById(R.id.interAd_containerAds)
                    // Inflates the full native layout and binds its views by id for each layout
                    // variant. Because of the safe cast, a root that is not IkmWALF gives null and
                    // the widget load below is skipped.
                    val adView = (LayoutInflater.from(adLoader.context).inflate(R.layout.layout_native_full, null, false) as? IkmWALF)
                        ?.apply {
                            setTitleView(findViewById(R.id.custom_headline))
                            setBodyView(findViewById(R.id.custom_body))
                            setCallToActionView(findViewById(R.id.custom_call_to_action))
                            setIconView(findViewById(R.id.custom_app_icon))
                            setMediaView(findViewById(R.id.custom_media))
                            setStoreView(findViewById(R.id.custom_store))
                            setStarRatingView(findViewById(R.id.custom_rate))
                            setTitleViewPor(findViewById(R.id.custom_headlinePor))
                            setBodyViewPor(findViewById(R.id.custom_bodyPor))
                            setCallToActionViewPor(findViewById(R.id.custom_call_to_actionPor))
                            setIconViewPor(findViewById(R.id.custom_app_iconPor))
                            setMediaViewPor(findViewById(R.id.custom_mediaPor))
                            setTitleViewPor2(findViewById(R.id.custom_headlinePor2))
                            setBodyViewPor2(findViewById(R.id.custom_bodyPor2))
                            setCallToActionViewPor2(findViewById(R.id.custom_call_to_actionPor2))
                            setIconViewPor2(findViewById(R.id.custom_app_iconPor2))
                            setStoreViewPor2(findViewById(R.id.custom_storePor2))
                            setStarRatingViewPor2(findViewById(R.id.custom_ratePor2))
                            setTitleViewSquare(findViewById(R.id.custom_headlineSquare))
                            setBodyViewSquare(findViewById(R.id.custom_bodySquare))
                            setCallToActionViewSquare(findViewById(R.id.custom_call_to_actionSquare))
                            setIconViewSquare(findViewById(R.id.custom_app_iconSquare))
                            setMediaViewSquare(findViewById(R.id.custom_mediaSquare))
                            setStoreViewSquare(findViewById(R.id.custom_storeSquare))
                            setStarRatingViewSquare(findViewById(R.id.custom_rateSquare))
                            setContainerNor(findViewById(R.id.custom_containerAds))
                            setContainerPor(findViewById(R.id.custom_containerAdsPor))
                            setContainerSquare(findViewById(R.id.custom_containerAdsSquare))
                            setCustomAnimateView(findViewById(R.id.custom_actionContainerPor))
                            setCustomAnimateView2(findViewById(R.id.custom_actionContainerPor2))
                            setMute(false)

                            // Media is cropped to fill its bounds, and the icon rounding falls
                            // back to 0 when the loader has no resources.
                            getMediaView()?.setMediaAdjustViewBounds(true)
                            getMediaView()?.setMediaScaleType(ImageView.ScaleType.CENTER_CROP)
                            enableClickOutside()
                            setRoundIconValue(adLoader.resources?.getDimensionPixelOffset(R.dimen.sdk_icon_round) ?: 0)

                        }

                    // Shimmer is turned off and the loading view is shown, while the countdown
                    // text and image are passed to WidgetAdListener.
                    adContainer?.enableShimmer = false
                    rootView.findViewById<View?>(R.id.interAd_loadingAds)?.visibility = View.VISIBLE
                    val timeAdText: TextView? = rootView.findViewById(R.id.interAd_timeAdText)
                    val timeAdImage: ImageView? = rootView.findViewById(R.id.interAd_timeAdImage)

                    // The widget ad loads only if both the inflated view and the container exist.
                    // Otherwise the loading view stays visible and only the coroutine below
                    // starts.
                    if (adView != null && adContainer != null) {
                        val widgetAdListener = WidgetAdListener(rootView, timeAdText, timeAdImage)
                        adContainer.loadAd(0, adView, "ik_native_ct_it_05", widgetAdListener)
                    }
                    // The coroutine runs in the loader's lifecycleScope, so it is cancelled when
                    // the loader's lifecycle is destroyed.
                    adLoader.lifecycleScope.launch {
                        WidgetAdStartCoroutine(adLoader)
                    }

                }
            }
            // Returning here skips the reset below, so isShowing and interAdData are left
            // untouched on this path.
            return
        }

        // State is reset whether or not a listener exists for adKey; any listener hears the dismiss
        // before isShowing is cleared and the ad data destroyed.
        interstitial.scope?.launch(Dispatchers.Main) {
            listener?.onAdsDismiss()
            interstitial.apply {
                isShowing = false
                interAdData?.destroy()
                interAdData = null
            }
        }
    }

    /**
     * Show failures and timeouts are only forwarded: no state changes and no preload starts.
     */
    override fun onAdsShowFail(error: IKAdError) {
        val listener = interstitial.showListeners[adKey] as IKShowAdListener?
        listener?.onAdsShowFail(error)
    }

    override fun onAdsShowTimeout() {
        val listener = interstitial.showListeners[adKey] as IKShowAdListener?
        listener?.onAdsShowTimeout()
    }

    /**
     * Forwards the show to the caller first, then starts a preload for this listener's placement.
     */
    override fun onAdsShowed() {
        val listener = interstitial.showListeners[adKey] as IKShowAdListener?
        listener?.onAdsShowed()

        // preload ads
        val placement = placement
        val activity = activity
        interstitial.apply {
            // return@apply only leaves the apply block, but since that block is the last
            // statement, onAdsShowed ends either way.
            if (activity !is AppCompatActivity) {
                logDebug(TAG) { "Not found lifecycleScope, not preload" }
                return@apply
            }
            logDebug(TAG) { "call preload after showed" }
            // A disabled interstitial gets no preload.
            if(!interstitial.isEnabled) {
                logDebug(TAG) { "Interstitial not enabled, can't show" }
                return@apply
            }

            if(scope == null) {
                interstitial.scope = CoroutineScope(Dispatchers.Main)
            }
            logDebug(TAG) { "loadIfReady: preload will run after dismiss" }
            // The SupervisorJob in the context becomes the new coroutine's parent instead of the
            // scope's job. Cancelling the scope therefore does not cancel the preload, and a
            // failure in it does not cancel the scope. The load result is only logged.
            scope?.launch(SupervisorJob() + Dispatchers.Default) {
                loadIfReady(placement, activity) { result ->
                    logDebug(TAG) { "Preload: preload interstitial, result: $result" }
                }
            }
        }
    }


}
