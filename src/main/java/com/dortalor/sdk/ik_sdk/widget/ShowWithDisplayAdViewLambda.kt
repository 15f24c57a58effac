/*
 * Runs the show path for a display widget ad. It checks premium status, view visibility and the
 * screen's widget config, readies a layout, then hands the ad view to the loader hub. Each failed
 * check reports through a WidgetShowListener and stops there. A successful hand-off reports back
 * through WidgetLoadCallback, which gets the same listener and widget detail.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.view.View
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.widgets.IkmDisplayWidgetAdView
import com.dortalor.sdk.ik_sdk.coroutines.BlockRunner
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.loader.AdLoaderHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class ShowWithDisplayAdViewLambda(
    private val owner: WidgetAdController,
    private val screenId: String,
    private val adView: IkmDisplayWidgetAdView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Ads are not shown to premium users
        if (!PremiumChecker.canShowAds()) {
            // The premium notice runs in a new coroutine on the owner's scope, so this block
            // returns without waiting for it.
            owner.scope.launch(SupervisorJob(), block = BlockRunner(PremiumShowFailNotifier(owner)))
            owner.log("showWithDisplayAdView") { "showFail: ${IKSdkErrorCode.USER_PREMIUM}" }
            return
        }

        owner.adEventTracker.screen = screenId
        owner.adEventTracker.adFormat = "native"
        owner.adEventTracker.reportPreShow(screenId, AdScriptName.getShowValue())
        val failureCallback = WidgetShowListener(owner, screenId)
        if (owner.view?.visibility == View.GONE) {
            failureCallback.onAdShowFail(IKAdError(IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE, "5"))
            return
        }

        // A null config state and a missing detail for this screen both end as NO_SCREEN_ID_AD.
        val widgetDetail = owner.configState.value?.getProdWidgetDetail(screenId) ?: run {
            failureCallback.onAdShowFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
            return
        }
        // A null enable flag counts as disabled, just like false.
        if (widgetDetail.enable != true) {
            failureCallback.onAdShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
            return
        }

        owner.prepareShow()
        // An existing layout is reused; otherwise one is created and stored back, so later shows
        // find it.
        val container = owner.widgetLayout ?: owner.createLayout() ?: run {
            val error = IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL, "4")
            owner.adEventTracker.reportShowFailed("unknown", screenId, AdScriptName.getShowValue(), error)
            failureCallback.onAdShowFail(error)
            return
        }

        owner.widgetLayout = container
        AdLoaderHub.instance.showWidget(screenId, adView, WidgetLoadCallback(owner, screenId, failureCallback, widgetDetail))
    }
}
