package com.dortalor.android.sdk.widgets

import android.view.LayoutInflater
import android.view.View

import coil.`ImageLoader$Builder$build$3`

import com.google.ik_sdk.config.WidgetConfigProvider
import com.google.ik_sdk.nativead.NativeControllerProvider
import com.google.ik_sdk.nativead.NativeLoadListenerWrapper
import com.google.ik_sdk.nativead.NativeShowListenerWrapper
import com.google.ik_sdk.nativead.NativeShowLogMessage
import com.google.ik_sdk.nativead.ShowNativeWidgetAdTask
import com.google.ik_sdk.tracking.AdEventTracker
import com.google.ik_sdk.utils.AdDisplayChecker
import com.google.ik_sdk.utils.CoroutineLauncher
import com.google.ik_sdk.utils.SdkLogger
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode

import kotlinx.coroutines.Dispatchers

/**
 * Load native ad
 */
suspend fun IKWidgetAdViewCore.loadAdFs(placementName: String) {
    // Fails with USER_PREMIUM before any tracking, so no ad_placement event is sent.
    if (!AdDisplayChecker.canShowAd()) {
        logMessage("loadAdFS", `ImageLoader$Builder$build$3`.`INSTANCE$11`)
        showWidgetAdListener?.onAdShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
        return
    }
    AdEventTracker.trackEvent("widget", "ad_placement", placementName)

    val adListener = WidgetSdkAdListener(this, placementName)

    // Only GONE is rejected. INVISIBLE views still load.
    if (visibility == View.GONE) {
        adListener.onAdShowFail(IKAdError(IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE))
        return
    }

    // Prefer the full-screen native config, fall back to the regular native one
    val adLocalConfig = WidgetConfigProvider.getInstance()?.getWidgetDetail(IKAdFormat.NATIVE_FULL, placementName)
        ?: WidgetConfigProvider.getInstance()?.getWidgetDetail(IKAdFormat.NATIVE, placementName)

    if (adLocalConfig == null) {
        adListener.onAdShowFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
        return
    }

    // A null enable counts as disabled.
    if (adLocalConfig.enable != true) {
        adListener.onAdShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
        return
    }

    adViewLayout?.removeAllViews()

    // -1 means no loading layout. Otherwise the placeholder is inflated fresh on each call.
    if (mLoadingAdLayout != -1) {
        loadingAdContainer?.removeAllViews()
        LayoutInflater.from(context).inflate(mLoadingAdLayout, loadingAdContainer, true)
    }

    AdEventTracker.trackEvent("native_full", "pre_show", placementName)

    // Falls back to tempAdLayout and stores it in mAdLayout for later calls. If both are null,
    // show_failed is tracked here because no show task runs.
    val layout = mAdLayout ?: tempAdLayout ?: run {
        val error = IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL)
        AdEventTracker.trackEvent(
            "native_full",
            "show_failed",
            placementName,
            "error_code" to error.code.toString(),
            "message" to error.message
        )
        adListener.onAdShowFail(error)
        return
    }
    mAdLayout = layout

    val nativeController = NativeControllerProvider.controller

    // This one instance is the load, show and fail listener, so every outcome reaches adListener.
    val checkShowFail = LoadAdFsAdListener(this, adListener, placementName)

    SdkLogger.log("IKNativeController_", NativeShowLogMessage)
    val loadListener = NativeLoadListenerWrapper(checkShowFail)
    val showListener = NativeShowListenerWrapper(checkShowFail)
    // The show task runs on Default in the controller's scope. Callbacks return to uiScope through
    // LoadAdFsAdListener.
    CoroutineLauncher.launchWithDispatcher(
        nativeController.controllerScope,
        Dispatchers.Default,
        ShowNativeWidgetAdTask(
            placementName,
            this,
            layout,
            loadListener,
            adLocalConfig,
            showListener,
            checkShowFail,
            null
        )
    )
}
