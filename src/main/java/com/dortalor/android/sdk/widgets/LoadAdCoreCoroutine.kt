package com.dortalor.android.sdk.widgets

import android.view.View
import com.google.ik_sdk.banner.BannerCollapseWidgetAdController
import com.google.ik_sdk.banner.BannerInlineWidgetAdController
import com.google.ik_sdk.banner.BannerWidgetAdController
import com.google.ik_sdk.config.WidgetConfigRepository
import com.google.ik_sdk.nativead.NativeWidgetAdController
import com.google.ik_sdk.tracking.AdEventTracker
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.pub.IKNativeTemplate
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.moloco.sdk.service_locator.a
import com.otaliastudios.opengl.texture.`GlTexture$1`
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Runs the show flow for screenId. Every early exit reports through sdkAdListener.onAdShowFail and
 * returns before any view is cleared.
 */
private suspend fun loadAdCoreCoroutine(
    core: IKWidgetAdViewCore,
    sdkAdListener: LoadAdCoreSdkAdListener,
    screenId: String,
) {
    // A GONE view is rejected before the config lookup, so no IO work starts for it.
    if (core.visibility == View.GONE) {
        core.logEvent("loadAd", a.j.a.a(screenId, 3))
        sdkAdListener.onAdShowFail(IKAdError(IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE))
        return
    }

    // The lookup runs on Dispatchers.IO and is awaited, so the code below resumes on the caller's
    // context. A null repository instance is treated the same as a missing screen.
    val prodWidget = core.uiScope.async(Dispatchers.IO) {
        WidgetConfigRepository.getInstance()?.getWidgetDetail(screenId)
    }.await()
    if (prodWidget == null) {
        core.logEvent(
            "loadAd",
            a.j.a.a(screenId, 4)
        )
        sdkAdListener.onAdShowFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
        return
    } else {
        // enable is nullable. Null counts as disabled.
        if (prodWidget.enable != true) {
            core.logEvent(
                "loadAd",
                a.j.a.a(screenId, 5)
            )
            sdkAdListener.onAdShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
            return
        }
    }

    // Old ad views are removed only after every check passes, so a failed check leaves the
    // previous ad in place.
    core.adViewLayout?.removeAllViews()
    core.logEvent("loadAd", `GlTexture$1`(13, screenId, prodWidget))
    // The last ShowListener argument selects the variant: 0 banner, 1 banner inline, 2 native banner
    when (prodWidget.adFormat) {
        IKAdFormat.BANNER.value -> {
            core.showShimmer(IKAdFormat.BANNER)
            AdEventTracker.track("banner", "pre_show", screenId)
            BannerWidgetAdController.showAd(
                screenId,
                core,
                prodWidget,
                ShowListener(
                    core,
                    prodWidget,
                    sdkAdListener,
                    adId = screenId,
                    0
                )
            )
        }

        // MREC uses the inline controller and the inline shimmer.
        IKAdFormat.BANNER_INLINE.value, IKAdFormat.MREC.value -> {
            core.showShimmer(IKAdFormat.BANNER_INLINE)
            AdEventTracker.track("banner_inline", "pre_show", screenId)
            BannerInlineWidgetAdController.showAd(
                screenId,
                core,
                prodWidget,
                ShowListener(
                    core,
                    prodWidget,
                    sdkAdListener,
                    adId = screenId,
                    1
                )
            )
        }

        IKAdFormat.BANNER_COLLAPSE.value -> {
            core.showShimmer(IKAdFormat.BANNER_COLLAPSE)
            AdEventTracker.track("banner_collapse", "pre_show", screenId)
            BannerCollapseWidgetAdController.showAd(
                screenId,
                core,
                prodWidget,
                CloseListener(core, sdkAdListener, adId = screenId, 0)
            )
        }

        IKAdFormat.NATIVE.value -> {
            core.showNativeNormal(screenId, sdkAdListener, prodWidget)
        }

        IKAdFormat.NATIVE_BANNER.value -> {
            core.showShimmer(IKAdFormat.NATIVE_BANNER)
            AdEventTracker.track("native", "pre_show", screenId)

            // The template is set before the layout check, so it stays set even when showing fails
            // for a null layout.
            core.nativeTemplate = IKNativeTemplate.BANNER_LAYOUT
            // Falls back to tempAdLayout and stores it in mAdLayout, so later calls find it
            // directly.
            val adLayout = core.mAdLayout ?: core.tempAdLayout

            if (adLayout == null) {
                val error = IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL)
                AdEventTracker.track(
                    "native",
                    "show_failed",
                    screenId,
                    Pair("error_code", error.code.toString()),
                    Pair("message", error.message)
                )
                sdkAdListener.onAdShowFail(error)
                return
            } else {
                core.mAdLayout = adLayout

                NativeWidgetAdController.showAd(
                    screenId,
                    core,
                    adLayout,
                    prodWidget,
                    ShowListener(
                        core,
                        prodWidget,
                        sdkAdListener,
                        adId = screenId,
                        2
                    )
                )
            }
        }
    }
}
