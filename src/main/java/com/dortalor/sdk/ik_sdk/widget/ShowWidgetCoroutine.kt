/*
 * Runs the show flow for a native-full ad on an AdShowManager. Checks run in this order: premium
 * status, container visibility, config lookup and the enabled flag. Each failed check reports
 * through a WidgetShowListener2 and returns. Once all checks pass, the function resets state, tags
 * the event tracker, makes sure a layout exists and hands off to NativeFullScreenController.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.view.View
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.coroutines.NativeCtNames
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.loader.NativeFullScreenController
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal fun failureLabel() = "showFail: ${IKSdkErrorCode.USER_PREMIUM}"

/**
 * Shows a native-full ad for the given placement.
 */
internal suspend fun AdShowManager.showWidget(placement: String) {
    // When ads are blocked, the USER_PREMIUM label is logged lazily and the notifier runs in its
    // own coroutine; the placement event is never logged.
    if (!PremiumChecker.canShowAds()) {
        scheduleAction("loadAdFS") {
            failureLabel()
        }
        // Passing a new SupervisorJob makes it the coroutine's parent, so the scope's Job neither
        // cancels it nor is cancelled by its failure.
        this.scope.launch(SupervisorJob()) {
            premiumFailNotifier()
        }
        return
    }

    logEvent("ad_placement", placement)

    val showListener = WidgetShowListener2(this, placement)

    // Only a container that is explicitly GONE fails this check; a null container passes.
    if (this.container != null && this.container!!.visibility == View.GONE) {
        val error = IKAdError(IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE, "6")
        showListener.onAdShowFail(error)
        return
    }

    // Known placements get a fixed enabled config; others are looked up as native-full, then native.
    val widgetDetail = run {
        // A placement in ctNames gets enable=true and passes the next check. Any other placement
        // prefers a NATIVE_FULL entry and falls back to NATIVE. A null configState yields null and
        // NO_SCREEN_ID_AD.
        if (NativeCtNames.ctNames.contains(placement)) {
            IKSdkProdWidgetDetailDto(
                screen = placement,
                format = IKAdFormat.NATIVE_FULL.value,
                enable = true,
                forceCloseEnable = true
            )
        } else {
            this.configState.value?.getProdWidgetDetailByFormat(placement, IKAdFormat.NATIVE_FULL)
                ?: this.configState.value?.getProdWidgetDetailByFormat(placement, IKAdFormat.NATIVE)
        }
    }

    if (widgetDetail == null) {
        val error = IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD)
        showListener.onAdShowFail(error)
        return
    }
    // A null enable counts as disabled.
    if (widgetDetail.enable != true) {
        val error = IKAdError(IKSdkErrorCode.DISABLE_SHOW)
        showListener.onAdShowFail(error)
        return
    }

    // State is reset only after every check passes, so a rejected call leaves the earlier state
    // untouched.
    this.resetState()
    eventTracker.screen = placement
    eventTracker.adFormat = "native_full"
    eventTracker.reportPreShow(placement, AdScriptName.getShowValue())

    // An existing layout is reused. createLayout runs only when there is none, and its result is
    // stored for later calls.
    val layout = this.widgetLayout ?: createLayout()
    // This is the only failure that is also reported to eventTracker, with "unknown" as the
    // network.
    if (layout == null) {
        val error = IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL, "5")
        eventTracker.reportShowFailed("unknown", placement, AdScriptName.getShowValue(), error)
        showListener.onAdShowFail(error)
        return
    }
    this.widgetLayout = layout

    NativeFullScreenController.launchShowAd(
        placement,
        widgetDetail,
        NativeFullAdListener(this, placement, showListener, widgetDetail),
    )
}
