/*
 * Loads and shows a widget ad for one screen id. It fails early through onAdShowFail when the view
 * is GONE, when the screen has no widget config, or when that config is not enabled. Otherwise it
 * clears the container and hands the work to a controller chosen by the config's ad format. The
 * config lookup runs on the IO dispatcher and is awaited at once, so this function suspends until
 * it returns. The show listeners built here wrap sdkAdListener and are handed to the controllers.
 */
package com.dortalor.android.sdk.widgets

import android.view.View
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.sdk.ik_sdk.widget.BannerCollapseWidgetAdController
import com.dortalor.sdk.ik_sdk.widget.BannerInlineWidgetAdController
import com.dortalor.sdk.ik_sdk.widget.BannerWidgetAdController
import com.dortalor.sdk.ik_sdk.widget.NativeWidgetAdController
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.pub.IKNativeTemplate
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal suspend fun loadAdCoreCoroutine(
    core: IKWidgetAdViewCore,
    sdkAdListener: IKShowWidgetAdListener,
    screenId: String,
) {
    // Only GONE is rejected here; a view that is INVISIBLE still goes on to load.
    if (core.visibility == View.GONE) {
        core.logEvent("loadAd") { "$screenId view gone" }
        sdkAdListener.onAdShowFail(IKAdError(IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE))
        return
    }

    // The async call is awaited immediately, so the repository lookup runs off the calling thread
    // while this coroutine waits for its result.
    val prodWidget = core.uiScope.async(Dispatchers.IO) {
        AdConfigRepository.getProdWidgetDetail(screenId)
    }.await()
    if (prodWidget == null) {
        core.logEvent("loadAd") { "$screenId no widget config" }
        sdkAdListener.onAdShowFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
        return
    } else {
        // Because enable is nullable, a missing flag counts as disabled and fails just like false.
        if (prodWidget.enable != true) {
            core.logEvent("loadAd") { "$screenId widget disabled" }
            sdkAdListener.onAdShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
            return
        }
    }

    // The container is cleared only after every config check has passed, so a rejected load leaves
    // whatever was shown before in place.
    core.adContainer?.removeAllViews()
    core.logEvent("loadAd") { "$screenId start show $prodWidget" }
    // The last WidgetShowAdListener argument selects the variant: 0 banner, 1 banner inline, 2 native banner
    when (prodWidget.adFormat) {
        IKAdFormat.BANNER.value -> {
            core.showShimmer(IKAdFormat.BANNER)
            AnalyticsLogger.trackAdEvent("banner", "pre_show", screenId)
            BannerWidgetAdController.showAd(
                screenId,
                core,
                prodWidget,
                WidgetShowAdListener(
                    core,
                    prodWidget,
                    sdkAdListener,
                    screenName = screenId,
                    0
                )
            )
        }

        // MREC takes the inline path and uses the BANNER_INLINE shimmer and analytics name.
        IKAdFormat.BANNER_INLINE.value, IKAdFormat.MREC.value -> {
            core.showShimmer(IKAdFormat.BANNER_INLINE)
            AnalyticsLogger.trackAdEvent("banner_inline", "pre_show", screenId)
            BannerInlineWidgetAdController.showAd(
                screenId,
                core,
                prodWidget,
                WidgetShowAdListener(
                    core,
                    prodWidget,
                    sdkAdListener,
                    screenName = screenId,
                    1
                )
            )
        }

        IKAdFormat.BANNER_COLLAPSE.value -> {
            core.showShimmer(IKAdFormat.BANNER_COLLAPSE)
            AnalyticsLogger.trackAdEvent("banner_collapse", "pre_show", screenId)
            BannerCollapseWidgetAdController.showAd(
                screenId,
                core,
                prodWidget,
                CollapseBannerShowAdListener(core, sdkAdListener, screenName = screenId, 0)
            )
        }

        IKAdFormat.NATIVE.value -> {
            // This branch neither shows a shimmer nor logs pre_show itself; everything goes
            // through showNativeNormal.
            core.showNativeNormal(screenId, sdkAdListener, prodWidget)
        }

        IKAdFormat.NATIVE_BANNER.value -> {
            core.showShimmer(IKAdFormat.NATIVE_BANNER)
            AnalyticsLogger.trackAdEvent("native", "pre_show", screenId)

            // The template is set before the layout check, so it stays BANNER_LAYOUT even when
            // this branch fails.
            core.nativeTemplate = IKNativeTemplate.BANNER_LAYOUT
            // The view's own layout is preferred, and tempAdLayout is used only when mAdLayout is
            // null.
            val adLayout = core.mAdLayout ?: core.tempAdLayout

            if (adLayout == null) {
                val error = IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL)
                AnalyticsLogger.trackAdEvent(
                    "native",
                    "show_failed",
                    screenId,
                    Pair("error_code", error.code.toString()),
                    Pair("message", error.message)
                )
                // The shimmer shown above is hidden before the failure is reported, so no
                // placeholder is left on screen.
                core.hideShimmer()
                sdkAdListener.onAdShowFail(error)
                return
            } else {
                // The fallback layout is stored back into mAdLayout, so later loads find it there.
                core.mAdLayout = adLayout

                NativeWidgetAdController.showAd(
                    screenId,
                    core,
                    adLayout,
                    prodWidget,
                    WidgetShowAdListener(
                        core,
                        prodWidget,
                        sdkAdListener,
                        screenName = screenId,
                        2
                    )
                )
            }
        }

        else -> {
            // An unknown format is reported with the same code as a missing config, and no shimmer
            // is shown.
            core.logEvent("loadAd") { "$screenId unsupported ad format" }
            sdkAdListener.onAdShowFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
        }
    }
}
