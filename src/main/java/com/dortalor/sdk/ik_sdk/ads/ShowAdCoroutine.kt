/*
 * Checks that a display widget holds a native ad before asking the adapter to show it. Otherwise
 * the listener gets a not-valid-ads failure.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.widgets.IkmDisplayWidgetAdView
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

fun showAdCoroutine(
    owner: MaxAdapter,
    adView: IkmDisplayWidgetAdView,
    listener: WidgetShowEventListener,
    placement: String,
    adUnitId: String
) {
    owner.log("showAd pre show")
    
    val sdkAd = adView.adObject
    // The cast is as, not as?, so a non-null loadedAd of another type throws ClassCastException
    // instead of reaching the failure branch.
    val adNetworkAd = sdkAd?.loadedAd as NativeAdHolder?

    if (sdkAd == null || adNetworkAd == null) {
        owner.log("showAd pre not valid Ad,loadS 1")
        listener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), placement, owner.adNetwork.value)
    } else {
        owner.showLoadedAd(sdkAd, placement, adUnitId, listener)
    }
}
