/*
 * Runs a repeat show of a widget ad. It checks that the core view is not GONE, fetches the
 * screen's config through ReCallConfigDto, and hands off to the controller for the config's
 * adFormat. Each failed check reports its own IKAdError to the listener and stops. Each branch
 * that proceeds logs a pre_show event tagged recall_ad=yes and passes a ReCallLoadAdListener that
 * wraps the same core and listener with a per-format number. Native formats also need an ad
 * layout, which is resolved and stored on the core before showing.
 */
package com.dortalor.android.sdk.widgets

import android.view.View
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.widget.BannerCollapseWidgetAdController
import com.dortalor.sdk.ik_sdk.widget.BannerInlineWidgetAdController
import com.dortalor.sdk.ik_sdk.widget.BannerWidgetAdController
import com.dortalor.sdk.ik_sdk.widget.NativeWidgetAdController
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import kotlinx.coroutines.async

internal class ReCallLoadAdCoreBlock(
    private val core: IKWidgetAdViewCore,
    private val listener: IKShowWidgetAdListener
) {

    suspend operator fun invoke() {
        // Checks run in this order, so a hidden view fails with VIEW_GROUP_NOT_VISIBLE before any
        // config is fetched.
        if (core.visibility == View.GONE) {
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE))
            return
        }

        //get recall config
        val config = core.uiScope.async { ReCallConfigDto(core)() }.await()
        if (config == null) {
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
            return
        }

        //check is_enable
        if (config.enable != true) {
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
            return
        }

        //add recall params
        val addedProperties = Pair("recall_ad", "yes")

        // Branches compare against each IKAdFormat's value. The last ReCallLoadAdListener argument
        // is 0 for banner, 1 for inline and MREC, 2 for collapse, 3 for native and 4 for native
        // banner. A format that matches no branch ends invoke with no listener call.
        when (config.adFormat) {
            IKAdFormat.BANNER.value -> {
                AnalyticsLogger.trackAdEvent(
                    "banner",
                    "pre_show",
                    core.screenName,
                    addedProperties
                )

                BannerWidgetAdController.showAd(
                    core.screenName,
                    core,
                    config,
                    ReCallLoadAdListener(core, listener, 0),
                    true
                )
            }

            IKAdFormat.BANNER_INLINE.value -> {
                AnalyticsLogger.trackAdEvent(
                    "banner_inline",
                    "pre_show",
                    core.screenName,
                    addedProperties
                )
                BannerInlineWidgetAdController.showAd(
                    core.screenName,
                    core,
                    config,
                    ReCallLoadAdListener(core, listener, 1),
                    true
                )
            }

            // MREC is logged as banner_inline and shown through the inline banner controller, the
            // same as the branch above.
            IKAdFormat.MREC.value -> {
                AnalyticsLogger.trackAdEvent(
                    "banner_inline",
                    "pre_show",
                    core.screenName,
                    addedProperties
                )
                BannerInlineWidgetAdController.showAd(
                    core.screenName,
                    core,
                    config,
                    ReCallLoadAdListener(core, listener, 1),
                    true
                )
            }

            // Unlike the other controllers here, this showAd call takes no trailing boolean.
            IKAdFormat.BANNER_COLLAPSE.value -> {
                AnalyticsLogger.trackAdEvent(
                    "banner_collapse",
                    "pre_show",
                    core.screenName,
                    addedProperties
                )
                BannerCollapseWidgetAdController.showAd(
                    core.screenName,
                    core,
                    config,
                    ReCallLoadAdListener(core, listener, 2)
                )
            }

            IKAdFormat.NATIVE.value -> {
                AnalyticsLogger.trackAdEvent(
                    "native",
                    "pre_show",
                    core.screenName,
                    addedProperties
                )
                //check ad layout
                val adLayout = core.mAdLayout ?: core.tempAdLayout

                // With neither layout present, the listener gets VIEW_GROUP_NULL and a show_failed
                // event records the code and message before returning.
                if (adLayout == null) {
                    val sdkError = IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL)
                    listener.onAdShowFail(sdkError)
                    AnalyticsLogger.trackAdEvent(
                        "native",
                        "show_failed",
                        core.screenName,
                        Pair("recall_ad", "yes"),
                        Pair("error_code", sdkError.code.toString()),
                        Pair("message", sdkError.message)
                    )
                    return
                }

                // Writing the resolved layout back means a later call finds it in mAdLayout.
                core.mAdLayout = adLayout

                NativeWidgetAdController.showAd(
                    core.screenName,
                    core,
                    adLayout,
                    config,
                    ReCallLoadAdListener(core, listener, 3),
                    true
                )
            }

            // Uses the same layout resolution as NATIVE and is logged under the native category,
            // but with listener number 4.
            IKAdFormat.NATIVE_BANNER.value -> {
                AnalyticsLogger.trackAdEvent(
                    "native",
                    "pre_show",
                    core.screenName,
                    addedProperties
                )
                //check ad layout
                val adLayout = core.mAdLayout ?: core.tempAdLayout

                if (adLayout == null) {
                    val sdkError = IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL)
                    listener.onAdShowFail(sdkError)
                    AnalyticsLogger.trackAdEvent(
                        "native",
                        "show_failed",
                        core.screenName,
                        Pair("recall_ad", "yes"),
                        Pair("error_code", sdkError.code.toString()),
                        Pair("message", sdkError.message)
                    )
                    return
                }

                core.mAdLayout = adLayout

                NativeWidgetAdController.showAd(
                    core.screenName,
                    core,
                    adLayout,
                    config,
                    ReCallLoadAdListener(core, listener, 4),
                    true
                )
            }
        }
    }
}
