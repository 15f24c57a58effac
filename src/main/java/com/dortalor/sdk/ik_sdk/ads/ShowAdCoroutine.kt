package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.widgets.IkmDisplayWidgetAdView
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4

fun showAdCoroutine(
    owner: AdapterCore,
    adView: IkmDisplayWidgetAdView,
    listener: AdEventListener4,
    placement: String,
    adUnitId: String
) {
    owner.logMessage("showAd pre show")
    
    val sdkAd = adView.getAdObject() as? IKSdkBaseLoadedAd
    // This is not a safe cast. A non-null loaded ad of another type throws here instead of
    // reaching the failure branch.
    val adNetworkAd = sdkAd?.getLoadedAd() as NativeAdHolder?

    if (sdkAd == null || adNetworkAd == null) {
        owner.logMessage("showAd pre not valid Ad,loadS 1")
        // When either object is missing, no show is attempted. The listener gets
        // NOT_VALID_ADS_TO_SHOW.
        listener.onShowFailed(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), placement, owner.adNetworkName)
    } else {
        owner.showLoadedAd(sdkAd, placement, adUnitId, listener)
    }
}
