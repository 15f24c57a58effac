/*
 * Starts a full-screen native ad in the widget view after a series of guard checks: premium
 * status, view visibility, a placement config (full-screen native first, then regular native) and
 * that config's enable flag. A failed check reports an error and returns before the container is
 * changed. After the checks pass, it clears the container, may inflate a loading layout, resolves
 * the ad layout and hands off to NativeWidgetAdController with a LoadAdFsAdListener that relays
 * the results.
 */
package com.dortalor.android.sdk.widgets

import android.view.LayoutInflater
import android.view.View

import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.sdk.ik_sdk.widget.NativeWidgetAdController
import com.dortalor.sdk.ik_sdk.widget.WidgetAdListener
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode

/**
 * Load native ad
 */
suspend fun IKWidgetAdViewCore.loadAdFs(placementName: String) {
    // A premium failure goes straight to showWidgetAdListener, before the placement is tracked or
    // a WidgetAdListener is created.
    if (!PremiumChecker.canShowAds()) {
        logEvent("loadAdFS") { "showFail: ${IKSdkErrorCode.USER_PREMIUM}" }
        showWidgetAdListener?.onAdShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
        return
    }
    AnalyticsLogger.trackAdEvent("widget", "ad_placement", placementName)

    val adListener = WidgetAdListener(this, placementName)

    // Only GONE stops the load here; an INVISIBLE view continues.
    if (visibility == View.GONE) {
        adListener.onAdShowFail(IKAdError(IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE))
        return
    }

    // Prefer the full-screen native config, fall back to the regular native one
    val adLocalConfig = AdConfigRepository.getProdWidgetDetailByFormat(placementName, IKAdFormat.NATIVE_FULL)
        ?: AdConfigRepository.getProdWidgetDetailByFormat(placementName, IKAdFormat.NATIVE)

    if (adLocalConfig == null) {
        adListener.onAdShowFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
        return
    }

    // A null enable flag counts as disabled, because only true passes.
    if (adLocalConfig.enable != true) {
        adListener.onAdShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
        return
    }

    adContainer?.removeAllViews()

    // A value of -1 means there is no loading layout; any other value is inflated into the cleared
    // container while the ad loads.
    if (mLoadingAdLayout != -1) {
        adContainer?.removeAllViews()
        LayoutInflater.from(context).inflate(mLoadingAdLayout, adContainer, true)
    }

    AnalyticsLogger.trackAdEvent("native_full", "pre_show", placementName)

    // mAdLayout takes precedence over tempAdLayout; if both are null, the failure is tracked and
    // reported, and the loading layout stays in place.
    val layout = mAdLayout ?: tempAdLayout ?: run {
        val error = IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL)
        AnalyticsLogger.trackAdEvent(
            "native_full",
            "show_failed",
            placementName,
            "error_code" to error.code.toString(),
            "message" to error.message
        )
        adListener.onAdShowFail(error)
        return
    }
    // Storing the resolved layout means later calls use it even if tempAdLayout changes.
    mAdLayout = layout

    val checkShowFail = LoadAdFsAdListener(this, adListener, placementName)

    SdkLogger.logDebug("IKNativeController_") { "showAd $placementName" }
    // The native controller loads and shows the full-screen native in the layout. Callbacks return to uiScope through
    // LoadAdFsAdListener.
    NativeWidgetAdController.showAd(
        placementName,
        this,
        layout,
        adLocalConfig,
        checkShowFail
    )
}
