/*
 * Reacts to widget show events for the backup open-ad screen. When an ad is ready, it hides the
 * loading indicator and takes the loaded open-format ad. It then builds a native view with a
 * renderer chosen by ad network and adds that view to the activity's ad container. Success and
 * failure are logged as native-full events under the activity's placement; shown and clicked
 * callbacks do nothing.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.activity.IkmOpenBackUpAdActivity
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

class OpenBackUpAdListener(private val activity: IkmOpenBackUpAdActivity) : WidgetShowEventListener {

    companion object {
        /**
         * Called at the end of onAdReady, and only after the ad view has been added to the
         * container.
         */
        internal fun logShown() {
            AnalyticsLogger.trackAdEvent(
                IKAdFormat.NATIVE_FULL.value,
                "showed",
                IkmOpenBackUpAdActivity.adPlacement
            )
        }
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) = Unit

    override fun onAdClicked(scriptName: String, adNetworkName: String) = Unit

    /**
     * The adData argument is not used; the ad comes from AdHelper's open-format slot instead.
     */
    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        // The loading indicator is hidden before any checks, so it is also gone when the show
        // fails.
        activity.findViewById<View?>(R.id.openAd_loadingAds)?.visibility = View.GONE
        val view = AdHelper.getAdForFormat(IKAdFormat.OPEN).let {
            // A missing entry or a null loadedAd is reported as VIEW_GROUP_NULL and returns before
            // anything is added.
            if (it?.loadedAd == null) {
                onAdShowFail(IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL), scriptName, adNetworkName)
                return
            }
            // AD_MOB and AD_MANAGER both render a NativeAd. AD_MAX renders a NativeAdHolder. Any
            // other network yields null, which the check below reports as a failure.
            when (it.adNetwork) {
                AdNetwork.AD_MOB.value -> {
                    NativeAdViews.createNativeAdView(
                        activity,
                        it.loadedAd as? NativeAd,
                        activity.createNativeAdView() as IkmWidgetAdLayout
                    )
                }
                AdNetwork.AD_MANAGER.value -> {
                    NativeAdViews.createNativeAdView(
                        activity,
                        it.loadedAd as? NativeAd,
                        activity.createNativeAdView() as IkmWidgetAdLayout
                    )
                }
                AdNetwork.AD_MAX.value -> {
                    NativeAdRenderer.createNativeAdView(
                        activity,
                        it.loadedAd as? NativeAdHolder,
                        activity.createNativeAdView() as IkmWidgetAdLayout
                    )
                }
                else -> null
            }
        }
        // Covers unknown networks and renderers that return no view.
        if (view == null) {
            onAdShowFail(IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL), scriptName, adNetworkName)
            return
        }
        activity.findViewById<IkmWidgetAdView>(R.id.openAd_containerAds).apply {
            addView(view)
        }
        logShown()
    }

    /**
     * Only logs the error code and message; nothing is shown instead and the activity stays open.
     */
    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        AnalyticsLogger.trackAdEvent(
            IKAdFormat.NATIVE_FULL.value,
            "show_failed",
            IkmOpenBackUpAdActivity.adPlacement,
            Pair("error_code", error.code.toString()),
            Pair("message", error.message)
        )
    }
}
