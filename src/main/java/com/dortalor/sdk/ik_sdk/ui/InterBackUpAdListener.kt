/*
 * Handles widget show events for the backup interstitial screen by rendering a native ad into its
 * container and sending analytics. Only ready and show-failed events do anything. On ready, it
 * hides the loading indicator, takes the currently loaded INTER ad from AdHelper and picks a view
 * factory by ad network. A missing ad or a missing view ends in show_failed with VIEW_GROUP_NULL.
 * Otherwise the view is added to the container and a showed event is logged.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.view.View

import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.activity.IkmInterBackUpAdActivity
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.ads.NativeAdHolder
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.loader.AdHelper
import com.dortalor.sdk.ik_sdk.widget.NativeAdRenderer
import com.dortalor.sdk.ik_sdk.widget.NativeAdViews

class InterBackUpAdListener(private val activity: IkmInterBackUpAdActivity) : WidgetShowEventListener {

    companion object {
        /**
         * Logs showed under the NATIVE_FULL format, tagged with the backup activity's screen name.
         */
        fun reportShowed() {
            AnalyticsLogger.trackAdEvent(IKAdFormat.NATIVE_FULL.value, "showed",  IkmInterBackUpAdActivity.screenName )
        }

        /**
         * Routes every failure path in onAdReady through the listener's own onAdShowFail, so one
         * place logs it.
         */
        fun dispatchShowFailed(listener: InterBackUpAdListener, scriptName: String, adNetworkName: String, err: IKAdError) {
            listener.onAdShowFail(err, scriptName, adNetworkName)
        }
    }

    /**
     * Clicks, shows and load errors are left untracked on this screen.
     */
    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        // no-op
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        // no-op
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        // no-op
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // Logs the error code and message with the failure, under the same format and screen as
        // showed.
        AnalyticsLogger.trackAdEvent(IKAdFormat.NATIVE_FULL.value, "show_failed",  IkmInterBackUpAdActivity.screenName , "error_code" to error.code.toString(), "message" to error.message)
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        val view = activity.findViewById<View>(R.id.interAd_loadingAds)
        view?.visibility = View.GONE
        // The view is built from the ad AdHelper holds for INTER, not from the adData argument.
        val loadedAdIA = AdHelper.getAdForFormat(IKAdFormat.INTER)
        if (loadedAdIA == null || loadedAdIA.loadedAd == null) {
            dispatchShowFailed(this, scriptName, adNetworkName, IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL))
            return
        }

        // getAdLayout must return an IkmWidgetAdLayout, or the hard cast throws.
        val layout = activity.getAdLayout() as IkmWidgetAdLayout
        // AdMob and Ad Manager ads are rendered as NativeAd through NativeAdViews, and MAX ads as
        // NativeAdHolder through NativeAdRenderer. Any other network value gives null.
        val adView: View? = when (loadedAdIA.adNetwork) {
            AdNetwork.AD_MOB.value -> {
                val nativeAd = (loadedAdIA.loadedAd as? NativeAd)
                NativeAdViews.createNativeAdView(activity, nativeAd, layout)
            }
            AdNetwork.AD_MANAGER.value -> {
                val nativeAd = (loadedAdIA.loadedAd as? NativeAd)
                NativeAdViews.createNativeAdView(activity, nativeAd, layout)
            }
            AdNetwork.AD_MAX.value -> {
                val holder = loadedAdIA.loadedAd as? NativeAdHolder
                NativeAdRenderer.createNativeAdView(activity, holder, layout)
            }
            else -> null
        }

        // This is reached for an unknown network, or when a factory returns no view.
        if (adView == null) {
            dispatchShowFailed(this, scriptName, adNetworkName, IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL))
            return
        }
        val ikmWidgetAdView = activity.findViewById<IkmWidgetAdView>(R.id.interAd_containerAds)
        // reportShowed runs only after the view has been added.
        ikmWidgetAdView.addView(adView)

        reportShowed()
    }
}
