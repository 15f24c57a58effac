/*
 * Looks up the network of the ad stored on the widget view and asks that network's loader to show
 * it in the view on AdLoaderHub.scope. If no loader matches, it reports AD_NETWORK_NULL to the
 * fail listener. The show value is read once and passed on either path.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.widgets.IkmDisplayWidgetAdView
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

/** Hands the widget's selected ad to the matching network adapter for display, or reports AD_NETWORK_NULL. */
internal class WidgetAdShowTask(
    private val view: IkmDisplayWidgetAdView?,
    private val placementId: String,
    private val listener: NativeAdListener,
    private val failCallback: WidgetShowEventListener,
) {
    fun execute() {
        // A null view, or a priority that is not an SDKAdPriorityDto, leaves selectedAd null, so
        // no branch matches and the failure path reports "unknown".
        val selectedAd = view?.priority as? SDKAdPriorityDto
        val showPriority = AdScriptName.getShowValue()
        val adapter = when {
            selectedAd?.adNetwork == AdNetwork.AD_MOB.value -> AdLoaderHub.adMobLoader.value
            selectedAd?.adNetwork == AdNetwork.AD_MANAGER.value -> AdLoaderHub.adManagerLoader.value
            selectedAd?.adNetwork == AdNetwork.AD_MAX.value -> AdLoaderHub.maxLoader.value
            else -> null
        }
        if (adapter != null) {
            // view!! holds here because a non-null adapter means a branch matched, which requires
            // a non-null selectedAd and therefore a non-null view.
            adapter.showAd(AdLoaderHub.scope, placementId, showPriority, view!!, listener)
        } else {
            failCallback.onAdShowFail(IKAdError(IKSdkErrorCode.AD_NETWORK_NULL), showPriority, "unknown")
        }
    }
}
